/*
 * Holds a user list for the view and loads nothing; userInfoList is never assigned in this class,
 * so getUserInfoList returns null unless the public field is set elsewhere.
 */
package app.govern;

import app.agency.contract.GovernUserContract;
import cmj.baselibrary.data.result.GetUserInfoBean;

import java.util.ArrayList;

public class GovernUserListPresenter implements GovernUserContract.GovernUserPresenter {
    public GovernUserContract.GovernUserView view;
    public ArrayList<GetUserInfoBean> userInfoList;

    public GovernUserListPresenter(GovernUserContract.GovernUserView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public ArrayList<GetUserInfoBean> getUserInfoList() {
        return userInfoList;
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
}
