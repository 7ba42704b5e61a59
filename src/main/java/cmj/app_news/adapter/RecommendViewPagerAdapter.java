/*
 * Serves a list of recommendation fragments, handed in at construction, to a ViewPager, and takes
 * page titles separately through notifyData.
 */
package cmj.app_news.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cmj.app_news.ui.news.NewsDetailsRecommendFragment;

import java.util.List;

//视图适配器
public class RecommendViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<NewsDetailsRecommendFragment> fragments;
    private List<String> titles;

    public RecommendViewPagerAdapter(FragmentManager fm, List<NewsDetailsRecommendFragment> fragments){
        super(fm);

        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are never reported as moved or removed, so notifyData refreshes the titles without
        // replacing the fragments.
        return POSITION_UNCHANGED;
    }

    @Override
    public CharSequence getPageTitle(int index) {
        return titles.get(index);
    }

    /**
     * The constructor leaves titles unset, so this must run before getPageTitle is asked for a
     * title.
     */
    public void notifyData(List<String> titles){
        this.titles = titles;
        notifyDataSetChanged();
    }
}
