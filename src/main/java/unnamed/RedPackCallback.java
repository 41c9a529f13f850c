/*
 * Single-method callback, so the host can pass it as a lambda.
 */
package unnamed;

/** Tells the host that the red-pack dialog was closed. */
public interface RedPackCallback {
    void onClosed();
}
