/*
 * Shows an address as one or two text lines next to an action icon, and passes taps on to an
 * observer. Construction inflates the layout into the widget itself and then tints both icons, so
 * the views exist before any lookup. bindAddress fills in the text and installs two click
 * listeners, which report that call's address id or ident to actionObserver. View lookups go
 * through a per-widget id cache.
 */
package lime.taxi.key.lib.ngui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lime.taxi.key.lib.R as ViewIds
import lime.taxi.key.lib.dao.AddressMapHelper
import lime.taxi.saturn.R

class AddressWithActionWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {
    /**
     * Must be assigned before the user taps either area, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var actionObserver: IAddressWithAction

    init {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.address_with_action_widget, this)

        applyIconTint()
    }

    @SuppressLint("ResourceType")
    fun applyIconTint() {
        val attrs = context.obtainStyledAttributes(null, intArrayOf(
                android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary,
                android.R.attr.selectableItemBackground), 0, 0)
        // Index 1 is textColorSecondary in the array above. If the theme gives no color there, the
        // black color resource is used.
        val textColor = attrs.getColor(1, resources.getColor(R.color.Black))

        findCachedView<ImageView>(ViewIds.id.ivAction).drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
        findCachedView<ImageView>(ViewIds.id.ivAdr).drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
    }

    fun bindAddress(address: AddressMapHelper.AddressForMainForm, ident: String, addressId: Int) {
        findCachedView<TextView>(ViewIds.id.tvFirstLine).text = address.getFirstLine(context)

        // An empty or null second line hides its view; a later call with text sets it and makes
        // it visible again.
        val secondLine = address.secondLine
        if (!TextUtils.isEmpty(secondLine)) {
            findCachedView<TextView>(ViewIds.id.tvSecondLine).text = secondLine
            findCachedView<TextView>(ViewIds.id.tvSecondLine).visibility = View.VISIBLE
        } else {
            findCachedView<TextView>(ViewIds.id.tvSecondLine).visibility = View.GONE
        }

        // Each bind replaces the earlier listeners, so taps report the id and ident from the
        // latest call.
        findCachedView<LinearLayout>(ViewIds.id.llAddress).setOnClickListener {
            actionObserver.onAddressClick(addressId)
        }
        findCachedView<LinearLayout>(ViewIds.id.llAction).setOnClickListener {
            actionObserver.onActionClick(ident)
        }
    }

    interface IAddressWithAction {
        fun onAddressClick(addressId: Int)
        fun onActionClick(ident: String)
    }

    // Caches view lookups by id
    private var viewCache: java.util.HashMap<Int, View?>? = null
    /**
     * A lookup that returns null is stored as null and treated as a miss, so a missing id is
     * searched again on every call. The cast to T is unchecked, so a wrong type fails where the
     * caller uses the result.
     */
    fun <T : View> findCachedView(viewId: Int): T {
        if (viewCache == null) {
            viewCache = java.util.HashMap()
        }
        var cachedView = viewCache!![viewId]
        if (cachedView == null) {
            cachedView = findViewById<View>(viewId)
            viewCache!![viewId] = cachedView
        }
        return cachedView as T
    }
}
