/*
 * Declares the presenter and view pair for a paged video list: the presenter loads pages by number
 * and exposes GetVideoListResult items, and the view takes an int position when it updates.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetVideoListResult;

import java.util.List;

/**
 * 视频列表
 */
public class VideoListContract {

    public interface VideoListPresenter extends RefreshListener {
        void loadPage(int page);

        List<GetVideoListResult> getVideoList();

    }

    public interface VideoListView extends PresenterView<VideoListPresenter>, ToastView, StatusLayoutHost {

        void updateVideoListView(int position);
    }
}
