/*
 * Handles incoming http/https links on the configured host. A promo path stores a promo code, and
 * an order path stores start and end addresses parsed from query parameters. Both paths then open
 * frmTop as a new task. The activity finishes itself in onCreate whether or not the link matched.
 */
package lime.taxi.key.lib.ngui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.CustomAddress
import lime.taxi.saturn.R
import org.springframework.util.StringUtils

class frmExternalLinkReceiver : AbstractBaseActivity() {
    private val startLatitudeKey = "start_latitude"
    private val startLongitudeKey = "start_longitude"
    private val fromAddressKey = "from_address"
    private val endLatitudeKey = "end_latitude"
    private val endLongitudeKey = "end_longitude"
    private val toAddressKey = "to_address"

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data: Uri? = getIntent().data
        if (data != null) {
            // The two checks are independent, so a path that matches both prefixes runs both
            // handlers.
            if ((data.scheme == "http" || data.scheme == "https")
                    && data.authority == getString(R.string.config_app_link_host)
                    && data.path?.startsWith(getString(R.string.config_app_link_path_promo)) == true) {
                handlePromoLink(data)
            }
            if ((data.scheme == "http" || data.scheme == "https")
                    && data.authority == getString(R.string.config_app_link_host)
                    && data.path!!.startsWith(getString(R.string.config_app_link_path_order))) {
                handleOrderLink(data)
            }
        }
        finish()
    }

    private fun handlePromoLink(data: Uri) {
        // The taxipromo query parameter wins. Otherwise the promo prefix is stripped from the
        // path, so with a prefix of /promo/, the path /promo/ABC gives ABC.
        var code: String? = data.getQueryParameter("taxipromo")
        if (StringUtils.hasLength(code)) {
            service.getSettings().setPromoCode(code)
        } else {
            code = data.path?.replaceFirst(getString(R.string.config_app_link_path_promo).toRegex(), "")
            if (StringUtils.hasLength(code)) {
                service.getSettings().setPromoCode(code)
            }
        }
        // frmTop opens even when no code was found.
        openMainActivity()
    }

    private fun handleOrderLink(data: Uri) {
        val fromAddress: Address = parseAddress(data, fromAddressKey, startLatitudeKey, startLongitudeKey)
        val toAddress: Address = parseAddress(data, toAddressKey, endLatitudeKey, endLongitudeKey)
        // The main screen opens only if at least one address parsed; with neither, the link is
        // dropped silently.
        if (fromAddress !== Address.nullAddress || toAddress !== Address.nullAddress) {
            // The list always holds two entries, in start-then-end order, and an address that
            // failed to parse stays as Address.nullAddress.
            val addresses = arrayListOf(fromAddress, toAddress)
            service.getSettings().setAddressListRefererCreateOrder(addresses)
            service.getApplicationManager().setEnabled(false)
            openMainActivity()
        }
    }

    private fun openMainActivity() {
        val intent = Intent(this, frmTop::class.java)
        // NEW_TASK lets frmTop start from this short-lived link activity, which finishes right
        // after.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun parseAddress(uri: Uri, addressNameKey: String, paramLat: String, paramLon: String): Address {
        try {
            val lat = uri.getQueryParameter(paramLat)!!.toDouble()
            val lng = uri.getQueryParameter(paramLon)!!.toDouble()
            var addressName: String? = uri.getQueryParameter(addressNameKey)
            if (TextUtils.isEmpty(addressName)) {
                // The address name is optional and falls back to a default string resource when
                // absent or empty.
                addressName = getString(R.string.custom_address_default_name)
            }
            return CustomAddress(lat, lng, addressName, 1)
        } catch (ex: Exception) {
            return Address.nullAddress
        }
    }
}
