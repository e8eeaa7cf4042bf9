/*
 * Holds a user-picked point given only by coordinates, an optional name and an accuracy value, and
 * turns it into the API form, the stored form or a DisplayAddress. The secondary constructor
 * rebuilds it from a SerializedCustomAddress, and toSerialized feeds both serialized and
 * storeSerialized.
 */
package lime.taxi.key.lib.ngui.address

import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedCustomAddress
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress
import org.springframework.util.StringUtils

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

    override fun serialized(): SerializedAddress = this.toSerialized()

    /**
     * The stored name is used only if it has at least one character; null or "" falls back to a
     * localized default text from the application resources.
     */
    fun getDisplayName(): String {
        val res = StringBuilder()

        // The name is shown when given; otherwise the default name text.
        if (StringUtils.hasLength(name)) {
            res.append(name)
        } else {
            res.append(ClientApplication.getInstance().getString(R.string.custom_address_default_name))
        }

        return res.toString()
    }

    val iconRes: Int? get() = R.drawable.ic_place_grey600_24dp
    val subtitle: String? get() = null

    fun toSerialized() = SerializedCustomAddress(latitude, longitude, accuracy, name)

    /**
     * A zero in either coordinate counts as no position, so (55.7, 0.0) gives null rather than a
     * point.
     */
    override fun point(): Point? = if (latitude != 0.0 && longitude != 0.0) {
        Point(latitude, longitude)
    } else {
        null
    }

    override fun copy(): Address {
        return CustomAddress(latitude, longitude, name, accuracy)
    }

    /**
     * The icon is the generic place icon and the subtitle is null; the second and last text slots
     * stay empty.
     */
    override fun display(): DisplayAddress = DisplayAddress(iconRes, "", getDisplayName(), subtitle, "")

    override fun storeSerialized(): StoreSerializedAddress = StoreSerializedCustomAddress(this.toSerialized())

    /**
     * A custom address counts as specified without any comment or other detail.
     */
    override fun isSpecified(): Boolean = true
}
