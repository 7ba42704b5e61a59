package contract;

import cmj.app_xtq.data.response.GetAskListResult;
import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.ToastView;

import java.util.List;

/**
 * A page of all questions or of the latest replied ones. The view attaches the presenter and calls
 * onStart, which loads the first page.
 */
public class AskListContract {

    public interface View2 extends PresenterView<Presenter>, ToastView {
        void updateView();
    }

    public interface Presenter {
        void start();

        void destroy();

        default void onStart() {
            start();
        }

        void loadPage(int pageIndex);

        List<GetAskListResult> getAskList();
    }
}
