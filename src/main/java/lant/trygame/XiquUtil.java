/*
 * Keeps one shared AdWall named "xiqu". init registers its app id with the application, and open
 * shows the wall to a user with no activity.
 */
package lant.trygame;

import android.app.Application;

import adwall.AdWall;

/**
 * The xiqu try-game wall; users are "serverid_uid".
 */
public class XiquUtil {
    private static final XiquUtil instance = new XiquUtil();
    private final AdWall wall = new AdWall("xiqu");

    public static XiquUtil self() {
        return instance;
    }

    public void init(Application app) {
        wall.register(app, "YOUR_XIQU_APPID");
    }

    public void open(String userId) {
        wall.open(null, userId);
    }
}
