/*
 * Shows a server-known building with the house icon: the title is the street line plus the
 * comment, the subtitle is the server's second line, and the street line also fills the last slot.
 * The API form carries only the server index and comment, while the stored form also keeps the
 * full address info.
 */
package lime.taxi.key.lib.ngui.address

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedLimeAddress
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress
import org.springframework.util.StringUtils

class LimeBuildingAddress(addressInfo: RespAddressInfo, comment: String?) : LimeAddress(addressInfo, comment)
{
    override fun serialized(): SerializedAddress = this.toSerialized()

    private val iconRes: Int = R.drawable.ic_home_grey600_24dp

    /**
     * With street "Lenina", house "5" and comment "entrance 2" the title is "Lenina, 5, entrance
     * 2"; with no comment it is just the street line.
     */
    private fun buildTitle(): String = buildString {
        if (StringUtils.hasLength(buildStreetLine())) append(buildStreetLine())
        if (StringUtils.hasLength(comment)) {
            append(", ")
            append(comment)
        }
    }

    /**
     * The house number is added after ", " only when it is non-empty, so street "Lenina" alone
     * gives "Lenina".
     */
    private fun buildStreetLine(): String = buildString {
        if (StringUtils.hasLength(addressInfo.ulicaName)) append(addressInfo.ulicaName)
        if (StringUtils.hasLength(addressInfo.houseNumber)) {
            append(", ")
            append(addressInfo.houseNumber)
        }
    }

    override fun copy(): Address = LimeBuildingAddress(addressInfo, comment)

    override fun display(): DisplayAddress = DisplayAddress(iconRes, "", buildTitle(), addressInfo.secondLine, buildStreetLine())

    /**
     * Only the server index and comment go into this form; the other fields of the address info
     * aren't included.
     */
    fun toSerialized(): SerializedLimeAddress = SerializedLimeBuildingAddress(addressInfo.idx, comment)

    override fun storeSerialized(): StoreSerializedAddress = StoreSerializedLimeAddress(this.addressInfo, this.toSerialized())

    override fun toString(): String = "LimeBuildingAddress: [${this.toSerialized()}]"
}
