// Stand-in for the ad networks whose SDK the app does not name (GDT, Adhub, Baidu, Hy; DoNews's stand-in uses it
// too): one plain ad that loads at once, answers onError for an empty code id, shows one solid coloured shape with
// readable text (a click closes it) and plays a video to its end.
package adstub;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PlainAd {
    public interface Listener {
        void onLoad(PlainAd ad);

        void onError(PlainAd ad, int code, String message);

        /** finished: a video played to its end (watched); false when the user closed the ad. */
        void onClose(PlainAd ad, boolean finished);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String codeId;
    private final String label;
    private Listener listener;
    private TextView view;

    public PlainAd(Context context, String codeId, String label) {
        this.context = context;
        this.codeId = codeId;
        this.label = label;
    }

    public void load(Listener l) {
        listener = l;
        main.post(() -> {
            if (codeId == null || codeId.isEmpty()) {
                Log.e("PlainAd", label + ": empty code id");
                listener.onError(this, 1, label + ": empty code id");
            } else {
                listener.onLoad(this);
            }
        });
    }

    public View getView() {
        if (view == null) {
            view = new TextView(context);
            view.setText(label + "\n" + codeId);
            view.setTextColor(0xFFFFFFFF);
            view.setTextSize(18);
            view.setGravity(Gravity.CENTER);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(0xFF2E7D32);
            shape.setCornerRadius(16);
            view.setBackground(shape);
            view.setOnClickListener(v -> {
                destroy();
                listener.onClose(this, false);
            });
        }
        return view;
    }

    /** Plays the video to its end: it counts as watched. */
    public void play() {
        main.post(() -> {
            destroy();
            listener.onClose(this, true);
        });
    }

    /** Takes the view off the screen. */
    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
