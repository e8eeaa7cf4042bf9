/*
 * Wraps three Google Maps web endpoints: place autocomplete, place details by id, and reverse
 * geocoding. Each public method makes a blocking OkHttp call, parses the JSON body into the lib's
 * Google DTOs with Jackson, and maps the results into app address types. The private helpers pick
 * a Google result type and then pull named address components out of the result. Every public
 * method swallows exceptions: it returns an empty or partly filled list, or null, so a caller
 * cannot tell a failure from an empty answer.
 */
package lime.taxi.key.lib.service

import android.text.TextUtils

import com.fasterxml.jackson.databind.ObjectMapper

import java.net.URLEncoder

import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.GoogleAddress
import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestGoogle
import lime.taxi.saturn.R
import lime.taxi.taxiclient.comm.google.AddressComponent
import lime.taxi.taxiclient.comm.google.GeoResult
import lime.taxi.taxiclient.comm.google.GoogleGeoObject
import lime.taxi.taxiclient.comm.google.placebyid.GooglePlaceByIdObj
import lime.taxi.taxiclient.comm.google.placebyid.Result
import lime.taxi.taxiclient.comm.google.placesuggest.GooglePlaceSuggestObj

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

/**
 * The request URL prefixes are built once per instance from string resources, so ClientApplication
 * must already be usable when an instance is constructed.
 */
class GoogleAddressFinder {
    /**
     * Ends with "latlng=", so reverseGeocode only appends "lat,lon". The result_type filter
     * restricts which kinds of result the geocoder returns.
     */
    private val geocodeUrl = "${getBaseUrl()}maps/api/geocode/json?key=${getGeocodeApiKey()}&result_type=${TYPE_STREET_ADDRESS}|${TYPE_COUNTRY}|political|${TYPE_AIRPORT}&language=ru&latlng="
    private val autocompleteUrl = "${getBaseUrl()}maps/api/place/autocomplete/json?key=${getPlaceApiKey()}&language=ru&input="
    /**
     * Appended after the encoded input, then followed by the district centre, so suggestions are
     * biased to 1000 around that point.
     */
    private val radiusSuffix = "&radius=1000&location="
    private val placeDetailsUrl = "${getBaseUrl()}maps/api/place/details/json?key=${getPlaceApiKey()}&language=ru&placeid="

    companion object {
        /**
         * getInstance reads this field, but nothing shown assigns it.
         */
        private var INSTANCE: GoogleAddressFinder? = null

        /**
         * Public copies of the private type constants, for code outside this class.
         */
        val streetAddressType = TYPE_STREET_ADDRESS
        val routeType = TYPE_ROUTE
        val transitStationType = TYPE_TRANSIT_STATION

        private const val TYPE_AIRPORT = "airport"
        private const val TYPE_TRANSIT_STATION = "transit_station"
        private const val TYPE_ROUTE = "route"
        private const val TYPE_STREET_ADDRESS = "street_address"
        private const val TYPE_LOCALITY = "locality"
        private const val LOCATION_TYPE_INTERPOLATED = "RANGE_INTERPOLATED"
        private const val TYPE_COUNTRY = "country"
        private const val TYPE_ADMIN_AREA_LEVEL_1 = "administrative_area_level_1"
        private const val TYPE_STREET_NUMBER = "street_number"

        /**
         * Returns INSTANCE when it is set, otherwise a new GoogleAddressFinder.
         */
        fun getInstance(): GoogleAddressFinder = INSTANCE ?: GoogleAddressFinder()
    }

    // The service's base address is a string resource (here the stand-in on this machine).
    private fun getBaseUrl(): String =
        ClientApplication.getInstance().getString(R.string.google_maps_base_url)

    private fun getGeocodeApiKey(): String =
        ClientApplication.getInstance().getString(R.string.google_geo_api_key)

    private fun getPlaceApiKey(): String =
            ClientApplication.getInstance().getString(R.string.google_place_api_key)

    // Center of the current district's bounding box as "lat,lon"
    private fun getDistrictCenter(): String {
        // Averages the NE and SW corners, e.g. latne 55.9 and latsw 55.5 give a latitude of 55.7.
        val districtInfo = SessionController.getInstance().settings.currentConfig.districtInfo
        return "${((districtInfo.bound_latne + districtInfo.bound_latsw) / 2)},${((districtInfo.bound_lonne + districtInfo.bound_lonsw) / 2)}"
    }

