/*
 * Keeps one shared AdWall named "xianwan". init registers its app id with the application, and
 * open shows the wall to a user without passing an activity.
 */
package lant.trygame;

import android.app.Application;

import adwall.AdWall;

/**
 * The xianwan try-game wall; users are "serverid_uid".
 */
public class XianwanUtil {
    private static final XianwanUtil instance = new XianwanUtil();
    private final AdWall wall = new AdWall("xianwan");

    public static XianwanUtil self() {
        return instance;
    }

    public void init(Application app) {
        wall.register(app, "YOUR_XIANWAN_APPID");
    }

    public void open(String userId) {
        wall.open(null, userId);
    }
}
