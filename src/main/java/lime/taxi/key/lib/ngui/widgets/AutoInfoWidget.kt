/*
 * Shows a rating, a star icon and an auto image inside one clickable container. Init inflates the
 * layout and tints the star with the secondary order color. Later calls set the rating text, give
 * callers the image view and attach a click listener to the container. Views are found through the
 * widget's id cache.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lime.taxi.key.lib.R as ViewIds
import lime.taxi.saturn.R

class AutoInfoWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.auto_info_widget, this)

        val star = findCachedView<ImageView>(ViewIds.id.ivStar)
        star.drawable.setColorFilter(resources.getColor(R.color.frm_order_secondary_color), PorterDuff.Mode.SRC_IN)
    }

    fun setRating(value: Double) {
        val ratingTextView = findCachedView<TextView>(ViewIds.id.tvRating)
        // Double.toString keeps the fraction, so 4.0 shows as "4.0" and 4.75 as "4.75".
        ratingTextView.text = value.toString()
    }

    fun getIvAuto(): ImageView {
        return findCachedView<ImageView>(ViewIds.id.ivAutoCircle)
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