    /**
     * Returns one suggestion per prediction whose types include a supported type. kind holds the
     * raw Google type, e.g. "route", and name holds the place id for a later getAddressByPlaceId
     * call.
     */
    fun suggestPlaces(text: String): List<CustomSuggestGoogle> {
        val client = OkHttpClient()
        val req = Request.Builder().url("$autocompleteUrl${URLEncoder.encode(text, "UTF-8")}$radiusSuffix${getDistrictCenter()}").build()
        val apiResponse = arrayListOf<CustomSuggestGoogle>()
        try {
            // execute() blocks the calling thread. Any failure here, including Android's
            // main-thread network error, is caught below and ends with whatever list has been
            // built so far.
            val response = client.newCall(req).execute()
            val mapper = ObjectMapper()
            // JSONObject throws if the body is not a JSON object, so the method returns before
            // Jackson parses anything.
            val string: String = JSONObject(response.body()!!.string()).toString()
            val suggestGoogle = mapper.readValue(string, GooglePlaceSuggestObj::class.java) as GooglePlaceSuggestObj
            for (suggest in suggestGoogle.predictions) {
                val address = CustomSuggestGoogle()
                address.kind = findPrimaryType(suggest.types) ?: ""
                // Predictions with none of the five supported types are dropped rather than
                // returned with an empty kind.
                if (address.kind.isEmpty()) continue
                address.name = suggest.placeId
                address.region = suggest.structuredFormatting.mainText
                address.city = suggest.structuredFormatting.secondaryText
                apiResponse.add(address)
            }
        } catch (e: Exception) {

        }
        return apiResponse
    }

