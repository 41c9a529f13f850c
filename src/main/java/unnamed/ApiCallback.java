/*
 * A ResultCallback under another name, built from the same success and error functions.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ApiCallback<T> extends ResultCallback<T> {
    public ApiCallback(Function1<? super T, Unit> success, Function1<? super ApiError, Unit> error) {
        super(success, error);
    }
}
