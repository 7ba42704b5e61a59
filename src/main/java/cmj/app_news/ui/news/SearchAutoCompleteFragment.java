/*
 * Shows autocomplete suggestions in a list with pull-to-refresh turned off. The host creates it
 * with newInstance, pushes later results through setData, and gets chosen keywords through the
 * listener from setItemClick. Keyword and suggestion list travel together in a Bundle under
 * SEARCH_KEY and AUTO_DATA.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.NewsAutoCompleteAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetNewsAutoComplete;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class SearchAutoCompleteFragment extends BaseFragment {

    private static final String SEARCH_KEY = "SEARCH_KEY";
    private static final String AUTO_DATA = "AUTO_DATA";

    private NewsAutoCompleteAdapter mAdapter;

    /**
     * 获取组件ID
     *
     * @return ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    /**
     * Stores the keyword and suggestion list as arguments.
     */
    public static SearchAutoCompleteFragment newInstance(String searchKey, ArrayList<GetNewsAutoComplete> result) {
        Bundle args = new Bundle();
        args.putString(SEARCH_KEY, searchKey);
        args.putParcelableArrayList(AUTO_DATA, result);
        SearchAutoCompleteFragment fragment = new SearchAutoCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only on restore from a saved state does this reload keyword and suggestions from that bundle
     * and attach the click handler that passes the clicked suggestion's keyword to listener.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            mAdapter.setKeyword(savedInstanceState.getString(SEARCH_KEY));
            mAdapter.setNewData(savedInstanceState.getParcelableArrayList(AUTO_DATA));
            mAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
                GetNewsAutoComplete item = (GetNewsAutoComplete) adapter.getItem(position);
                if (null != item) {
                    listener.onKeywordClick(item.getKeyword());
                }
            });
        }
    }

    /**
     * Creates mAdapter, which setData and initData both need to exist first, and binds it to a
     * vertical list.
     */
    @Override
    public void initView() {
        RefreshLayout refreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        refreshLayout.setDisableRefresh(true);
        refreshLayout.setBackgroundResource(R.color.color_f9);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new NewsAutoCompleteAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    /**
     * Replaces the adapter's keyword and whole list.
     */
    public void setData(String searchKey, ArrayList<GetNewsAutoComplete> result) {
        mAdapter.setKeyword(searchKey);
        mAdapter.setNewData(result);
    }

    /**
     * on item click
     */
    private ItemClickListener listener;

    public void setItemClick(ItemClickListener itemClick) {
        this.listener = itemClick;
    }

    public interface ItemClickListener {
        void onKeywordClick(String key);
    }
}
