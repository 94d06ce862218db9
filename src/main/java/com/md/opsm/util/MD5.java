package com.md.opsm.util;

public class MD5 {
    /**
     * MD5 of the UTF-8 bytes, 32 lower-case hex digits.
     */
    public static String getMD5Code(String s) {
        return MD5Util.MD5(s).toLowerCase();
    }
}
