package lime.taxi.key.lib.ngui.address

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedCustomAddress
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress
import org.a.d.com6

/**
 * Address picked by raw coordinates, with an optional user-given name.
 */
class CustomAddress(
    val latitude: Double,
    val longitude: Double,
    private val name: String?,
    private var accuracy: Int
) : Address() {

    constructor(serializedAddress: SerializedCustomAddress) :
            this(
                latitude = serializedAddress.latitude,
                longitude = serializedAddress.longitude,
                name = serializedAddress.name,
                accuracy = serializedAddress.accuracy
            )

    override fun getSerialized(): SerializedAddress = this.toSerialized()

    fun getDisplayName(): String {
        val res = StringBuilder()

        // The name is appended only when com6.do__2 rejects it; otherwise the string resource id
        // is appended, so the result is the resource number as text, not the resource string.
        if (!com6.do__2(name)) {
            res.append(name)
        } else {
            res.append(R.string.custom_address_default_name)
        }

        return res.toString()
    }

    val iconRes: Int? get() = R.drawable.ic_place_grey600_24dp
    val subtitle: String? get() = null

    fun toSerialized() = SerializedCustomAddress(latitude, longitude, accuracy, name)

    /**
     * A zero latitude or longitude is taken as "no point", so a spot on the equator or prime
     * meridian yields null.
     */
    override fun getPoint(): Point? = if (latitude != 0.0 && longitude != 0.0) {
        Point(latitude, longitude)
    } else {
        null
    }

    override fun copy(): Address {
        return CustomAddress(latitude, longitude, name, accuracy)
    }

    override fun getDisplay(): DisplayAddress = DisplayAddress(iconRes, "", getDisplayName(), subtitle, "")

    override fun getStoreSerialized(): StoreSerializedAddress = StoreSerializedCustomAddress(this.toSerialized())

    /**
     * Always counts as specified, whatever the name or coordinates.
     */
    override fun isSpecified(): Boolean = true
}
