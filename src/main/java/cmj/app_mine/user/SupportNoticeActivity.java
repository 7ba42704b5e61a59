/*
 * Shows like notifications as two swipeable pages under a sliding tab bar: a
 * UserSupportListFragment page titled "新闻" and the square likes list titled "M广场". initData builds
 * the pages and binds the tabs to the pager. It uses the views found in initView, so initView has
 * to run first.
 */
package cmj.app_mine.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.app_mine.R;
import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;

import com.flyco.tablayout.SlidingTabLayout;
import com.xiaojinzi.component.anno.RouterAnno;

import app.util.StatusBarCompat;

import java.util.ArrayList;

/**
 * 点赞通知
 */
@RouterAnno(
        path = "supportNotice",
        desc = "点赞通知"
)
public class SupportNoticeActivity extends BaseTranslucentActivity {
    private ImageView mIvBack;
    private SlidingTabLayout mTabLayout;
    private ViewPager2 mViewPager;
    private CommonViewPagerAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_message_notice;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle savedInstanceState) {
        // The order here must match the titles list below, because tab i is bound to page i.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(){{
            add(new UserSupportListFragment());
            add(new SquareSupportListFragment());
        }};
        mAdapter = new CommonViewPagerAdapter(this, fragments);
        mViewPager.setAdapter(mAdapter);
        ArrayList<String> titleArSchool = new ArrayList<String>() {{
            add("新闻");
            add("M广场");
        }};
        mTabLayout.setViewPager(mViewPager, titleArSchool);
    }

    @Override
    public void initView() {
        // Pads the content by the status bar height so the translucent bar does not cover it.
        findViewById(R.id.mContent).setPadding(0,StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(v -> finish());
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager = findViewById(R.id.mViewPager);
        // With only two pages, a limit of 1 keeps the other page alive while either is shown.
        mViewPager.setOffscreenPageLimit(1);

    }
}
