/*
 * Picks a date in a dialog fragment whose start date travels in its arguments bundle, so it
 * survives recreation of the fragment. onCreateView drops the title and sets the
 * base_ShareDialogAnim window animation, onStart docks the window full width at the bottom, and
 * onViewCreated loads the date into the picker and wires Sure to the listener given through
 * setDatePickerSelectListener.
 */
package cmj.baselibrary.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseDialogFragment;

/**
 * Full-width date picker anchored to the bottom of the screen, opened at a given date. Sure
 * reports the chosen date, with the month counted from 1, and closes the dialog.
 */
public class DatePickerDialog extends BaseDialogFragment {

    /**
     * Held only by this instance and not in the arguments, so after the fragment is recreated it
     * stays null until set again, and Sure then only closes the dialog.
     */
    private OnDatePickerSelectListener listener;

    public interface OnDatePickerSelectListener {
        /**
         * @param month 1 to 12
         */
        void onDateSelected(int year, int month, int day);
    }

    /**
     * @param month 0 to 11, as Calendar.MONTH gives it
     */
    public static DatePickerDialog newsIntance(int year, int month, int day) {
        // Example: March 5 of a year is passed as month 2; the picker shows March and the listener
        // later receives 3.
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.base_ShareDialogAnim;
        }
        return inflater.inflate(R.layout.base_dialog_date_picker_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The transparent background lets the layout draw its own shape; gravity and size are
        // applied here, once the dialog's window exists.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final DatePicker datePicker = view.findViewById(R.id.mDatePicker);
        Bundle args = getArguments();
        if (args != null) {
            // DatePicker also counts months from 0, so the stored value goes in unchanged. With no
            // arguments the picker keeps its own default date.
            datePicker.updateDate(args.getInt("year"), args.getInt("month"), args.getInt("day"));
        }
        view.findViewById(R.id.mSure).setOnClickListener(v -> {
            if (listener != null) {
                // The +1 turns the picker's 0-based month into 1 to 12, e.g. December reads 11 and
                // is reported as 12. dismiss runs whether or not a listener is set.
                listener.onDateSelected(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            }
            dismiss();
        });
    }

    public void setDatePickerSelectListener(OnDatePickerSelectListener listener) {
        this.listener = listener;
    }
}
