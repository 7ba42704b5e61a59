/*
 * Sends a news item to the publish endpoint and uploads one local image as a cover, passing each
 * outcome back to the view it registers with when it is built. Both requests go through the shared
 * ApiClient instance. Their callbacks call methods on the stored view, so the view field must
 * still be set when a response comes back.
 */
package app.mine.presenter;

import app.util.ToastUtils;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.BaseResult;
import cmj.baselibrary.data.request.ReqPublishNews;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.ProcessCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.SimpleCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.io.File;
import java.util.ArrayList;

import app.contract.PublishCoverContract;

public class CoverUploadPresenter implements PublishCoverContract.PublishCoverPresenter {


    private PublishCoverContract.PublishCoverView view;

    /**
     * Registers itself with the view through setPresenter, so the view holds this presenter from
     * construction on.
     */
    public CoverUploadPresenter(PublishCoverContract.PublishCoverView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onLoadMore() {
        // Drops the view reference; nothing in this class sets it again, so later callbacks find
        // view null.
        if (null != view) {
            view = null;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void publishNews(ReqPublishNews payParams) {
        ApiClient.getApiClientInstance().publishNews(payParams, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {
            }

            // Passes the whole result to updateResult and shows its msg through showErrorShort,
            // without checking the state first.
            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                view.updateResult(result);
                ToastUtils.showErrorShort(result.msg);
            }

        }));
    }

    @Override
    public void uploadCover(String imgPath) {
        File file = new File(imgPath);
        // A path with no file on disk sends no request and gives the view no callback at all.
        if (file.exists()) {
            ApiClient.getApiClientInstance().uploadImage(file, new SimpleCallBack<>( view, new ProcessCallBack() {
                @Override
                public void onProcessResult(Object data) {

                }

                @Override
                public void onProcessResultBean(BaseResult result) {
                    // Only state 1 counts as success, and the value handed to updateCover is read
                    // from msg, not from a data field.
                    if (result != null && result.state == 1) {
                        view.updateCover(result.msg);
                    }
                }
            }));
        }
    }
}
