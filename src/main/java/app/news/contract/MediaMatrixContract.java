/*
 * Declares the presenter and view pair for a media matrix screen: the presenter exposes the matrix
 * entries and a news list, and the view has a banner update plus a general update.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetMediaMatrixData;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.List;

/**
 * 媒体矩阵
 */
public class MediaMatrixContract {

    public interface MediaMatrixPresenter extends RefreshListener {

        List<GetMediaMatrixData> getMediaMatrix();

        List<GetNewsListResult> getNewsList();
    }

    public interface MediaMatrixView extends PresenterView<MediaMatrixPresenter>, ToastView, StatusLayoutHost {
        void updateBannerView();

        /**
         * Takes an isRefresh flag; the presenter declares no loadPage, so paging is not part of
         * this contract.
         */
        void updateView(boolean isRefresh);
    }
}
