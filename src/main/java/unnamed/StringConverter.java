/*
 * Reads an OkHttp response body as a single string.
 */
package unnamed;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Reads a response body as text (null when there is no body). */
public class StringConverter {
    public String convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // string() reads the whole body and closes it, so it can be read only once.
        return body == null ? null : body.string();
    }
}
