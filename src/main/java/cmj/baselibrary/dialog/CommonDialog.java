/*
 * Shows a confirm dialog. The factories and the nested builder pack every option into the
 * arguments Bundle, and onViewCreated unpacks it into fields before it sets up the title, content
 * and buttons. onStart then sizes the window from the screen width, places it at the stored
 * gravity, and blocks cancelling by outside touch or the back key, so only the buttons close it.
 * Each button first calls its listener, if one is set, and then dismisses.
 */
package cmj.baselibrary.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseDialogFragment;

import app.util.DeviceUtils;
import app.util.ScreenUtils;

/**
 * Confirm dialog with a title, optional HTML content and up to two buttons. Everything shown but
 * the button texts of setSureText and setCancleText is read from the arguments Bundle, so it
 * survives recreation of the fragment.
 */
public class CommonDialog extends BaseDialogFragment {


    private TextView mContent;
    private TextView mCancle;
    private TextView mSure;
    private TextView mTitle;
    private SureClickListener listener;
    private String title;
    private String content;
    private String cancleText;
    private String sureText;
    private CancelClickListener cancleClickListener;
    private String titleColor;
    private String contentColor;
    private String cancleColor;
    private String sureColor;
    /**
     * These defaults apply only when there are no arguments. Otherwise onViewCreated overwrites
     * them from the Bundle, which uses the same defaults.
     */
    private boolean showSure = true;//是否显示确定按钮
    private boolean showCancle = true;//是否显示取消按钮,默认显示
    /**
     * Read in onStart. Because onStart runs after onViewCreated, the value from the arguments has
     * already replaced this default.
     */
    private int gravity = Gravity.CENTER;

    /**
     * Title only: the content is absent, both buttons are shown, and the layout keeps its own
     * texts and colors.
     */
    public static CommonDialog newsIntent(String title) {
        return newsIntent(title, null, null, null);
    }

    /**
     * Leaves the button texts and the title and content colors to the layout, and shows both
     * buttons.
     */
    public static CommonDialog newsIntent(String title, String content, String cancleColor, String sureColor) {
        return newsIntent(title, content, null,
                null, null, null, cancleColor, sureColor, true);
    }

    public static CommonDialog newsIntent(String title, String content, String cancleText, String sureText, String titleColor
            , String contentColor, String cancleColor, String sureColor, boolean showCancle) {

        return newsIntent(title, content, cancleText, sureText, titleColor
                , contentColor, cancleColor, sureColor, true, showCancle, Gravity.CENTER);
    }

