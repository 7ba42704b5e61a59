/*
 * Presenter with no behaviour: it keeps the view it is given, and refresh and load-more requests
 * do nothing.
 */
package app.news.presenter;

import app.news.contract.EmptyContract;

public class EmptyPresenter implements EmptyContract.EmptyPresenter {

    private EmptyContract.EmptyView view;

    public EmptyPresenter(EmptyContract.EmptyView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

}
