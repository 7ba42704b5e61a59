/*
 * Shows a single-choice list. The factory stores the options, the title and the current value in
 * the arguments. onViewCreated builds one RadioButton per option and uses the option's list index
 * as its view id, checks the option that equals the current value, and on confirm maps the checked
 * id back into the list. The listener hears only a choice that differs from the current value. The
 * window is centered vertically and made narrower than the screen by the base_dp_30 dimension.
 */
package cmj.baselibrary.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseDialogFragment;

import app.util.ScreenUtils;

import java.util.ArrayList;

public class CommonPickDialog extends BaseDialogFragment {


    private ArrayList<String> data;
    private ItemSelectListener mListener;

    /**
     * The id is the option's index in data, which lets the confirm handler use the checked id
     * directly as a list index.
     */
    private RadioButton createRadioButton(String name, int id) {
        RadioButton radioButton = new RadioButton(getActivity());
        radioButton.setTextColor(getResources().getColor(R.color.base_title_black));
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.base_sp_16));
        radioButton.setText(name);
        radioButton.setId(id);
        return radioButton;
    }

    /**
     * The preselected value is stored under the key "msg", and onViewCreated reads it from there.
     */
    public static CommonPickDialog newsInstance(ArrayList<String> data, String title, String defualtSelect) {
        CommonPickDialog commonPickDialog = new CommonPickDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("data", data);
        bundle.putString("title", title);
        bundle.putString("msg", defualtSelect);
        commonPickDialog.setArguments(bundle);
        return commonPickDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.base_dialog_common_pick_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.width = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.base_dp_30);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        data = getArguments().getStringArrayList("data");
        String title = getArguments().getString("title");
        String defualtSelect = getArguments().getString("msg");
        // 0 stands both for "no match yet" and for the first option, so the first option is
        // checked when nothing matches.
        int select = 0;
        // Without data there is nothing to list, so the dialog closes right away and the rest of
        // the setup is skipped.
        if (data == null) {
            dismiss();
            return;
        }
        ((TextView) view.findViewById(R.id.mTitle)).setText(title);
        view.findViewById(R.id.mCancle).setOnClickListener(v -> {
            dismiss();
        });
        RadioGroup group = view.findViewById(R.id.mRadioGroup);
        for (int i = 0; i < data.size(); i++) {
            // Each option spans the width of the group.
            group.addView(createRadioButton(data.get(i), i), new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the first match counts, because select stops being 0 once a match is set. For
            // example, with data [A, B, B] and default B, select becomes 1. A match at index 0
            // leaves select at 0, which is already correct.
            if (select == 0 && data.get(i).equals(defualtSelect)) {
                select = i;
            }
        }
        group.check(select);
        view.findViewById(R.id.mSure).setOnClickListener(v -> {
            // The dialog is dismissed first. The group is captured by the lambda, so its checked
            // state can still be read afterwards.
            dismiss();
            try {
                if (mListener != null) {
                    // The checked id is the option index. With nothing checked it is -1, and
                    // data.get then throws, which the catch below prints.
                    String item = data.get(group.getCheckedRadioButtonId());
                    // Confirming the unchanged value does nothing. For example, with default B and
                    // B still checked, the listener is not called.
                    if (!item.equals(defualtSelect))
                        mListener.onSelect(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    public interface ItemSelectListener {
        public void onSelect(String item);
    }

    /**
     * Only stores the listener. The confirm handler reads it at click time, so it can be set after
     * the dialog is shown.
     */
    public void setOnClickSureListener(ItemSelectListener listener) {
        this.mListener = listener;
    }
}
