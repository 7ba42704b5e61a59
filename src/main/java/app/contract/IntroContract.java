/*
 * Binds a view to a presenter that returns one String and saves an edited String.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;

public class IntroContract {

    public interface IntroView extends PresenterView<IntroPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Takes no argument, so it carries no save result.
         */
        void onFinish();
    }

    public interface IntroPresenter extends RefreshListener {

        /*获取个人简介*/
        String getIntro();

        /*保存个人简介*/
        void saveIntro(String savedIntro);
    }
}
