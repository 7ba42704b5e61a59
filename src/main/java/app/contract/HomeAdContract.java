/*
 * Pairs a home view with a presenter that exposes an ad list and a list of center entries and
 * accepts a selection by index.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetCenterInfoBean;

import java.util.ArrayList;

public class HomeAdContract {

    public interface HomeAdView extends PresenterView<HomeAdPresenter>,
            ToastView, StatusLayoutHost {
        void updateAdView();
        /**
         * position and status are plain ints; no status codes are defined in this contract.
         */
        void updateCenterView(int position, int status);
    }

    public interface HomeAdPresenter extends RefreshListener {

        /*获取广告列表*/
        ArrayList<GetAdListResult> getAdList();

        ArrayList<GetCenterInfoBean> getCenterInfoList();

        /**
         * The index is not tied by type to getCenterInfoList; caller and implementation must agree
         * on the list it indexes.
         */
        void selectCenter(int position);
    }
}
