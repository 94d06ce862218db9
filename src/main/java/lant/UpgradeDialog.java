/*
 * Shows an upgrade prompt built from a CustomDialog with the upgrade_dialog layout. It wires the
 * two action buttons to the caller's listeners, and the cancel button dismisses the dialog before
 * calling onCancel with a null view. A forced upgrade hides the cancel button, and touching
 * outside never closes the dialog. The fields hold the views of the most recent show call.
 */
package lant;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratarex.anyfarm.R;

/**
 * 升级提示对话框
 */
class UpgradeDialog implements CustomDialog.OnCenterItemClickListener {
    private TextView mTitle;
    private TextView mContent;
    private Button mBtn1;
    private Button mBtn2;
    private Button mCancel;

    public void show(final Context context, boolean isForceUpgrade, CharSequence title, CharSequence content,
                                  final View.OnClickListener onBtn1, final View.OnClickListener onBtn2, final View.OnClickListener onCancel) {
        final CustomDialog dialog = new CustomDialog(context, R.layout.upgrade_dialog, new int[]{R.id.dialog_btn2});
        dialog.setOnCenterItemClickListener(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        mTitle = dialog.findViewById(R.id.text_title);
        mContent = dialog.findViewById(R.id.text_content);
        // The cancel button is dialog_btn1, while the two action buttons are dialog_btn2 and
        // dialog_btn3.
        mCancel = dialog.findViewById(R.id.dialog_btn1);
        mBtn1 = dialog.findViewById(R.id.dialog_btn2);
        mBtn2 = dialog.findViewById(R.id.dialog_btn3);
        mContent.setMovementMethod(new ScrollingMovementMethod());
        mTitle.setText(title);
        // A literal backslash followed by n becomes a real line break, so content such as a\nb
        // shows on two lines.
        mContent.setText(content.toString().replace("\\n", "\n"));
        mBtn1.setOnClickListener(onBtn1);
        mBtn2.setOnClickListener(onBtn2);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // onCancel must be non-null, and it receives null instead of the clicked view.
                onCancel.onClick(null);
            }
        });
        if (isForceUpgrade)
            mCancel.setVisibility(View.GONE);

    }

    @Override
    public void OnCenterItemClick(CustomDialog dialog, View view) {
        Log.d("DML", "OnCenterItemClick: " + view.getId());
    }
}
