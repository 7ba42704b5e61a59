/*
 * Bottom sheet dialog with male, female and cancel rows. onViewCreated reads the two listener
 * fields once and attaches them to their rows, so they must be set before the view is created.
 * onCreateView removes the title and sets the window animation style. onStart pins the window to
 * the bottom at full width.
 */
package cmj.app_mine.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseDialogFragment;

/**
 * Bottom sheet for choosing the user's gender: male or female. The two listeners decide what
 * happens and when the sheet closes; cancel just closes it.
 */
public class NotifySexDialog extends BaseDialogFragment {

    /**
     * Each field is null until set; a null listener leaves its row doing nothing when tapped.
     */
    private View.OnClickListener maleClickListener;
    private View.OnClickListener femaleClickListener;

    public void choiceMaleClickListener(View.OnClickListener listener) {
        maleClickListener = listener;
    }

    public void choiceFemaleClickListener(View.OnClickListener listener) {
        femaleClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Applied through the attributes before the window shows; skipped if getWindow returns
            // null.
            window.getAttributes().windowAnimations = R.style.base_ShareDialogAnim;
        }
        return inflater.inflate(R.layout.mine_dialog_notify_sex_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams p = window.getAttributes();
        // Reapplied on every start: bottom gravity with MATCH_PARENT width spans the full bottom
        // edge.
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Neither listener dismisses the sheet here, so each caller's listener must close it if
        // needed.
        view.findViewById(R.id.mMale).setOnClickListener(maleClickListener);
        view.findViewById(R.id.mFemale).setOnClickListener(femaleClickListener);
        view.findViewById(R.id.mCancel).setOnClickListener(v -> dismiss());
    }
}
