/*
 * Models the top-level place-by-id JSON reply, which Jackson fills from its html_attributions,
 * result and status keys.
 */
package lime.taxi.taxiclient.comm.google.placebyid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and html_attributions elements are typed Any, so callers must check
 * their shape.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GooglePlaceByIdObj (
        @JsonProperty("html_attributions")
        var htmlAttributions: List<Any>,
        @JsonProperty("result")
        var result: Result,
        @JsonProperty("status")
        var status: String?
)
