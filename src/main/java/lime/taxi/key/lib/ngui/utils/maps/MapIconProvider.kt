/*
 * Builds Mapbox map marker icons and caches them per provider, so each getter creates its Icon on
 * the first call and returns the same object afterwards. Drawables are painted onto an ARGB bitmap
 * at their intrinsic size before IconFactory wraps them. Time labels reuse one inflated layout: on
 * each call its text is rewritten, and it is measured, laid out and drawn into a new bitmap.
 */
package lime.taxi.key.lib.ngui.utils.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mapbox.mapboxsdk.annotations.Icon
import com.mapbox.mapboxsdk.annotations.IconFactory
import lime.taxi.key.lib.R as ViewIds
import lime.taxi.saturn.R

class MapIconProvider(private val context: Context) {
    private var manIcon: Icon? = null
    private var finishIcon: Icon? = null
    private var waypointIcon: Icon? = null
    private val iconFactory: IconFactory = IconFactory.getInstance(context)

    fun getManIcon(): Icon {
        if (manIcon == null) {
            manIcon = iconFactory.fromBitmap(drawableToBitmap(R.drawable.ic_map_man))
        }
        return manIcon!!
    }

    fun getFinishIcon(): Icon {
        if (finishIcon == null) {
            // Unlike the other two icons, this one is loaded by IconFactory straight from the
            // resource and does not go through drawableToBitmap.
            finishIcon = iconFactory.fromResource(R.drawable.map_finish)
        }
        return finishIcon!!
    }

    fun getWaypointIcon(): Icon {
        if (waypointIcon == null) {
            waypointIcon = iconFactory.fromBitmap(drawableToBitmap(R.drawable.ic_waypoint))
        }
        return waypointIcon!!
    }

    private fun drawableToBitmap(resId: Int): Bitmap {
        val drawable = context.resources.getDrawable(resId)
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        // Without bounds matching the bitmap size, the drawable would draw into its default empty
        // rectangle.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    private var manTimeView: View? = null

    /**
     * The number is written as plain decimal text, so 7 becomes "7". Each call returns a new
     * bitmap, while the view is shared between calls.
     */
    fun createTimeBitmap(time: Int): Bitmap {
        if (manTimeView == null) {
            manTimeView = LayoutInflater.from(context).inflate(R.layout.map_man_time, null)
        }
        manTimeView!!.apply {
            findViewById<TextView>(ViewIds.id.tvTime)!!.setText(time.toString())

            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Layout uses the sizes from the measure pass above, so it has to come after measure
            // and before draw.
            manTimeView!!.layout(0, 0, measuredWidth, measuredHeight)
            manTimeView!!.draw(canvas)
            return bitmap
        }
    }
}
