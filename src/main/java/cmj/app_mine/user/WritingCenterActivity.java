/*
 * Shows a writer's creation center: a header with avatar, name, summary and read, subscribe and
 * article counts, an ad banner, and four tabbed lists shown one at a time in a single container.
 * mPresenter is set only through setPresenter, and it feeds the screen through the callbacks
 * updateCenterView and updateAdView. A call to updateCenterView with type 0 builds the four
 * fragments and selects tab 0; a call with any other type only refreshes CenterDownLineFragment.
 * Tab buttons hide the current fragment and add or show the chosen one. Results from the publish
 * screen refresh the matching list and reload the header through selectCenter(1).
 */
package cmj.app_mine.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.contract.HomeAdContract;
import app.mine.presenter.UserCenterPresenter;
import app.util.ActivityNavigator;
import util.ImageLoader;
import app.util.StatusBarCompat;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetCenterInfoBean;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@RouterAnno(
        desc = "创作中心",
        path = "WritingCenterVC"
)

public class WritingCenterActivity extends BaseTranslucentActivity implements HomeAdContract.HomeAdView{

    private Context mContext;
    /**
     * 0 only for the first load in initData; every refresh path in this class sets it to 1 before
     * calling selectCenter(1).
     */
    private int mType = 0;
    private int selectPosition;// 当前选择是第几个页面
    /**
     * Index order 0 to 3 is CenterDownLineFragment, CenterPublishedFragment, CenterAuditFragment,
     * CenterNotPassFragment, which must match the numbers the radio buttons pass to
     * setSelectedItem; the list stays empty until updateCenterView runs with type 0.
     */
    private List<Fragment> fragments = new ArrayList<>();//fragment集合
    /**
     * Compared by identity in addOrShowFragment to skip reselecting the visible tab; null until
     * the first tab is shown.
     */
    private Fragment currentFragment;//当前的fragment
    CenterDownLineFragment mDownLineFragment;
    CenterPublishedFragment mPublishedFragment;
    CenterAuditFragment mAuditFragment;
    CenterNotPassFragment mNotPassFragment;
    /**
     * Created in updateCenterView with the center id; all four fragments share it as arguments and
     * the drafts button forwards it, so it stays null until the center info has loaded.
     */
    private Bundle mBundle;

    private ConstraintLayout mContent;
    private FrameLayout adLayout;
    private HomePageBanner adBanner;

    private TopHeadView mTopHeadView;
    private ImageView mIvCenterTitle, mIvCenterPublish;
    private TextView mTvCenterTitle, mTvCenterInfo, mTvCenterRead, mTvCenterSubscribe, mTvCenterArticle;
    private RadioGroup mRgCenter;
    private RadioButton mRbCenterPublished, mRbCenterAudit, mRbCenterNotPass, mRbCenterDownLine;

    HomeAdContract.HomeAdPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_writing_center;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // mPresenter is assigned only in setPresenter, so selectCenter on the next line relies on
        // that having run by this point.
        new UserCenterPresenter(this);

        mPresenter.selectCenter(mType);

