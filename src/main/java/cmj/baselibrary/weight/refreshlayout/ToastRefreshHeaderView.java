package cmj.baselibrary.weight.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.dkzwm.widget.srl.extra.IRefreshView;

/**
 * Refresh header that shows a spinner while refreshing and, when the refresh completes, the tip
 * set with {@link #setToastTips(String)} (e.g. how many items were loaded) in place of the spinner.
 * The tip is shown once and then cleared.
 */
public class ToastRefreshHeaderView extends LinearLayout implements IRefreshView {

    private final ProgressBar mProgress;
    private final TextView mText;
    private String mToastTips;

    public ToastRefreshHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(dp(20), dp(20)));
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mText.setTextColor(Color.parseColor("#999999"));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        addView(mText, textParams);
        onReset();
    }

    /** The message shown when the current refresh completes. */
    public void setToastTips(String tips) {
        mToastTips = tips;
    }

    @Override
    public void onReset() {
        mProgress.setVisibility(View.GONE);
        mText.setText("下拉刷新");
    }

    @Override
    public void onRefreshBegin() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText("正在刷新");
    }

    @Override
    public void onRefreshComplete(boolean isSuccessful) {
        mProgress.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mToastTips)) {
            mText.setText(mToastTips);
            mToastTips = null;
        } else {
            mText.setText(isSuccessful ? "刷新完成" : "刷新失败");
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
