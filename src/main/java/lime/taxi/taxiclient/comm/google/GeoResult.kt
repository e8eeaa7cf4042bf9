/*
 * Maps one result entry of the JSON response: its address parts, formatted text, place id, type
 * labels and geometry.
 */
package lime.taxi.taxiclient.comm.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys not declared here are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoResult(

        @JsonProperty("address_components")
        var addressComponents: List<AddressComponent>,
        @JsonProperty("formatted_address")
        var formattedAddress: String?,
        @JsonProperty("geometry")
        var geometry: GeometryGeo,
        @JsonProperty("place_id")
        var placeId: String?,
        @JsonProperty("types")
        var types: List<String>
)
