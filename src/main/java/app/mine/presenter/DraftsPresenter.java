/*
 * Presenter for the user's manuscripts list. loadDrafts asks for one page of ten entries, filtered
 * by agency, state and the tab selected in BaseApplication. It stores the page in draftList and
 * tells the view to redraw, and the view reads the page back through getDrafts. deleteDraft
 * removes one entry on the server and, when the state code is zero, asks the view to drop the item
 * at the given position.
 */
package app.mine.presenter;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqDeleteNews;
import cmj.baselibrary.data.request.ReqWritingCenterListInfo;
import cmj.baselibrary.data.result.GetCenterListInfoBean;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.contract.DraftContract;

import java.util.ArrayList;

/**
 * @des 我的稿件
 */

public class DraftsPresenter implements DraftContract.DraftPresenter {

    public DraftContract.DraftView view;

    /**
     * Holds only the latest page, which replaces the previous one instead of being appended. It
     * becomes null after a failed request.
     */
    public ArrayList<GetCenterListInfoBean> draftList;


    public DraftsPresenter(DraftContract.DraftView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public ArrayList<GetCenterListInfoBean> getDrafts() {
        return draftList;
    }

    /**
     * Fetches one page of the centre list into draftList. The second argument is sent as tstate
     * and the third as the page index.
     */
    @Override
    public void loadDrafts(Object agencyId, String state, int pageIndex) {

        ReqWritingCenterListInfo reqWritingCenterListInfo = new ReqWritingCenterListInfo();
        reqWritingCenterListInfo.setAgencyid(agencyId);
        reqWritingCenterListInfo.setTstate(state);
        reqWritingCenterListInfo.setPageindex(pageIndex);
        // The page size is fixed at ten whatever the caller wants.
        reqWritingCenterListInfo.setPagesize(10);
        // applytype comes from the tab stored in BaseApplication, which
        // UserCenterPresenter.selectCenter sets from the user governance info.
        reqWritingCenterListInfo.setApplytype(BaseApplication.getInstance().getSelectedTab());


        ApiClient.getApiClientInstance().getCenterListInfo(reqWritingCenterListInfo,
                new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetCenterListInfoBean>() {
                    @Override
                    public void onProcessResult(ArrayList<GetCenterListInfoBean> data) {
                        draftList = data;
                        view.updateDraftsView();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult bean) {
                        // On failure the list is cleared and the view redrawn, so entries from an
                        // earlier page or state are not left on screen.
                        super.onProcessResultBean(bean);
                        if (!bean.isSuccessRequest()) {
                            draftList = null;
                            view.updateDraftsView();
                        }
                    }
                },true));


    }


    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }


    @Override
    public void deleteDraft(Object tempid, GetCenterListInfoBean newsBean, final int pos) {

        ReqDeleteNews reqDeleteNews=new ReqDeleteNews();
        reqDeleteNews.setAgencyid(tempid);
        // Only the news id is taken from the bean. The agency id comes from the separate tempid
        // argument.
        reqDeleteNews.setNewsid(newsBean.getNewsid());

        ApiClient.getApiClientInstance().deleteNews(reqDeleteNews,new SimpleArrayCallBack(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult bean) {
                super.onProcessResultBean(bean);
                // Success is judged here by a state of 0 rather than by isSuccessRequest. pos is
                // passed through unchanged, so the view removes the item at the position the
                // caller gave.
                if(bean.state==0){
                    view.updateList(pos);
                }
            }
        }));
    }
}
