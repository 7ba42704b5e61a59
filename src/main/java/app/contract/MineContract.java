/*
 * Pairs the account page view with its presenter. The presenter loads ads, the page list, user
 * info and the message count, clears the cache, and binds another account from an
 * OtherLoginMessage. The view receives user info with a position, messages, a single ad to insert
 * and login-state changes, and can be told to show a dialog or move to phone binding.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetMessageListData;
import cmj.baselibrary.data.result.GetMineListData;
import cmj.baselibrary.data.result.GetUserInfoBean;
import cmj.baselibrary.data.result.OtherLoginMessage;

import java.util.ArrayList;
import java.util.List;

public class MineContract {

    public interface MineView extends PresenterView<MinePresenter>,
            ToastView,StatusLayoutHost {
        /**
         * The position mirrors the int given to loadUserInfo.
         */
        void updateUserInfo(String info, int position);
        /**
         * Takes no data, so the list must be read back through getMineList.
         */
        void updateMineListView();
        void updateLoginState(boolean ischanged);
        /**
         * Here the messages arrive as a parameter, unlike the list and user-info getters.
         */
        void updateMessageCount(List<GetMessageListData> messages);
        void insertAdForMineListView(GetAdListResult adinfo);
        void showCallDialog();
        void goBindingPhone();
    }

    public interface MinePresenter extends RefreshListener {

        ArrayList<GetUserInfoBean> getUserInfoList();

        void loadAds();

        void clearCache();

        void loadMineList();

        /*获取登录用户信息*/
        void loadUserInfo(int position);

        List<GetMineListData> getMineList();

        /**
         * Uses the same OtherLoginMessage type that AccountLoginContract's loginWithOther takes.
         */
        void bindOtherAccount(OtherLoginMessage message);

        void loadMessageCount();
    }
}
