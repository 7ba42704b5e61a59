package contract;

import cmj.app_xtq.ui.JumpTarget;
import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAdListResult;

import java.util.List;

/**
 * The XTQ main screen: its top ads, and the member's registration with the XTQ service before a
 * screen that needs it opens (goWhere).
 */
public class HomeContract {

    public interface View2 extends PresenterView<Presenter>, ToastView {
        void goWhere(JumpTarget target);

        void refreshFinish();

        void updateTopAdView();
    }

    public interface Presenter {
        void start();

        void destroy();

        default void onStart() {
            start();
        }

        void registerThenGo(JumpTarget target);

        List<GetAdListResult> getTopAds();
    }
}
