/*
 * Shows one share string in a centered dialog. The string is kept in the arguments; onViewCreated
 * shows it as text, encodes it as a square QR bitmap, and wires a copy button that puts it on the
 * system clipboard, shows a toast and closes. onStart sizes the window to the screen width less 80
 * dp.
 */
package cmj.baselibrary.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import app.util.DeviceUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

/**
 * Centered dialog for sharing into WeChat: a QR code of the share text (scanning it in WeChat
 * shows the text with the link), the text itself, and a button that copies it.
 */
public class ShareWeChatCodeDialog extends BaseDialogFragment {

    private static final String TEXT_KEY = "text";

    /**
     * The text is kept in the arguments, so it survives recreation of the fragment.
     */
    public static ShareWeChatCodeDialog newsIntent(String text) {
        Bundle bundle = new Bundle();
        bundle.putString(TEXT_KEY, text);
        ShareWeChatCodeDialog dialog = new ShareWeChatCodeDialog();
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
        return inflater.inflate(R.layout.dlg_share_wechat_code, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtils.getScreenWidth() - DeviceUtils.dp2px(getActivity(), 80);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments and a missing key both fall back to "", so the text view, the encoder
        // and the clipboard never get null from here.
        String text = getArguments() != null ? getArguments().getString(TEXT_KEY, "") : "";

        ((TextView) view.findViewById(R.id.dlg_wechat_code_text)).setText(text);
        // One size is used for both sides of the square code, 200 dp in pixels.
        int size = DeviceUtils.dp2px(getActivity(), 200);
        // Black is the foreground colour and null means no logo is drawn in the center.
        Bitmap code = QRCodeEncoder.createQRCode(text, size, Color.BLACK, null);
        ImageView image = view.findViewById(R.id.dlg_wechat_code_image);
        // A null bitmap means encoding failed; the image is then hidden while the text and the
        // copy button still work.
        if (code != null) {
            image.setImageBitmap(code);
        } else {
            image.setVisibility(View.GONE);
        }

        view.findViewById(R.id.dlg_wechat_code_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dlg_wechat_code_copy).setOnClickListener(v -> {
            // requireActivity throws if the fragment is no longer attached, unlike the getActivity
            // calls elsewhere in this class.
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // "text" is only the clip's label; the copied content is the share string itself.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtils.showErrorToast("复制成功", true);
            dismiss();
        });
    }
}
