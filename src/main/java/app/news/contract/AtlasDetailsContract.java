/*
 * Declares the presenter and view pair for an atlas details screen: the presenter extends
 * RefreshListener, while the view is bound to that presenter type through PresenterView and also
 * carries ToastView and StatusLayoutHost.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetAltasDetailsResult;

/**
 * 图集详情
 */
public class AtlasDetailsContract {
    public interface AtlasDetailsPresenter extends RefreshListener {
        void loadDetails();

        GetAltasDetailsResult getAtlasDetailsResult();

        void toggleSupport();

        void submitComment(ReqComments param);

    }

    public interface AtlasDetailsView extends PresenterView<AtlasDetailsPresenter>, ToastView, StatusLayoutHost {

        void updateCollect(boolean isSelect);


        void updateSupport(boolean isSelect);

        void updateView();

        /**
         * Receives only the news id, whereas the news and video detail contracts and
         * CommentContract also pass a comment id.
         */
        void addCommentSuccess(String newsId);


    }
}
