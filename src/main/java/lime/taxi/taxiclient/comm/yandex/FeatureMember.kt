/*
 * Wraps one geocoder result, which Jackson reads from the GeoObject key.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Other keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FeatureMember(
        @JsonProperty("GeoObject")
        var geoObject: GeoObject
)
