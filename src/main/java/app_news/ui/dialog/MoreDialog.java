/*
 * Bottom-sheet "more actions" panel with collect, paper share, an optional read-later toggle and a
 * four-step font size picker. The factory methods put boolean flags in the arguments, and
 * onViewCreated copies them into fields, binds the views and sends every action to the single
 * ActionCallback set by setFontChangeListener. A font size comes either from dragging fontBar,
 * which snaps to 0, 20, 40 or 60 on release, or from tapping one of four labels. Both paths end in
 * setFontSize, which notifies the callback and saves the size in BaseApplication, and the saved
 * size sets the bar's starting position. setCollect and setLaterReadState touch views, so they can
 * only be called after onViewCreated.
 */
package app_news.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseDialogFragment;

/**
 * 更多操作
 * 收藏，分享，稍后再看，字体大小切换
 */
public class MoreDialog extends BaseDialogFragment {

    private AppCompatSeekBar fontBar;
    private AppCompatCheckedTextView mCollect, mReadLater;
    private AppCompatTextView mPaperShare;
    private AppCompatCheckedTextView mDayAndNight;
    /**
     * One callback for all actions. While it is null, the collect, share and read-later clicks do
     * nothing, and font sizes are neither reported nor saved.
     */
    private ActionCallback listener;
    /**
     * Copied from the arguments in onViewCreated. laterReadAdded is later flipped by read-later
     * clicks and overwritten by setLaterReadState.
     */
    private boolean collect,showLaterRead,laterReadAdded;

    /**
     * Forwards to the private setFontSize. The seek bar listener calls it with MoreDialog.this.
     */
    public static void applyFontSize(MoreDialog dialog, int size) {
        dialog.setFontSize(size);
    }

    /**
     * With this form the showLaterRead and laterReadAdded keys are absent, so onViewCreated
     * defaults both to false and the read-later button gets no click handler.
     */
    public static MoreDialog newsInstance(boolean isCollect) {
        MoreDialog dialog = new MoreDialog();

        Bundle args = new Bundle();
        args.putBoolean("collect", isCollect);
        dialog.setArguments(args);
        return dialog;
    }
    public static MoreDialog newsInstance(boolean isCollect,boolean isShowLaterRead,boolean isLaterReadAdded) {
        MoreDialog dialog = new MoreDialog();

        Bundle args = new Bundle();
        args.putBoolean("collect", isCollect);
        args.putBoolean("showLaterRead", isShowLaterRead);
        args.putBoolean("laterReadAdded",isLaterReadAdded);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 设置显示字体大小
     */
    private void setFontSize(int size) {
        // Saving sits inside the null check, so with no listener the new size is not kept, and the
        // next open restores the bar from the previous size.
        if (listener != null) {
            listener.onSelect(size);
            BaseApplication.getInstance().setFontSize(size);//保存新字体大小
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.base_ShareDialogAnim;
        }
        return inflater.inflate(R.layout.news_dialog_more_layout, container, false);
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
        // Bundle extends BaseBundle, so the cast holds. getBoolean returns false for any key a
        // factory did not set.
        BaseBundle bb = (BaseBundle) getArguments();
        if (bb != null) {
            this.collect = bb.getBoolean("collect", false);
            this.showLaterRead = bb.getBoolean("showLaterRead", false);
            this.laterReadAdded = bb.getBoolean("laterReadAdded", false);
        }
        fontBar = view.findViewById(R.id.fontBar);
        mCollect = view.findViewById(R.id.mCollect);
        mPaperShare = view.findViewById(R.id.mPaperShare);
        mReadLater = view.findViewById(R.id.mReadLater);
        AppCompatImageView smallView = view.findViewById(R.id.mSmall)
                ,standardView = view.findViewById(R.id.mStandard)
                ,bigView = view.findViewById(R.id.mBig)
                ,biggerView = view.findViewById(R.id.mBiger);
        mCollect.setChecked(collect);
        mReadLater.setChecked(laterReadAdded);
        // The same label expression appears in the click handler and in setLaterReadState, which
        // keeps the text and checked state in step on all three paths.
        mReadLater.setText(laterReadAdded?"取消稍后再看":"稍后再看");
        // The handlers below split progress into four bands covering 0 to 60.
        fontBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Exactly one marker icon is hidden, the one whose band contains progress. For
                // example, progress 25 hides only standardView, and a value above 60 would hide
                // none.
                smallView.setVisibility(progress>=0 && progress<10?View.INVISIBLE:View.VISIBLE);
                standardView.setVisibility(progress>=10 && progress<30?View.INVISIBLE:View.VISIBLE);
                bigView.setVisibility(progress>=30 && progress<50?View.INVISIBLE:View.VISIBLE);
                biggerView.setVisibility(progress>=50 && progress<=60?View.INVISIBLE:View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Snaps to a band centre and picks the size: 0–9 gives 0 and 16, 10–29 gives 20
                // and 18, 30–49 gives 40 and 20, and 50–60 gives 60 and 22. A release at 33
                // becomes 40 with size 20, and that setProgress also re-runs onProgressChanged so
                // the icons match the snapped value.
                int progress = seekBar.getProgress();

                if(progress >= 0 && progress < 10) {
                    seekBar.setProgress(0);
                    applyFontSize(MoreDialog.this, 16);
                }
                else if(progress >= 10 && progress < 30) {
                    seekBar.setProgress(20);
                    applyFontSize(MoreDialog.this, 18);
                }
                else if(progress >= 30 && progress < 50) {
                    seekBar.setProgress(40);
                    applyFontSize(MoreDialog.this, 20);
                }
                else if(progress >= 50 && progress <= 60) {
                    seekBar.setProgress(60);
                    applyFontSize(MoreDialog.this, 22);
                }

            }
        });

