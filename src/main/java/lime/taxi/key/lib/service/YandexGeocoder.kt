/*
 * Queries a remote geocoding service over HTTP and turns its JSON replies into address objects.
 * Forward search and reverse lookup both take the reply's response.GeoObjectCollection node and
 * bind it with Jackson to GeoObjectCollection. Each feature member then goes through toAddress,
 * and forward search keeps only some kinds. Suggestions come from a separate suggest endpoint: the
 * wrapper around its JSON is stripped, then each result goes through parseSuggestion and is
 * filtered by its first tag. URLs are built by joining companion-object fragments, an API key from
 * string resources and a centre point taken from the current district's bounds, and each call
 * blocks the calling thread on a new OkHttpClient.
 */
package lime.taxi.key.lib.service

import com.fasterxml.jackson.databind.ObjectMapper
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.YandexAddress
import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestYandex
import lime.taxi.saturn.R
import lime.taxi.taxiclient.comm.yandex.FeatureMember
import lime.taxi.taxiclient.comm.yandex.GeoObjectCollection
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class YandexGeocoder private constructor() {

    /**
     * Returns null when the request, parsing or mapping throws. Otherwise it returns a list,
     * possibly empty, holding only the kinds that toAddressList keeps.
     */
    fun searchAddress(searchAdr: String): List<YandexAddress>? {
        var yandexAddr: List<YandexAddress>?
        val client = OkHttpClient()
        // Parameter order is the base URL plus the search text, then "&ll=" with the district
        // centre as "lon,lat", then the API key, then "&kind=house".
        val request = Request.Builder()
            .url(
                geocodeUrl +
                        searchAdr + llParam
                        + getCenterParam()
                        + apiKeyParam
                        + getApiKey()
                        + houseKindParam
            )
            .build()
        try {

            val response = client.newCall(request).execute()
            val jsonObject =
                JSONObject(response.body()!!.string()).getJSONObject("response")
                    .getJSONObject("GeoObjectCollection")
            yandexAddr = toAddressList(
                ObjectMapper()
                    .readValue(jsonObject.toString(), GeoObjectCollection::class.java)
            )
        } catch (e: Exception) {
            yandexAddr = null
        }


        return yandexAddr
    }

    /**
     * Unlike searchAddress, this never returns null and filters by no kind. An exception leaves
     * whatever entries were added before it, which is often none.
     */
    fun reverseGeocode(latitude: Double, longitude: Double): List<Address> {
        val client = OkHttpClient()
        val yandexAddr = mutableListOf<Address>()
        // The geocode value is the point itself, longitude first: latitude 55.75 and longitude
        // 37.61 give "37.61,55.75".
        val request = Request.Builder()
            .url(
                geocodeUrl +
                        longitude + "," + latitude +
                        apiKeyParam + getApiKey() +
                        houseKindParam
            ).build()

        try {

            val response = client.newCall(request).execute()
            val jsonObject =
                JSONObject(response.body()!!.string()).getJSONObject("response")
                    .getJSONObject("GeoObjectCollection")
            val collection = ObjectMapper()
                .readValue(jsonObject.toString(), GeoObjectCollection::class.java)
            // featureMember!! throws when the collection has no members; the catch below turns
            // that into an empty list.
            for (feature in collection.featureMember!!) {
                yandexAddr.add(toAddress(feature))
            }
        } catch (e: Exception) {

        }
        return yandexAddr
    }

    /**
     * Returns null on any failure. Otherwise it returns the results whose first tag is house,
     * airport, locality, railway station or street.
     */
    fun suggestAddress(searchText: String): List<CustomSuggestYandex>? {
        var results: MutableList<CustomSuggestYandex>? = mutableListOf<CustomSuggestYandex>()
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(
                suggestUrl + searchText + langSuffix + llParam + getCenterParam()
            )
            .build()

        try {
            val response = client.newCall(request).execute()
            var respText = response.body()!!.string()
            // Strips the leading "suggest.apply(" and, on the next lines, the last character, so
            // "suggest.apply({...})" becomes "{...}" for JSONObject.
            respText = respText.replaceFirst(Regex("suggest.apply\\("), "")
            // Hack to cut out extra stuff on the end of the json
            val respCut = respText.substring(0, respText.length - 1)
            val responseForJSON = JSONObject(respCut).getJSONArray("results")
            if (responseForJSON.length() > 0) {
                // Only the first maxSuggestions (10) results are examined, and filtering happens
                // afterwards, so fewer may come back even when later results would match.
                for (i in 0 until minOf(responseForJSON.length(), maxSuggestions)) {
                    val obj = parseSuggestion(responseForJSON.get(i).toString())
                    // region holds the result's first tag, as parseSuggestion stores it, so this
                    // check filters by that tag.
                    if (obj != null && (obj.region == "house" || obj.region == "airport" ||
                                obj.region == "locality" || obj.region == "railway station" || obj.region == "street")
                    ) {
                        results?.add(obj)
                    }

                }
            }
        } catch (e: Exception) {
            results = null
        }

        return results
    }


    /**
     * Any missing key, wrong JSON type or unparsable number makes this return null, and
     * suggestAddress skips null results.
     */
    private fun parseSuggestion(str: String): CustomSuggestYandex? {
        var customSuggestYandex: CustomSuggestYandex? = null
        try {
            customSuggestYandex = CustomSuggestYandex()
            val uri = JSONObject(str).get("uri").toString()
            // Takes the query string after the first "?". A uri without one makes queryParams[1]
            // throw, which yields null.
            val queryParams = uri.split(Regex("\\?")).dropLastWhile { it.isEmpty() }
            val params = (queryParams[1].split(Regex("&")).dropLastWhile { it.isEmpty() })
            for (param in params) {
                if (param.startsWith("ll=")) {
                    // The ll value is split on the encoded comma "%2C", longitude first:
                    // "ll=37.6%2C55.7" gives longitude 37.6 and latitude 55.7.
                    val coords = (param.replace(
                        "ll=", ""
                    ).split(Regex("%2C")).dropLastWhile { it.isEmpty() })
                    customSuggestYandex.longitude = coords[0].toDouble()
                    customSuggestYandex.latitude = coords[1].toDouble()
                }
            }
            val title = JSONObject(str).get("title") as JSONObject
            customSuggestYandex.shortName = title.get("text").toString()

            val subtitle = JSONObject(str).get("subtitle") as JSONObject
            customSuggestYandex.name = subtitle.get("text").toString()

            val tags = JSONObject(str).get("tags") as JSONArray
            // The first tag goes into region and the distance text goes into kind, so these fields
            // hold values other than what their names say.
            customSuggestYandex.region = tags.get(0).toString()

            val distance = JSONObject(str).get("distance") as JSONObject
            customSuggestYandex.kind = distance.get("text").toString()

        } catch (e: Exception) {
            customSuggestYandex = null
        }

        return customSuggestYandex
    }


    /**
     * Throws NullPointerException through !! when any nested metadata, name, description or point
     * is missing. Both callers run it inside their try blocks.
     */
    private fun toAddress(response: FeatureMember): YandexAddress {

        val kind = response.geoObject!!.metaDataProperty!!.geocoderMetaData!!.kind
        var street: String? = null
        var house: String? = null
        var city: String? = null
        var region: String? = null
        var country: String? = null
        var precision: String? = null
        var lon: Double? = null
        var lat: Double? = null

        precision = response.geoObject!!.metaDataProperty!!.geocoderMetaData!!.precision
        var i = 0
        // Only the first two comma-separated parts of the name are used: "Main St, 5" gives street
        // "Main St" and house "5", and any later parts are ignored.
        for (prt in response.geoObject!!.name!!.split(",")) {
            if (i == 0) {
                street = prt.trim()
                ++i
            } else if (i == 1) {
                house = prt.trim()
                ++i
            }
        }

        // Description parts from the most general one: country, region, then city
        val arr = response.geoObject!!.description!!.split(",").reversed()

        // For "Town, District, Country" the reversed list gives country "Country", region
        // "District" and city "Town". With four parts, index 3 overwrites city with the first part
        // of the description.
        for (i in arr.indices) {
            when (i) {
                0 -> country = arr[i].trim()
                1 -> region = arr[i].trim()
                2 -> city = arr[i].trim()
                3 -> city = arr[i].trim()
            }
        }


        // pos holds longitude and latitude separated by a space, for example "37.61 55.75".
        val pairs = response.geoObject!!.point!!.pos!!.split(Regex(" ")).dropLastWhile { it.isEmpty() }
        lon = pairs[0].toDouble()
        lat = pairs[1].toDouble()


            val adr =
                YandexAddress(lat, lon, kind, country, region, city, street, house, null, null)
            // The geocoder precision is carried in customName.
            adr.customName = precision
            return adr

    }

    private fun toAddressList(response: GeoObjectCollection?): List<YandexAddress> {
        var yandexAddr: MutableList<YandexAddress> = mutableListOf<YandexAddress>()
        // A null collection, null members or an empty list all give an empty result.
        if (response != null && response.featureMember != null && response.featureMember!!.size > 0) {
            for (feature in response.featureMember!!) {

                // Only the kinds house, railway, airport and locality become addresses; all other
                // features are dropped.
                if (feature.geoObject!!.metaDataProperty!!.geocoderMetaData!!.kind == "house" ||
                    feature.geoObject!!.metaDataProperty!!.geocoderMetaData!!.kind == "railway" ||
                    feature.geoObject!!.metaDataProperty!!.geocoderMetaData!!.kind == "airport" ||
                    feature.geoObject!!.metaDataProperty!!.geocoderMetaData!!.kind == "locality"
                ) {

                    yandexAddr.add(toAddress(feature))
                }
            }
        }
        return yandexAddr
    }

    private fun getApiKey(): String {
        return ClientApplication.getInstance().getString(R.string.yandex_geo_api_key)
    }

    /**
     * Returns the midpoint of the district box. Latitudes 56 and 55 with longitudes 38 and 37 give
     * "37.5,55.5". It needs the session's current config to be loaded.
     */
    private fun getCenterParam(): String {

        val mSession1 = SessionController.getInstance()
        val district = mSession1.settings.currentConfig.districtInfo
        val avg_lat = (district.bound_latne + district.bound_latsw) / 2
        val avg_long = (district.bound_lonne + district.bound_lonsw) / 2
        return "$avg_long,$avg_lat"

    }

    companion object {
        /**
         * Appended only to suggest URLs; it sets the language and fixed query options.
         */
        private val langSuffix = "&lang=ru_RU&n=5&origin=jsapi2Geocoder"

        private val llParam = "&ll="
        private val houseKindParam = "&kind=house"
        private val apiKeyParam = "&apikey="
        // The services' base addresses are string resources (here the stand-in on this machine).
        private val geocodeUrl get() = ClientApplication.getInstance().getString(R.string.yandex_geocode_base_url) + "1.x/?format=json&geocode="
        /**
         * Both URL getters read the string resources again every time a URL is built.
         */
        private val suggestUrl get() = ClientApplication.getInstance().getString(R.string.yandex_suggest_base_url) + "suggest-geo?v=9&search_type=all&part="
        private val maxSuggestions = 10
        private var instance: YandexGeocoder? = null

        /**
         * Creates a new YandexGeocoder on every call for as long as instance stays null.
         */
        fun getInstance() : YandexGeocoder{
            return instance ?: YandexGeocoder()
        }
    }
}
