/*
 * Lists read-later entries in a bottom-docked dialog. The list arrives in the arguments as a
 * Parcelable ArrayList and fills a ReadLaterListAdapter. A row tap closes the dialog and opens the
 * entry's news through ChoiceSkip. A child click deletes that entry from NewsReadLaterDB, removes
 * its row, calls NewsStateHelper.refresh, and closes the dialog once no rows remain.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.floatwindow.NewsStateHelper;
import cmj.baselibrary.R;
import cmj.baselibrary.adapter.ReadLaterListAdapter;
import cmj.baselibrary.common.BaseDialogFragment;
import cmj.baselibrary.data.NewsReadLaterData;
import cmj.baselibrary.data.db.NewsReadLaterDB;
import cmj.baselibrary.gowhere.ChoiceSkip;

/**
 * Bottom sheet listing the read-later articles. A tap on a row opens the article; its delete
 * button takes it off the list (and out of NewsReadLaterDB).
 */
public class ReadLaterDialog extends BaseDialogFragment {

    private static final String DATA_KEY = "data";

    /**
     * The dialog shows exactly the list passed here and does not read NewsReadLaterDB itself, so
     * the caller supplies the current entries.
     */
    public static ReadLaterDialog getIntance(ArrayList<NewsReadLaterData> list) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DATA_KEY, list);
        ReadLaterDialog dialog = new ReadLaterDialog();
        dialog.setArguments(bundle);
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
        return inflater.inflate(R.layout.dlg_read_later, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments and a missing key both end as null, which becomes an empty list below.
        ArrayList<NewsReadLaterData> list = getArguments() != null
                ? getArguments().getParcelableArrayList(DATA_KEY) : null;

        ReadLaterListAdapter adapter = new ReadLaterListAdapter();
        RecyclerView recyclerView = view.findViewById(R.id.dlg_read_later_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list == null ? new ArrayList<>() : list);

        adapter.setOnItemClickListener((a, v, position) -> {
            // A position with no item gives null; the tap then only closes the dialog.
            NewsReadLaterData item = adapter.getItem(position);
            dismiss();
            if (item != null) {
                ChoiceSkip.openNewsList(getActivity(), item.getNewsListData());
            }
        });
        // Every child view the adapter registers for child clicks lands here, so each one deletes
        // its row.
        adapter.setOnItemChildClickListener((a, v, position) -> {
            NewsReadLaterData item = adapter.getItem(position);
            if (item == null) {
                return;
            }
            // The stored entry is deleted by news id, the adapter row by position, and refresh
            // follows so other views can update their read-later state.
            NewsReadLaterDB.del(item.getNewsid());
            adapter.remove(position);
            NewsStateHelper.refresh();
            // With one row left, one delete removes it and closes the dialog rather than leaving
            // an empty sheet.
            if (adapter.getData().isEmpty()) {
                dismiss();
            }
        });
        view.findViewById(R.id.dlg_read_later_close).setOnClickListener(v -> dismiss());
    }
}
