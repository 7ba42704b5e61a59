package contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAdListResult;

/**
 * Contract of the splash screen: the presenter loads the splash ad, the view shows it.
 */
public class SplashContract {

    public interface Presenter {
        void loadAd();

        /**
         * The splash ad, or null when there is none.
         */
        GetAdListResult getAdData();
    }

    public interface SplashView extends PresenterView<Presenter>, ToastView {
        void updateView();

        /**
         * The ad could not be loaded.
         */
        void onError();
    }
}
