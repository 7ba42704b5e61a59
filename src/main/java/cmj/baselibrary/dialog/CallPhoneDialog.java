/*
 * Shows a full-width dialog pinned to the bottom of the screen that displays a phone number and
 * dials it when the number is tapped. The (Activity, String) constructor stores the activity and
 * number that onCreate and dialPhone read later, so that constructor has to be used for those to
 * be set. The (Context, int) constructor only applies the theme. Tapping the cancel view cancels
 * the dialog.
 */
package cmj.baselibrary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cmj.baselibrary.R;

import util.IntentUtils;

/**
 * 拨打电话弹框
 */
public class CallPhoneDialog extends Dialog {

    public Activity activity;
    public String phone;
    public TextView phoneView;

    public CallPhoneDialog(Activity context, String phone) {
        this(context, R.style.base_shareDialog);
        this.activity = context;
        this.phone = phone;

    }

    public CallPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_layout_call_phone_dialog);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        phoneView = findViewById(R.id.phone);
        // The number after the fixed prefix sits inside a font tag, so Html.fromHtml renders it in
        // the accent color; a null phone would show as the text "null".
        phoneView.setText(Html.fromHtml("新闻热线<font color=\"#F16822\">"+phone));
        phoneView.setOnClickListener(v -> dialPhone(v));
        findViewById(R.id.cancel).setOnClickListener(v -> onCancelClick(v));
    }

    private void onCancelClick(View v) {
        cancel();
    }

    private void dialPhone(View v) {
        // Hyphens are stripped before building the dial intent, so "0571-8888" is dialed as
        // "05718888"; activity and phone are only set by the (Activity, String) constructor.
        activity.startActivity(IntentUtils.dialIntent(phone.replaceAll("-","")));
    }
}
