/*
 * Declares the view and presenter for a form that adds a govern entry. The presenter uploads
 * images, loads the category and province lists and submits a ReqAddGovern, while the view is told
 * to redraw through updateImage and updateView and reads the loaded lists back through the two
 * getters.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqAddGovern;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.data.result.GetProvinceCitys;

import java.util.ArrayList;

public class GovernAddContract {

    public interface GovernAddView extends
            PresenterView<GovernAddPresenter>,
            StatusLayoutHost, ToastView{
        /**
         * Takes an int type beside the fid and message, the same int type parameter that
         * uploadImage receives.
         */
        void updateImage(String fid, String msg, int type);
        void updateView();
    }

    public interface GovernAddPresenter extends RefreshListener {
        void uploadImage(String filePath, int type);
        void loadGovernCates();
        void loadProvinces();
        void submitGovern(ReqAddGovern reqAddGovern);
        String getImagePath();

        ArrayList<GetGovernCateList> getGovernCateList();

        ArrayList<GetProvinceCitys> getProvinceCitys();
    }
}
