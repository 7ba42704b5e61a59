/*
 * Binds the related-news rows under an AI reply, showing only each GetNewsListResult's title;
 * IntelligentServiceAdapter creates one per bind and opens the tapped result itself.
 */
package cmj.app_mine.adapter;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class IntelligentServiceItemExtraAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder> {


    public IntelligentServiceItemExtraAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public IntelligentServiceItemExtraAdapter() {
        this(R.layout.item_intelligent_service_item_extra);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        // Reads the public title field directly; the rest of the item is used only by the parent's
        // tap handler.
        helper.setText(R.id.tv_item_intelligent_item_extra_title, item.title);
    }


}
