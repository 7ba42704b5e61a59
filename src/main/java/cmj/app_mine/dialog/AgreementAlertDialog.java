/*
 * Shows HTML text in a centred dialog with no title, a transparent window and one button that
 * dismisses it. newInstance stores the HTML in the arguments under "html", and onViewCreated reads
 * it back from there, so the text is still present when the framework recreates the fragment.
 * onStart sizes and places the window each time the dialog starts.
 */
package cmj.app_mine.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.DeviceUtils;
import app.util.ScreenUtils;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseDialogFragment;

/**
 * Centred dialog that shows a note given as HTML (such as the copyright declaration's
 * explanation), scrolling when long, with one button that closes it.
 */
public class AgreementAlertDialog extends BaseDialogFragment {

    public static AgreementAlertDialog newInstance(String html) {
        AgreementAlertDialog dialog = new AgreementAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString("html", html);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog window gets its content, which is why it happens while the
        // view is created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.mine_dialog_agreement_alert_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Removes the default window frame, so only the inflated layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        // Same width as CommonDialog: the screen less 60dp on each side.
        p.width = ScreenUtils.getScreenWidth() - DeviceUtils.dp2px(getActivity(), 120);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String html = getArguments() == null ? null : getArguments().getString("html");
        TextView content = view.findViewById(R.id.mContent);
        // Html.fromHtml turns tags into styled text; a missing or empty string shows nothing and
        // skips parsing.
        content.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html));
        view.findViewById(R.id.mSure).setOnClickListener(v -> dismiss());
    }
}
