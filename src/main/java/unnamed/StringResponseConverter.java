/*
 * Turns an OkHttp response into its body string through StringConverter, then closes the response.
 */
package unnamed;

import okhttp3.Response;

public abstract class StringResponseConverter extends ResponseCallback<String> {
    private StringConverter bodyParser = new StringConverter();

    @Override
    public String parseResponse(Response httpResponse) throws Throwable {
        String res = bodyParser.convertResponse(httpResponse);
        httpResponse.close();
        return  res;
    }

}
