/*
 * Binds a settings view to its presenter through PresenterView. The presenter loads settings and
 * user info, and the view receives them back as a GetAISetInfo plus flag and a String.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAISetInfo;

public class AISettingContract {

    public interface AISettingView extends PresenterView<AISettingPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * The enable flag matches loadAISetInfo's parameter in name only; the interface does not
         * link the two values.
         */
        void updateAISetInfo(GetAISetInfo getAISetInfo1, boolean enable);
        void updateUserInfo(String userinfo);
    }

    public interface AISettingPresenter extends RefreshListener {
        void loadAISetInfo(boolean enable);

        /*加载用户信息*/
        void loadUserInfo();
    }
}
