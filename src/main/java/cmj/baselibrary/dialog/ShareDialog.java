/*
 * Bottom-sheet share menu for the ShareData passed to newsIntent. Each platform button closes the
 * menu and passes the data to one ShareHelper, which is created on the first share click and then
 * reused for later ones. The QR button opens a ShareQRcodeImageDialog built from the same data.
 * The copy button puts the URL on the clipboard. All handlers read the same shareData captured in
 * onViewCreated.
 */
package cmj.baselibrary.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseDialogFragment;
import cmj.baselibrary.data.ShareData;

import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.ShareHelper;
import app.util.ToastUtils;

public class ShareDialog extends BaseDialogFragment {

    /**
     * The buttons index into this array out of order: WeChat uses 0, the friends-circle button 1,
     * Sina 2, QQ 3 and DingTalk 4. Reordering the array changes which platform each button
     * reaches.
     */
    final SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.DINGTALK
    };
    /**
     * Kept after the first QR click, so later clicks show the same instance instead of building a
     * new one.
     */
    private ShareQRcodeImageDialog qrDialog;
    private ShareHelper shareUtil;
    private ShareHelper.ShareContentType type;
    private String connectid;

    public static ShareDialog newsIntent(ShareData shareData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", shareData);
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setArguments(bundle);
        return shareDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.base_ShareDialogAnim;
        }
        return inflater.inflate(R.layout.base_dialog_share_layout, container, false);
    }

    @Override
    public void onStart() {
        // The settings come after super.onStart(), which shows the dialog, so that they override
        // the window's defaults.
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing "data" entry gives null here. The platform buttons still pass it to shareWeb,
        // while copy-link checks for it.
        final ShareData shareData = (ShareData) getArguments().getParcelable("data");
        view.findViewById(R.id.mCancle).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.mWeChat).setOnClickListener(v -> {
            // The menu is closed before sharing starts, and getActivity() is then read inside the
            // same click.
            dismiss();
            if (shareUtil == null) {
                shareUtil = new ShareHelper();
            }
            shareUtil.shareWeb(getActivity(), shareData, platforms[0]);
        });
        view.findViewById(R.id.mFrend).setOnClickListener(v -> {
            dismiss();
            if (shareUtil == null) {
                shareUtil = new ShareHelper();
            }
            shareUtil.shareWeb(getActivity(), shareData, platforms[1]);
        });
        view.findViewById(R.id.mQQ).setOnClickListener(v -> {
            dismiss();
            if (shareUtil == null) {
                shareUtil = new ShareHelper();
            }
            shareUtil.shareWeb(getActivity(), shareData, platforms[3]);
        });
        view.findViewById(R.id.mSina).setOnClickListener(v -> {
            dismiss();
            if (shareUtil == null) {
                shareUtil = new ShareHelper();
            }
            shareUtil.shareWeb(getActivity(), shareData, platforms[2]);
        });
        view.findViewById(R.id.mDing).setOnClickListener(v -> {
            dismiss();
            if (shareUtil == null) {
                shareUtil = new ShareHelper();
            }
            shareUtil.shareWeb(getActivity(), shareData, platforms[4]);
        });
        view.findViewById(R.id.mQRCode).setOnClickListener(v -> {
            dismiss();
            // The QR dialog is built from shareData once. It is shown through this fragment's
            // manager, tagged with its class's simple name.
            if (qrDialog == null) {
                qrDialog = ShareQRcodeImageDialog.newsIntent(shareData);
            }
            qrDialog.show(getFragmentManager(), ShareQRcodeImageDialog.class.getSimpleName());
        });
        view.findViewById(R.id.mCopyLink).setOnClickListener(v -> {
            dismiss();
            // When there is no data or no URL, the dialog still closes but nothing is copied and
            // no toast appears. Otherwise the URL becomes the clipboard's primary clip with the
            // label "text".
            if (shareData!=null && shareData.getUrl()!=null){
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", shareData.getUrl()));
                ToastUtils.showErrorToast("复制成功",true);
            }
        });
    }
}
