/*
 * Adapts RemoteLoader's callback to a Listener: load starts a request keyed by opensign with this
 * object as the callback, and each callback result is forwarded with its arguments reordered.
 */
package unnamed;

import com.garrilix.common.bean.yd.CashRedPageBean;

public class CashRedPageLoader implements RemoteLoader.Callback<CashRedPageBean> {
    private RemoteLoader loader = new RemoteLoader();
    private Listener<CashRedPageBean> listener;

    public CashRedPageLoader(Listener<CashRedPageBean> listener) {
        this.listener = listener;
    }

    public void load(String opensign) {
        if (loader != null)
            loader.request(opensign, this);
    }

    @Override
    public void onFailure(boolean cached, int code, String msg) {
        // The cached flag is dropped, and the message goes first and the code second, the reverse
        // of the callback's order.
        if (listener != null) listener.onFailure(msg, code);
    }

    @Override
    public void onSuccess(CashRedPageBean result, int code, String msg) {
        if (listener != null) listener.onSuccess(result, code);
    }

    public void cancel() {
        if (loader != null)
            loader.cancel();
    }
}
