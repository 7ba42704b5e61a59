package contract;

import cmj.app_xtq.data.response.GetUserAskListResult;
import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.ToastView;

import java.util.List;

/** A page of the member's own questions or answers; onStart loads the first page. */
public class UserAskListContract {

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

        List<GetUserAskListResult> getAskList();
    }
}
