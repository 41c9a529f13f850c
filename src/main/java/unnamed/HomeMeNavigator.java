/*
 * HomeMeUserInfoBinder calls openSettings when the header's settings view is tapped.
 */
package unnamed;

/** Navigation asked for by the me page's header. */
public interface HomeMeNavigator {
    void openSettings();
}
