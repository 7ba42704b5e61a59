/*
 * Shows one city area's news list under a title bar, using a NewsListFragment built from the
 * area's connid.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetCityAreaResult;
import cmj.baselibrary.weight.TopHeadView;

import app.util.StatusBarCompat;

public class NewsListActivity extends BaseTranslucentActivity {

    private TopHeadView mTopHeadView;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_news_fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Acts only when a bundle is present. With "data", the title becomes the area name and the
        // fragment is added. Without it, the activity finishes. mTopHeadView must already be set
        // by initView.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("data")) {
                GetCityAreaResult data = savedInstanceState.getParcelable("data");
                mTopHeadView.setTitle(data.getName());
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragmentContent, NewsListFragment.newInstance(data.getConnid(), true))
                        .commit();
            } else {
                finish();
            }
        }
    }

    @Override
    public void initView() {
        // Top padding equal to the status bar height keeps the content below the status bar.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTopHeadView = findViewById(R.id.mTopHeadView);
    }
}
