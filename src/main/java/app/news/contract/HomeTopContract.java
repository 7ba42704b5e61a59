/*
 * Declares the presenter and view pair for a home top screen, sharing its members with
 * HomeContract except for recommended news, government data and the error update. The presenter
 * pages news by number. Its selectGovern takes the same GetGovernList type that the view's
 * updateSubGovernState receives.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.List;

/**
 * 聚焦
 */
public class HomeTopContract {

    public interface HomeTopPresenter extends RefreshListener {
        List<GetAdListResult> getBanners();

        List<GetNewsListResult> getNewsList();

        void loadPage(int page);

        void selectGovern(GetGovernList getGovernList);


        List<GetNewsListResult> getTopNews();

        List<GetNewsListResult> getSubNews();
    }

    public interface HomeTopView extends PresenterView<HomeTopPresenter>, ToastView, StatusLayoutHost {

        void updateBannerListView();

        void updateNewsListView(int position);

        void updateTopView();

        void updateSubGovernState(GetGovernList getGovernList);
    }
}
