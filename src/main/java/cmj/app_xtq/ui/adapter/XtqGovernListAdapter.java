/*
 * Shows one row per GetGovernSecondCateResult, with only its name placed in the mTitle view.
 */
package cmj.app_xtq.ui.adapter;

import cmj.app_xtq.R;
import cmj.app_xtq.data.response.GetGovernSecondCateResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class XtqGovernListAdapter extends BaseQuickAdapter<GetGovernSecondCateResult, BaseViewHolder> {

    public XtqGovernListAdapter() {
        this(R.layout.xtq_layout_govern_item);
    }

    /**
     * A layout passed here must still contain an mTitle view, because convert writes to that id.
     */
    public XtqGovernListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetGovernSecondCateResult item) {
        helper.setText(R.id.mTitle, item.getName());

    }
}
