/*
 * Wraps a point picked on the map, with an optional comment and an accuracy, as an Address. It can
 * be built from or turned back into a SerializedMapAddress, and the same serialized form is
 * wrapped for storage. The comment drives both the display title and whether the address counts as
 * specified; skipComment lets an address without a comment still count as specified.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedCustomAddress
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedMapAddress

class MapAddress : Address {

    val latitude : Double

    val longitude : Double

    private val comment : String?

    val accuracy : Int

    /**
     * Checked by isSpecified; when true, an address with no comment still counts as specified.
     */
    var skipComment : Boolean = false

    constructor(latitude : Double,
                longitude : Double,
                comment : String?,
                accuracy : Int?,
                skipComment : Boolean) {
        this.latitude = latitude
        this.longitude = longitude
        this.comment = comment
        // A missing accuracy is stored as 0, so the field is never null.
        this.accuracy = accuracy ?: 0
        this.skipComment = skipComment
    }

    constructor(s: SerializedMapAddress) {
        this.latitude = s.latitude
        this.longitude = s.longitude
        this.accuracy = s.accuracy
        this.comment = s.comment

        // TextUtils.isEmpty is true for null or "", so any serialized address without a comment
        // comes back as specified; otherwise skipComment keeps its default false.
        if (TextUtils.isEmpty(this.comment)) {
            this.skipComment = true
        }
    }

    fun toSerialized() : SerializedMapAddress {
        return SerializedMapAddress(latitude, longitude, accuracy, comment)
    }

    override fun serialized() : SerializedAddress {
        return toSerialized()
    }

    override fun point() : Point? {
        // A coordinate of exactly 0.0 on either axis means no point, e.g. (55.7, 0.0) gives null.
        if (latitude == 0.0 || longitude == 0.0) return null

        return Point(latitude, longitude)
    }

    override fun copy() : Address {
        // skipComment is passed along, so the copy gives the same isSpecified answer.
        return MapAddress(latitude, longitude, comment, accuracy, skipComment)
    }

    val icon : Int?
    get() = R.drawable.ic_place_grey600_24dp

    val title: String
    get() {
        if (TextUtils.isEmpty(comment)) {
            return ClientApplication.getInstance().getString(R.string.custom_address_default_name)
        }

        // Reached only when comment is non-null and non-empty, because isEmpty returns true for
        // null.
        return comment!!
    }

    val subtitle: String
    get() {
        if (!TextUtils.isEmpty(comment)) {
            return ClientApplication.getInstance().getString(R.string.custom_address_default_name)
        }

        return ""
    }

    override fun display() : DisplayAddress? {
        return DisplayAddress(icon, "", title, subtitle, "")
    }

    override fun isSpecified() : Boolean {
        return !TextUtils.isEmpty(comment) || skipComment
    }

    override fun storeSerialized() : StoreSerializedAddress? {
        return StoreSerializedCustomAddress(toSerialized())
    }
}
