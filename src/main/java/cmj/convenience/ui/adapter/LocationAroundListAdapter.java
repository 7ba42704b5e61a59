/*
 * Binds a nearby-place row: the name is always set, and the address line is shown only when the
 * item has one.
 */
package cmj.convenience.ui.adapter;

import android.text.TextUtils;

import cmj.baselibrary.data.result.GetSquarePlaceAround;
import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LocationAroundListAdapter extends BaseQuickAdapter<GetSquarePlaceAround, BaseViewHolder> {
    public LocationAroundListAdapter() {
        this(R.layout.convenience_layout_location_around_item);
    }

    public LocationAroundListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetSquarePlaceAround item) {
        // setGone with false hides the address view. The else branch shows it again, which a
        // recycled row needs after an earlier hide.
        if (TextUtils.isEmpty(item.getAddress())) {
            helper.setGone(R.id.mAddress, false);
        } else {
            helper.setGone(R.id.mAddress, true);
            helper.setText(R.id.mAddress, item.getAddress());
        }
        helper.setText(R.id.mName, item.getName());
    }
}
