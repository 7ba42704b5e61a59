/*
 * Groups two getter-only interfaces. BodyChunk exposes a byte array with a count, name, index and
 * size, and HeaderEntry pairs an int type and a name with a HeaderValue.
 */
package app.net;

import model.HeaderValue;

public class HttpModels {
    public interface BodyChunk {
        byte[] getBytes();
        int getCount();
        String getName();
        int getIndex();
        int getSize();
    }
    public interface HeaderEntry {
        int getType();
        String getName();
        HeaderValue getValue();
    }
}
