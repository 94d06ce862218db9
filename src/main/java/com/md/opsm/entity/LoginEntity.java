package com.md.opsm.entity;

/**
 * The registered player as the game server returns it; mobile 0 means no number on record.
 */
public class LoginEntity {
    private int user_id;
    private long mobile;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }
}
