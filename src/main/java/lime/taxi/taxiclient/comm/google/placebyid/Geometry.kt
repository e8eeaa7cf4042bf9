/*
 * Carries the location Jackson reads from a place's geometry JSON object.
 */
package lime.taxi.taxiclient.comm.google.placebyid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import lime.taxi.taxiclient.comm.google.Location

/**
 * JSON keys other than location are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Geometry(
    @JsonProperty("location")
    var location: Location
)
