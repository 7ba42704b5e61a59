/*
 * Shows a centered message dialog built from two strings kept in its arguments. newInstance stores
 * them, onCreateView drops the title and sets the base_ShareDialogAlpaAnim window animation, and
 * onStart sizes the window. onViewCreated renders the message as HTML and either loads the icon
 * through ImageLoader or hides it.
 */
package cmj.baselibrary.dialog;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseDialogFragment;

import app.util.DeviceUtils;
import app.util.ScreenUtils;
import util.ImageLoader;

/**
 * Centered dialog with a points message (may hold simple HTML) and an optional icon from a URL.
 * Both buttons only close it.
 */
public class RewardVideoCommonDialog extends BaseDialogFragment {

    public static RewardVideoCommonDialog newInstance(String message, String icon) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("icon", icon);
        RewardVideoCommonDialog dialog = new RewardVideoCommonDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.base_ShareDialogAlpaAnim;
        }
        return inflater.inflate(R.layout.dlg_reward_video_common, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is the screen width less 50 dp; e.g. a 1080 px screen where 50 dp is 150 px
        // gives 930 px, with the height following the content.
        lp.width = ScreenUtils.getScreenWidth() - DeviceUtils.dp2px(getActivity(), 50.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the arguments set by newInstance; either string can still be null.
        String message = getArguments().getString("message");
        String icon = getArguments().getString("icon");

        TextView messageView = view.findViewById(R.id.dlg_reward_message);
        // A null message shows as empty text; otherwise tags such as <b> or <br> become styling
        // instead of literal text.
        messageView.setText(message == null ? "" : Html.fromHtml(message));

        ImageView iconView = view.findViewById(R.id.dlg_reward_icon);
        // TextUtils.isEmpty treats null and "" alike, and GONE lets the layout close the icon's
        // space; any other value is loaded as a URL exactly as given.
        if (TextUtils.isEmpty(icon)) {
            iconView.setVisibility(View.GONE);
        } else {
            ImageLoader.loadSimple(getActivity(), icon, iconView);
        }

        // Close and Sure behave the same and report nothing back.
        view.findViewById(R.id.dlg_reward_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dlg_reward_sure).setOnClickListener(v -> dismiss());
    }
}
