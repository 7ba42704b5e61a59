/*
 * Bottom-sheet share dialog for a news item built from a ShareData in the fragment arguments. It
 * uses the same window setup and the same five platform buttons as LiveShareDialog, plus a QR
 * image button. It adds two actions that use only the URL: copying it to the clipboard, and
 * showing a ShareWeChatCodeDialog whose text combines the URL and title. Every action dismisses
 * this sheet first, and the two URL actions do nothing further when data or its URL is null.
 */
package app_news.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import cmj.app_news.R;
import cmj.baselibrary.common.BaseDialogFragment;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.dialog.ShareLinkDialog;
import cmj.baselibrary.dialog.ShareQRcodeImageDialog;
import cmj.baselibrary.dialog.ShareWeChatCodeDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.ShareHelper;
import app.util.ToastUtils;

/**
 * 新闻页面分享提示框
 */
public class NewsShareDialog extends BaseDialogFragment {

    /**
     * Created on the first platform click and reused afterwards.
     */
    private ShareHelper shareUtil;
    /**
     * Picked by index in the listeners: 0 mWeChat, 1 mFrend, 2 mSina, 3 mQQ, 4 mDing.
     */
    final SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
            SHARE_MEDIA.DINGTALK};
    /**
     * Both child dialogs are built once on first use and reused, so their content stays fixed to
     * this fragment's data.
     */
    private ShareQRcodeImageDialog qrDialog;
    private ShareWeChatCodeDialog linkDialog;

    public static NewsShareDialog newsIntent(ShareData data) {

        Bundle args = new Bundle();
        args.putParcelable("data", data);
        NewsShareDialog fragment = new NewsShareDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.base_ShareDialogAnim;
        }
        return inflater.inflate(R.layout.news_dialog_share_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Captured by all listeners. It can be null if null was passed to newsIntent, and only the
        // two URL actions check for that.
        ShareData data = getArguments().getParcelable("data");

        view.findViewById(R.id.mCancle).setOnClickListener(v -> {
            dismiss();
        });

        view.findViewById(R.id.mWeChat).setOnClickListener(v -> {
            dismiss();
            if (shareUtil == null)
                shareUtil = new ShareHelper();

            shareUtil.shareWeb(getActivity(), data, platforms[0]);
        });

        view.findViewById(R.id.mFrend).setOnClickListener(v -> {
            dismiss();
            if (shareUtil == null)
                shareUtil = new ShareHelper();
            shareUtil.shareWeb(getActivity(), data, platforms[1]);
        });

        view.findViewById(R.id.mQQ).setOnClickListener(v -> {
            dismiss();

            if (shareUtil == null)
                shareUtil = new ShareHelper();
            shareUtil.shareWeb(getActivity(), data, platforms[3]);
        });

        view.findViewById(R.id.mSina).setOnClickListener(v -> {
            dismiss();

            if (shareUtil == null)
                shareUtil = new ShareHelper();
            shareUtil.shareWeb(getActivity(), data, platforms[2]);
        });
        view.findViewById(R.id.mDing).setOnClickListener(v -> {
            dismiss();

            if (shareUtil == null)
                shareUtil = new ShareHelper();
            shareUtil.shareWeb(getActivity(), data, platforms[4]);
        });

        view.findViewById(R.id.mQRCode).setOnClickListener(v -> {
            dismiss();
            if (qrDialog == null) {
                qrDialog = ShareQRcodeImageDialog.newsIntent(data);
            }
            qrDialog.show(getFragmentManager(), ShareQRcodeImageDialog.class.getSimpleName());
        });
        //复制链接分享到浏览器
        view.findViewById(R.id.mCopyLink).setOnClickListener(v -> {
            dismiss();
            // With a null data or URL the click only dismisses and shows no toast.
            if(data!=null&&data.getUrl()!=null){
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Plain-text clip holding only the URL, so pasting gives the bare link without the
                // title.
                ClipData clip = ClipData.newPlainText("text", data.getUrl());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showErrorToast("复制成功",true);
            }
        });
        //显示生成的分享链接微信二维码
        view.findViewById(R.id.mWeChatCode).setOnClickListener(v -> {
            dismiss();
            String typeTips = "请将以下链接复制到浏览器打开 ";
            if(data!=null&&data.getUrl()!=null){
                // For URL "u" and title "T" the content is typeTips followed by "u 【T】". A null
                // title is concatenated as the text "null".
                String content = typeTips+data.getUrl()+" 【"+data.getTitle()+"】";
                // The content is fixed at first creation. Since data never changes within this
                // fragment, reusing the dialog shows the same text.
                if (linkDialog == null) {
                    linkDialog = ShareWeChatCodeDialog.newsIntent(content);
                }
                linkDialog.show(getFragmentManager(), ShareLinkDialog.class.getSimpleName());
            }
        });
    }
}
