/*
 * A suggestion entry for a Google-found address, with fields set one by one after construction.
 * kind is compared with the GoogleAddressFinder type constants to choose an icon. region serves as
 * the subtitle, city as the description, and the title is always null.
 */
package lime.taxi.key.lib.ngui.address.suggest

import lime.taxi.key.lib.service.GoogleAddressFinder
import lime.taxi.saturn.R

class CustomSuggestGoogle : SuggestPart() {

    var name : String? = null

    var region : String? = null

    var city : String? = null

    var kind = ""

    override fun icon() : Int? {
        // Checked in order; any kind matching none, including the default "", gets the place icon.
        if(kind == GoogleAddressFinder.routeType) {
            return R.drawable.ic_flag_grey600_24dp
        } else if(kind == GoogleAddressFinder.transitStationType) {
            return R.drawable.ic_train_black_24dp
        } else if(kind == GoogleAddressFinder.streetAddressType) {
            return R.drawable.ic_location_city_grey600_24dp
        } else {
            return R.drawable.ic_place_grey600_24dp
        }
    }

    override fun subtitle() : String? {
        return region
    }

    override fun description() : String? {
        return city
    }

    override fun title() : String? {
        return null
    }

    fun getDisplayName(): String {
        // A string template writes a null city or region as the text "null".
        return "$city, $region"
    }
}
