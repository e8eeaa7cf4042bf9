/*
 * Maps a JSON object's "pos" field to a string, kept unparsed.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Jackson skips any other JSON keys instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Point(
        @JsonProperty("pos") var pos: String
)
