/*
 * Shows a bottom sheet of share and action buttons. The static factories store the share data in a
 * static field before the instance exists, and the instance reads that field later. When the field
 * is non-null, the fuller layout is inflated and each share button passes the data, with one
 * SHARE_MEDIA entry, to a ShareHelper created lazily. When it is null, the second layout is used
 * and only cancel, edit and delete are wired. Because the field is static, the most recent factory
 * call decides what a view created afterwards shows and shares.
 */
package cmj.baselibrary.dialog;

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
import cmj.baselibrary.data.result.GetCenterNewsDetails;

import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.ShareHelper;

public class CenterShareDialog extends BaseDialogFragment {


    private EditClickListener mEditOnClickListener;
    private AddClickListener mOnClickListener;
    private PaperClickListener mPaperOnClickListener;
    /**
     * Static, so every instance shares it, and each factory call replaces it.
     */
    private static GetCenterNewsDetails mGetCenterNewsDetails;

    /**
     * The order matters because the buttons pick by index: mWeChat 0, mFrend 1, mSina 2, mQQ 3,
     * mDing 4.
     */
    final SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.DINGTALK
    };
    /**
     * Created on the first share click and then reused by every later share button of this
     * instance.
     */
    private ShareHelper shareUtil;
    private ShareHelper.ShareContentType type;
    /**
     * Static and shared by all instances. Null picks the second layout and leaves the share
     * buttons without listeners.
     */
    private static ShareData sShareData;
    private String connectid;

    /**
     * Resets the share data to null, so data left over from an earlier two-argument call cannot
     * select the share layout.
     */
    public static CenterShareDialog newsIntent(GetCenterNewsDetails getCenterNewsDetails) {
        sShareData= null;
        CenterShareDialog centerShareDialog = new CenterShareDialog();
        mGetCenterNewsDetails=getCenterNewsDetails;
        return centerShareDialog;
    }

    /**
     * A non-null shareData makes the dialog use the share layout and wire its share buttons.
     * Passing null behaves like the one-argument factory.
     */
    public static CenterShareDialog newsIntent(GetCenterNewsDetails getCenterNewsDetails,ShareData shareData) {
        sShareData= shareData;
        CenterShareDialog centerShareDialog = new CenterShareDialog();
        mGetCenterNewsDetails=getCenterNewsDetails;
        return centerShareDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window!=null){
            // Set here so the animation is already in place when the window first appears.
            window.getAttributes().windowAnimations = R.style.base_ShareDialogAnim;
        }
        // The layout choice must match the wiring in onViewCreated, which only looks up the share
        // button ids when this same field is non-null.
        if (sShareData!=null){
            return inflater.inflate(R.layout.base_dialog_center_share_layout, container, false);
        }else
            return inflater.inflate(R.layout.base_dialog_center_share_2_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        // A transparent window background lets the layout's own background show. The dialog is
        // then pinned to the bottom edge at full width.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.mCancle).setOnClickListener(v -> dismiss());

        view.findViewById(R.id.mEdit).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so a callback that opens another
            // dialog does not stack it on top of this one.
            dismiss();
            if (mEditOnClickListener!=null)
                mEditOnClickListener.onClick();
        });


        // The delete button reports through the listener given to setAddOnClickListener.
        view.findViewById(R.id.mDelete).setOnClickListener(v -> {
            dismiss();
            if(mOnClickListener!=null)
                mOnClickListener.onClick();
        });

        // Only the share layout has these buttons, so they are wired only when share data is
        // present.
        if (sShareData!=null){
            view.findViewById(R.id.mWeChat).setOnClickListener(v -> {
                dismiss();
                if (shareUtil==null)  shareUtil = new ShareHelper();
                shareUtil.shareWeb(getActivity(),sShareData, platforms[0]);
            });

            view.findViewById(R.id.mFrend).setOnClickListener(v -> {
                dismiss();
                if (shareUtil==null)  shareUtil = new ShareHelper();
                shareUtil.shareWeb(getActivity(),sShareData, platforms[1]);
            });

            view.findViewById(R.id.mQQ).setOnClickListener(v -> {
                dismiss();
                if (shareUtil==null)  shareUtil = new ShareHelper();
                // The QQ button uses index 3 and the Sina button uses index 2, which is not the
                // order of the buttons in this code.
                shareUtil.shareWeb(getActivity(),sShareData, platforms[3]);
            });

            view.findViewById(R.id.mSina).setOnClickListener(v -> {
                dismiss();
                if (shareUtil==null)  shareUtil = new ShareHelper();
                shareUtil.shareWeb(getActivity(),sShareData, platforms[2]);
            });

            view.findViewById(R.id.mDing).setOnClickListener(v -> {
                dismiss();
                if (shareUtil==null)  shareUtil = new ShareHelper();
                shareUtil.shareWeb(getActivity(),sShareData, platforms[4]);
            });

            // The paper button dismisses and then calls the listener from setPaperOnClickListener,
            // without going through ShareHelper.
            view.findViewById(R.id.mPaperShare).setOnClickListener(v -> {
                dismiss();
                if (mPaperOnClickListener!=null)
                    mPaperOnClickListener.onClick();
            });

        }

    }

    /**
     * All three setters only store the listener. Each click looks it up again, so a listener can
     * be set or replaced at any time before the click.
     */
    public void setAddOnClickListener(AddClickListener listener){
        this.mOnClickListener = listener;
    }

    public void setEditOnClickListener(EditClickListener listener){
        this.mEditOnClickListener =listener;
    }

    public void setPaperOnClickListener(PaperClickListener listener){
        this.mPaperOnClickListener =listener;
    }

    public interface AddClickListener{
        void onClick();
    }

    public interface EditClickListener{
        void onClick();
    }

    public interface PaperClickListener{
        void onClick();
    }

}
