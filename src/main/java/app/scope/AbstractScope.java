package app.scope;

import util.ImageLoader;

/** The base of a scope: it keeps the image loader it is built with. */
public abstract class AbstractScope {
    protected final ImageLoader loader;

    protected AbstractScope(ImageLoader loader) {
        this.loader = loader;
    }
}
