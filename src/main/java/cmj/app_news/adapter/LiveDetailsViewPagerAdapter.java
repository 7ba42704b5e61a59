/*
 * Supplies a ViewPager2 with fragments from a list the caller builds, returning the stored
 * instance for each position; a null list gives zero pages.
 */
package cmj.app_news.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class LiveDetailsViewPagerAdapter extends FragmentStateAdapter {
    List<Fragment> fragments;


    public LiveDetailsViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The existing instance is returned rather than a new one, so the list needs exactly one
        // fragment per page.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
