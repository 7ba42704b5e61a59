/*
 * Bottom sheet dialog with camera, albums, optional save and cancel rows. Callers set the
 * listeners before the view is created, because onViewCreated reads the three fields only once and
 * attaches them to the rows then. onCreateView removes the title and sets the window animation
 * style. onStart pins the window to the bottom at full width.
 */
package cmj.app_mine.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseDialogFragment;

/**
 * Bottom sheet for changing a picture: take a photo, pick one from the albums or, when a save
 * listener is set, save the current one. The listeners decide what happens and when the sheet
 * closes; cancel just closes it.
 */
public class ChangeHeaderDialog extends BaseDialogFragment {

    /**
     * Each field is null until set; a null listener leaves its row clickable, but tapping it does
     * nothing.
     */
    private View.OnClickListener cameraClickListener;
    private View.OnClickListener albumsClickListener;
    private View.OnClickListener saveClickListener;

    public void setCameraClickListener(View.OnClickListener listener) {
        cameraClickListener = listener;
    }

    public void setAlbumsClickListener(View.OnClickListener listener) {
        albumsClickListener = listener;
    }

    /** Without one, the save row is not shown. */
    public void setSaveClickListener(View.OnClickListener listener) {
        saveClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Changed on the live attributes before the window is shown; the null check covers
            // getWindow returning null.
            window.getAttributes().windowAnimations = R.style.base_ShareDialogAnim;
        }
        return inflater.inflate(R.layout.mine_dialog_change_header_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams p = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width spans the whole bottom edge; this is reapplied on
        // every start.
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.mCamera).setOnClickListener(cameraClickListener);
        view.findViewById(R.id.mAlbums).setOnClickListener(albumsClickListener);
        view.findViewById(R.id.mSave).setOnClickListener(saveClickListener);
        // Visibility follows saveClickListener at this moment only, so setting one later neither
        // shows the row nor wires its click.
        view.findViewById(R.id.mSaveLayout).setVisibility(saveClickListener != null ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.mCancel).setOnClickListener(v -> dismiss());
    }
}
