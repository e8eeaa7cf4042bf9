/*
 * Shows a server-known place such as a named venue, with an icon chosen from the server's icon
 * file name, a title from the place name and comment, and the server's second line as subtitle.
 * The API form carries only the server index and comment, while the stored form also keeps the
 * full address info.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedLimeAddress
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress

class LimePlaceAddress(addressInfo: RespAddressInfo, comment: String?) : LimeAddress(addressInfo, comment)
{
    override fun serialized(): SerializedAddress = this.toSerialized()

    /**
     * With comment "hall B" and place name "Airport" the title is "Airport, hall B"; without a
     * comment the server's first line is used.
     */
    private fun buildTitle(): String = if (!TextUtils.isEmpty(comment)) {
        addressInfo.placeName + ", " + comment
    } else {
        addressInfo.firstLine
    }

    /**
     * A null place name becomes "" for the last display slot.
     */
    private fun getPlaceNameOrEmpty(): String = addressInfo.placeName ?: ""

    /**
     * The icon file name is looked up as a PlacesIcons constant by exact name; a name that matches
     * no constant makes valueOf throw, and any exception leads to the generic place icon.
     */
    private fun getIconRes(): Int {
        try {
            val name = addressInfo.iconFileName
            val placesIcons = PlacesIcons.valueOf(name)

            return placesIcons.iconRes()
        } catch (e: Exception) {
            //ignore
        }

        return R.drawable.ic_place_grey600_24dp
    }

    override fun copy(): Address = LimePlaceAddress(this.addressInfo, this.comment)

    override fun display(): DisplayAddress =
        DisplayAddress(getIconRes(), "", buildTitle(), addressInfo.secondLine, getPlaceNameOrEmpty())

    fun toSerialized(): SerializedLimeAddress = SerializedLimePlaceAddress(addressInfo.idx, comment)

    override fun storeSerialized(): StoreSerializedAddress = StoreSerializedLimeAddress(this.addressInfo, this.toSerialized())

    override fun toString(): String = "LimePlaceAddress: [${this.toSerialized()}]"
}
