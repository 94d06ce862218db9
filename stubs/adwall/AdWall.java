// Stand-in for the try-game ad walls (one plain class for all four): a wall registered with its app key
// opens its page for a user by starting a VIEW intent on http://adwall.example/<wall>.
package adwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class AdWall {
    private final String name;
    private Context app;
    private String key;

    public AdWall(String name) {
        this.name = name;
    }

    public void register(Context context, String appKey) {
        app = context.getApplicationContext();
        key = appKey;
        Log.d("AdWall", name + " registered " + appKey);
    }

    /** from may be null: the page then opens from the registered application. */
    public void open(Context from, String userId) {
        if (key == null) {
            Log.e("AdWall", name + " not registered");
            return;
        }
        Context context = from != null ? from : app;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://adwall.example/" + name)
                .buildUpon().appendQueryParameter("key", key).appendQueryParameter("user", userId).build());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        Log.d("AdWall", name + " opened for " + userId);
    }
}
