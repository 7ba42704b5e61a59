/*
 * Shows the member's invite QR code and shares an invite link to WeChat, WeChat Moments, QQ or
 * Sina Weibo. The header's share action opens the invite history. The share data is built on the
 * first tap from the member's stored share URL, referral code and name, then reused for every
 * platform.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.util.ActivityNavigator;
import util.ImageLoader;
import app.util.ShareHelper;
import app.util.StatusBarCompat;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.weight.TopHeadView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <邀请关注页面>
 */
public class InviteFollowersActivity extends BaseTranslucentActivity {
    private TopHeadView headView;
    private ImageView mInviteQR;
    private ShareHelper shareUtil;
    private ShareData shareData;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_invite_follower;
    }

    /**
     * Uses mInviteQR, so initView must already have run. Any failure while loading the image is
     * only logged.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            ImageLoader.loadWithPlaceholder(this, BaseApplication.getInstance().getMemberMessage().getYqmimg(), mInviteQR, R.drawable.mr_square);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        View contentView = findViewById(R.id.mContent);
        contentView.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        headView = findViewById(R.id.mTopHeadView);
        headView.setTopShareListener(v -> {
            //邀请记录
            ActivityNavigator.startActivity(InviteHistoryActivity.class);
        });
        findViewById(R.id.mWechat).setOnClickListener(v -> {
            goShare(ShareHelper.SharePlatform.WEIXIN);
        });
        findViewById(R.id.mFriend).setOnClickListener(v -> {
            goShare(ShareHelper.SharePlatform.WEIXIN_CIRCLE);
        });
        findViewById(R.id.mQQ).setOnClickListener(v -> {
            goShare(ShareHelper.SharePlatform.QQ);
        });

        findViewById(R.id.mSina).setOnClickListener(v -> {
            goShare(ShareHelper.SharePlatform.SINA);
        });

        mInviteQR = findViewById(R.id.mInviteQR);
    }

    /**
     * Builds the helper and the share data only on the first call, so later taps reuse the same
     * link.
     */
    private void goShare(ShareHelper.SharePlatform type) {
        if (shareUtil == null) {
            shareUtil = new ShareHelper();
            String url = BaseApplication.getInstance().getMemberMessage().getYqshareurl();
            try {
                // The query joiner depends on the stored URL: one that already contains '?' gets
                // "&yqcode=...", otherwise "?yqcode=...". The name is URL-encoded as UTF-8 so it
                // fits in the query.
                shareData = new ShareData("示例资讯：居中 守正 观天下|好友推荐 ",
                        "hi，你的好友邀请你下载示例资讯App",
                        "",
                        url + (url != null && url.contains("?") ? "&" : "?") +
                                "yqcode=" + BaseApplication.getInstance().getMemberMessage().getReferralcode() +
                                "&username=" + URLEncoder.encode(BaseApplication.getInstance().getMemberMessage().getLocke(), "UTF-8"),
                        new ShareTypeData(13, "0", "0"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        shareUtil.shareByPlatform(InviteFollowersActivity.this, shareData, type);
    }

}
