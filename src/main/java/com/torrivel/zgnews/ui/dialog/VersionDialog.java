/*
 * Shows a version-update prompt built from a GetVersionMessage held in the arguments bundle, and
 * reports button taps through UpdateListener. Back and outside taps can't close it, so only the
 * buttons end it: "later" dismisses it directly, while update and the third button pass control to
 * the listener. setOnVersionClickListener must be called before those two buttons do anything.
 * When the message marks the update as forced, "later" is hidden and the third button is
 * relabelled to exit the app.
 */
package com.torrivel.zgnews.ui.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cmj.baselibrary.common.BaseDialogFragment;
import cmj.baselibrary.data.result.GetVersionMessage;

import com.torrivel.zgnews.R;

import app.util.DeviceUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

public class VersionDialog extends BaseDialogFragment {

    /**
     * Stores the message under "data", which onViewCreated reads back, so dialogs must be built
     * here rather than with the bare constructor.
     */
    public static VersionDialog getIntance(GetVersionMessage result) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("data", result);

        VersionDialog fragment = new VersionDialog();
        fragment.setArguments(bundle);
        return fragment;
    }


    private UpdateListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before the dialog's content is set, so it runs
        // here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.app_dialog_version_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics d = new DisplayMetrics();    // 创建屏幕显示对象，用于获取屏幕宽高
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽高对象

        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.gravity = Gravity.CENTER; // 位于窗口中心
        // 设置宽度和高度
        p.width = ScreenUtils.getScreenWidth() - DeviceUtils.dp2px(getActivity(), 40.0F);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(p);
        getDialog().setCanceledOnTouchOutside(false);

        // Returning true for the back key consumes it, so back never closes the dialog.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GetVersionMessage result = getArguments().getParcelable("data");
        ((TextView) view.findViewById(R.id.mVersion)).setText(result.getName());

        ((TextView) view.findViewById(R.id.mMessage)).setText(Html.fromHtml(result.getBewrite().replaceAll("\\n", "<br>")));

        TextView mUpdate = view.findViewById(R.id.mUpdate);
        mUpdate.setOnClickListener(v -> {
            // The button text doubles as the in-progress flag. Once it reads "更新中..." (updating),
            // further taps only show a toast.
            if (mUpdate.getText().toString().equals("更新中...")) {
                ToastUtils.showErrorShort("客户端更新中，无需重复点击");
                return;
            }
            if (null != listener) {
                listener.onUpdate();
                // The label changes only when a listener handled the tap, so without a listener
                // the taps do nothing and show no toast.
                mUpdate.setText("更新中...");
            }
        });
        TextView mAfter = view.findViewById(R.id.mAfter);
        TextView mNever = view.findViewById(R.id.mNever);

        // An isupdate of 1 marks a forced update. INVISIBLE keeps the hidden button's space, so
        // the row doesn't shift.
        if (result.getIsupdate() == 1) {
            mAfter.setVisibility(View.INVISIBLE);
            mNever.setText("退出App");
        }

        mAfter.setOnClickListener(v -> {
            dismiss();
        });
        // Doesn't dismiss the dialog itself; closing or exiting is left to onLater.
        mNever.setOnClickListener(v -> {
            if (null != listener) {
                listener.onLater();
            }
        });
    }

    public void setOnVersionClickListener(UpdateListener listener) {
        this.listener = listener;
    }

    public interface UpdateListener {


        void onUpdate();

        void onLater();
    }
}
