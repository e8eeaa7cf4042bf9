/*
 * Holds a geocoded address made of coordinates, a kind and optional country, region, city, street,
 * building, place and comment parts, and turns it into serialized forms or a two-line
 * DisplayAddress. display builds the title from street and building plus the comment and the
 * subtitle from country, region and city, while getIconRes picks the icon from kind. isSpecified
 * depends only on the comment.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedCustomAddress
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedGoogleAddress
import org.springframework.util.StringUtils

class GoogleAddress(
    val latitude: Double,
    val longitude: Double,
    val kind: String,
    val country: String?,
    val region: String?,
    val city: String?,
    val street: String?,
    val building: String?,
    val place: String?,
    private val comment: String?
) : Address() {

    /**
     * A kind missing from the API form is read as "house", so such addresses get the house icon.
     */
    constructor(googleAddress: SerializedGoogleAddress) :
            this(
                latitude = googleAddress.latitude,
                longitude = googleAddress.longitude,
                kind = googleAddress.kind ?: "house",
                country = googleAddress.country,
                region = googleAddress.region,
                city = googleAddress.city,
                street = googleAddress.street,
                building = googleAddress.building,
                place = googleAddress.place,
                comment = googleAddress.comment
            )

    override fun serialized(): SerializedAddress = this.toSerialized()

    /**
     * Each non-empty part is appended with a trailing ", " and the last two characters are then
     * cut off: street "Main St" and building "5" give "Main St, 5", and two empty parts give "".
     */
    fun getStreetAndBuilding(): String {
        val sb = StringBuilder()

        if (StringUtils.hasLength(street)) {
            sb.append(street)
            sb.append(", ")
        }

        if (StringUtils.hasLength(building)) {
            sb.append(building)
            sb.append(", ")
        }

        var rb = sb.toString()
        if (StringUtils.hasLength(rb)) {
            rb = rb.substring(0, rb.length - 2)
        }

        return rb
    }

    /**
     * Same joining rule over three parts: country "X", no region and city "Y" give "X, Y".
     */
    fun getCountryRegionCity(): String {
        val sb = StringBuilder()

        if (StringUtils.hasLength(country)) {
            sb.append(country)
            sb.append(", ")
        }

        if (StringUtils.hasLength(region)) {
            sb.append(region)
            sb.append(", ")
        }

        if (StringUtils.hasLength(city)) {
            sb.append(city)
            sb.append(", ")
        }

        var rb = sb.toString()
        if (StringUtils.hasLength(rb)) {
            rb = rb.substring(0, rb.length - 2)
        }

        return rb
    }

    /**
     * The house icon is used only when kind is exactly "house"; an empty or any other kind gets
     * the generic place icon.
     */
    fun getIconRes(): Int? {
        if (TextUtils.isEmpty(kind)) {
            return R.drawable.ic_place_grey600_24dp
        }

        return if (kind == "house") {
            R.drawable.ic_home_grey600_24dp
        } else {
            R.drawable.ic_place_grey600_24dp
        }
    }

    fun toSerialized() = SerializedGoogleAddress(
        latitude,
        longitude,
        kind,
        country,
        region,
        city,
        street,
        building,
        place,
        comment
    )

    /**
     * A coordinate equal to 0.0 means no usable point, so null is returned.
     */
    override fun point(): Point? = if (latitude != 0.0 && longitude != 0.0) {
        Point(latitude, longitude)
    } else {
        null
    }

    override fun copy(): Address {
        return GoogleAddress(latitude, longitude, kind, country, region, city, street, building, place, comment)
    }

    /**
     * The comment is added after ", " only if street and building aren't empty; otherwise the
     * comment alone is the title, e.g. empty street part with comment "gate 2" gives "gate 2". The
     * last slot carries street and building without the comment.
     */
    override fun display(): DisplayAddress {
        var title: String? = getStreetAndBuilding()
        var subtitle: String
        if (comment != null && comment.isNotEmpty()) {
            title += if (getStreetAndBuilding().isNotEmpty()) {
                ", $comment"
            } else {
                comment
            }
        }

        subtitle = getCountryRegionCity()

        return DisplayAddress(
            getIconRes(),
            "",
            title!!,
            subtitle,
            getStreetAndBuilding()
        )
    }

    /**
     * Specified means a non-empty comment is present.
     */
    override fun isSpecified(): Boolean = !TextUtils.isEmpty(comment)

    override fun storeSerialized(): StoreSerializedAddress = StoreSerializedCustomAddress(this.toSerialized())
}
