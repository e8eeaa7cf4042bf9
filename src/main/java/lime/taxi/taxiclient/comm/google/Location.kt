/*
 * Latitude and longitude read from the lat and lng keys as non-null Double values.
 */
package lime.taxi.taxiclient.comm.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Location(

        @JsonProperty("lat")
        var lat: Double,
        @JsonProperty("lng")
        var lng: Double
)
