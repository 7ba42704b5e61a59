/*
 * Presenter for the user centre. onRefresh loads the banner ads for the logged-in user.
 * selectCenter chains two requests, first the user governance info, then the centre data for the
 * agency id it returns. Results are kept in adList and centerList and read back through their
 * getters once the view is told to update. selectCenter also stores the selected tab and channel
 * id in BaseApplication, and DraftsPresenter.loadDrafts reads that tab.
 */
package app.mine.presenter;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqGetAdList;
import cmj.baselibrary.data.request.ReqWritingCenterInfo;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetCenterInfoBean;
import cmj.baselibrary.data.result.GetUserInfoBean;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.contract.HomeAdContract;

import java.util.ArrayList;

public class UserCenterPresenter implements HomeAdContract.HomeAdPresenter{

    public HomeAdContract.HomeAdView view;


    /**
     * Last non-empty ad result. A null or empty response keeps the previous ads.
     */
    public ArrayList<GetAdListResult> adList;


    /**
     * Centre data for the agency found by the latest selectCenter call.
     */
    public ArrayList<GetCenterInfoBean>centerList;



    public UserCenterPresenter(HomeAdContract.HomeAdView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {

        // The ad slot key is passed as it stands. Results are stored in adList and read back
        // through getAdList.
        ApiClient.getApiClientInstance().getAdList(new ReqGetAdList("zghusercenterad",
                BaseApplication.getInstance().getLoginUserId()),
                new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetAdListResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetAdListResult> data) {

                        // The view is told to update only when there are ads to show.
                        if(data!=null&&!data.isEmpty()){
                            adList=data;
                            view.updateAdView();
                        }

                    }
                }));

    }

    @Override
    public void onLoadMore() {

        if (view != null) {
            view = null;
        }

    }


    @Override
    public ArrayList<GetAdListResult> getAdList() {
        return adList;
    }

    @Override
    public ArrayList<GetCenterInfoBean> getCenterInfoList() {
        return centerList;
    }

    /**
     * index is not sent to the server. It is carried through both requests and handed to
     * updateCenterView together with the agency id.
     */
    @Override
    public void selectCenter(final int index) {

            ApiClient.getApiClientInstance().getUserGovernInfo(new ReqCommonThree(),
                    new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetUserInfoBean>() {
                        @Override
                        public void onProcessResult(ArrayList<GetUserInfoBean> data) {

                            // An empty user info list stops the chain, so centerList and the view
                            // stay as they were. Otherwise the selected tab and the agency id both
                            // come from the first entry.
                            if(!data.isEmpty())
                            {
                                //选择媒体平台
                                BaseApplication.getInstance().setSelectedTab(data.get(0).getApplytype());

                                // Kept final so the nested callback can report the same agency id
                                // to the view.
                                final int id=data.get(0).getId();

                                //查询媒体的平台相关数据
                                ReqWritingCenterInfo reqWritingCenterInfo=new ReqWritingCenterInfo();

                                reqWritingCenterInfo.setAgencyid(id);

                                ApiClient.getApiClientInstance().getCenterInfo(reqWritingCenterInfo,
                                        new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetCenterInfoBean>() {
                                            @Override
                                            public void onProcessResult(ArrayList<GetCenterInfoBean> data) {
                                                // Replaces centerList whatever its size, then
                                                // reports both the agency id and the caller's index.
                                                centerList=data;
                                                view.updateCenterView(id,index);
                                            }
                                        }));

                            }

                        }

                        @Override
                        public void onProcessResultBean(BaseArrayResult bean) {
                            // Has no success check: gift is stored as the channel id, as loadData
                            // in the home presenter and loadUserInfo in the settings presenter
                            // also do.
                            super.onProcessResultBean(bean);
                            BaseApplication.getInstance().setChannelId(bean.gift);
                        }
                    }));



    }



}