        mContext = this;

    }

    @Override
    public void initView() {

        View v = findViewById(R.id.mContent);
        // Pads the root by the status-bar height so the header starts below the status bar.
        v.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        adLayout = findViewById(R.id.ad_fragmelayout);
        adBanner = findViewById(R.id.ad_banner);
        mTopHeadView = findViewById(R.id.mTopHeadView);
        mIvCenterTitle = findViewById(R.id.iv_writing_center_title);
        mTvCenterTitle = findViewById(R.id.tv_writing_center_title);
        mTvCenterInfo = findViewById(R.id.tv_writing_center_info);
        mIvCenterPublish = findViewById(R.id.iv_writing_center_publish);

        mTvCenterRead = findViewById(R.id.tv_writing_center_read);
        mTvCenterSubscribe = findViewById(R.id.tv_writing_center_subscribe);
        mTvCenterArticle = findViewById(R.id.tv_writing_center_article);

        mRgCenter = findViewById(R.id.rg_writing_center);
        mRbCenterPublished = findViewById(R.id.rb_writing_center_published);
        mRbCenterAudit = findViewById(R.id.rb_writing_center_audit);
        mRbCenterNotPass = findViewById(R.id.rb_writing_center_not_pass);
        mRbCenterDownLine = findViewById(R.id.rb_writing_center_all);

        mTopHeadView.setLeftImageClickListener(v1 -> finish());

        mTopHeadView.setTopShareListener(v1 -> {
            //草稿箱
            if (mBundle != null) {
                // Until updateCenterView has created mBundle, tapping the drafts button does
                // nothing.
                ActivityNavigator.startActivity(mBundle, WritingDraftsActivity.class);
            }
        });

        //创作
        mIvCenterPublish.setOnClickListener(v1 -> {
            // Logged-out users go to login; channel ids "0", "3" and "2" each route to a different
            // page with request code 4097; any other id opens PublishActivity marked from
            // "center".
            if (!BaseApplication.getInstance().isLoggedIn()) {
                Router.with(mContext).host("mine").path("login").forward();
            } else if (BaseApplication.getInstance().getChannelId().equals("0")) {
                Router.with(mContext).host("news").path("ZghApplyTypeVC").requestCode(4097).forward();
            } else if (BaseApplication.getInstance().getChannelId().equals("3")) {
                Router.with(mContext).host("mine").path("AuditNotPassHintActivity").requestCode(4097).forward();
            } else if (BaseApplication.getInstance().getChannelId().equals("2")) {
                Router.with(mContext).host("mine").path("AuditHintActivity").requestCode(4097).forward();
            } else {
                Intent i = new Intent(mContext, PublishActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "center");
                i.putExtras(bundle);
                // RESULT_PUBLISH_OK serves as the request code here and as the result code that
                // onActivityResult checks.
                startActivityForResult(i, RESULT_PUBLISH_OK,null);
            }
        });

        // These indexes select from fragments by position, so they must stay aligned with the add
        // order in updateCenterView.
        mRbCenterDownLine.setOnClickListener(v1 -> {
            setSelectedItem(0);
        });

        mRbCenterPublished.setOnClickListener(v1 -> {
            setSelectedItem(1);
        });

        mRbCenterAudit.setOnClickListener(v1 -> {
            setSelectedItem(2);
        });

        mRbCenterNotPass.setOnClickListener(v1 -> {
            setSelectedItem(3);
        });

    }

    @Override
    public View getStatueLayout(int headHeight) {
        return null;
    }

    /**
     * 标签切换
     */
    private void setSelectedItem(int position) {
        selectPosition = position;
        //切换fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Before the fragments exist, taps on the tabs are ignored. The tag concatenates getTag()
        // with the index; a fragment not yet added has a null tag, so selecting tab 2 first adds
        // it under "null2".
        if (!fragments.isEmpty()) {
            addOrShowFragment(transaction, fragments.get(position), fragments.get(position).getTag() + position);
        }
    }

    /**
     * 添加或者显示碎片
     */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        // Reselecting the visible tab returns without committing anything.
        if (fragment == null || currentFragment == fragment) {
            return;
        }
        // commit() runs later, so pending transactions are flushed first to make isAdded() reflect
        // earlier switches.
        getSupportFragmentManager().executePendingTransactions();
        if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
            if (currentFragment == null) {
                // The first fragment is committed synchronously, since nothing needs hiding.
                transaction.add(R.id.fv_writing_center_frag, fragment, tag).commitNowAllowingStateLoss();
            } else {
                // Hiding the current fragment in the same transaction keeps only one fragment
                // visible in the container.
                transaction.hide(currentFragment).add(R.id.fv_writing_center_frag, fragment, tag).commit();
            }
        } else {
            if (currentFragment == null) {
                transaction.show(fragment).commit();
            } else {
                transaction.hide(currentFragment).show(fragment).commit();

            }
        }

        currentFragment = fragment;
    }

    //发布页的请求码与结果码
    private static final int RESULT_PUBLISH_OK = 103;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "from" extra names which list to refresh; other values refresh no list but still
        // reload the header.
        if (resultCode == RESULT_PUBLISH_OK && data != null) {//发布
            String from = data.getStringExtra("from");
            switch (from) {
                case "published":
                    if (mPublishedFragment != null)
                        mPublishedFragment.onRefresh();
                    break;
                case "audit":
                    if (mAuditFragment != null)
                        mAuditFragment.onRefresh();
                    break;
                case "notpass":
                    if (mNotPassFragment != null)
                        mNotPassFragment.onRefresh();
                    break;
            }
            // Marks this as a refresh so updateCenterView does not rebuild the fragments, then
            // reloads the header counts.
            this.mType = 1;
            mPresenter.selectCenter(1);
        } else if (resultCode == 104 && data != null) {
            this.mType = 1;
            mPresenter.selectCenter(1);
        }
    }

    //刷新创作中心信息
    public void onRefresh() {
        this.mType = 1;
        mPresenter.selectCenter(1);
    }

    @Override
    public void updateAdView() {

        //广告
        ArrayList<GetAdListResult> adList = mPresenter.getAdList();

        // An empty or null list returns before adLayout is made visible.
        if (adList == null || adList.isEmpty()) {
            return;
        }

        adBanner.setBannerStyle(1);
        adBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.ZHUANTI));
        adBanner.setIndicatorGravity(7);
        adBanner.setPageTransformer(false, new ZoomOutSlideTransformer());
        adBanner.update(adList);
        adLayout.setVisibility(View.VISIBLE);
        adBanner.start();
        // The click position indexes the same adList that was passed to update().
        adBanner.setOnBannerListener(position -> {
            GetAdListResult mBannerBean = adList.get(position);
            ChoiceSkip.openAd(this, mBannerBean);
        });

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateCenterView(int id, int type) {
        //获取创作中心信息成功
        if (!mPresenter.getCenterInfoList().isEmpty()) {
            GetCenterInfoBean data = (GetCenterInfoBean) mPresenter.getCenterInfoList().get(0);
            ImageLoader.loadWithPlaceholderTransform(mContext, data.getIcon(), mIvCenterTitle, ImageLoader.PlaceholderType.USER_HEAD);
            mTvCenterTitle.setText(data.getName());
            mTvCenterInfo.setText(data.getAbstracts());
            // Concatenating with "" turns the int counts into text.
            mTvCenterRead.setText("" + formatPageViews(data.getClicknum()));
            mTvCenterSubscribe.setText("" + data.getOrdernum());
            mTvCenterArticle.setText("" + data.getNewscount());

            /**
             * 处理fragments
             */
            if (type == 0) {
                mBundle = new Bundle();
                mBundle.putInt("id", id);
                mDownLineFragment = new CenterDownLineFragment();
                mDownLineFragment.setArguments(mBundle);
                mPublishedFragment = new CenterPublishedFragment();
                mPublishedFragment.setArguments(mBundle);
                mAuditFragment = new CenterAuditFragment();
                mAuditFragment.setArguments(mBundle);
                mNotPassFragment = new CenterNotPassFragment();
                mNotPassFragment.setArguments(mBundle);
                fragments.add(mDownLineFragment);
                fragments.add(mPublishedFragment);
                fragments.add(mAuditFragment);
                fragments.add(mNotPassFragment);

                setSelectedItem(0);//默认选择下线

            } else {
                // A call with any other type reloads only the first tab.
                if (mDownLineFragment != null)
                    mDownLineFragment.onRefresh();//刷新下线内容
            }
        }
    }

    /**
     * 格式化阅读数
     */
    private String formatPageViews(int pageviews) {
        // Counts above 100000 are shown in units of 10000, rounded down: 123456 gives 12.3456 and
        // shows "12万+". Exactly 100000 stays "100000".
        if (pageviews > 100000) {
            DecimalFormat df = new DecimalFormat("#");
            df.setRoundingMode(RoundingMode.DOWN);
            return df.format(pageviews / 10000.0f) + "万+";
        }
        return "" + pageviews;
    }

    @Override
    public void setPresenter(HomeAdContract.HomeAdPresenter presenter) {
        // Stores the presenter used by every other method and immediately asks it to refresh.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
