/*
 * Runs the main screen's start-up requests and keeps their answers for the view. The constructor
 * registers the presenter with the view. start then issues three requests, for the version list,
 * the pop-up ad and the main cards, without making one wait for another. Each reply callback saves
 * its result in a field and then tells the view, which reads the value back through the matching
 * getter. Every getter returns null until its reply has been stored.
 */
package update;

import java.util.ArrayList;
import java.util.List;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetAdList;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetMainCardData;
import cmj.baselibrary.data.result.GetVersionMessage;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import main.MainContract;

/**
 * The main screen's presenter. Once attached it checks for a newer version, then loads the pop-up
 * ad and the daily cards; each answer is handed to the view as it arrives.
 */
public class MainPresenter implements MainContract.Presenter {

    private final MainContract.View view;
    private GetVersionMessage versionInfo;
    private GetAdListResult popupAd;
    private BaseArrayResult<GetMainCardData> cardInfo;
    private List<GetMainCardData> cardList;

    public MainPresenter(MainContract.View view) {
        this.view = view;
        // Registering in the constructor means the view already holds its presenter before start
        // is called.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The server lists the versions newest first.
        ApiClient.getApiClientInstance().getVersionMessage(null, new SimpleArrayCallBack<>(view,
                new ProcessArrayCallBack<GetVersionMessage>() {
                    @Override
                    public void onProcessResult(ArrayList<GetVersionMessage> result) {
                        // A null or empty list changes nothing and shows no dialog; otherwise only
                        // the first entry is kept.
                        if (result != null && !result.isEmpty()) {
                            versionInfo = result.get(0);
                            view.showVersionDialog();
                        }
                    }
                }));
        // The login user id is read when start runs, so a later login does not change this
        // request.
        ApiClient.getApiClientInstance().getAdList(new ReqGetAdList("popupad", BaseApplication.getInstance().getLoginUserId()),
                new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetAdListResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetAdListResult> result) {
                        if (result != null && !result.isEmpty()) {
                            popupAd = result.get(0);
                            view.showAdDialog();
                        }
                    }
                }));
        ApiClient.getApiClientInstance().getMainCardData(null, new SimpleArrayCallBack<>(view,
                new ProcessArrayCallBack<GetMainCardData>() {
                    @Override
                    public void onProcessResultBean(BaseArrayResult<GetMainCardData> resultObj) {
                        // The whole reply wrapper is saved here without notifying the view; the
                        // notification comes from onProcessResult.
                        cardInfo = resultObj;
                    }

                    @Override
                    public void onProcessResult(ArrayList<GetMainCardData> result) {
                        // Unlike the other two replies, the list is stored and the view refreshed
                        // even when it is null or empty.
                        cardList = result;
                        view.updateView();
                    }
                }));
    }

    @Override
    public GetVersionMessage getVersionInfo() {
        return versionInfo;
    }

    @Override
    public GetAdListResult getPopupAd() {
        return popupAd;
    }

    @Override
    public BaseArrayResult<GetMainCardData> getCardInfo() {
        return cardInfo;
    }

    @Override
    public List<GetMainCardData> getCardList() {
        return cardList;
    }
}
