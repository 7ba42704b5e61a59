/*
 * Saves the user's nickname through the user-update call and tells the view to finish once the
 * server reports success. saveNickname records the value locally, then sends a request carrying
 * only the login user id and the nickname. getNickname returns the locally kept value.
 */
package app.mine.presenter;

import app.contract.NicknameContract;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqUpdateUserInfo;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

/**
 * Implements the nickname contract: the value it saves goes into the profile's nickname field.
 */
public class NicknamePresenter implements NicknameContract.NicknamePresenter {

    public NicknameContract.NicknameView view;
    /**
     * Last value passed to saveNickname; null until the first save.
     */
    public String nickname;

    public NicknamePresenter(NicknameContract.NicknameView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void saveNickname(String nickname) {
        // Kept before the request, so getNickname returns this value whatever the outcome.
        this.nickname = nickname;
        ReqUpdateUserInfo request = new ReqUpdateUserInfo();
        request.setUserid(BaseApplication.getInstance().getLoginUserId());
        request.setNickname(nickname);
        ApiClient.getApiClientInstance().updateUserInfo(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                // A null bean or a failed request keeps the view open so the user can try another
                // name.
                if (basic != null && basic.isSuccessRequest()) {
                    view.onFinish();
                }
            }
        }));
    }

    @Override
    public String getNickname() {
        return nickname;
    }
}
