/*
 * Loading dialog that fills the screen over a transparent background and shows an optional message
 * from its arguments. Once updateProgress is first called, it swaps the first progress view for a
 * percentage bar and label. Tapping the layout before 98% asks for confirmation and, on confirm,
 * dismisses the dialog. Any listener set through setOnDismissListener is told of every dismissal.
 */
package cmj.baselibrary.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseDialogFragment;

public class LoadingDialog extends BaseDialogFragment {
    private DismissListener listener;
    private TextView contentTV;
    private TextView progressTV;
    private ProgressBar mProgress0;
    private ProgressBar mProgress;
    /**
     * Last value given to updateProgress; it stays 0 until the first call, and the cancel tap
     * checks it.
     */
    private long progress;

    public static LoadingDialog newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setArguments(bundle);
        return loadingDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before content is added, which is why it happens
        // here and not in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.base_dialog_loading_layout, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing dialog, window or activity throws NullPointerException, which is caught,
        // leaving the default window layout.
        try {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The message view is filled only when newInstance supplied a "content" argument.
        if (getArguments() != null && getArguments().containsKey("content")) {
            contentTV = view.findViewById(R.id.mContent);
            contentTV.setText(getArguments().getString("content"));
        }
        progressTV = view.findViewById(R.id.progressTV);

        mProgress0 = view.findViewById(R.id.mProgress0);
        mProgress = view.findViewById(R.id.mProgress);
        view.findViewById(R.id.mLoadLayout).setOnClickListener(v -> {
            // From 98 on, the tap is ignored; before any progress update the value is 0, so a tap
            // always asks.
            if (progress >= 98) return;
            CommonDialog commonDialog = CommonDialog.newsIntent("提示", "是否取消上传？", "", "");
            // Confirming dismisses this loading dialog, which goes through onDismiss and so also
            // notifies the listener.
            commonDialog.setOnDialogSureClickListener(contents -> dismiss());
            commonDialog.show(getChildFragmentManager(),LoadingDialog.class.getSimpleName());
        });
    }

    public void setOnDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void updateProgress(long progress) {
        // Calls made before onViewCreated has bound the bars are ignored.
        if (mProgress == null || mProgress0 == null) return;
        // Only the first call swaps the views; later calls update the value and the label.
        if (mProgress.getVisibility() == View.GONE) {
            mProgress0.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
            progressTV.setVisibility(View.VISIBLE);
        }
        // The bar gets the value cast to int, and the label shows it with a percent sign, such as
        // "45%".
        mProgress.setProgress((int) progress);
        progressTV.setText(progress + "%");
        this.progress = progress;
    }

    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
