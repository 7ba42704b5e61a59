/*
 * Handles publishing a square post and fetching the upload config it needs. onRefresh loads the
 * OSS upload config into ossConfig and calls updateConfig. publishTalk sends the post and reports
 * the outcome through updateView(true) or updateView(false). On success it keeps the first
 * returned post, which getSquareTalkList then returns.
 */
package app.square2;

import app.square.PublishTalkContract;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqPublishSquareTalk;
import cmj.baselibrary.data.result.GetOssUploadConfig;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.ProcessCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.SimpleCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.data.result.GetSquareTalkList;

import java.util.ArrayList;

/**
 * @ClassName SquareTalkPresenter
 * @Description 广场发布话题
 */
public class SquareTalkPresenter implements PublishTalkContract.Presenter {
    public PublishTalkContract.View2 view;
    public GetSquareTalkList publishedTalk;
    /**
     * Null until onRefresh's request returns; getOssConfig hands it out as is.
     */
    public GetOssUploadConfig ossConfig;

    public SquareTalkPresenter(PublishTalkContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public GetSquareTalkList getSquareTalkList() {
        return publishedTalk;
    }

    @Override
    public void publishTalk(ReqPublishSquareTalk request) {
        ApiClient.getApiClientInstance().publishSquare(request, new SimpleArrayCallBack<GetSquareTalkList>(
                view, new ProcessArrayCallBack<GetSquareTalkList>() {
            @Override
            public void onProcessResult(ArrayList<GetSquareTalkList> result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult<GetSquareTalkList> result) {
                // On success the first returned post is kept, if there is one. An empty data list
                // leaves the previous publishedTalk in place, yet the view still gets the message
                // and updateView(true).
                if (result.isSuccessRequest()) {
                    if (result.data != null && !result.data.isEmpty())
                        publishedTalk = result.data.get(0);
                    view.showToastTips(result.msg);
                    view.updateView(true);
                } else
                    view.updateView(false);
            }

            @Override
            public void onProcessClientError(Throwable throwable) {
                // A client-side error is reported the same way as an unsuccessful response, so the
                // view gets updateView(false) for both kinds of failure.
                view.updateView(false);
            }
        }));
    }

    @Override
    public GetOssUploadConfig getOssConfig() {
        return ossConfig;
    }

    @Override
    public void onRefresh() {//Oss 上传配置
        ApiClient.getApiClientInstance().getOssUploadConfig(null, new SimpleCallBack<GetOssUploadConfig>(view,
                new ProcessCallBack<GetOssUploadConfig>() {
                    @Override
                    public void onProcessResult(GetOssUploadConfig result) {
                        ossConfig = result;
                        view.updateConfig();
                    }
                }));
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }
}
