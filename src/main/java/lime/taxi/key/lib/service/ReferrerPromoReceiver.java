/*
 * Reads the "referrer" extra from the broadcast, takes its "taxipromo" query parameter and stores
 * it as the promo code. The broadcast is then passed to the metrics code whether or not a code was
 * found.
 */
package lime.taxi.key.lib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class ReferrerPromoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        storePromoCode(intent);
        SessionController.getInstance().getMetrics().onBroadcastReceived(context, intent);
    }

    private void storePromoCode(Intent intent) {
        String promoCode = extractPromoCode(intent);
        // A missing or empty code leaves any stored promo code untouched.
        if (!TextUtils.isEmpty(promoCode)) {
            Log.w("PROMO", "Referrer Promo is: " + promoCode);
            SessionController.getInstance().getSettings().setPromoCode(promoCode);
        }
    }

    private String extractPromoCode(Intent intent) {
        if (intent == null)
            return null;
        String referrer = intent.getStringExtra("referrer");
        if (TextUtils.isEmpty(referrer))
            return null;
        // The referrer is a query string; a dummy base URL lets Uri parse it
        Uri uri = Uri.parse("http://aaa.xxx/?" + referrer);
        // Example: referrer "utm_source=x&taxipromo=ABC" yields "ABC". A referrer without
        // taxipromo yields null.
        return uri.getQueryParameter("taxipromo");
    }
}
