/*
 * Carries a geocoder result's kind, text and precision strings. Only kind is declared non-null.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * precision is a val, so unlike kind and text it cannot be reassigned.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeocoderMetaData(
        @JsonProperty("kind")
        var kind: String,
        @JsonProperty("text")
        var text: String?,
        @JsonProperty("precision")
        val precision: String?
)
