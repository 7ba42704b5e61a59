/*
 * Supplies a fixed list of fragments to a ViewPager2 through FragmentStateAdapter. The page count
 * is the list size, and each position returns the fragment instance already held in the list.
 */
package cmj.baselibrary.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class CommonViewPagerAdapter extends FragmentStateAdapter{
    private List<Fragment> mFragments;

    public CommonViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        mFragments=fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    /**
     * Gives callers the page fragment at a position, the same object createFragment returns.
     */
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
