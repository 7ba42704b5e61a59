/*
 * Carries the response body stream chosen by HttpPoster.post; it may be null.
 */
package app.net2;

import java.io.InputStream;

public final class HttpResponse {

    public InputStream stream;

    public HttpResponse(InputStream is) {
        this.stream = is;
    }
}
