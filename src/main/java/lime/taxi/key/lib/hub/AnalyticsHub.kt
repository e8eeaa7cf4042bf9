/*
 * Builds the app's Analytics as one TrackerGroup holding the AppsFlyer and Yandex trackers, each
 * given its keys from analyticsKeys. Every buildTrackers call constructs new trackers, whose
 * constructors run their SDK setup again.
 */
package lime.taxi.key.lib.hub

import android.content.Context
import lime.taxi.analytics.api.Analytics
import lime.taxi.analytics.api.AnalyticsKeys
import lime.taxi.analytics.api.TrackerGroup
import lime.taxi.key.lib.appsflyer.AppsFlyerTracker
import lime.taxi.key.lib.yandex.YandexTracker

class AnalyticsHub(private val appContext: Context, private val analyticsKeys: AnalyticsKeys){
    fun buildTrackers() : Analytics{
        return TrackerGroup(listOf(
            AppsFlyerTracker(appContext, analyticsKeys.appsFlyerKey),
            YandexTracker(appContext, analyticsKeys.yandexDefaultKey, analyticsKeys.yandexClientKey)
        ))
    }
}
