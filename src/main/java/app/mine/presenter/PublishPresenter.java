/*
 * Loads the data a publishing screen needs, uploads picked images with one request per file, and
 * submits the finished news item. loadPublishData keeps the returned list for getUserInfoList. It
 * also writes the first entry's apply type and the result's gift into the BaseApplication
 * singleton as the selected tab and the channel id, so other code reads those values from there.
 * Each successful image upload calls updateImg on its own, so the view gets one callback per
 * uploaded file rather than a single batch.
 */
package app.mine.presenter;

import app.util.ToastUtils;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.BaseResult;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqPublishNews;
import cmj.baselibrary.data.result.GetUserInfoBean;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.ProcessCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.SimpleCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.contract.PublishNewsContract;

public class PublishPresenter implements PublishNewsContract.PublishNewsPresenter {

    private PublishNewsContract.PublishNewsView view;
    /**
     * The last list delivered by loadPublishData; null before the first response.
     */
    private ArrayList<GetUserInfoBean> userInfos;

    public PublishPresenter(PublishNewsContract.PublishNewsView view) {
        this.view = view;
        this.view.setPresenter(this);
    }


    @Override
    public void onLoadMore() {
        if (null != view) {
            view = null;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void loadPublishData() {
        ApiClient.getApiClientInstance().
                getUserGovernInfo(new ReqCommonThree(), new SimpleArrayCallBack<GetUserInfoBean>(view, new ProcessArrayCallBack<GetUserInfoBean>() {
                    @Override
                    public void onProcessResult(ArrayList<GetUserInfoBean> data) {
                        userInfos = data;
                        // A null or empty list leaves the selected tab as it was, but the view is
                        // still asked to redraw.
                        if (data != null && !data.isEmpty()) {
                            BaseApplication.getInstance().setSelectedTab(data.get(0).getApplytype());
                        }
                        view.updatePublishView();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult<GetUserInfoBean> result) {
                        // After the base handler, the channel id is taken from the result's gift
                        // field and stored without checking the state or the list.
                        super.onProcessResultBean(result);
                        BaseApplication.getInstance().setChannelId(result.gift);
                    }
                }));
    }

    @Override
    public ArrayList<GetUserInfoBean> getUserInfoList() {
        return userInfos;
    }

    @Override
    public void publishNews(ReqPublishNews request) {
        ApiClient.getApiClientInstance().publishNews(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Hands the whole result to the view and shows its msg as an error toast whether
                // or not the publish succeeded.
                view.updateResult(result);
                ToastUtils.showErrorShort(result.msg);
            }

        }));
    }

    @Override
    public void uploadImages(List<LocalMedia> mCashList) {
        // Each image gets its own upload request; nothing here waits for, counts or orders the
        // responses.
        for (int i = 0; i < mCashList.size(); i++) {
            // Uses the compressed path when one is set and falls back to the real path only when
            // getCompressPath returns null.
            File f = new File(mCashList.get(i).getCompressPath() == null ? mCashList.get(i).getRealPath() : mCashList.get(i).getCompressPath());
            // Files missing from disk are skipped without notice, so the view can receive fewer
            // updateImg calls than there were images.
            if (f.exists()) {
                ApiClient.getApiClientInstance().uploadImage(f, new SimpleCallBack<>( view, new ProcessCallBack() {
                    @Override
                    public void onProcessResult(Object data) {

                    }

                    @Override
                    public void onProcessResultBean(BaseResult result) {
                        // Only state 1 counts as success, and msg carries the value passed to
                        // updateImg.
                        if (result != null && result.state == 1) {
                            view.updateImg(result.msg);
                        }
                    }
                }));
            }
        }
    }
}
