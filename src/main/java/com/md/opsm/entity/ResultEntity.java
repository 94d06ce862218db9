/*
 * Holds one server answer as a numeric code, a message and an untyped data payload; code reads 0
 * until it is set.
 */
package com.md.opsm.entity;

public class ResultEntity {
    private int code = 0;
    private Object data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
