/*
 * Serves ViewPager2 pages, hosted inside a fragment, from a ready-made fragment list indexed by
 * position; a null list yields zero pages.
 */
package cmj.app_news.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class SearchViewPagerAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public SearchViewPagerAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }


    @Override
    public int getItemCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
