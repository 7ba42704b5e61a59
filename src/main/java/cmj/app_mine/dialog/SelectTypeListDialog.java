/*
 * Single-choice list in a bottom sheet. arguments packs the names and the preselected index into a
 * Bundle, and onViewCreated reads them back to fill an ArrayAdapter and check that row. The sure
 * button passes the checked position to the listener and then dismisses. onStart pins the window
 * to the bottom at full width.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseDialogFragment;

import java.util.ArrayList;

/**
 * Bottom sheet with a single-choice list of names, shared by SelectTypeDialog and
 * SelectTypeDialog2 (which differ only in the list they are built from). It opens with the given
 * index checked; sure reports the checked index and closes, and does nothing while none is.
 */
public class SelectTypeListDialog extends BaseDialogFragment {

    /**
     * Held only in memory, unlike the names and index, so it is null after the framework recreates
     * the dialog, and sure then only dismisses.
     */
    private OnSureClickListener listener;

    public interface OnSureClickListener {
        void onItemSelected(int position);
    }

    /**
     * @param select index checked on opening, -1 for none
     */
    static Bundle arguments(ArrayList<String> names, int select) {
        Bundle bundle = new Bundle();
        // Kept in the arguments so the list survives the fragment being recreated.
        bundle.putStringArrayList("names", names);
        bundle.putInt("select", select);
        return bundle;
    }

    public void setOnSureClickListener(OnSureClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.base_ShareDialogAnim;
        }
        return inflater.inflate(R.layout.mine_dialog_select_type_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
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
        // Missing arguments or names give an empty list instead of a null adapter source.
        ArrayList<String> names = getArguments() == null ? null : getArguments().getStringArrayList("names");
        if (names == null) {
            names = new ArrayList<>();
        }
        final ListView listView = view.findViewById(R.id.mListView);
        listView.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_single_choice, names));
        int select = getArguments() == null ? -1 : getArguments().getInt("select", -1);
        // Out-of-range indexes are ignored: with 3 names, select 3 or -1 leaves every row
        // unchecked.
        if (select >= 0 && select < names.size()) {
            listView.setItemChecked(select, true);
        }
        view.findViewById(R.id.mSure).setOnClickListener(v -> {
            // Returns INVALID_POSITION while no row is checked, so a tap on sure then changes
            // nothing.
            int checked = listView.getCheckedItemPosition();
            if (checked == ListView.INVALID_POSITION) {
                return;
            }
            if (listener != null) {
                listener.onItemSelected(checked);
            }
            // Runs after the listener, so the listener still sees the dialog attached.
            dismiss();
        });
    }
}
