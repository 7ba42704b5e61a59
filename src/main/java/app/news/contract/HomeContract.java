/*
 * Declares the presenter and view pair for a home screen built from recommended, top, sub and
 * paged news lists, banners, and government data returned as a BaseArrayResult. Only the paged
 * news update takes a position; the other view updates take no argument. Both selectGovern and
 * updateSubGovernState take a GetGovernList.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.List;

/**
 * 聚焦
 */
public class HomeContract {

    public interface HomePresenter extends RefreshListener {
        List<GetNewsListResult> getRecommendNews();

        List<GetAdListResult> getBanners();

        List<GetNewsListResult> getNewsList();

        void loadPage(int page);

        /**
         * Returns the base library's BaseArrayResult rather than a typed list like the other
         * accessors.
         */
        BaseArrayResult getGovernData();

        void selectGovern(GetGovernList governList);


        List<GetNewsListResult> getTopNews();

        List<GetNewsListResult> getSubNews();
    }

    public interface HomeView extends PresenterView<HomePresenter>, ToastView, StatusLayoutHost {

        void updateBannerListView();

        void updateErrorView();

        void updateNewsListView(int position);

        void updateRecommendListView();

        void updateTopView();

        void updateSubGovernState(GetGovernList governList);
    }
}