    /**
     * A null or empty string is left out of the Bundle, so onViewCreated treats it as absent. The
     * title is always put, even when it is null. The two flags and the gravity are always stored.
     */
    public static CommonDialog newsIntent(String title, String content, String cancleText, String sureText, String titleColor
            , String contentColor, String cancleColor, String sureColor, boolean showSure, boolean showCancle, int gravity) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        if (!TextUtils.isEmpty(content)) {
            bundle.putString("content", content);
        }
        if (!TextUtils.isEmpty(cancleText)) {
            bundle.putString("cancleText", cancleText);
        }
        if (!TextUtils.isEmpty(sureText)) {
            bundle.putString("sureText", sureText);
        }
        if (!TextUtils.isEmpty(titleColor)) {
            bundle.putString("titleColor", titleColor);
        }
        if (!TextUtils.isEmpty(contentColor)) {
            bundle.putString("contentColor", contentColor);
        }
        if (!TextUtils.isEmpty(cancleColor)) {
            bundle.putString("cancleColor", cancleColor);
        }
        if (!TextUtils.isEmpty(sureColor)) {
            bundle.putString("sureColor", sureColor);
        }
        bundle.putBoolean("showSure", showSure);
        bundle.putBoolean("showCancle", showCancle);
        bundle.putInt("gravity", gravity);
        CommonDialog commonDialog = new CommonDialog();
        commonDialog.setArguments(bundle);
        return commonDialog;
    }

    /**
     * Also updates the view when the view already exists. The field is reassigned from the
     * arguments in onViewCreated.
     */
    public void setTitle(String title) {
        this.title = title;
        if (null != title && null != mTitle) {
            mTitle.setText(title);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.base_dialog_common_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = gravity;
        // The width is the screen width minus what DeviceUtils.dp2px returns for 120. For example,
        // if that call returns 360 on a 1080 px wide screen, the dialog is 720 px wide.
        lp.width = ScreenUtils.getScreenWidth() - DeviceUtils.dp2px(getActivity(), 120);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // With setCancelable and setCanceledOnTouchOutside both false, touches outside the dialog
        // do not close it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Returning true for KEYCODE_BACK consumes the back key so the dialog stays open. Every
        // other key returns false and is handled normally.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            return keyCode == KeyEvent.KEYCODE_BACK;// true:不可消失
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are overwritten here from the arguments. A missing key yields null, or for the
        // button texts the value of setSureText or setCancleText, and the null checks below then
        // keep the layout's defaults.
        if (getArguments() != null) {
            title = getArguments().getString("title", null);
            content = getArguments().getString("content", null);
            // The current field is the fallback here. A text set through setSureText or
            // setCancleText is used only when the Bundle has no text of its own, and a text in the
            // Bundle wins.
            cancleText = getArguments().getString("cancleText", cancleText);
            sureText = getArguments().getString("sureText", sureText);
            titleColor = getArguments().getString("titleColor", null);
            contentColor = getArguments().getString("contentColor", null);
            cancleColor = getArguments().getString("cancleColor", null);
            sureColor = getArguments().getString("sureColor", null);
            // Flags default to true, which matches the field defaults, when the key is missing.
            showSure = getArguments().getBoolean("showSure", true);
            showCancle = getArguments().getBoolean("showCancle", true);
            gravity = getArguments().getInt("gravity", Gravity.CENTER);
        }

        mContent = view.findViewById(R.id.mContent);
        mCancle = view.findViewById(R.id.mCancle);
        if (showCancle) {
            mCancle.setVisibility(View.VISIBLE);
        } else {
            mCancle.setVisibility(View.GONE);
        }

        // The listener runs before dismiss, while the dialog is still attached.
        mCancle.setOnClickListener(v -> {
            if (cancleClickListener != null) {
                cancleClickListener.onCancel();
            }
            dismiss();
        });
        mSure = view.findViewById(R.id.mSure);
        if (showSure) {
            mSure.setVisibility(View.VISIBLE);
        } else {
            mSure.setVisibility(View.GONE);
        }
        mSure.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the title text as displayed, after HTML parsing, rather than the raw
                // string from the arguments. mTitle has been assigned by the time any click can
                // happen.
                listener.onSure(mTitle.getText().toString());
            }
            dismiss();
        });
        mTitle = view.findViewById(R.id.mTitle);
        if(title!=null){
            mTitle.setText(title);
            // The title is read as HTML, so tags in it style the text rather than appear
            // literally.
            mTitle.setText(Html.fromHtml(title));
        }

        // A non-empty content string makes the title bold and shows the content view. Otherwise
        // the content view keeps the visibility set in the layout.
        if (content != null && !content.isEmpty()) {
            mTitle.getPaint().setFakeBoldText(true);   //标题字体加粗
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(Html.fromHtml(content.trim()));
        }
        if (sureText != null) {
            mSure.setText(sureText);
        }
        if (cancleText != null) {
            mCancle.setText(cancleText);
        }

        if (contentColor != null) {
            // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for text it cannot parse.
            mContent.setTextColor(Color.parseColor(contentColor));
        }

        if (titleColor != null) {
            mTitle.setTextColor(Color.parseColor(titleColor));
        }

        if (sureColor != null) {
            mSure.setTextColor(Color.parseColor(sureColor));
        }

        if (cancleColor != null) {
            mCancle.setTextColor(Color.parseColor(cancleColor));
        }

        if (!TextUtils.isEmpty(cancleText)) {
            mCancle.setText(cancleText);
        }
    }

    public interface SureClickListener {
        public void onSure(String title);
    }

    /**
     * The setters return this so calls can be chained. Listeners are kept only in fields and are
     * not put into the arguments.
     */
    public CommonDialog setOnDialogSureClickListener(SureClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDialog setOnDialogCancleClickListener(CancelClickListener listener) {
        this.cancleClickListener = listener;
        return this;
    }

    /**
     * Takes effect only if it is called before onViewCreated and the arguments carry no sureText.
     */
    public CommonDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public CommonDialog setCancleText(String cancleText) {
        this.cancleText = cancleText;
        return this;
    }

    public interface CancelClickListener {
        public void onCancel();
    }

    /**
     * Like the dialog itself, the builder shows both buttons unless told otherwise.
     */
    public static class CommonDialogBuilder {
        /**
         * Public fields that mirror the factory parameters. Every field can be set directly or
         * through the chained setters.
         */
        public String title;
        public String content;
        public String sureText;
        public String cancleText;
        public String titleColor;
        public String contentColor;
        public String sureColor;
        public String cancleColor;
        public boolean showCancle = true;//是否显示取消按钮
        public boolean showSure = true;//是否显示确定按钮
        public int gravity = Gravity.CENTER;

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public CommonDialogBuilder setCancleText(String cancleText) {
            this.cancleText = cancleText;
            return this;
        }

        public CommonDialogBuilder setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public CommonDialogBuilder setTitleColor(String titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public CommonDialogBuilder setContentColor(String contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public CommonDialogBuilder setCancleColor(String cancleColor) {
            this.cancleColor = cancleColor;
            return this;
        }

        public CommonDialogBuilder setSureColor(String sureColor) {
            this.sureColor = sureColor;
            return this;
        }

        public CommonDialogBuilder setShowSure(boolean showSure) {
            this.showSure = showSure;
            return this;
        }

        public CommonDialogBuilder setShowCancle(boolean showCancle) {
            this.showCancle = showCancle;
            return this;
        }

        public CommonDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Forwards to the eleven-argument factory, so null or empty strings are dropped from the
         * Bundle in the same way there.
         */
        public CommonDialog build() {
            return CommonDialog.newsIntent(title, content, cancleText, sureText, titleColor, contentColor, cancleColor, sureColor,
                    showSure, showCancle, gravity
            );
        }
    }
}
