/*
 * Drives the user-center screen: the menu list, an ad inserted into it, member data, governance
 * info, unread message counts, third-party account binding and cache clearing. Results are kept in
 * fields (mineItems, userInfo, messages) that the view reads back, while member data, the selected
 * tab and the channel id go into the BaseApplication singleton. loadMineList chains into loadAds
 * from its bean callback. onRefresh issues the member-data request and then loadMessageCount, and
 * does so only for a logged-in user. getMineList supplies a built-in menu while no server list is
 * held.
 */
package app.mine.presenter;

import android.util.Log;

import app.contract.MineContract;
import app.util.DiskCacheManager;
import app.util.FileUtils;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.MineType;
import cmj.baselibrary.data.request.ReqCommonOne;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqGetAdList;
import cmj.baselibrary.data.request.ReqOtherLogin;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetMessageListData;
import cmj.baselibrary.data.result.GetMineListData;
import cmj.baselibrary.data.result.GetUserInfoBean;
import cmj.baselibrary.data.result.OtherLoginMessage;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.weight.web.DownloadWebImgTask;

import java.util.ArrayList;
import java.util.List;

public class MinePresenter implements MineContract.MinePresenter {

    public MineContract.MineView view;
    public List<GetMineListData> mineItems;
    public ArrayList<GetUserInfoBean> userInfo;
    public List<GetMessageListData> messages;

    public MinePresenter(MineContract.MineView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadAds() {
        // Ads are requested for the "usercenter_ad" slot together with the login user id.
        ReqGetAdList request = new ReqGetAdList("usercenter_ad", BaseApplication.getInstance().getLoginUserId());
        ApiClient.getApiClientInstance().getAdList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetAdListResult>() {

            @Override
            public void onProcessResult(ArrayList<GetAdListResult> data) {
                if (data == null || data.isEmpty()) {
                    return;
                }

                // Only the first returned ad is inserted; a null or empty list leaves the menu
                // unchanged.
                view.insertAdForMineListView(data.get(0));
            }
        }));
    }

    @Override
    public ArrayList<GetUserInfoBean> getUserInfoList() {
        return userInfo;
    }

    // Clears the disk cache and the downloaded web images.
    @Override
    public void clearCache() {
        DiskCacheManager.getInstance().clearAll(BaseApplication.getInstance());
        // The image folder lies under the app's files directory at zgnews/ followed by
        // DownloadWebImgTask.location.
        FileUtils.deleteFolder(BaseApplication.getInstance().getFilesDir().getAbsolutePath()+"/zgnews/"+ DownloadWebImgTask.location);
    }

    @Override
    public void loadMineList() {
        ApiClient.getApiClientInstance().getUserActivityMenu(new ReqCommonThree(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetMineListData>() {

            @Override
            public void onProcessResult(ArrayList<GetMineListData> data) {
                // If data is null, mineItems becomes null again and the next getMineList call
                // rebuilds the built-in menu.
                mineItems = data;
                view.updateMineListView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                // loadAds runs whenever the menu request returns, whether or not it
                // succeeded, so the ad request always follows the menu request.
                loadAds();
                // On failure the view is still told to redraw, with mineItems left as it was.
                if (!basic.isSuccessRequest()) {
                    view.updateMineListView();
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Logged-out users trigger neither the member-data request nor the message-count request.
        if (!BaseApplication.getInstance().isLoggedIn()) {
            return;
        }

        ApiClient.getApiClientInstance().getUserData(new ReqCommonThree(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetMemberMessageResult>() {

            @Override
            public void onProcessResult(ArrayList<GetMemberMessageResult> data) {
                // The first returned record becomes the app-wide member data before the view
                // switches to the logged-in state.
                BaseApplication.getInstance().setMemberMessage(data.get(0));
                view.updateLoginState(true);
            }
        }));

        // Runs on every refresh for a logged-in user, right after the member-data request is
        // issued.
        loadMessageCount();
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void loadUserInfo(final int position) {
        ApiClient.getApiClientInstance().getUserGovernInfo(new ReqCommonThree(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetUserInfoBean>(){

            @Override
            public void onProcessResult(ArrayList<GetUserInfoBean> data) {
                // userInfo is stored even when null or empty, so getUserInfoList reflects the
                // latest response; only a non-empty list sets the selected tab from the first
                // entry's applytype.
                userInfo = data;
                if (data == null || data.isEmpty()) {
                    return;
                }

                BaseApplication.getInstance().setSelectedTab(data.get(0).getApplytype());
            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                // The bean's gift value goes to the view together with the caller's position and
                // is also saved as the app's channel id.
                view.updateUserInfo(basic.gift, position);
                BaseApplication.getInstance().setChannelId(basic.gift);
            }
        }));
    }

    @Override
    public void bindOtherAccount(OtherLoginMessage wechatMessage) {
        ReqOtherLogin request = new ReqOtherLogin();
        int type = 3;
        // The app name maps to opentype: "wechat" gives 1, "sina" gives 2, and anything else 3.
        int type2 = wechatMessage.getApp().equals("wechat") ? 1 : wechatMessage.getApp().equals("sina") ? 2: type;
        request.setOpentype(type2);
        request.setOpenid(wechatMessage.getOpenid());
        ApiClient.getApiClientInstance().goOtherLogin(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetMemberMessageResult>() {

            @Override
            public void onProcessResult(ArrayList<GetMemberMessageResult> data) {
                BaseApplication.getInstance().setMemberMessage(data.get(0));
                view.updateLoginState(true);
            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                // A failed login with the third-party id sends the user to phone binding instead
                // of logging in.
                if (!basic.isSuccessRequest()) {
                    view.goBindingPhone();
                }
            }
        }));
    }

    @Override
    public List<GetMineListData> getMineList() {
        // Built only while mineItems is null: four fixed entries, with the cache entry showing
        // DiskCacheManager's size as its subtitle, read once when the list is built.
        if (mineItems == null) {
            mineItems = new ArrayList<>();
            mineItems.add(new GetMineListData("要闻推送", "", R.mipmap.mine_push, MineType.PUSH_LIST));
            mineItems.add(new GetMineListData("关于我们", "", R.mipmap.w_about, MineType.ABOUT_APP));
            mineItems.add(new GetMineListData("意见反馈", "", R.mipmap.w_feedback, MineType.FEEDBACK));
            mineItems.add(new GetMineListData("清除缓存", DiskCacheManager.getInstance().getCacheSize(BaseApplication.getInstance()), R.mipmap.w_huancun, MineType.CLEAR_CACHE));
        }

        return mineItems;
    }

    @Override
    public void loadMessageCount() {
        // Sent with a newly created request on which no fields are set.
        ReqCommonOne request = new ReqCommonOne();
        ApiClient.getApiClientInstance().getUserMessageCount(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetMessageListData>() {

            @Override
            public void onProcessResult(ArrayList<GetMessageListData> data) {
                // Any exception thrown while updating the view is caught and logged.
                try {
                    messages = data;
                    view.updateMessageCount(messages);
                } catch (Exception e) {
                    Log.e("MinePresenter", "updateMessageCount failed", e);
                }
            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                if (!basic.isSuccessRequest()) {
                    // On failure the view receives the previous counts, or null if none have
                    // arrived yet.
                    view.updateMessageCount(messages);
                }
            }
        }));
    }
}
