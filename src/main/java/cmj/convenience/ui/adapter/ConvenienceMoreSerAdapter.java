/*
 * Each bind gives the row's nested list a fresh ConvenienceMoreSerItemAdapter, attached through
 * bindToRecyclerView and filled with setNewData. As a result, a recycled row never keeps an older
 * section's items or click handler.
 */
package cmj.convenience.ui.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.data.result.GetConvenienSerItemResult;
import cmj.baselibrary.data.result.GetConvenienceSerResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One row per section: its name above a four-column grid of its sonlist items. Tapping an item
 * goes through ChoiceSkip.openConvenienceItem.
 */
public class ConvenienceMoreSerAdapter extends BaseQuickAdapter<GetConvenienceSerResult, BaseViewHolder> {

    public ConvenienceMoreSerAdapter() {
        this(R.layout.convenience_layout_conven_more_ser);
    }

    public ConvenienceMoreSerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, GetConvenienceSerResult getConvenienceSerResult) {
        holder.setText(R.ViewId.mTitle, getConvenienceSerResult.getCname());
        RecyclerView recyclerView = holder.getView(R.ViewId.mRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        ConvenienceMoreSerItemAdapter adapter = new ConvenienceMoreSerItemAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // Items are read from the outer adapter captured by the lambda, which is the one bound to
        // this row's nested list.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            GetConvenienSerItemResult item = adapter.getItem(position);
            ChoiceSkip.openConvenienceItem(mContext, item);
        });
        adapter.setNewData(getConvenienceSerResult.getSonlist());
    }
}
