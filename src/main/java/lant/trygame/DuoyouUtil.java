/*
 * Keeps one shared wrapper around an AdWall named "duoyou". init registers its app id with the
 * application, and open shows the wall to a user from the given activity.
 */
package lant.trygame;

import android.app.Activity;
import android.app.Application;

import adwall.AdWall;

/**
 * The duoyou try-game wall; users are "serverid_uid".
 */
public class DuoyouUtil {
    private static final DuoyouUtil instance = new DuoyouUtil();
    private final AdWall wall = new AdWall("duoyou");

    public static DuoyouUtil self() {
        return instance;
    }

    public void init(Application app) {
        // The application is registered once through init, which comes before any open call.
        wall.register(app, "YOUR_DUOYOU_APPID");
    }

    public void open(Activity activity, String userId) {
        wall.open(activity, userId);
    }
}
