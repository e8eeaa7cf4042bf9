package lime.taxi.key.lib.ngui.address

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedLimeAddress
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress
import org.a.d.com6

class LimeBuildingAddress(addressInfo: RespAddressInfo, comment: String?) : LimeAddress(addressInfo, comment)
{
    override fun getSerialized(): SerializedAddress = this.toSerialized()

    private val iconRes: Int = R.drawable.ic_home_grey600_24dp

    /**
     * A comment is prefixed with ", " even when the street line is empty, giving a title that
     * starts with ", ".
     */
    private fun buildTitle(): String = buildString {
        if (!com6.do__2(buildStreetLine())) append(buildStreetLine())
        if (!com6.do__2(comment)) {
            append(", ")
            append(comment)
        }
    }

    /**
     * The house number keeps its ", " prefix even without a street name.
     */
    private fun buildStreetLine(): String = buildString {
        if (!com6.do__2(addressInfo.ulicaName)) append(addressInfo.ulicaName)
        if (!com6.do__2(addressInfo.houseNumber)) {
            append(", ")
            append(addressInfo.houseNumber)
        }
    }

    override fun copy(): Address = LimeBuildingAddress(addressInfo, comment)

    override fun getDisplay(): DisplayAddress = DisplayAddress(iconRes, "", buildTitle(), addressInfo.secondLine, buildStreetLine())

    /**
     * Only the server index and comment are serialized; the full addressInfo is kept separately in
     * the store form.
     */
    fun toSerialized(): SerializedLimeAddress = SerializedLimeBuildingAddress(addressInfo.idx, comment)

    override fun getStoreSerialized(): StoreSerializedAddress = StoreSerializedLimeAddress(this.addressInfo, this.toSerialized())

    override fun toString(): String = "LimeBuildingAddress: [${this.toSerialized()}]"
}
