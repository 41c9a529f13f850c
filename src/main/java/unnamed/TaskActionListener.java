/*
 * Declares two argument-free callbacks with no default bodies.
 */
package unnamed;

/** The host's reaction to a tap on the full reward widget and to the end of a reward round. */
public interface TaskActionListener {
    void onTaskClick();

    void onTaskCompleted();
}
