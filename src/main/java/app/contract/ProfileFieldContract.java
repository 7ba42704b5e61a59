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

        void saveVoice(String voiceLabel);

        String getVoiceLabel();

        /**
         * saveFontSize and saveVoice both take the picked label; getVoiceLabel and getFontSizeLabel
         * let the view read either label back.
         */
        void saveFontSize(String sizeLabel);

        String getFontSizeLabel();
    }
}
