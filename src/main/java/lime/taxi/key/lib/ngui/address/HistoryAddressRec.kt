/*
 * Wraps an Address with an optional description and favorite and history flags for address lists,
 * and builds its DisplayAddress from the wrapped address's own display plus those values.
 */
package lime.taxi.key.lib.ngui.address

open class HistoryAddressRec {

    /**
     * Plain history entry: no description and not a favorite.
     */
    constructor(address: Address) :
            this(
                address = address,
                description = null,
                favorite = false,
                history = true
            )

    /**
     * Both shorter constructors set history to true; only the four-argument one can set it false.
     */
    constructor(address: Address, description: String?, favorite: Boolean) :
            this(
                address = address,
                description = description,
                favorite = favorite,
                history = true
            )

    val address: Address
    val description: String?
    private val favorite: Boolean
    private val history: Boolean

    constructor(address: Address, description: String?, favorite: Boolean, history: Boolean) {
        this.address = address
        this.description = description
        this.favorite = favorite
        this.history = history
    }

    val isFavorite: Boolean
        get() = favorite

    open fun toDisplayAddress(): DisplayAddress {
        return DisplayAddress(address.display(), favorite, history, description)
    }
}
