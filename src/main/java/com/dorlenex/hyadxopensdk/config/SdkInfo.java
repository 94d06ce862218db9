package com.dorlenex.hyadxopensdk.config;

public class SdkInfo {
    /** File name of the Hy SDK package that an update downloads. */
    public static String apkName = "hyadxsdk.apk";
}
