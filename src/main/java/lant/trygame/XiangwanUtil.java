/*
 * Keeps one shared wrapper around an AdWall named "xiangwan". init registers its app id with the
 * application, and open shows the wall to a user from the given activity.
 */
package lant.trygame;

import android.app.Activity;
import android.app.Application;

import adwall.AdWall;

/**
 * The xiangwan try-game wall; users are "serverid_uid".
 */
public class XiangwanUtil {
    private static final XiangwanUtil instance = new XiangwanUtil();
    private final AdWall wall = new AdWall("xiangwan");

    public static XiangwanUtil self() {
        return instance;
    }

    public void init(Application app) {
        wall.register(app, "YOUR_XIANGWAN_APPID");
    }

    public void open(Activity activity, String userId) {
        wall.open(activity, userId);
    }
}
