/*
 * Lists top news items as one inflated row each inside a shape-styled linear layout and reports
 * taps to a listener. setNewData replaces all rows and shows each result's title. It ties every
 * row to its result and position so that a tap passes both to the listener.
 */
package cmj.app_news.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.hjq.shape.layout.ShapeLinearLayout;

import java.util.List;

public class HomeTopView extends ShapeLinearLayout{

    /**
     * May be null, in which case taps are ignored. Each click reads it at tap time, so it can be
     * set before or after setNewData.
     */
    public HomeTopItemClickListener onItemClickListener;

    public HomeTopView(Context context) {
        super(context);
    }

    public HomeTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void dispatchItemClick(GetNewsListResult getNewsListResult, int position, View view){
        if (onItemClickListener!=null){
            onItemClickListener.onItemClick(getNewsListResult,position);
        }
    }

    public void setNewData(List<GetNewsListResult> getNewsListResults){
        // Clears the previous rows so positions restart at 0; an empty list leaves the view empty.
        this.removeAllViews();
        int i = 0;
        for (final GetNewsListResult getNewsListResult : getNewsListResults) {
            View pView = LayoutInflater.from(getContext()).inflate(R.layout.news_layout_news_top_recmd_item,null);
            TextView mTitleTV = pView.findViewById(R.id.mTitle);
            TextView mTypeTV = pView.findViewById(R.id.mType);
            TextView mTimeTV = pView.findViewById(R.id.mTime);
            mTitleTV.setText(getNewsListResult.title);
            this.addView(pView);
            // Effectively-final copy so each lambda captures its own row's index, e.g. the third
            // result reports position 2.
            final int finalI = i;
            pView.setOnClickListener(v ->dispatchItemClick(getNewsListResult, finalI,v));
            i++;
        }
    }

    public void setOnItemClickListener(HomeTopItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface HomeTopItemClickListener{
        void onItemClick(GetNewsListResult getNewsListResult, int position);
    }
}
