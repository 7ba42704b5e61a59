/*
 * Shows a share card for a news item and turns it into an image that is shared or saved.
 * newsIntent packs a ShareData into the arguments, and onCreateView picks one of two layouts by
 * getIsfastview(). onViewCreated fills that layout and points mSavePicture at the view to capture.
 * Each platform button sets type and calls shareClick with a capture runnable; if no captured file
 * exists yet, the runnable writes a JPEG to filePath and calls shareClick again, which hands the
 * file to ShareHelper and dismisses. The save button asks for storage or media permission before
 * writing the card to the gallery.
 */
package cmj.baselibrary.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseDialogFragment;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.request.ReqComment;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import cmj.baselibrary.loader.GlideApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import io.reactivex.Observer;

import com.tbruyelle.rxpermissions2.RxPermissions;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import io.reactivex.disposables.Disposable;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.ShareHelper;
import app.util.ToastUtils;
import app.util.ViewCaptureUtils;

public class ShareQRcodeImageDialog extends BaseDialogFragment {

    /**
     * Bundle key under which newsIntent stores the ShareData that onCreateView reads back.
     */
    private static final String DATA_KEY = "DATA_KEY";

    private TextView mTitle;
    private ImageView mImageView, mQRcodeImageView;
    private ShareData shareData;
    private ConstraintLayout mBitmapView;
    private TextView mTVHot1;
    private TextView mTVHot2;
    private ImageView mIVShare;

    /**
     * Set by the capture runnable; shareClick only shares once this path names an existing file,
     * so it stays null until the first capture succeeds.
     */
    private String filePath;
    private ShareHelper shareUtil;
    /**
     * View captured for both sharing and saving: mBitmapView in the regular layout, mIVShare in
     * the fastview layout.
     */
    private View mSavePicture;

    /**
     * Platform of the last tapped share button; shareClick passes it to shareLocalImage, so each
     * button sets it before calling shareClick.
     */
    private ShareHelper.SharePlatform type;
    private RxPermissions rxPermissions;
    /**
     * Created on the first permission denial and reused on later ones.
     */
    private CommonDialog permissionDialog;

