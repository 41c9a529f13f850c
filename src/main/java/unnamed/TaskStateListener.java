/*
 * Declares one argument-free completion callback.
 */
package unnamed;

/** Called by CustomCircleProgressBar when its ring is full. */
public interface TaskStateListener {
    void onTaskCompleted();
}
