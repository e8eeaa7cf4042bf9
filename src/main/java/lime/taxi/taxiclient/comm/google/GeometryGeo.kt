/*
 * Carries a result's geometry: the coordinate pair plus a location_type string stored as read,
 * without checking its value.
 */
package lime.taxi.taxiclient.comm.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GeometryGeo(

        @JsonProperty("location")
        var location: Location,
        @JsonProperty("location_type")
        var locationType: String
)
