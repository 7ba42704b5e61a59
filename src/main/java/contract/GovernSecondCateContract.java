package contract;

import cmj.app_xtq.data.response.GetGovernSecondCateResult;
import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.ToastView;

import java.util.List;

/** The institutions of one category or of a search, paged; onStart loads the first page. */
public class GovernSecondCateContract {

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

        void search(String keyword);

        List<GetGovernSecondCateResult> getCategories();
    }
}
