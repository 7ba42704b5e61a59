package contract;

import android.app.Activity;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.ToastView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/** Asking a question: registration with the XTQ service, picture uploads and the submission. */
public class AskContract {

    public interface AskView extends PresenterView<AskPresenter>, ToastView {
        Activity getActivity();

        /** The picture at position is uploaded and is now at url. */
        void updateImageAdapter(int position, String url);

        void dismissLoadingDialog();

        void finishActivity();
    }

    public interface AskPresenter {
        void start();

        void destroy();

        default void onStart() {
            start();
        }

        void registerIfNeeded();

        void addQuestion(String title, String type, String tag, String[] pictures, String descr);

        void uploadImages(int startCount, List<LocalMedia> medias);
    }
}
