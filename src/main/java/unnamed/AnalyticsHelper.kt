/*
 * Sends every analytics call to Logger.d under the Analytics tag. track, onEvent and the labelled
 * form all funnel into trackEvent, and a label is joined as event/label, for example
 * "share/wechat".
 */
package unnamed

/** Analytics: each event is written to the log with its source. */
class AnalyticsHelper private constructor() {
    fun trackEvent(src: Any?, event: String) = Logger.d("Analytics", "$event ($src)")
    fun track(src: Any?, event: String) = trackEvent(src, event)
    fun onEvent(src: Any?, event: String) = trackEvent(src, event)
    fun trackEventWithLabel(src: Any?, event: String, label: String) = trackEvent(src, "$event/$label")

    companion object {
        private val helper = AnalyticsHelper()
        @JvmStatic fun getInstance() = helper
        @JvmStatic fun instance() = helper
    }
}
