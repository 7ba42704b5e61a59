/*
 * Asks for consent in a dialog the user cannot leave by tapping outside or pressing Back. Neither
 * button dismisses the dialog here; both only call the listener given through
 * setOnDialogSureClickListener, which decides what agree and disagree do. The body is assembled in
 * code, and appendAgreement turns each agreement name into a clickable span that routes to the
 * app's agreement page with a type number.
 */
package cmj.baselibrary.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DeviceUtils;
import app.util.ScreenUtils;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseDialogFragment;

import com.xiaojinzi.component.impl.Router;

/**
 * Asks the user to accept the user terms and the privacy policy before the app starts anything.
 * The two names in the text open those agreements; only the two buttons close the dialog.
 */
public class PrivacyProtocolDialog extends BaseDialogFragment {

    /**
     * While this is null both buttons do nothing, and since Back and outside taps are blocked the
     * dialog then stays open.
     */
    private OnProtocolClickListener listener;

    public void setOnDialogSureClickListener(OnProtocolClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.base_dialog_privacy_protocol, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ScreenUtils.getScreenWidth() - DeviceUtils.dp2px(getActivity(), 60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        getDialog().setCanceledOnTouchOutside(false);
        // Returning true for KEYCODE_BACK consumes the key, so Back neither cancels nor dismisses;
        // other keys return false and keep their default handling.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView content = view.findViewById(R.id.mContent);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用本应用！请您在使用前仔细阅读");
        // The user terms link carries type 3 and the privacy policy below carries type 2; each
        // number goes unchanged into the router's "type" extra.
        appendAgreement(text, "《用户协议》", 3);
        text.append("和");
        appendAgreement(text, "《隐私政策》", 2);
        text.append("。我们会按照上述协议收集、使用您的信息，点击“同意”即表示您已阅读并同意全部条款。");
        content.setText(text);
        // Without LinkMovementMethod the clickable spans would be drawn but would never receive
        // taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.mAgree).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgree();
            }
        });
        view.findViewById(R.id.mDisagree).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDisagree();
            }
        });
    }

    /**
     * The length is taken before appending so the span covers exactly the new name; e.g. the
     * opening sentence is 18 characters and "《用户协议》" is 6, so the first span runs from 18 to 24.
     */
    private void appendAgreement(SpannableStringBuilder text, String name, int type) {
        int start = text.length();
        text.append(name);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as "和", from joining the
        // clickable range.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The route is built only when the name is tapped, using the activity at that
                // moment and the type captured from the call.
                Router.with(getActivity()).host("app").path("agreement").putInt("type", type).forward();
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnProtocolClickListener {
        void onAgree();

        void onDisagree();
    }
}
