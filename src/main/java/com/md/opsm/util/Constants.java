/*
 * Mutable statics shared across the app; systemInfoEntity stays null until SystemInfoEntity.init
 * succeeds.
 */
package com.md.opsm.util;

import com.md.opsm.entity.SystemInfoEntity;

public class Constants {
    public static int PLATFORM = 0;
    public static boolean DEBUG_URL = false;
    public static boolean IS_APPLICATION_FINISH = false;
    public static SystemInfoEntity systemInfoEntity = null;
    public static String MD5KEY = "YOUR_MD5_KEY";
}
