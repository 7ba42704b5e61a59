/*
 * Binds a feedback view to a presenter that submits one ReqFeedback request.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqFeedback;

public class FeedbackContract {

    public interface FeedbackView extends PresenterView<FeedbackPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Takes no arguments, so no submit result reaches the view through this call.
         */
        void updateView();
    }

    public interface FeedbackPresenter extends RefreshListener {

        /*提交意见反馈*/
        void submitFeedback(ReqFeedback reqFeedback);
    }
}
