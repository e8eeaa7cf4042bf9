/*
 * Base for addresses described by a RespAddressInfo from the server plus an optional user comment;
 * the point and city id come straight from that info. The create factory picks the concrete
 * subclass from the info's type string.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo

abstract class LimeAddress : Address {
    val addressInfo: RespAddressInfo
    val comment: String?
    constructor(addressInfo: RespAddressInfo, comment: String?) {
        this.addressInfo = addressInfo
        this.comment = comment
    }

    /**
     * Specified only when a non-empty comment is attached.
     */
    override fun isSpecified(): Boolean {
        return !TextUtils.isEmpty(comment)
    }

    override fun point(): Point? {
        return addressInfo.coords
    }

    fun getCityId(): Int {
        return addressInfo.cityId
    }

    companion object {
        /**
         * "building", "city" and "place" map to their subclasses; any other type throws
         * IllegalStateException, so callers must pass one of these three.
         */
        fun create(addressInfo: RespAddressInfo, comment: String?): LimeAddress {
            val type = addressInfo.type
            return when (type) {
                "building" -> {
                    LimeBuildingAddress(addressInfo, comment)
                }
                "city" -> {
                    LimeCityAddress(addressInfo, comment)
                }
                "place" -> {
                    LimePlaceAddress(addressInfo, comment)
                }
                else -> {
                    throw IllegalStateException("unknown type address")
                }
            }
        }
    }
}
