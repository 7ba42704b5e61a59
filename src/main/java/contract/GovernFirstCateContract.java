/*
 * Declares the contract for the institution-category tabs: onStart defaults to start,
 * loadCategories fetches the categories, and the view, told through updateView, reads them back
 * from getCategories.
 */
package contract;

import cmj.app_xtq.data.response.GetGovernFirstCateResult;
import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.ToastView;

import java.util.List;

/** The first categories of institutions, one tab each; onStart loads them. */
public class GovernFirstCateContract {

    public interface View2 extends PresenterView<Presenter>, ToastView {
        void updateView();
    }

    public interface Presenter {
        void start();

        void destroy();

        default void onStart() {
            start();
        }

        void loadCategories();

        List<GetGovernFirstCateResult> getCategories();
    }
}
