/*
 * Bottom-sheet dialog that shares a ShareData to one of five platforms or as a QR code image.
 * newsIntent stores the data in the fragment arguments. onCreateView drops the title bar and sets
 * the slide animation, and onStart makes the window transparent, full width and pinned to the
 * bottom. onViewCreated reads the data back and binds each platform button to ShareHelper.shareWeb
 * with a fixed entry of platforms. Every button dismisses this sheet first, and the QR button then
 * opens a separate ShareQRcodeImageDialog on the same fragment manager.
 */
package app_news.ui.dialog;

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
import cmj.baselibrary.dialog.ShareQRcodeImageDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.ShareHelper;

/**
 * 新闻页面分享提示框
 */
public class LiveShareDialog extends BaseDialogFragment {

    /**
     * Created on the first platform click and reused for later clicks while this fragment instance
     * lives.
     */
    private ShareHelper shareUtil;
    /**
     * Listeners pick entries by index: 0 for mWeChat, 1 for mFrend, 2 for mSina, 3 for mQQ and 4
     * for mDing, so reordering this array changes which platform each button shares to.
     */
    final SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
            SHARE_MEDIA.DINGTALK};
    private ShareQRcodeImageDialog qrDialog;
    private ShareHelper.ShareContentType type;
    private String connectid;

    /**
     * Passing the data through arguments rather than a field lets the FragmentManager restore it
     * when the fragment is recreated.
     */
    public static LiveShareDialog newsIntent(ShareData data) {

        Bundle args = new Bundle();
        args.putParcelable("data", data);
        LiveShareDialog fragment = new LiveShareDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, which is why it sits
        // here and not in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.base_ShareDialogAnim;
        }
        return inflater.inflate(cmj.app_news.R.layout.news_dialog_live_share_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The transparent background lets the layout's own background show. Bottom gravity with
        // MATCH_PARENT width and WRAP_CONTENT height makes a sheet as tall as its content.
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

        // Read once and captured by every listener below. getArguments() is only non-null when the
        // fragment was built through newsIntent.
        ShareData data = getArguments().getParcelable("data");

        view.findViewById(R.id.mCancle).setOnClickListener(v -> {
            dismiss();
        });

        view.findViewById(R.id.mWeChat).setOnClickListener(v -> {
            // The sheet is dismissed before the share call, so it is already closing when the
            // share flow starts.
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

        view.findViewById(cmj.app_news.R.id.mQRCode).setOnClickListener(v -> {
            dismiss();
            // Built once from data and reused on later clicks. It is shown under its class simple
            // name as the fragment tag.
            if (qrDialog == null) {
                qrDialog = ShareQRcodeImageDialog.newsIntent(data);
            }
            qrDialog.show(getFragmentManager(), ShareQRcodeImageDialog.class.getSimpleName());
        });
    }
}
