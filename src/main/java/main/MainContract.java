package main;

import java.util.List;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetMainCardData;
import cmj.baselibrary.data.result.GetVersionMessage;

/**
 * Contract of the main screen: the presenter loads the newest version, the pop-up ad and the
 * daily cards; the view offers the update, shows the ad and the card stack.
 */
public class MainContract {

    public interface Presenter {
        void start();

        GetVersionMessage getVersionInfo();

        GetAdListResult getPopupAd();

        /**
         * The whole card reply: msg is the stack's title, gift the seconds until it closes.
         */
        BaseArrayResult<GetMainCardData> getCardInfo();

        List<GetMainCardData> getCardList();
    }

    public interface View extends PresenterView<Presenter>, ToastView {
        void showVersionDialog();

        void showAdDialog();

        void updateView();
    }
}
