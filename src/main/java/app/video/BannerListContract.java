package app.video;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;

import java.util.List;

/**
 * Banner and list variant whose presenter also sends support for an item. The view has separate
 * update callbacks for the banner and the list.
 */
public class BannerListContract {
    public interface View2 extends PresenterView<Presenter>, ToastView,StatusLayoutHost {
        void updateBannerView();
        void updateListView(int position);
    }

    public interface Presenter extends RefreshListener{
        void loadPage(int page);
        void supportItem(ReqComments data);
        List<GetDongguaVideoListResult> getVideoList();
        List<GetDongguaVideoListResult> getBannerList();
    }
}
