/*
 * Binds each peer section as a card with a background image, its name followed by " >", its
 * subname, and a nested four-column grid of the section's child items. Tapping the image follows
 * the section's "more" link, and tapping a grid item goes through ChoiceSkip.openConvenienceItem.
 */
package cmj.convenience.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ImageLoader;
import cmj.baselibrary.data.result.GetConvenienSerItemResult;
import cmj.baselibrary.data.result.GetConvenienceSerResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaojinzi.component.impl.Router;

public class ConvenienceIndexCityEasyDoAdapter extends BaseQuickAdapter<GetConvenienceSerResult, BaseViewHolder> {

    public ConvenienceIndexCityEasyDoAdapter() {
        this(R.layout.convenience_layout_conven_index_city_easy_do);
    }

    public ConvenienceIndexCityEasyDoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, GetConvenienceSerResult getConvenienceSerResult) {
        ImageLoader.loadArgbImage(mContext, getConvenienceSerResult.getBgimg(), ((ImageView) holder.getView(R.ViewId.mImageView)));
        holder.setText(R.ViewId.mTitle, getConvenienceSerResult.getCname() + " >");
        holder.setText(R.ViewId.mDesc, getConvenienceSerResult.getSubname());
        // Taps do nothing unless showmore is 1. In that case an empty url opens the ConvenMoreVC
        // route, and any other url is opened by ChoiceSkip.
        holder.getView(R.ViewId.mImageView).setOnClickListener(v -> {
            if (getConvenienceSerResult.getShowmore() != 1) {
                return;
            }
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
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // A new grid adapter is made per bind, so a recycled card shows only the current section's
        // children.
        ConvenienceMoreSerItemAdapter noTitleAdapter = new ConvenienceMoreSerItemAdapter();
        noTitleAdapter.bindToRecyclerView(recyclerView);
        noTitleAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetConvenienSerItemResult item = noTitleAdapter.getItem(position);
            ChoiceSkip.openConvenienceItem(mContext, item);
        });
        noTitleAdapter.setNewData(getConvenienceSerResult.getSonlist());
    }

}
