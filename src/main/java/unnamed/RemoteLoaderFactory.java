/*
 * Each call builds a separate ApiRepository; nothing is cached between calls.
 */
package unnamed;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

public class RemoteLoaderFactory {
    public static ApiRepository create(BaseViewModel owner) {
        return new ApiRepository();
    }
}
