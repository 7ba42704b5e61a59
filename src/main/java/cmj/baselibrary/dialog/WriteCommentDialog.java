/*
 * Full-screen comment input that raises the keyboard when shown and clears and hides it on close.
 * onViewCreated focuses the EditText, saves the host activity's soft-input mode and switches it to
 * always-visible, and wires the send button to SendListener; onDestroyView restores the saved
 * mode. dismiss waits 200 ms, clears the text and hides the keyboard, then closes.
 * setSendClickListener has to be called before the view is created, because the send button is
 * only wired when a listener is already set.
 */
package cmj.baselibrary.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseDialogFragment;

import app.util.InputHelper;

public class WriteCommentDialog extends BaseDialogFragment {


    private EditText mEditText;

    /**
     * Activity soft-input mode saved in onViewCreated and put back in onDestroyView.
     */
    private int mPrevSoftInputMode;

    private SendListener mSendListener;
    /**
     * 发送监听
     */
    public interface SendListener {
        void onSend(EditText editText);
    }


    /**
     * mEditText is nulled inside the delayed task, so a dismiss after that task has run goes
     * straight to super.dismiss.
     */
    @Override
    public void dismiss() {
        if(mEditText != null) {
            mEditText.postDelayed(() -> {
                if (mEditText != null)
                    mEditText.setText("");
                mEditText = null;
                InputHelper.hideKeyboard(getView());
                super.dismiss();
            }, 200);
        } else {
            super.dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_FragmentDialog);  //设置样式
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // 设置窗口显示方式，这里是无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.base_dialog_comment_write, container, false);
    }


    /**
     * Hiding or showing the fragment both close the dialog.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 获得dialog的window窗口
        Window window = getDialog().getWindow();
        if (window != null) {
            // 设置window背景，默认的背景会有Padding值，不能全屏。当然不一定要是透明，你可以设置其他背景，替换默认的背景就可以了。
            window.setBackgroundDrawable(new ColorDrawable(0x55000000));

            //设置软键盘弹出时推动上方布局
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            // 获得window窗口的属性
            WindowManager.LayoutParams lp = window.getAttributes();

            // 设置窗口宽度为充满全屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 设置窗口高度为充满全屏
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // 将属性设置给窗口
            window.setAttributes(lp);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Taps on the root around the input close the dialog.
        view.setOnClickListener(v -> {
            dismiss();
        });

        //获取焦点
        mEditText = view.findViewById(R.id.mEditText);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mPrevSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        if(mSendListener != null) {
            view.findViewById(R.id.mSend).setOnClickListener(v -> mSendListener.onSend(mEditText));
        }

        // The keyboard is toggled 200 ms after the view is set up, not at once.
        mEditText.postDelayed(() -> InputHelper.toggleKeyboard(view), 200);
    }

    @Override
    public void onDestroyView() {
        getActivity().getWindow().setSoftInputMode(mPrevSoftInputMode);
        super.onDestroyView();
    }
    /**
     * The hint is applied 200 ms later; if the view has not been created yet or dismiss has
     * already cleared mEditText by then, the hint is dropped.
     */
    public void setEditTextHint(String content) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mEditText != null) {
                    mEditText.setHint(content);
                }
            }
        }, 200);
    }

    /**
     * Must be set before onViewCreated runs, since the send button is only wired there.
     */
    public void setSendClickListener(SendListener sendListener) {
        mSendListener = sendListener;
    }

}
