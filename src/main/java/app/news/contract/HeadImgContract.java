/*
 * Declares the presenter and view pair for a channel page with a head image: the presenter exposes
 * a single GetAdCommonImg and a news list. The view has an argument-free update for the head image
 * and a separate general update.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAdCommonImg;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.List;

/**
 * HeadImg频道正文页
 */
public class HeadImgContract {

    public interface HeadImgPresenter extends RefreshListener {
        GetAdCommonImg getHeadAd();

        List<GetNewsListResult> getNewsList();

    }

    public interface HeadImgView extends PresenterView<HeadImgPresenter>, ToastView, StatusLayoutHost {
        void updateHeadImg();

        void updateView();

    }
}
