/*
 * Declares paired view and presenter interfaces for a screen with a banner and a paged video list;
 * the view refreshes banner and list separately, the list by position.
 */
package app.video;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;

import java.util.List;

public class BannerVideoContract {
    public interface View2 extends PresenterView<Presenter>, ToastView,StatusLayoutHost {
        void updateBannerView();
        void updateListView(int position);
    }

    public interface Presenter extends RefreshListener{
        void loadPage(int page);
        List<GetDongguaVideoListResult> getVideoList();
        List<GetDongguaVideoListResult> getBannerList();
    }
}
