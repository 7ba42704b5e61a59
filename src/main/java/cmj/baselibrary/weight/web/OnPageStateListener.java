package cmj.baselibrary.weight.web;

/**
 * Told when a web page starts and finishes loading.
 */
public interface OnPageStateListener {
    void onPageStarted();

    void onPageFinished();
}
