/*
 * Declares the presenter and view pair for a paged search screen; getData and
 * updateSearchResultList use raw List types, so the compiler does not check their element types.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;

import java.util.List;

/**
 * 微政务搜索 - 单位列表
 */
public class GovernSearchContract {
    public interface GovernSearchPresenter extends RefreshListener {

        List getData();

        void loadPage(int page);

        /**
         * Takes a type code and a list position; the view's updateGovernState likewise takes a
         * position, together with a success flag.
         */
        void searchGovern(int type, int position);
    }

    public interface GovernSearchView extends PresenterView<GovernSearchPresenter>, ToastView, StatusLayoutHost {
        void updateSearchResultList(List searchResultList);

        void updateGovernState(boolean isSuccess, int position);
    }

}
