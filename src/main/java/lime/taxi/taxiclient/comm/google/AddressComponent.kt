/*
 * Holds one named part of an address read from JSON: its long and short names plus type labels.
 */
package lime.taxi.taxiclient.comm.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AddressComponent(

        @JsonProperty("long_name")
        var longName: String?,
        @JsonProperty("short_name")
        var shortName: String?,
        @JsonProperty("types")
        var types: List<String>
)
