/*
 * Subclasses parse the response and handle onSuccess or onError; a network failure arrives as code
 * -1 with a fixed prefix, and any parse failure arrives with the HTTP status.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** OkHttp callback: parses the response on the network thread, then answers on the main thread. */
public abstract class ResponseCallback<T> implements Callback {
    public abstract T parseResponse(Response response) throws Throwable;

    public abstract void onSuccess(T result);

    public abstract void onError(int code, String msg);

    private static void main(Runnable r) {
        // A Handler on the main looper runs the posted callbacks on the UI thread in posting
        // order.
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        main(() -> onError(-1, "网络错误：" + e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            T result = parseResponse(response);
            main(() -> onSuccess(result));
        } catch (Throwable e) {
            // A null exception message becomes the text "null".
            main(() -> onError(response.code(), String.valueOf(e.getMessage())));
        }
    }
}
