/*
 * Declares the presenter and view pair for a paged list screen that combines banners, a news list
 * and a sub-news list. Through hasMore the presenter reports whether further pages exist. Its
 * selectGovern takes a GetGovernList, the same type the view's updateSubGovernState receives, and
 * the view also has a separate error update that takes no argument.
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
 * 微政务列表
 */
public class GovernListContract {
    public interface GovernListPresenter extends RefreshListener {
        List<GetNewsListResult> getNewsList();

        void loadPage(int page);

        List<GetAdListResult> getBanners();

        List<GetNewsListResult> getSubNews();

        void selectGovern(GetGovernList getGovernList);

        boolean hasMore();

    }

    public interface GovernListView extends PresenterView<GovernListPresenter>, ToastView, StatusLayoutHost {
        void updateBannerListView();

        void updateNewsListView(int position);

        void updateSubGovernState(GetGovernList getGovernList);

        void updateErrorView();
    }
}
