/*
 * Binds either GetProvinceCitys items, shown by name, or plain strings into one text row each. The
 * one selected row is coloured red and all others black. The selection is a single adapter
 * position held in isSelectPosition, where -1 means none; setSelectPosition moves it and
 * setNewData resets it.
 */
package cmj.baselibrary.dialog.address;

import android.widget.TextView;

import java.util.List;

import cmj.baselibrary.R;
import cmj.baselibrary.data.result.GetProvinceCitys;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectAddressAdapter<T> extends BaseQuickAdapter<T,BaseViewHolder> {
    /**
     * -1 matches no adapter position, so every row renders black.
     */
    private int isSelectPosition = -1;

    public SelectAddressAdapter() {
        this(R.layout.base_layout_select_address_item);
    }

    public SelectAddressAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        TextView mName = helper.getView(R.id.mName);
        // The check runs against the holder's current adapter position, so the colour is worked
        // out again on every rebind.
        if (isSelectPosition == helper.getAdapterPosition()) {
            mName.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
        } else {
            mName.setTextColor(mContext.getResources().getColor(R.color.base_title_black));
        }
        // Items of any other type keep whatever text the recycled view last showed.
        if (item instanceof GetProvinceCitys){
            GetProvinceCitys citys= (GetProvinceCitys) item;
            mName.setText(citys.getName());
        }else if(item instanceof String){
            mName.setText((String) item);
        }

    }

    /**
     * A new list starts with no row highlighted.
     */
    @Override
    public void setNewData(List<T> data) {
        this.isSelectPosition = -1;
        super.setNewData(data);
    }

    public void setSelectPosition(int position) {
        int current = this.isSelectPosition;
        this.isSelectPosition = position;
        // Both the old and the new row rebind so the red moves. For example, selecting 2 and then
        // 5 rebinds row 2 in black and row 5 in red.
        notifyItemChanged(current);
        notifyItemChanged(this.isSelectPosition);
    }

}
