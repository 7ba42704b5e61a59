/*
 * Shows a special-topic block: a title, a header image and a horizontally swiping, snapping list
 * of topic items that ends with an extra "more" entry. initView builds the views and the list's
 * tap handling once. setData later fills the title and list and installs the title and header
 * click targets, so those two do nothing until it has run. Tapping the trailing entry is routed
 * through the title's click listener.
 */
package cmj.app_news.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.NewsListInnerSpecialAdapter;
import cmj.app_news.ui.news.SpecialListActivity;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.InterceptRecyclerView;

import app.util.ActivityNavigator;

import java.util.List;

public class SpecialTopicMoreImgView extends ConstraintLayout
{

    private TextView mTitle;
    private ImageView mHeader;
    private NewsListInnerSpecialAdapter mAdapter;

    public SpecialTopicMoreImgView(Context context)
    {
        this(context, null);
    }

    public SpecialTopicMoreImgView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SpecialTopicMoreImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView()
    {
        // Inflated with no parent, so the root's own layout params are dropped; the addView at the
        // end supplies full width and wrap-content height instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.news_layout_special_topic_bigimg, null);
        mTitle = view.findViewById(R.id.mTitle);
        mHeader = view.findViewById(R.id.mHeader);
        InterceptRecyclerView recyclerView = view.findViewById(R.id.mRecyclerView);

        recyclerView.setInterceptOrientation(RecyclerView.HORIZONTAL);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Any existing fling listener is cleared before the snap helper attaches, so the helper
        // can install its own fling handling on the list.
        recyclerView.setOnFlingListener(null);
        new MyLinearSnapHelper().attachToRecyclerView(recyclerView);
        // Starts empty, and paging is marked finished up front because all items arrive together
        // through setData.
        mAdapter = new NewsListInnerSpecialAdapter(null);
        mAdapter.loadMoreEnd(true);
        recyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            GetNewsListResult item = (GetNewsListResult) adapter.getItem(position);
            if (item != null)
            {
                // Type -1000 is the trailing "more" entry; tapping it reuses the title's listener
                // from setData, so it opens the same list as the title.
                if (item.getItemType() == -1000)
                {
                    // 打开更多栏目
                    mTitle.performClick();
                } else
                {
                    ChoiceSkip.openNewsList(getContext(), item);
                }
            }
        });

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(GetNewsListResult result)
    {
        mTitle.setText(result.title);
        // Listeners are replaced on each call, so the header and title always act on the most
        // recently bound topic.
        mHeader.setOnClickListener(v -> ActivityNavigator.startActivity(SpecialListActivity.class));
        mTitle.setOnClickListener(v -> ChoiceSkip.openNewsList(getContext(), result));
        // 设置数据
        mAdapter.setNewData(result.specialnewslist);

        // 添加【更多专题】项
        List<GetNewsListResult> specialnewslist = result.specialnewslist;
        // Only a non-empty list gets the marker. Checking the last item's conntype avoids
        // appending a second marker when the list already ends with one.
        if (specialnewslist != null && !specialnewslist.isEmpty())
        {
            GetNewsListResult getNewsListResult = result.specialnewslist.get(result.specialnewslist.size() - 1);
            if (getNewsListResult.conntype != -1000)
            {
                // The marker carries only conntype -1000; its other fields keep their defaults.
                GetNewsListResult getNewsListResult1 = new GetNewsListResult();
                getNewsListResult1.conntype = -1000;
                mAdapter.addData(getNewsListResult1);
            }
        }

    }

}
