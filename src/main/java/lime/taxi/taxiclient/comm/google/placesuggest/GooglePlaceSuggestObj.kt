/*
 * Maps a Google place-suggestion JSON reply for Jackson into a predictions list and an optional
 * status string.
 */
package lime.taxi.taxiclient.comm.google.placesuggest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GooglePlaceSuggestObj(
        @JsonProperty("predictions")
        var predictions: List<Prediction>,
        @JsonProperty("status")
        var status: String? = null
)
