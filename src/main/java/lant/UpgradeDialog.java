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

    public void abc(final Context context, boolean isForceUpgrade, CharSequence Title, CharSequence Content,
                                  final View.OnClickListener onBtn1, final View.OnClickListener onBtn2, final View.OnClickListener onCancel) {
        final CustomDialog alipayDialog = new CustomDialog(context, R.layout.upgrade_dialog, new int[]{R.id.dialog_btn2});
        alipayDialog.setOnCenterItemClickListener(this);
        alipayDialog.show();
        alipayDialog.setCanceledOnTouchOutside(false);

        mTitle = (TextView) alipayDialog.findViewById(R.id.text_title);
        mContent = (TextView) alipayDialog.findViewById(R.id.text_content);
        mCancel = (Button) alipayDialog.findViewById(R.id.dialog_btn1);
        mBtn1 = (Button) alipayDialog.findViewById(R.id.dialog_btn2);
        mBtn2 = (Button) alipayDialog.findViewById(R.id.dialog_btn3);
        mContent.setMovementMethod(new ScrollingMovementMethod());
        mTitle.setText(Title);
        mContent.setText(Content.toString().replace("\\n", "\n"));
        mBtn1.setOnClickListener(onBtn1);
        mBtn2.setOnClickListener(onBtn2);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipayDialog.dismiss();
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
