/*
 * Renders the convenience index as a list of sections, each holding a nested RecyclerView whose
 * adapter depends on the section's item type. Types 0 to 3 share one section layout, and any other
 * type falls back to an empty item layout. Each bind sets title and "more" visibility and wires
 * the "more" button. It then builds a fresh nested adapter, binds it to the nested RecyclerView
 * and fills it from the section's child list. Grid item taps go through
 * ChoiceSkip.openConvenienceItem.
 */
package cmj.convenience.ui.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.data.result.GetConvenienSerItemResult;
import cmj.baselibrary.data.result.GetConvenienceSerResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.convenience.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaojinzi.component.impl.Router;

import java.util.List;

public class ConvenienceIndexAdapter extends BaseMultiItemQuickAdapter<GetConvenienceSerResult, BaseViewHolder> {

    public ConvenienceIndexAdapter(List<GetConvenienceSerResult> data) {
        super(data);
        addItemType(0, R.layout.convenience_layout_conven_index_ser);
        addItemType(1, R.layout.convenience_layout_conven_index_ser);
        addItemType(2, R.layout.convenience_layout_conven_index_ser);
        addItemType(3, R.layout.convenience_layout_conven_index_ser);
        // Types with no registered layout, such as -255, inflate this empty item layout.
        setDefaultViewTypeLayout(R.layout.base_layout_empty_item);
    }

    @Override
    public void convert(BaseViewHolder holder, GetConvenienceSerResult getConvenienceSerResult) {
        // Null entries and type -255 are left unbound, so nothing below touches their views.
        if (getConvenienceSerResult == null || getConvenienceSerResult.getItemType() == -255) {
            return;
        }
        int serialMode = getConvenienceSerResult.getItemType();
        // setGone with true shows the view. The title shows for every type but 0, and "more" shows
        // only when showmore is also 1. Example: type 1 with showmore 1 shows both, type 0 shows
        // neither, and type 2 hides both again below.
        holder.setGone(R.ViewId.mTitle, getConvenienceSerResult.getItemType() != 0);
        holder.setGone(R.ViewId.mMore, (getConvenienceSerResult.getItemType() != 0 && getConvenienceSerResult.getShowmore() == 1));
        // The listener is set on every bind, even while the button is gone. An empty url opens the
        // ConvenMoreVC route; any other url is opened through ChoiceSkip.
        holder.getView(R.ViewId.mMore).setOnClickListener(v -> {
            if (TextUtils.isEmpty(getConvenienceSerResult.getUrl())) {
                Router.with(mContext)
                        .host("convenience")
                        .path("ConvenMoreVC")
                        .forward();
            } else {
                ChoiceSkip.openUrl(mContext, getConvenienceSerResult.getUrl());
            }
        });

        RecyclerView recyclerView = holder.getView(R.ViewId.mRecyclerView);
        // Each case creates a new adapter and binds it to the nested list, replacing whatever a
        // recycled holder showed before.
        switch (serialMode) {
            case 0: {
                // Type 0 is an untitled four-column grid of icons.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                ConvenienceIndexNoTitleAdapter noTitleAdapter = new ConvenienceIndexNoTitleAdapter();
                noTitleAdapter.bindToRecyclerView(recyclerView);
                noTitleAdapter.setOnItemClickListener((adapter, view, position) -> {
                    GetConvenienSerItemResult item = noTitleAdapter.getItem(position);
                    ChoiceSkip.openConvenienceItem(mContext, item);
                });
                noTitleAdapter.setNewData(getConvenienceSerResult.getSonlist());
                break;
            }
            case 1: {
                // Type 1 shows the section name as its title above a four-column grid.
                holder.setText(R.ViewId.mTitle, getConvenienceSerResult.getCname());
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                ConvenienceIndexTitleAdapter categoryAdapter = new ConvenienceIndexTitleAdapter();
                categoryAdapter.bindToRecyclerView(recyclerView);
                categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
                    GetConvenienSerItemResult item = categoryAdapter.getItem(position);
                    ChoiceSkip.openConvenienceItem(mContext, item);
                });
                categoryAdapter.setNewData(getConvenienceSerResult.getSonlist());
                break;
            }
            case 2:
                // Type 2 hides the title and "more" regardless of showmore, and uses a two-column
                // grid.
                holder.setGone(R.ViewId.mTitle, false);
                holder.setGone(R.ViewId.mMore, false);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                ConvenienceIndexCityDoingAdapter cityDoingAdapter = new ConvenienceIndexCityDoingAdapter();
                cityDoingAdapter.bindToRecyclerView(recyclerView);
                cityDoingAdapter.setOnItemClickListener((adapter, view, position) -> {
                    GetConvenienSerItemResult item = cityDoingAdapter.getItem(position);
                    ChoiceSkip.openConvenienceItem(mContext, item);
                });
                cityDoingAdapter.setNewData(getConvenienceSerResult.getSonlist());
                break;
            case 3: {
                // Type 3 uses a fixed title and a vertical list of peer sections.
                // ConvenienceIndexCityEasyDoAdapter binds those sections and wires its own taps.
                holder.setText(R.ViewId.mTitle, "郑好办");
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                BaseQuickAdapter<GetConvenienceSerResult, BaseViewHolder> cityEasyDoAdapter = new ConvenienceIndexCityEasyDoAdapter();
                cityEasyDoAdapter.bindToRecyclerView(recyclerView);
                cityEasyDoAdapter.setNewData(getConvenienceSerResult.getPeerConveniences());
                break;
            }
        }
    }
}
