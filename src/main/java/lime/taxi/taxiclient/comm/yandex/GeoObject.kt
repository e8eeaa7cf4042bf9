/*
 * Describes one geocoder object by its metadata, description, name and point. All four are
 * declared non-null.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The point is read from the capitalised key Point. Other keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class  GeoObject(
        @JsonProperty("metaDataProperty")
        var metaDataProperty: MetaDataProperty,
        @JsonProperty("description")
        var description: String,
        @JsonProperty("name")
        var name: String,
        @JsonProperty("Point")
        var point: Point
)
