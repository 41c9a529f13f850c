/*
 * Returns a new ApiRepository on every call, so callers never share one.
 */
package unnamed;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

public class LoaderFactory {
    public static ApiRepository create(BaseViewModel owner) {
        return new ApiRepository();
    }
}
