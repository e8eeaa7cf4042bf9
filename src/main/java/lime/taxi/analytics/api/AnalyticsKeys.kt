package lime.taxi.analytics.api

/**
 * Keys of the analytics services: AppsFlyer, and the Yandex Metrica default and client keys.
 */
class AnalyticsKeys(val appsFlyerKey: String, val yandexDefaultKey: String, val yandexClientKey: String)
