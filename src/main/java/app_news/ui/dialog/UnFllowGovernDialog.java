/*
 * Bottom sheet with one action row that shows a name passed through newsInstance, and a cancel
 * button. Tapping the row calls the listener set by setOnClickListener with the title view, then
 * dismisses the sheet, while cancel only dismisses. The window setup matches the other sheets: no
 * title bar, a transparent background, full width and anchored to the bottom.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseDialogFragment;

/**
 * 取消关注部门
 */
public class UnFllowGovernDialog extends BaseDialogFragment {

    /**
     * Filled from the "name" argument in onViewCreated. It falls back to an empty string when the
     * key is missing and stays null when there are no arguments.
     */
    private String name;
    /**
     * Read when the row is tapped, so it can be set at any point before the tap. While it is null,
     * the tap only dismisses.
     */
    private View.OnClickListener listener;

    public static UnFllowGovernDialog newsInstance(String title) {
        UnFllowGovernDialog dialog = new UnFllowGovernDialog();

        Bundle args = new Bundle();
        args.putString("name", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.base_ShareDialogAnim;
        }
        return inflater.inflate(R.layout.news_dialog_govern_unfllow_layout, container, false);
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

        // A missing arguments Bundle makes getString throw. The catch logs the trace and lets the
        // view still build with a null name.
        try {
            name = getArguments().getString("name", "");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        TextView title = view.findViewById(R.id.mTitle);
        title.setText(name);
        title.setOnClickListener(v -> {
            // The listener runs before dismiss, so it is called while the dialog is still showing
            // and receives the title TextView as the clicked view.
            if (listener != null)
                listener.onClick(title);
            dismiss();
        });
        view.findViewById(R.id.mCancle).setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
