/*
 * Shows a server-known city with the city icon: the title depends on whether a comment is
 * attached, the subtitle is the server's second line and the city name fills the last slot. The
 * API form carries only the server index and comment, while the stored form also keeps the full
 * address info.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedLimeAddress
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress

class LimeCityAddress(addressInfo: RespAddressInfo, comment: String?) : LimeAddress(addressInfo, comment)
{
    override fun serialized(): SerializedAddress = this.toSerialized()

    private val iconRes: Int = R.drawable.ic_location_city_grey600_24dp

    /**
     * Without a comment the server's first line is used as is; with one, the city name and comment
     * are joined, e.g. "Kazan" and "near station" give "Kazan, near station".
     */
    private fun buildTitle(): String = when {
        !TextUtils.isEmpty(this.comment) -> buildString {
            append(addressInfo.cityName)
            append(", ")
            append(this@LimeCityAddress.comment)
        }
        else -> addressInfo.firstLine
    }

    /**
     * A null city name becomes "" for the last display slot.
     */
    private fun getCityNameOrEmpty(): String = addressInfo.cityName ?: ""

    override fun copy(): Address = LimeCityAddress(addressInfo, comment)

    override fun display(): DisplayAddress =
        DisplayAddress(iconRes, "", buildTitle(), addressInfo.secondLine, getCityNameOrEmpty())

    /**
     * Only the server index and comment are included; the rest of the address info isn't.
     */
    fun toSerialized(): SerializedLimeAddress = SerializedLimeCityAddress(addressInfo.idx, comment)

    override fun storeSerialized(): StoreSerializedAddress = StoreSerializedLimeAddress(this.addressInfo, this.toSerialized())

    override fun toString(): String = "LimeCityAddress: [${this.toSerialized()}]"
}
