/*
 * Supplies ViewPager2 with one fragment per column, choosing the fragment class from the column's
 * guide type. The list given at construction is used directly for the item count and for lookups.
 * getItemData returns null for an out-of-range index or a null list instead of throwing.
 */
package cmj.app_news.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cmj.app_news.ui.news.CityAreaListFragment;
import cmj.app_news.ui.news.HomeNewsListFragment;
import cmj.app_news.ui.news.HotNewsListFragment;
import cmj.app_news.ui.news.NewsListFragment;
import cmj.app_news.ui.news.NewsMediaFragment;
import cmj.app_news.ui.news.NewsWebFragment;
import cmj.baselibrary.data.result.GetNextcolumnListResult;

import java.util.List;

/**
 * @desc viewpager2 + fragment
 *
 */

public class NewsViewPagerAdapter extends FragmentStateAdapter {
    private List<GetNextcolumnListResult> rsps;

    public NewsViewPagerAdapter(@NonNull Fragment fragment, List<GetNextcolumnListResult> rsps) {
        super(fragment);
        this.rsps = rsps;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Expects a non-null list and a valid position; getItemCount reports 0 for a null list, so
        // the pager never asks for a fragment in that case.
        final GetNextcolumnListResult data = rsps.get(position);
        // Guide types 2, 5, 6, 7 and 8 map to dedicated fragments. Any other value opens the
        // generic list fragment with the whole column object.
        int type = data.getGuidetype();
        switch (type) {
            case 2:
                //APP首页
                return HomeNewsListFragment.newInstance();
            case 6:
                //外链
                return NewsWebFragment.newInstance(data.getOutlinkurl());
            case 5:
                //本地 同城
                return CityAreaListFragment.newInstance();
            case 7:
                //热点
                return new HotNewsListFragment();
            case 8:
                //融媒
                return NewsMediaFragment.newInstance(rsps.get(position));
            default:
                return NewsListFragment.newInstance(rsps.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return rsps != null ? rsps.size() : 0;
    }

    /**
     * For example, with three columns, indexes 0 to 2 return a column, while -1 or 3 return null.
     */
    public GetNextcolumnListResult getItemData(int indexOf) {
        if (indexOf >= 0 && rsps != null && rsps.size() > indexOf) {
            return rsps.get(indexOf);
        } else {
            return null;
        }
    }

}
