package contract;

import java.util.List;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAgreementResult;

/**
 * Contract of the agreement page: the presenter loads the texts of one agreement type.
 */
public class AgreementContract {

    public interface Presenter {
        void requestData();

        List<GetAgreementResult> getData();
    }

    public interface View extends PresenterView<Presenter>, ToastView {
        void updateView();
    }
}
