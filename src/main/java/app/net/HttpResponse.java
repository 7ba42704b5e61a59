/*
 * Exposes a call's result: status code, message, body bytes, and headers as a list of values per
 * name. It also gives any error as a Throwable and a HeaderValue from getRequest.
 */
package app.net;

import model.HeaderValue;

import java.util.List;
import java.util.Map;

public interface HttpResponse {
    HeaderValue getRequest();

    int getStatusCode();

    Throwable getError();

    byte[] getBody();

    Map<String, List<String>> getHeaders();

    String getMessage();
}
