/*
 * Closes each given stream in turn and skips nulls. An IOException from one stream is swallowed,
 * so the remaining streams still get closed.
 */
package app.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams, ignoring nulls and close errors.
 */
public final class CloseUtils {

    private CloseUtils() {
    }

    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