    /**
     * Returns null if the request, the parse, or the mapping in toAddressFromPlace fails.
     */
    fun getAddressByPlaceId(placeId: String): GoogleAddress? {
        val client = OkHttpClient()
        // The id is appended as it is, without URL encoding.
        val req = Request.Builder().url("$placeDetailsUrl$placeId").build()
        try {
            val response = client.newCall(req).execute()
            val mapper = ObjectMapper()
            val string: String = JSONObject(response.body()!!.string()).toString()
            val geoGoogle = mapper.readValue(string, GooglePlaceByIdObj::class.java) as GooglePlaceByIdObj
            return toAddressFromPlace(geoGoogle.result)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Returns geocoder results as addresses, in the order Google returns them. A request or parse
     * failure gives an empty list, and a failure part-way gives the addresses added before it.
     */
    fun reverseGeocode(latitude: Double, longitude: Double): List<Address> {
        val client = OkHttpClient()
        val req = Request.Builder().url("$geocodeUrl$latitude,$longitude").build()
        val apiResponse = arrayListOf<Address>()
        try {
            val response = client.newCall(req).execute()
            val mapper = ObjectMapper()
            val string: String = JSONObject(response.body()!!.string()).toString()
            val geoGoogle = mapper.readValue(string, GoogleGeoObject::class.java) as GoogleGeoObject
            for (geoAddress in geoGoogle.results.orEmpty()) {
                // Skips results whose first supported type is locality, and results with
                // interpolated geometry. The first condition uses list order:
                // ["street_address","locality"] is kept, but ["political","locality"] is skipped.
                if (findPrimaryType(geoAddress.types) != TYPE_LOCALITY
                        && geoAddress.geometry.locationType != LOCATION_TYPE_INTERPOLATED) {
                    val address = toAddress(geoAddress)
                    // toAddress returns null for unsupported types and for mapping errors, so
                    // those results are dropped one by one.
                    if (address != null) {
                        apiResponse.add(address)
                    }
                }
            }
        } catch (e: Exception) {

        }
        return apiResponse
    }

    /**
     * Maps one geocoder result. Airports and transit stations take their title from the airport
     * component, and every other kind takes route, house number and locality. frontdoor is never
     * set, so it is passed as null.
     */
    private fun toAddress(googleAddress: GeoResult): GoogleAddress? {
        try {
            val type: String = classifyAddressType(googleAddress.types) ?: ""
            // classifyAddressType returns null for unsupported types, and the ?: turns that into
            // "", which ends the mapping here.
            if (type.isEmpty()) return null

            var title: String? = null
            var country: String? = null
            var region: String? = null
            var city: String? = null
            var house: String? = null
            var frontdoor: String? = null

            if (type == TYPE_AIRPORT) {
                // findComponentLongName returns "" rather than null when the component is missing.
                title = findComponentLongName(googleAddress.addressComponents, TYPE_AIRPORT)
                        ?: throw NullPointerException()
                country = findComponentLongName(googleAddress.addressComponents, TYPE_COUNTRY)
                region = findComponentLongName(googleAddress.addressComponents, TYPE_ADMIN_AREA_LEVEL_1)
            } else {
                title = findComponentLongName(googleAddress.addressComponents, TYPE_ROUTE)
                house = findComponentLongName(googleAddress.addressComponents, TYPE_STREET_NUMBER)
                country = findComponentLongName(googleAddress.addressComponents, TYPE_COUNTRY)
                region = findComponentLongName(googleAddress.addressComponents, TYPE_ADMIN_AREA_LEVEL_1)
                city = findComponentLongName(googleAddress.addressComponents, TYPE_LOCALITY)
            }


            // Any exception while reading geometry or components falls to the catch and yields
            // null.
            return GoogleAddress(
                    googleAddress.geometry.location.lat,
                    googleAddress.geometry.location.lng,
                    type,
                    country,
                    region,
                    city,
                    title,
                    house,
                    frontdoor,
                    null)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same mapping as toAddress, but for a place-details result. Airports take their title from
     * the place name, and a street result needs a non-empty route name, otherwise it maps to null.
     */
    private fun toAddressFromPlace(googleAddress: Result): GoogleAddress? {
        try {
            val type: String = classifyAddressType(googleAddress.types) ?: ""
            if (type.isEmpty()) return null

            var title: String? = null
            var country: String? = null
            var region: String? = null
            var city: String? = null
            var house: String? = null
            var frontdoor: String? = null

            if (type == TYPE_AIRPORT) {
                title = googleAddress.name
                country = findComponentLongName(googleAddress.addressComponents, TYPE_COUNTRY)
                region = findComponentLongName(googleAddress.addressComponents, TYPE_ADMIN_AREA_LEVEL_1)
            } else if (type == "street") {
                title = findComponentLongName(googleAddress.addressComponents, TYPE_ROUTE)
                        ?: throw NullPointerException()
                // A street result with an empty route name throws, and the catch below turns that
                // into null.
                if (TextUtils.isEmpty(title)) throw Exception()
                country = findComponentLongName(googleAddress.addressComponents, TYPE_COUNTRY)
                region = findComponentLongName(googleAddress.addressComponents, TYPE_ADMIN_AREA_LEVEL_1)
                city = findComponentLongName(googleAddress.addressComponents, TYPE_LOCALITY)
            } else {
                title = findComponentLongName(googleAddress.addressComponents, TYPE_ROUTE)
                house = findComponentLongName(googleAddress.addressComponents, TYPE_STREET_NUMBER)
                country = findComponentLongName(googleAddress.addressComponents, TYPE_COUNTRY)
                region = findComponentLongName(googleAddress.addressComponents, TYPE_ADMIN_AREA_LEVEL_1)
                city = findComponentLongName(googleAddress.addressComponents, TYPE_LOCALITY)
            }

            return GoogleAddress(
                    googleAddress.geometry.location.lat,
                    googleAddress.geometry.location.lng,
                    type,
                    country,
                    region,
                    city,
                    title,
                    house,
                    frontdoor,
                    null)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Returns the first entry of types that is one of the five supported kinds. Order within types
     * decides, not any ranking among the kinds.
     */
    private fun findPrimaryType(types: List<String>): String? {
        for (type in types) {
            if (type == TYPE_STREET_ADDRESS
                    || type == TYPE_ROUTE
                    || type == TYPE_AIRPORT
                    || type == TYPE_LOCALITY
                    || type == TYPE_TRANSIT_STATION) return type
        }
        return null
    }

    /**
     * Maps Google types to the app's kinds: street_address to house, airport and transit_station
     * to airport, locality to locality, route to street. The first matching entry wins, e.g.
     * ["route","street_address"] gives "street".
     */
    private fun classifyAddressType(types: List<String>): String? {
        for (type in types) {
            if (type == TYPE_STREET_ADDRESS) return "house"
            if (type == TYPE_AIRPORT || type == TYPE_TRANSIT_STATION) return "airport"
            if (type == TYPE_LOCALITY) return "locality"
            if (type == TYPE_ROUTE) return "street"
        }
        return null
    }

    /**
     * Returns the long name of the first component that lists typeName, or "" when no component
     * matches.
     */
    private fun findComponentLongName(components: List<AddressComponent>, typeName: String): String? {
        for (component in components) {
            for (type in component.types) {
                if (type == typeName) return component.longName
            }
        }
        return ""
    }
}
