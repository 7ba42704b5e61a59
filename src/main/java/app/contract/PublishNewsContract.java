/*
 * Pairs a publishing view with its presenter. The presenter loads form data, exposes user info,
 * uploads picked media and publishes a ReqPublishNews. The view gets the raw publish result, an
 * image path per upload, and a plain refresh.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqPublishNews;
import cmj.baselibrary.data.result.GetUserInfoBean;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PublishNewsContract {

    public interface PublishNewsView extends PresenterView<PublishNewsPresenter>,
            ToastView, StatusLayoutHost {
        void updateResult(BaseArrayResult result);
        /**
         * Takes one path, while uploadImages accepts a whole list.
         */
        void updateImg(String tempImgPath);
        /**
         * Takes no data; user info is read back through getUserInfoList.
         */
        void updatePublishView();
    }

    public interface PublishNewsPresenter extends RefreshListener {

        void loadPublishData();

        ArrayList<GetUserInfoBean> getUserInfoList();

        /**
         * Takes LocalMedia entries from the com.luck.picture.lib library.
         */
        void uploadImages(List<LocalMedia> mediaList);

        void publishNews(ReqPublishNews tempPublishData);
    }
}
