/*
 * Single-method, so a lambda can be passed wherever one is needed.
 */
package unnamed;

/** One answer: the reply data, or null when the request failed. */
public interface RequestCallback<T> {
    void onResult(T result);
}
