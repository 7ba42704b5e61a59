package contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.ToastView;

/**
 * Contract of the in-app web page: the presenter fetches a signed-in address (points mall) for the
 * page when it asks for one, the view loads it.
 */
public class AppContext {

    public interface ActionPopupBuilder {
        void start();

        /**
         * Asks for the signed-in address that leads to currentUrl.
         */
        void requireBaseUrl(String currentUrl);

        String getLoadUrl();
    }

    public interface ActionPopupClickListener extends PresenterView<ActionPopupBuilder>, ToastView {
        void updateView();
    }
}
