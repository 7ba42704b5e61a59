/*
 * Binds next-level column entries to rows of a fixed layout, each showing only the name from
 * getCatename.
 */
package cmj.app_news.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNextcolumnListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MoreCateListAdapter extends BaseQuickAdapter<GetNextcolumnListResult, BaseViewHolder> {

    public MoreCateListAdapter() {
        super(R.layout.news_layout_more_cate_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNextcolumnListResult item) {
        helper.setText(R.id.mNameTV, item.getCatename());
    }
}
