/*
 * Carries one user's WeChat profile fields. appid and type can be written but have no getters, so
 * code that reads the object through getters sees only openid, avatar, nick and sex.
 */
package com.md.opsm.entity;

/**
 * A WeChat user as OpsLoginAction reads it from WeChat's user info.
 */
public class WeiXinEntity {
    private String appid;
    private String type;
    private String openid;
    private String avatar;
    private String nick;
    /**
     * Reads 0 when never set.
     */
    private int sex;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
