/*
 * Shows a bottom sheet with reply, report and delete rows plus cancel. The setters only store
 * visibility flags and click listeners in fields, and onViewCreated reads them once. They
 * therefore have to be called before the dialog's view is created, for example before showing it.
 * Tapping cancel, or the root view outside a clickable child, dismisses the dialog. A row click
 * runs only the listener that was given, so that listener must dismiss the dialog itself if the
 * dialog should close.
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

public class CommentItemDialog extends BaseDialogFragment {

    private View mLine0;
    private View mReply;
    private View mReport;
    private View mLine1;
    private View mDelet;

    /**
     * Listeners supplied by the caller. They are attached as they are, with no dismiss wrapped
     * around them.
     */
    private View.OnClickListener mReplyListener;
    private View.OnClickListener mReportListener;
    private View.OnClickListener mDelListener;

    /**
     * All rows are visible by default. A false flag hides the row with GONE, so it takes no space.
     */
    private boolean visiableReply = true;
    private boolean visiableReport = true;
    private boolean visiableDel =true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.base_dialog_comment_item_click, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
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
        // The root fills the window. A tap that no child consumes, such as one on the empty area,
        // closes the dialog.
        view.setOnClickListener(v -> dismiss());
        view.findViewById(R.id.mCancle).setOnClickListener(v -> dismiss());

        mReply = view.findViewById(R.id.mReply);
        mLine0 = view.findViewById(R.id.mLine0);
        mReport = view.findViewById(R.id.mReport);
        mLine1 = view.findViewById(R.id.mLine1);
        mDelet= view.findViewById(R.id.mDelet);

        // Reply, report and delete follow their visibility flags. The two line views keep
        // the visibility set in the layout.
        mReply.setVisibility(visiableReply?View.VISIBLE:View.GONE);
        mReport.setVisibility(visiableReport?View.VISIBLE:View.GONE);
        mDelet.setVisibility(visiableDel?View.VISIBLE:View.GONE);

        // A null listener leaves the row without a click listener, so tapping it does nothing.
        if (mReplyListener!=null){
            mReply.setOnClickListener(mReplyListener);
        }
        if (mReportListener!=null){
            mReport.setOnClickListener(mReportListener);
        }
        if (mDelListener!=null){
            mDelet.setOnClickListener(mDelListener);
        }
    }

    public void setDelClickListener(View.OnClickListener mDeletListener) {
        this.mDelListener = mDeletListener;
    }

    /**
     * Read only in onViewCreated. Calling it after the view exists has no effect until the view is
     * created again.
     */
    public void setDelViewVisiable(boolean visiable) {
        this.visiableDel = visiable;
    }

    public void setReplyClickListener(View.OnClickListener mReplyListener) {
        this.mReplyListener = mReplyListener;
    }

    public void setReplyViewVisiable(boolean visiable) {
        this.visiableReply = visiable;
    }

    public void setReportClickListener(View.OnClickListener mReportListener) {
        this.mReportListener = mReportListener;
    }

    public void setReportViewVisiable(boolean visiable) {
        this.visiableReport = visiable;
    }
}
