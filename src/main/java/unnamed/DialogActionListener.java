/*
 * Implementers react to the dialog closing or to its requests for an interstitial or a rewarded
 * ad.
 */
package unnamed;

/** Actions of the read-to-earn reward dialog. */
public interface DialogActionListener {
    void onDismiss();

    void onShowInterstitial();

    void onShowRewardAd();
}
