package cmj.baselibrary.common;

/**
 * The toast part of a page contract, under the name the audio contracts use: the same as
 * ToastView, adding nothing to it.
 */
public interface AppContext extends ToastView {
}
