/*
 * Wraps the geocoder metadata object found under the GeocoderMetaData key and ignores any other
 * keys.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MetaDataProperty(
        @JsonProperty("GeocoderMetaData")
        var geocoderMetaData: GeocoderMetaData
)
