/*
 * Receives AppsFlyer attribution callbacks and only writes them to the debug log. Conversion and
 * app-open data are logged one line per key, and failures are logged with their message; nothing
 * is stored or passed on.
 */
package lime.taxi.key.lib.appsflyer

import android.util.Log
import com.appsflyer.AppsFlyerConversionListener

class ConversionListener : AppsFlyerConversionListener {
    override fun onInstallConversionDataLoaded(conversionData: Map<String, String>) {
        for (attrName in conversionData.keys)
            Log.d("attribute: ", attrName + " = " + conversionData[attrName])
    }

    override fun onInstallConversionFailure(errorMessage: String) {
        Log.d("error", "getting conversion data: $errorMessage")
    }

    override fun onAppOpenAttribution(attributionData: Map<String, String>) {
        for (attrName in attributionData.keys)
            Log.d("attribute", "attrName " + attributionData[attrName])
    }

    override fun onAttributionFailure(errorMessage: String) {
        Log.d("error", "onAttributionFailure : $errorMessage")

    }
}
