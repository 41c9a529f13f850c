/*
 * onRefreshStart marks the start of a refresh, and loadPage asks for the given page.
 */
package unnamed;

/** The me page's host: starts the server load and hands the result back to the HomeMeController. */
public interface HomeMeCallback {
    void onRefreshStart();

    void loadPage(int page);
}
