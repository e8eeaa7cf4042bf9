/*
 * Pairs a floating action button with a text label in one clickable container, with setters for
 * the label, the icon and the background tint. Init inflates the layout, and the setters then
 * reach the views through the widget's id cache.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.support.design.widget.FloatingActionButton
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import lime.taxi.key.lib.R as ViewIds
import lime.taxi.saturn.R

class FabWithTextWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.fab_with_text_widget, this)
    }

    fun setBtnName(btnName: String) {
        findCachedView<TextView>(ViewIds.id.tvRating).text = btnName
    }

    /**
     * When colorRes is null the icon is shown as loaded; otherwise the value is applied directly
     * as the filter color.
     */
    fun setBtnIcon(iconRes: Int, colorRes: Int?) {
        val drawable = resources.getDrawable(iconRes)

        if (colorRes != null) {
            // mutate gives this drawable its own state, so the filter does not tint other users of
            // the same resource drawable.
            drawable.mutate().setColorFilter(colorRes, PorterDuff.Mode.SRC_IN)
        }

        findCachedView<FloatingActionButton>(ViewIds.id.fab).setImageDrawable(drawable)
    }

    fun setBtnBackgroundTintList(color: Int) {
        // The single color is used for every button state.
        findCachedView<FloatingActionButton>(ViewIds.id.fab).backgroundTintList = ColorStateList.valueOf(color)
    }

    fun setClickListener(clickListener: OnClickListener) {
        findCachedView<LinearLayout>(ViewIds.id.llContainer).setOnClickListener(clickListener)
    }

    // Caches view lookups by id
    private var viewCache: java.util.HashMap<Int, View?>? = null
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
