package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;

public class ProfileFieldContract {

    public interface ProfileFieldView extends PresenterView<ProfileFieldPresenter>,
            ToastView, StatusLayoutHost {
        void updateView();
    }

    public interface ProfileFieldPresenter extends RefreshListener {

        void saveValue(String valueTemp);

        String getOldValue();

        /**
         * checkValue and saveValue both take the raw String; getOldValue and getNewValue let the
         * view read either value back.
         */
        void checkValue(String valueTemp);

        String getNewValue();
    }
}
