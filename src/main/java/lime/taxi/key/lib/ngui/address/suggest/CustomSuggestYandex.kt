/*
 * A Yandex suggestion that Jackson fills from JSON, with mutable properties and defaults for any
 * key that is absent. Its short name is the subtitle, its name the description, and the two are
 * joined for display.
 */
package lime.taxi.key.lib.ngui.address.suggest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import lime.taxi.saturn.R

/**
 * JSON keys with no matching property are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CustomSuggestYandex : SuggestPart() {

    var latitude : Double = 0.0
    var longitude : Double = 0.0

    var kind : String? = null
        get

    var name : String = ""
        get

    /**
     * Read from the JSON key name_short.
     */
    @JsonProperty("name_short")
    var shortName = ""
        get

    var region = ""
        get


    /**
     * name "A" and shortName "B" give "A, B".
     */
    val displayName: String
        get() = "$name, $shortName"

    override fun icon() : Int? {
        return R.drawable.ic_place_grey600_24dp
    }

    override fun subtitle() : String? {
        return shortName
    }

    override fun description() : String? {
        return name
    }

    override fun title() : String? {
        return null
    }
}
