/*
 * Binds history rows with a fading thumbnail, a title, and an ad marker shown when isad is 1.
 */
package cmj.app_mine.adapter;

import android.annotation.SuppressLint;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetScanHistoryResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

/**
 * @Description :扫描历史
 */

public class ScanHistoryAdapter extends BaseQuickAdapter<GetScanHistoryResult,BaseViewHolder> {

    public ScanHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ScanHistoryAdapter() {
        this(R.layout.mine_layout_history_list_item1);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder holder, GetScanHistoryResult item) {
        // For conntype 2, several images are stored comma-separated and only the first is loaded,
        // so x.png,y.png loads x.png. The try keeps a null image field from breaking the bind,
        // leaving that thumbnail unloaded.
        if(item.getConntype()==2){
            try {
                ImageLoader.loadWithFade(mContext,item.getBreviaryimges().split(",")[0],
                        holder.getView(R.id.image), ImageLoader.PlaceholderType.XINWENLIEBIAO);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            ImageLoader.loadWithFade(mContext, item.getBreviaryimges(),
                    holder.getView(R.id.image), ImageLoader.PlaceholderType.XINWENLIEBIAO);
        }
        holder.setText(R.id.title, item.getTitle());
        // INVISIBLE rather than GONE keeps the marker's space reserved when isad is not 1.
        holder.setVisible(R.id.mAdImg,item.getIsad()==1?true:false);
    }
}
