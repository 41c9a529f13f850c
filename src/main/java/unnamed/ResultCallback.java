/*
 * Wraps two Kotlin Function1 lambdas as one callback object: onSuccess passes the result to the
 * first and onError passes the ApiError to the second. Both lambdas are fixed at construction, and
 * each call invokes its lambda once.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Success with the reply bean (may be null), or the server's error; both on the main thread. */
public class ResultCallback<T> {
    private final Function1<? super T, Unit> success;
    private final Function1<? super ApiError, Unit> error;

    public ResultCallback(Function1<? super T, Unit> success, Function1<? super ApiError, Unit> error) {
        this.success = success;
        this.error = error;
    }

    public void onSuccess(T result) {
        success.invoke(result);
    }

    public void onError(ApiError e) {
        error.invoke(e);
    }
}
