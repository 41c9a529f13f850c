/*
 * Success gets the result and failure a message, each with an int type code.
 */
package unnamed;

/** Load result of a model or loader. */
public interface Listener<T> {
    void onSuccess(T result, int type);

    void onFailure(String message, int type);
}