    public static ShareQRcodeImageDialog newsIntent(ShareData data) {
        Bundle args = new Bundle();
        args.putParcelable(DATA_KEY, data);
        ShareQRcodeImageDialog fragment = new ShareQRcodeImageDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Titles over 42 characters get four lines at the 15sp dimension, others three lines at 16sp;
     * for example a 50-character title gets 4 lines at base_sp_15. The size is given in pixels
     * because getDimensionPixelSize already converts it.
     */
    private void formatTitle(String title) {
        if (title.length() > 42) {
            mTitle.setMaxLines(4);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(cmj.baselibrary.R.dimen.base_sp_15));
        } else {
            mTitle.setMaxLines(3);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(cmj.baselibrary.R.dimen.base_sp_16));
        }
    }

    /**
     * Height of the window area not covered by system decorations; it can be 0 if the decor view
     * has not been laid out yet.
     */
    private int getVisibleFrameHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),android.R.color.transparent));

        int height = getVisibleFrameHeight(getActivity());
        // A zero height falls back to MATCH_PARENT so the window is never set to zero height.
        if (height == 0) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Read here because the layout choice below depends on it; onViewCreated runs afterwards
        // and uses the same field.
        shareData = getArguments().getParcelable(DATA_KEY);
        Window window = getDialog().getWindow();
        // requestFeature has to run before the window gets its content, which is why it sits here
        // and not in onActivityCreated.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getAttributes().windowAnimations = R.style.base_ShareDialogAlpaAnim;
        if(shareData.getIsfastview() == 0) {
            return inflater.inflate(R.layout.news_layout_share_qr_dialog, container, false);
        } else {
            return inflater.inflate(R.layout.news_layout_share_qr_dialog_2, container, false);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (shareData == null) {
            dismiss();
        }

        if(shareData.getIsfastview() == 0) {
            mBitmapView = view.findViewById(R.id.mBitmapView);
            // post runs after the layout pass, when the measured height is known; width becomes
            // height * 100 / 165, so a 1320px tall card gets 800px wide.
            mBitmapView.post(() -> {
                int height = mBitmapView.getMeasuredHeight();
                ViewGroup.LayoutParams params = mBitmapView.getLayoutParams();
                params.width = height * 100 / 165;
                mBitmapView.requestLayout();
            });
            mTitle = view.findViewById(R.id.mTitle);
            mImageView = view.findViewById(R.id.mShareImage);
            mQRcodeImageView = view.findViewById(R.id.mQRcodeImageView);

            mTVHot1 = view.findViewById(R.id.tv_share_qr_hot_1);
            mTVHot2 = view.findViewById(R.id.tv_share_qr_hot_2);

            formatTitle(shareData.getTitle());
            mTitle.setText(shareData.getTitle());

            // Prefers getQrImg when it is non-null, otherwise falls back to getImg.
            ImageLoader.loadFileImage(getActivity(), shareData.getQrImg() != null ? shareData.getQrImg() : shareData.getImg(), mImageView);

            try {
                // Encodes the share URL as a 500px black QR code; if encoding throws, the dialog
                // is dismissed.
                Bitmap qrbitmap = QRCodeEncoder.createQRCode(shareData.getUrl(), 500, android.graphics.Color.BLACK, null);
                mQRcodeImageView.setImageBitmap(qrbitmap);
            } catch (Exception e) {
                e.printStackTrace();
                dismiss();
            }
            // 拦截点击，避免触发外层的关闭
            mBitmapView.setOnClickListener(v -> {

            });
            mSavePicture = mBitmapView;
            // Puts the first two titles of today's hot list into the two labels; any exception
            // while filling them, such as a list with fewer than two entries, is swallowed and
            // leaves the remaining label as inflated.
            ApiClient.getApiClientInstance().getTodayHot(new ReqComment(), new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetNewsListResult>() {
                @Override
                public void onProcessResult(ArrayList<GetNewsListResult> result) {
                    try {
                        if (!result.isEmpty()) {
                            mTVHot1.setText(result.get(0).title);
                            mTVHot2.setText(result.get(1).title);
                        }
                    } catch (Exception e) {

                    }

                }
            }));
        } else {
            mIVShare = view.findViewById(R.id.iv_share_qr);

            // Sizes mIVShare to screen width minus 30dp and keeps the image's aspect ratio: on a
            // 1080px screen at 3x density the width is 990px, and a 750x1500 image (scale 0.5)
            // gets a height of 1980px.
            GlideApp.with(getActivity()).load(ImageLoader.resolveUrl(shareData.getFastimg())).into(new SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    mIVShare.setImageDrawable(null);
                    ViewGroup.LayoutParams params = mIVShare.getLayoutParams();
                    float scale = (float)resource.getIntrinsicWidth() /  resource.getIntrinsicHeight();
                    int width = CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 30);
                    params.height = (int)(width/scale);
                    params.width = width;
                    mIVShare.setImageDrawable(resource);
                }
            });

            mSavePicture = mIVShare;
        }

        // Captures mSavePicture under a millisecond-timestamp name to the gallery, and writes the
        // same card to filePath, the file that shareClick shares.
        Runnable runnable = () -> {
            try {
                String fileName = String.valueOf(System.currentTimeMillis());
                ViewCaptureUtils.saveViewAsImage(mSavePicture, fileName);
                // The share copy lives in the app's internal files dir under zgnews/photo; mkdirs
                // creates the folders on first use.
                filePath = BaseApplication.getInstance().getFilesDir().getAbsolutePath() + "/zgnews/photo/" + fileName + ".JPEG";
                new File(filePath).getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(filePath)) {
                    // Compresses the captured bitmap as JPEG at quality 92 into filePath;
                    // try-with-resources closes the stream even if compress throws.
                    ViewCaptureUtils.viewToBitmap(mSavePicture).compress(Bitmap.CompressFormat.JPEG, 92, out);
                }
                // A null runnable means shareClick only shares if the file now exists and never
                // posts another capture, so this cannot loop.
                shareClick(null);

            } catch (Exception e) {
                // Any capture failure shows a retry toast; filePath then may be unset or name a
                // missing file, so the next tap captures again.
                ToastUtils.showShortTextAsync("二维码图片生成中，请稍后重试");
                e.printStackTrace();

            }
        };

        // Each share button stores its platform in type before calling shareClick, which depends
        // on that order.
        view.findViewById(R.id.mWeChat).setOnClickListener(v -> {
            type = ShareHelper.SharePlatform.WEIXIN;
            shareClick(runnable);
        });


        view.findViewById(R.id.mFrend).setOnClickListener(v -> {
            type = ShareHelper.SharePlatform.WEIXIN_CIRCLE;
            shareClick(runnable);
        });

        view.findViewById(R.id.mQQ).setOnClickListener(v -> {
            type = ShareHelper.SharePlatform.QQ;
            shareClick(runnable);
        });

        view.findViewById(R.id.mSina).setOnClickListener(v -> {
            type = ShareHelper.SharePlatform.SINA;
            shareClick(runnable);
        });

        view.findViewById(R.id.mDing).setOnClickListener(v -> {
            type = ShareHelper.SharePlatform.DING;
            shareClick(runnable);
        });

        view.findViewById(R.id.mSave).setOnClickListener(v -> {
            if (getActivity() == null) return;
            // 想要实现保存将需要存储权限
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(getActivity());
            }

            String[] permissions = new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
            // On API 33 and above the two storage permissions are replaced by READ_MEDIA_IMAGES.
            if (Build.VERSION.SDK_INT >= 33) {
                permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
            }

            // RxPermissions request emits one combined result, true only when every requested
            // permission is granted.
            rxPermissions
                .request(permissions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable s) { }

                    @Override
                    public void onNext(@NonNull Boolean granted) {
                        if (granted) {
                            // The gallery save is posted to a Handler so it runs as a separate
                            // message after this callback returns.
                            new Handler().post(this::saveImageToAlbum);
                        } else {
                            if (getActivity() == null) {
                                return;
                            }
                            if (null == permissionDialog) {
                                permissionDialog = CommonDialog.newsIntent(
                                        "无法访问您的相册",
                                        "请前往系统设置打开手机存储权限",
                                        null,
                                        null
                                );
                                permissionDialog.setOnDialogSureClickListener(text -> openSettingsOnSure(text));
                            }
                            permissionDialog.show(requireActivity().getSupportFragmentManager(), ShareQRcodeImageDialog.class.getSimpleName());
                        }
                    }

                    // Captures the card under a millisecond-timestamp name and toasts whether
                    // saving succeeded.
                    private void saveImageToAlbum() {
                        String fileName = String.valueOf(System.currentTimeMillis());
                        boolean isSucceed = ViewCaptureUtils.saveViewAsImage(mSavePicture, fileName);
                        ToastUtils.showErrorShort(isSucceed ? "图片保存成功" : "保存失败");
                    }

                    // Opens the app's system settings page and closes the permission dialog.
                    private void openSettingsOnSure(String text) {
                        AppUsageHelper.openAppSettings(getActivity());
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }
                    }

                    @Override public void onError(Throwable e) { }
                    @Override public void onComplete() { }
                });

        });

        // Taps on the root outside the card dismiss the dialog; the card's own empty click
        // listener keeps taps on it from reaching here.
        view.setOnClickListener(v -> {
            dismiss();
        });

    }

    /**
     * Works in two phases: on the first tap filePath is null, so the capture runnable is posted
     * and nothing is shared in that call; the runnable writes the file and calls shareClick(null),
     * which shares it. If the file already exists, sharing happens at once and the earlier capture
     * is reused.
     */
    private void shareClick(Runnable runnable) {
        if (runnable != null && (filePath == null || !new File(filePath).exists())) {

            new Handler().post(runnable);

        }
        if (filePath != null &&  new File(filePath).exists()) {

            if(shareUtil == null) {
                // Created lazily on the first share and reused after that.
                shareUtil = new ShareHelper();
            }
            shareUtil.shareLocalImage(getActivity(), filePath, type, shareData);
            dismiss();


        }


    }

}
