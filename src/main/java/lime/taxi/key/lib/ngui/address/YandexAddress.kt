/*
 * Holds a geocoded address split into country, region, city, street, building and place, plus a
 * kind and an optional comment. It converts to and from SerializedYandexAddress field by field, in
 * the same order in both directions. For display it builds a short line from street and building
 * and a long line from country, region and city, then appends the comment to the short line. Only
 * a non-empty comment makes the address specified.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedCustomAddress
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress

import org.springframework.util.StringUtils

class YandexAddress : Address {

    val latitude : Double

    val longitude : Double

    val kind : String

    val country : String?

    val region : String?

    val city : String?

    val street : String?

    val building : String?

    val place : String?

    private val comment : String?

    var customName : String? = ""

    constructor(latitude : Double,
                longitude : Double,
                kind : String,
                country : String?,
                region : String?,
                city : String?,
                street : String?,
                building : String?,
                place : String?,
                comment : String?) {
        this.latitude = latitude
        this.longitude = longitude
        this.kind = kind
        this.country = country
        this.region = region
        this.city = city
        this.street = street
        this.building = building
        this.place = place
        this.comment = comment
    }

    /**
     * Copies every field one to one from the serialized form.
     */
    constructor(s: SerializedYandexAddress) {
        this.latitude = s.latitude
        this.longitude = s.longitude
        this.kind = s.kind
        this.country = s.country
        this.region = s.region
        this.city = s.city
        this.street = s.street
        this.building = s.building
        this.place = s.place
        this.comment = s.comment
    }

    fun toSerialized() : SerializedYandexAddress {
        return SerializedYandexAddress(latitude, longitude, kind, country, region, city,
                street, building, place, comment)
    }

    override fun serialized(): SerializedAddress {
        return toSerialized()
    }

    override fun point() : Point? {
        // As in the map address, 0.0 on either coordinate yields no point.
        if (latitude == 0.0 || longitude == 0.0) return null

        return Point(latitude, longitude)
    }

    override fun copy() : Address {
        return YandexAddress(latitude, longitude, kind, country, region, city, street, building, place, comment)
    }

    val icon : Int?
        get() {
            if (TextUtils.isEmpty(kind)) return R.drawable.ic_place_grey600_24dp
            // Only kind "house" gets the home icon; any other value, including empty, gets the
            // place icon.
            return if (kind == "house") R.drawable.ic_home_grey600_24dp else R.drawable.ic_place_grey600_24dp
        }

    val shortAddress : String
        get() {
            var string = ""
            // Each present part is added with a trailing ", ", e.g. street "Lenina", building "5"
            // builds "Lenina, 5, "; if neither part is present the result is "".
            if(StringUtils.hasLength(street)) string += street + ", "
            if(StringUtils.hasLength(building)) string += building + ", "
            // Cuts the final ", ", turning "Lenina, 5, " into "Lenina, 5"; the length check keeps
            // substring off an empty string.
            if(StringUtils.hasLength(string)) string = string.substring(0, string.length - 2)
            return string
        }

    val fullAddress : String
        get() {
            var string = ""
            if(StringUtils.hasLength(country)) string += country + ", "
            if(StringUtils.hasLength(region)) string += region + ", "
            if(StringUtils.hasLength(city)) string += city + ", "
            // place is not part of either line, and only non-null, non-empty parts are joined.
            if(StringUtils.hasLength(string)) string = string.substring(0, string.length - 2)
            return string
        }

    override fun display() : DisplayAddress {
        var string = shortAddress
        // With short line "Lenina, 5" and comment "gate 2" the title becomes "Lenina, 5, gate 2";
        // with an empty short line it is just the comment.
        if (comment != null && comment.isNotEmpty()) {
            string = if (shortAddress.isNotEmpty()) shortAddress + ", " + comment else comment
        }
        return DisplayAddress(icon, "", string, fullAddress, shortAddress)
    }

    override fun isSpecified(): Boolean {
        // Unlike the map address there is no skip flag, so an address without a comment is never
        // specified.
        return !TextUtils.isEmpty(comment)
    }

    override fun storeSerialized() : StoreSerializedAddress? {
        return StoreSerializedCustomAddress(toSerialized())
    }
}
