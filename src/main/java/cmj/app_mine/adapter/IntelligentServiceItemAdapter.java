/*
 * Binds the suggested-question titles in the greeting card; the parent adapter feeds it the first
 * three suggestions and handles taps.
 */
package cmj.app_mine.adapter;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetAITopInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class IntelligentServiceItemAdapter extends BaseQuickAdapter<GetAITopInfo, BaseViewHolder> {


    public IntelligentServiceItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Default used by the greeting card, supplying the question row layout.
     */
    public IntelligentServiceItemAdapter() {
        this(R.layout.item_intelligent_service_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetAITopInfo item) {
        helper.setText(R.id.tv_item_intelligent_item_title, item.getTitle());
        // Position 2 is the last of the three rows, so its divider is hidden; the others show it.
        helper.setVisible(R.id.v_cut_line, helper.getLayoutPosition() != 2);
    }


}
