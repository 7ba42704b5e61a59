package contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.ToastView;

/**
 * Contract of the in-app web page: the presenter fetches a signed-in address (points mall) for the
 * page when it asks for one, the view loads it.
 */
public class WebContract {

    public interface Presenter {
        void start();

        /**
         * Asks for the signed-in address that leads to currentUrl.
         */
        void requireBaseUrl(String currentUrl);

        String getLoadUrl();
    }

    public interface View extends PresenterView<Presenter>, ToastView {
        void updateView();
    }
}
