// Stand-in for the Alipay auth service (app-to-app sign-in): it needs the Alipay app to sign the
// player in, and that app isn't on this machine, so it answers not authorised and says why.
package appauth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppAuth {
    public static final String ALIPAY = "com.eg.android.AlipayGphone";

    /** Blocks until the app answers; answers authorised ("true"/"false"), memo and the request. */
    public static Map<String, String> auth(Context context, String app, String authInfo) {
        Map<String, String> result = new HashMap<>();
        boolean here = context.getPackageManager().getLaunchIntentForPackage(app) != null;
        result.put("authorised", "false");
        result.put("memo", here ? app + " gave no answer" : app + " is not installed");
        result.put("authInfo", authInfo);
        return result;
    }
}
