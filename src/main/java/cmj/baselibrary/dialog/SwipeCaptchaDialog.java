/*
 * Shows a slide-to-verify puzzle: a SeekBar drives the piece position in an RxSwipeCaptcha view,
 * and releasing the bar checks the match. The captcha picture is loaded into the view and the
 * puzzle is created two seconds later. A failed match resets both the puzzle and the bar, while a
 * success locks the bar. The window is centered and sized to the screen width minus 120dp.
 */
package cmj.baselibrary.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseDialogFragment;
import cmj.baselibrary.weight.RxSwipeCaptcha;

import cmj.baselibrary.loader.GlideApp;

import app.util.DeviceUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

public class SwipeCaptchaDialog extends BaseDialogFragment {

    private SureClickListener listener; //监听
    private TextView mCancle, mSure;
    private RxSwipeCaptcha swipeCaptchaView;
    private SeekBar dragBar;

    /**
     * Stores the title under the key "title" in the arguments of a new SwipeCaptchaDialog.
     */
    public static SwipeCaptchaDialog newsIntent(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        SwipeCaptchaDialog dialog = new SwipeCaptchaDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns a CommonDialog, not this class; the colour keys are only added when non-empty, so
     * the receiving dialog sees them as absent rather than empty.
     */
    public static CommonDialog newsIntent(String title, String content, String leftColor, String rightColor) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        if (!TextUtils.isEmpty(leftColor)) {
            bundle.putString("leftColor", leftColor);
        }
        if (!TextUtils.isEmpty(rightColor)) {
            bundle.putString("rightColor", rightColor);
        }
        CommonDialog dialog = new CommonDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnDialogSureClickListener(SureClickListener listener) {
        this.listener = listener;
    }

    public interface SureClickListener {
        void onSureClick();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // 设置窗口显示方式，这里是无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.base_dialog_swipe_captcha_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 获得dialog的window窗口
        Window window = getDialog().getWindow();
        // 设置window背景，默认的背景会有Padding值，不能全屏。当然不一定要是透明，你可以设置其他背景，替换默认的背景就可以了。
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();

        // 窗口居中，宽度为屏幕宽度减去两侧边距
        lp.gravity = Gravity.CENTER;
        // For example a 1080px screen at 3x density loses 360px, giving a 720px wide window.
        lp.width = ScreenUtils.getScreenWidth() - DeviceUtils.dp2px(getActivity(), 120);
        // 设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 将属性设置给窗口
        window.setAttributes(lp);

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeCaptchaView = view.findViewById(R.id.swipeCaptchaView);

        // Registered before dragBar is looked up; the callback only fires after the user has
        // dragged the bar, by which time dragBar is set.
        swipeCaptchaView.setOnCaptchaMatchCallback(new RxSwipeCaptcha.OnCaptchaMatchCallback() {
            @Override
            public void onMatchFailed(RxSwipeCaptcha captchaView) {
                ToastUtils.showErrorToast("验证失败：拖动滑块将悬浮头像正确合并", false);

                // Resets the puzzle and puts the bar back to 0 so the bar and the piece start
                // together again.
                captchaView.resetCaptcha();
                dragBar.setProgress(0);
            }

            @Override
            public void onMatchSuccess(RxSwipeCaptcha captchaView) {
                ToastUtils.showErrorToast("验证通过！", true);
                // Disabling the bar stops further drags once verification has passed.
                dragBar.setEnabled(false);
            }
        });

        dragBar = view.findViewById(R.id.dragBar);
        dragBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                swipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The maximum is taken from the captcha view at each touch start, so bar progress
                // maps one-to-one onto the swipe range.
                dragBar.setMax(swipeCaptchaView.maxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The match is checked only when the finger is lifted, not while dragging.
                swipeCaptchaView.matchCaptcha();
            }
        });

        // Loads a fixed remote picture straight into the captcha view.
        GlideApp.with(this)
            .load("https://static.geetest.com/pictures/gt/09b7341fb/09b7341fb.webp")
            .into(swipeCaptchaView);
        // createCaptcha runs two seconds after the load starts, whether or not the load has
        // finished by then.
        swipeCaptchaView.postDelayed(()-> {
            swipeCaptchaView.createCaptcha();
        }, 2000);

        mCancle = view.findViewById(R.id.mCancle);
        // Cancel only dismisses; no listener is called.
        mCancle.setOnClickListener(v1 -> {
            dismiss();
        });
        mSure = view.findViewById(R.id.mSure);
        mSure.setOnClickListener(v1 -> {

        });
    }
}
