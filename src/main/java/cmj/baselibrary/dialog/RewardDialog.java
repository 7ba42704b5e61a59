/*
 * Shows a small, non-cancelable notice with a title and a number. The notice closes itself 1500 ms
 * after onCreate. Touches outside the window go on to the windows behind it, so the screen
 * underneath stays usable while the notice is up. Pressing back is forwarded to the owning
 * activity instead of closing the dialog.
 */
package cmj.baselibrary.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cmj.baselibrary.R;

/**
 * 打赏提示弹框
 */

public class RewardDialog extends Dialog {
    public Context context;
    public String title;
    public TextView titleView;
    public TextView numberView;
    public String number;
    public ImageView iconView;

    /**
     * Stores the title and number that onCreate puts into the two text views; the (Context, int)
     * constructor leaves both null.
     */
    public RewardDialog(Context context, String title, String number) {
        this(context, R.style.base_translucent_Dialog);
        this.context = context;
        this.title = title;
        this.number = number;
    }

    public RewardDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The isShowing check skips the dismiss if the dialog has already closed. An
     * IllegalArgumentException, which dismiss throws when the window is no longer attached, for
     * example after the activity is gone, is caught and printed.
     */
    private void dismissSafely() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Back presses while showing go to the activity only when the context is an Activity;
     * otherwise nothing happens and the dialog waits for its timer.
     */
    public void onBackPressed() {
        if (this.isShowing() && context != null && context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.base_addGoldDialog);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.alpha = 1.0f;
            // The window is anchored to the bottom and centered horizontally, and y lifts it
            // base_dp_90 above the bottom edge.
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
            lp.y = context.getResources().getDimensionPixelOffset(R.dimen.base_dp_90);
            window.setAttributes(lp);

            // Back and outside taps cannot close the dialog; only the delayed dismissSafely closes
            // it.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            //窗口外的触摸交给后面的窗口处理
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            //获取点击事件
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }

        setContentView(R.layout.base_layout_live_reward_dialog);
        iconView = findViewById(R.id.iv_title);
        titleView = findViewById(R.id.tv_title);
        numberView = findViewById(R.id.tv_number);

        titleView.setText(title);
        numberView.setText(number);
        // A Handler with no argument is bound to the calling thread's looper, the UI thread for
        // onCreate, so the dismiss runs there 1500 ms later; a new timer is posted on each
        // onCreate.
        new Handler().postDelayed(() -> dismissSafely(),
                1500);
    }

}
