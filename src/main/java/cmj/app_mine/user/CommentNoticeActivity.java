/*
 * Shows comment-reply notices as a two-tab pager, registered under the router path
 * "commentNotice". initView finds the views and must run before initData, which builds the tab
 * titles, gives the pager its adapter and binds the tab strip to the pager. The inner adapter maps
 * page positions to fragments and takes its page count from the title list, so titles and
 * fragments must stay in the same order.
 */
package cmj.app_mine.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.util.StatusBarCompat;
import cmj.app_mine.R;
import cmj.baselibrary.common.BaseTranslucentActivity;

import com.flyco.tablayout.SlidingTabLayout;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;

@RouterAnno(
        desc = "评论通知",
        path = "commentNotice"
)
public class CommentNoticeActivity extends BaseTranslucentActivity {
    private ImageView mIvBack;
    private SlidingTabLayout mTabLayout;
    private ViewPager2 mViewPager;
    private NoticeViewPagerAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_message_notice;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle savedInstanceState) {
        // The order matters: index 0 pairs with the user reply list and index 1 with the square
        // reply list in createFragment.
        ArrayList<String> list = new ArrayList<String>() {
            {
                add("新闻");
                add("M广场");
            }
        };
        mAdapter=new NoticeViewPagerAdapter(this,list);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager,list);
    }

    @Override
    public void initView() {
        // Top padding equal to the status bar height keeps the content below the translucent
        // status bar.
        findViewById(R.id.mContent).setPadding(0,StatusBarCompat.getStatusBarHeight(this),0,0);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(v -> {
            finish();
        });
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager = findViewById(R.id.mViewPager);
        // With only two pages, a limit of 1 keeps the other page retained while one is shown.
        mViewPager.setOffscreenPageLimit(1);

    }

    public class NoticeViewPagerAdapter extends FragmentStateAdapter{
        private List<String> titles;

        public NoticeViewPagerAdapter(@NonNull FragmentActivity fragmentActivity,List<String> titles) {
            super(fragmentActivity);
            this.titles=titles;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Every position except 1 gets UserCommentReplyListFragment, so adding a third title
            // would show a second user list.
            if(position==1){
                return new SquareCommentReplyListFragment();
            }else{
                return new UserCommentReplyListFragment();
            }
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }
}
