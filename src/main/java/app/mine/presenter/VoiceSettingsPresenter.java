/*
 * Maps two settings between stored values and the Chinese labels shown to the user: a voice name
 * kept in PreferenceUtil under one key, and a font size in points held by BaseApplication. Getters
 * turn stored values into labels, and the save methods turn labels back into stored values. The
 * label strings therefore have to match on both sides.
 */
package app.mine.presenter;

import app.util.PreferenceUtil;
import cmj.baselibrary.common.BaseApplication;

import app.contract.ProfileFieldContract;

public class VoiceSettingsPresenter implements ProfileFieldContract.ProfileFieldPresenter {

    private ProfileFieldContract.ProfileFieldView view;

    /**
     * Preference key under which the chosen voice name is stored.
     */
    private final String voiceKey = "voicekey";//声音

    public VoiceSettingsPresenter(ProfileFieldContract.ProfileFieldView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onLoadMore() {
        if (null != view) {
            view = null;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh makes no request; it only asks the view to redraw.
        view.updateView();
    }

    @Override
    public String getVoiceLabel() {
        // With no stored value, or any stored value other than x3_guanshan, the label is 普通话女.
        if (PreferenceUtil.getInstance().contains(voiceKey)) {//声音
            String  resultS = PreferenceUtil.getInstance().getString(voiceKey);
            switch (resultS) {
                case "x3_guanshan":
                    return "普通话男";
                default:
                    return  "普通话女";//x2_qianxue2
            }
        } else {
            return "普通话女";//x2_qianxue2
        }

    }

    @Override
    public String getFontSizeLabel() {
        int fontPoint = BaseApplication.getInstance().getFontSize();
        // Only 16, 20 and 22 have their own labels; 18 and any other size fall to 标准, so 24 also
        // shows as 标准.
        switch (fontPoint) {
            case 16:
                return "小";
            case 20:
                return "大";
            case 22:
                return  "特大";
            default:
                return  "标准";
        }
    }

    @Override
    public void saveVoice(String value) {
        // Any label other than 普通话男 stores x2_qianxue2, so an unknown label selects that voice.
        switch (value) {
            case "普通话男":
                PreferenceUtil.getInstance().putString(voiceKey, "x3_guanshan");
                break;
            default:
                PreferenceUtil.getInstance().putString(voiceKey, "x2_qianxue2");
                break;

        }
    }

    @Override
    public void saveFontSize(String value) {
        // A label outside the four listed leaves the font size unchanged.
        switch (value) {
            case "小":
                BaseApplication.getInstance().setFontSize(16);
                break;
            case "标准":
                BaseApplication.getInstance().setFontSize(18);
                break;
            case "大":
                BaseApplication.getInstance().setFontSize(20);
                break;
            case "特大":
                // With no break here, control falls into default, which only breaks, so 22 is
                // stored and nothing else runs.
                BaseApplication.getInstance().setFontSize(22);

            default:
                break;
        }
    }
}
