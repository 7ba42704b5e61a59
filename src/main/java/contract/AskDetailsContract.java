/*
 * Declares the contract for a question page: the presenter's default onStart runs start,
 * loadAskDetails fetches the question, and the view reads it from getAskDetails after
 * updateDetailsView.
 */
package contract;

import cmj.app_xtq.data.response.GetAskDetailsResult;
import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.ToastView;

/** One question with its replies; onStart loads it. */
public class AskDetailsContract {

    public interface View2 extends PresenterView<Presenter>, ToastView {
        void updateDetailsView();
    }

    public interface Presenter {
        void start();

        void destroy();

        default void onStart() {
            start();
        }

        void loadAskDetails();

        GetAskDetailsResult getAskDetails();
    }
}
