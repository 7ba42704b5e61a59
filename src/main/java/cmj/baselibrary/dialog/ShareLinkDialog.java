/*
 * Link-oriented variant of the bottom share sheet, built from the ShareData given to newsIntent.
 * The five platform buttons share through one ShareHelper created on first use. The link button
 * copies the URL to the clipboard. The WeChat-code button opens a ShareWeChatCodeDialog with a
 * message containing the URL and title. Every handler first closes this sheet and reads the same
 * shareData captured in onViewCreated.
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

public class ShareLinkDialog extends BaseDialogFragment {

    /**
     * The buttons index this array out of order: WeChat uses 0, the friends-circle button 1, Sina
     * 2, QQ 3 and DingTalk 4. Changing the order re-routes the buttons.
     */
    final SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.DINGTALK
    };
    private ShareHelper shareUtil;
    /**
     * Created on the first WeChat-code click and reused after that, so its message reflects the
     * data at that moment.
     */
    private ShareWeChatCodeDialog linkDialog;

    public static ShareLinkDialog newsIntent(ShareData shareData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", shareData);
        ShareLinkDialog shareDialog = new ShareLinkDialog();
        shareDialog.setArguments(bundle);
        return shareDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the view returned here becomes the dialog's
        // content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.base_ShareDialogAnim;
        }
        return inflater.inflate(R.layout.base_dialog_share_link_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        // Bottom gravity with a MATCH_PARENT width and WRAP_CONTENT height turns the dialog into a
        // full-width sheet.
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This depends on creation through newsIntent. Without an arguments bundle, getArguments()
        // is null and this line throws.
        final ShareData shareData = (ShareData) getArguments().getParcelable("data");
        view.findViewById(R.id.mCancle).setOnClickListener(v->{ dismiss(); });
        view.findViewById(R.id.mWeChat).setOnClickListener(v -> {
            dismiss();
            if (shareUtil == null) {
                shareUtil = new ShareHelper();
            }
            // Every platform click goes through the same lazily created helper and differs only in
            // the array index.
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
        view.findViewById(R.id.mLink).setOnClickListener(v -> {
            dismiss();
            // The sheet closes even when there is nothing to copy. A toast appears only after the
            // URL has actually been placed on the clipboard.
            if (shareData != null && shareData.getUrl() != null) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", shareData.getUrl()));
                ToastUtils.showErrorToast("复制成功", true);
            }
        });
        view.findViewById(R.id.mWeChatCode).setOnClickListener(v -> {
            dismiss();
            if (shareData != null && shareData.getUrl() != null) {
                if (linkDialog == null) {
                    linkDialog = ShareWeChatCodeDialog.newsIntent("请将以下链接复制到浏览器打开 "
                            + shareData.getUrl() + " 【" + shareData.getTitle() + "】");
                }
                // The code dialog is tagged with this sheet's class name rather than its own.
                linkDialog.show(getFragmentManager(), ShareLinkDialog.class.getSimpleName());
            }
        });
    }
}
