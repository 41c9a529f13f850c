/*
 * Adds no behaviour of its own; both constructor arguments go straight to HomeTaskItemBinder.
 */
package unnamed;

/** The me page's task row: the home tab's task row, with the me page as its source. */
public class HomeTaskBinder extends HomeTaskItemBinder {
    public HomeTaskBinder(int source, int type) {
        super(source, type);
    }
}
