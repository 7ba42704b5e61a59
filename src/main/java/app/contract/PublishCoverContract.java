/*
 * Pairs a cover-publishing view with a presenter that uploads a cover from a path and publishes a
 * ReqPublishNews.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqPublishNews;

public class PublishCoverContract {

    public interface PublishCoverView extends PresenterView<PublishCoverPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Receives the raw BaseArrayResult, so the view reads the outcome itself.
         */
        void updateResult(BaseArrayResult result);
        /**
         * The view is given the cover as a path String.
         */
        void updateCover(String imgPath);
    }

    public interface PublishCoverPresenter extends RefreshListener {

        /*发布文章*/
        void publishNews(ReqPublishNews reqPublishNews1);

        /**
         * Takes the path as a String, the same form updateCover hands back.
         */
        void uploadCover(String imgUrlpath);
    }
}
