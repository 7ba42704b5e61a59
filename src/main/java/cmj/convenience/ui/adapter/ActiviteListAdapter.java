/*
 * Binds activity results to rows showing the name, the state wrapped in middle dots, and a cover
 * image loaded with a fade. The state text chooses the label colour by substring.
 */
package cmj.convenience.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import util.ImageLoader;
import cmj.baselibrary.data.result.GetActiveResult;
import cmj.convenience.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Locale;

public class ActiviteListAdapter extends BaseQuickAdapter<GetActiveResult, BaseViewHolder> {

    public ActiviteListAdapter() {
        this(R.layout.convenience_layout_activite_list_item);
    }

    public ActiviteListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, GetActiveResult getActiveResult) {
        holder.setText(R.ViewId.title, getActiveResult.getName());
        TextView textView = holder.getView(R.ViewId.mType);
        // Example: "进行中" becomes "·进行中·". getActivestate must be non-null, because contains is
        // called on it below.
        textView.setText(String.format(Locale.CHINA, "·%s·", getActiveResult.getActivestate()));
        // The "结束" check runs first, so it wins over the started checks. Ended states are grey,
        // started or running states are red, and anything else is blue.
        if (getActiveResult.getActivestate().contains("结束")) {
            textView.setTextColor(Color.parseColor("#999999"));
        } else if (getActiveResult.getActivestate().contains("已开始") || getActiveResult.getActivestate().contains("进行中")) {
            textView.setTextColor(Color.parseColor("#FF0000"));
        } else {
            textView.setTextColor(Color.parseColor("#00AEEF"));
        }
        ImageLoader.loadWithFade(mContext, getActiveResult.getImg(), ((ImageView) holder.getView(R.ViewId.image)), ImageLoader.PlaceholderType.XINWENLIEBIAO);
    }

}
