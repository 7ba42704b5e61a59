/*
 * Binds a view to a presenter that returns one String and saves an edited String.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;

public class NicknameContract {

    public interface NicknameView extends PresenterView<NicknamePresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Takes no argument, so it carries no save result.
         */
        void onFinish();
    }

    public interface NicknamePresenter extends RefreshListener {
        /*获取昵称*/
        String getNickname();

        /*保存别名*/
        void saveNickname(String nickname);
    }
}
