/*
 * An AlertDialog that shows a caller-given layout at four fifths of the screen width and sends
 * clicks on chosen view ids to one callback. The constructor stores the layout and ids. onCreate
 * sets the content, then attaches this dialog as click handler to each id. A click dismisses the
 * dialog, then calls the listener given to setOnCenterItemClickListener. showUpgrade does not use
 * this class and only forwards to UpgradeDialog.
 */
package lant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dratarex.anyfarm.R;

/**
 * 自定义dialog
 */
public class CustomDialog extends AlertDialog implements View.OnClickListener {

    private OnCenterItemClickListener listener;
    /**
     * Each id is looked up in the inflated layout, and the result is used directly, so every id
     * must exist in layoutResID.
     */
    private int[] listenedItem;
    private int layoutResID;
    /**
     * onCreate casts this to Activity to read the display size, so it must be an Activity.
     */
    private Context context;

    public static void showUpgrade(Context context, boolean isForceUpgrade, CharSequence title, CharSequence message, View.OnClickListener updateListener, View.OnClickListener cancelListener, View.OnClickListener closeListener) {
        UpgradeDialog dialog = new UpgradeDialog();
        dialog.show(context, isForceUpgrade, title, message, updateListener, cancelListener, closeListener);
    }

    /**
     * @param layoutResID  自定义dialog的布局文件
     * @param listenedItem layout中按钮的id
     */
    public CustomDialog(Context context, int layoutResID, int[] listenedItem) {
        super(context, R.style.UpgradeDialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // The content must be set before the findViewById loop below, or the listed views cannot
        // be found.
        setContentView(layoutResID);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // For a 1080 px wide display, 1080 * 4 / 5 = 864; multiplying before dividing keeps
        // integer division from losing precision.
        p.width = d.getWidth() * 4 / 5; // 宽度设置为屏幕的4/5
        getWindow().setAttributes(p); // 设置生效
        setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

        for (int i : listenedItem) {
            findViewById(i).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Log.d("DML", "onClick: AABBBCCC");
        dismiss();
        // The listener gets this dialog and the clicked view, so it can tell the buttons apart by
        // id.
        listener.OnCenterItemClick(this, v);
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CustomDialog dialog, View view);
    }

}
