/*
 * Top-level JSON response object holding the result list and a status string, both declared
 * nullable.
 */
package lime.taxi.taxiclient.comm.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GoogleGeoObject(

        @JsonProperty("results")
        var results: List<GeoResult>?,
        @JsonProperty("status")
        var status: String?
)
