/*
 * Hosts search results as seven tab pages under one keyword, all SearchItemResultFragment
 * instances paged by a ViewPager2 and titled through a SlidingTabLayout. initData builds the
 * pages, wires the tab and page callbacks and opens the requested tab; initView binds the views
 * and the filter button. A time-range filter shown only on the first tab opens a popup whose
 * choice is pushed to every page on confirm. setSearchKey and switchTab let the host reload all
 * pages with a new word or jump to a tab. Results of the first and last pages are forwarded to the
 * host callbacks.
 */
package cmj.app_news.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.app_news.R;
import cmj.app_news.adapter.SearchViewPagerAdapter;
import app_news.ui.dialog.FilterPopupWindow;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetSearchAllResult;
import cmj.baselibrary.weight.MultiLineRadioGroup;

import com.flyco.tablayout.SlidingTabLayout;

import app.callback.SearchResultCallback;
import app.callback.GovernListCallback;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultFragment extends BaseFragment {

    /**
     * Receives results of page 0 through the callback set in initData.
     */
    SearchResultCallback allListenter;
    /**
     * Receives results of page 6 through the callback set in initData.
     */
    GovernListCallback listener;
    Context mContext;
    FilterPopupWindow mPopupWindow;
    /**
     * Chosen time range, 0 for all through 4 for one year, set by the radio group and sent to the
     * pages on confirm.
     */
    int mResult;
    private static final String SEARCH_KEY = "SEARCH_KEY";
    private static final String WHERE_KEY = "WHERE_KEY";
    private SlidingTabLayout tabLayout;
    private ViewPager2 mViewPager;
    private RelativeLayout mFilter;   //筛选布局
    private ImageView mFilterBg;
    private String mSearchword;
    private int where;
    /**
     * Page order matches the tab titles added in initData.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private SearchViewPagerAdapter mAdapter;

    /**
     * Sends the same filter value to every page, so all tabs share one time range.
     */
    private void setFilter(int checkedId) {
        for (int i = 0; i < fragments.size(); i++) {
            ((SearchItemResultFragment) fragments.get(i)).setFilter(checkedId);
        }
    }

    /**
     * The filter button and its background are shown only on tab 0, the combined results, and
     * hidden on every other tab.
     */
    private void setFilterVisOrNo(int position) {
        if (0 == position) {
            mFilter.setVisibility(View.VISIBLE);
            mFilterBg.setVisibility(View.VISIBLE);
        } else {
            mFilter.setVisibility(View.GONE);
            mFilterBg.setVisibility(View.GONE);
        }
    }

    public static SearchResultFragment newInstance(String keyword, int where) {
        Bundle args = new Bundle();
        args.putString(SEARCH_KEY, keyword);
        args.putInt(WHERE_KEY, where);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_search_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Nothing below runs for a null bundle: fragments stays empty, no adapter is set, and
        // setSearchKey and setFilter then loop over nothing.
        if (savedInstanceState != null) {
            mSearchword = savedInstanceState.getString(SEARCH_KEY);
            where = savedInstanceState.getInt(WHERE_KEY);
            // Seven pages, index 0 through 6, each created with the same keyword and its own tab
            // index.
            for (int i = 0; i <= 6; i++) {
                SearchItemResultFragment fragment = SearchItemResultFragment.newInstance(mSearchword, i);
                // Only the combined page reports its full result upward.
                if(i==0){
                    fragment.setOnGovernStateChangeAllListener(new SearchResultCallback() {
                        @Override
                        public void onSearchResult(GetSearchAllResult allResult) {
                            if (allListenter != null) {
                                allListenter.onSearchResult(allResult);
                            }
                        }
                    });
                }
                // Only the last page reports its account list upward.
                if (i == 6) {
                    //搜索结果——正观号Fragment中传递的数据
                    fragment.setOnGovernStateChangeListener(new GovernListCallback() {
                        @Override
                        public void onGovernListResult(GetGovernList result) {
                            if (listener != null) {
                                listener.onGovernListResult(result);
                            }
                        }
                    });
                }
                fragments.add(fragment);
            }
            mAdapter = new SearchViewPagerAdapter(this, fragments);
            mViewPager.setAdapter(mAdapter);
            // Titles are given in page order, so title i names fragments.get(i).
            tabLayout.setViewPager(mViewPager, new ArrayList<String>() {
                {
                    add("综合");
                    add("新闻");
                    add("图集");
                    add("专题");
                    add("视频");
                    add("正观号文章");
                    add("正观号");
                }
            });
            //跳转到点击的标签item
            mViewPager.setCurrentItem(where);
            // Set by hand because the tab and page callbacks are registered after the jump. For
            // example, where = 2 opens the third page and hides the filter.
            setFilterVisOrNo(where);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabReselect(int position) {

                }

                // Covers taps on a tab title.
                @Override
                public void onTabSelect(int position) {
                    //控制筛选的显示隐藏
                    applyFilterVisibility(SearchResultFragment.this, position);
                }
            });
            //控制筛选的显示隐藏
            mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                // Covers swipes as well as taps, so the filter follows the visible page either
                // way.
                @Override
                public void onPageSelected(int position) {
                    //控制筛选的显示隐藏
                    applyFilterVisibility(SearchResultFragment.this, position);
                }
            });
        }
    }

    @Override
    public void initView() {
        mContext = getActivity();
        mViewPager = contentView.findViewById(R.id.mViewPager);
        tabLayout = contentView.findViewById(R.id.mTabLayout);
        mFilter = contentView.findViewById(R.id.rv_search_filter);
        mFilterBg = contentView.findViewById(R.id.iv_search_filter_bg);
        mFilter.setOnClickListener(view -> {
            // A new popup is built on each click, and the current mResult is handed to its
            // builder.
            mPopupWindow = new FilterPopupWindow.Builder(mContext, mResult)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setLayoutRes(R.layout.search_filter_layout)
                    .setListener(new FilterPopupWindow.FilterClickListener() {
                        @Override
                        public void onFilterClick(View view) {
                            //点击了筛选取消按钮
                            if (view.getId() == R.id.tv_search_filter_cancel) {
                                // Cancel and a tap outside only close the popup, so the pages keep
                                // their previous filter.
                                mPopupWindow.dismiss();
                            } else if (view.getId() == R.id.rv_content) {//点击了筛选布局外
                                mPopupWindow.dismiss();
                            } else if (view.getId() == R.id.tv_search_filter_enter) {//点击了筛选确认按钮
                                mPopupWindow.dismiss();
                                //更改筛选结果
                                applyFilter(SearchResultFragment.this, mResult);
                            }
                        }
                    })
                    .build();
            MultiLineRadioGroup group = mPopupWindow.getContentView().findViewById(R.id.rg_search_filter);
            // mResult changes as soon as a button is checked, so a cancelled popup still leaves
            // the new value in mResult, though the pages receive it only on confirm.
            group.setOnCheckedChangeListener((radioGroup, i) -> {
                if (i == R.id.rb_all) {
                    mResult = 0;
                } else if (i == R.id.rb_one_day) {
                    mResult = 1;
                } else if (i == R.id.rb_one_week) {
                    mResult = 2;
                } else if (i == R.id.rb_one_month) {
                    mResult = 3;
                } else if (i == R.id.rb_one_year) {
                    mResult = 4;
                }
            });
            //点击筛选按钮，打开
            mPopupWindow.showCentered(mFilter);
        });
    }

    /**
     * 控制筛选的显示隐藏
     */
    public static void applyFilterVisibility(SearchResultFragment searchResultFragment, int position) {
        // Static bridge that lets the anonymous callbacks reach the private visibility method.
        searchResultFragment.setFilterVisOrNo(position);
    }

    /**
     * 更改筛选结果
     */
    public static void applyFilter(SearchResultFragment searchResultFragment, int checkedId) {
        // Static bridge from the popup listener to the private method that updates every page.
        searchResultFragment.setFilter(checkedId);
    }

    public void setOnGovernStateChangeAllListener(SearchResultCallback listener) {
        this.allListenter = listener;
    }

    public void setOnGovernStateChangeListener(GovernListCallback listener) {
        this.listener = listener;
    }

    /**
     * 更新搜索数据
     */
    public void setSearchKey(String searchKey) {
        // The word is stored and every page reloads with it. Before the pages exist the loop does
        // nothing.
        mSearchword = searchKey;
        for (int i = 0; i < fragments.size(); i++) {
            ((SearchItemResultFragment) fragments.get(i)).setSearchKey(searchKey);
        }
    }

    /**
     * 跳转到指定的标签页
     */
    public void switchTab(int where) {
        // Guards against calls made before initView binds the pager.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(where);
        }
    }

}