        // The click only notifies the callback. The checked state is changed from outside through
        // setCollect.
        mCollect.setOnClickListener((v) -> {
            if (listener != null)
                listener.onClose();
        });

        mPaperShare.setOnClickListener((v) -> {
            if (listener != null)
                listener.onRefresh();
        });
        // The button is bound only when showLaterRead is set. Otherwise its visibility stays as
        // the layout defines it.
        if(showLaterRead){
            mReadLater.setVisibility(View.VISIBLE);
            mReadLater.setOnClickListener((v) -> {
                if (listener != null){
                    // The state is flipped before notifying, so onToggle receives the new value.
                    // Without a listener nothing flips, so the UI never shows a change that nobody
                    // handles.
                    laterReadAdded = !laterReadAdded;
                    listener.onToggle(laterReadAdded);  //点击后更新状态，并返回给监听对象
                    mReadLater.setChecked(laterReadAdded);
                    mReadLater.setText(laterReadAdded?"取消稍后再看":"稍后再看");
                }
            });
        }


        // setProgress in code runs onProgressChanged but not onStopTrackingTouch, so each label
        // calls setFontSize itself with the same value as the matching band.
        view.findViewById(R.id.mSmallTV).setOnClickListener((v) -> {
            fontBar.setProgress(0);
            setFontSize(16);
        });

        view.findViewById(R.id.mStandardTV).setOnClickListener((v) -> {
            fontBar.setProgress(20);
            setFontSize(18);
        });
        view.findViewById(R.id.mBigTV).setOnClickListener((v) -> {
            fontBar.setProgress(40);
            setFontSize(20);
        });
        view.findViewById(R.id.mBigerTV).setOnClickListener((v) -> {
            fontBar.setProgress(60);
            setFontSize(22);
        });

        view.findViewById(R.id.mCancle).setOnClickListener((v) -> {
            dismiss();
        });

        // Restores the bar from the saved size after its listener is attached, so the icons update
        // too, but no size is reported on open. A size other than 16, 18, 20 or 22 leaves the bar
        // at its layout default.
        int fontSize = BaseApplication.getInstance().getFontSize();
        switch (fontSize) {
            case 16:
                fontBar.setProgress(0);
                break;
            case 18:
                fontBar.setProgress(20);
                break;
            case 20:
                fontBar.setProgress(40);
                break;
            case 22:
                fontBar.setProgress(60);
                break;
        }
    }

    /**
     * mCollect is only assigned in onViewCreated, so calling this earlier dereferences null.
     */
    public void setCollect(boolean collect) {
        this.mCollect.setChecked(collect);
    }

    public void setFontChangeListener(ActionCallback listener) {
        this.listener = listener;
    }
    public void setLaterReadState(boolean laterReadAdded){
        // Updating the field as well as the view makes the next read-later click flip from this
        // value.
        this.laterReadAdded = laterReadAdded;
        mReadLater.setChecked(laterReadAdded);
        mReadLater.setText(laterReadAdded?"取消稍后再看":"稍后再看");
        mReadLater.invalidate();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }
}
