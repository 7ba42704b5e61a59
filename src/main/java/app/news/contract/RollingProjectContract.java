/*
 * Declares the presenter and view pair for a project details screen. The presenter is given its
 * input through initWithData and exposes a GetRollingProjectDetailsBean.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetRollingProjectDetailsBean;

/**
 * 项目详情
 */
public class RollingProjectContract {

    public interface RollingProjectPresenter extends RefreshListener {


        GetRollingProjectDetailsBean getRollingProjectDetails();

        /**
         * Accepts an untyped Object, so the caller and the implementation must agree on its
         * runtime type.
         */
        void initWithData(Object data);

    }

    public interface RollingProjectView extends PresenterView<RollingProjectPresenter>, ToastView, StatusLayoutHost {


        /**
         * Receives the details bean directly, although the presenter also exposes it through
         * getRollingProjectDetails.
         */
        void updateDetailsView(GetRollingProjectDetailsBean obj);
    }
}
