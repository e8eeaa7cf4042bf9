/*
 * A compound row with a first line, an optional second line and an optional icon, set up from XML
 * attributes when it is inflated. setStyle reads the custom PayItemWidget attributes for the text
 * and icon, then colours the texts and tints the icon from textColorPrimary and
 * textColorSecondary. Views are found once through findCachedView and then reused from a map.
 */
package lime.taxi.key.lib.ngui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import lime.taxi.key.lib.R as ViewIds
import lime.taxi.saturn.R

class PayItemWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var viewCache:HashMap<Int, View>? = null

    private var firstLineColor: Int=0
    private var secondLineColor: Int =0

    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.pay_item_widget, this)

        setStyle(attrs)

        (findCachedView(ViewIds.id.tvFirstLine) as TextView).setIncludeFontPadding(false)
        (findCachedView(ViewIds.id.tvSecondLine) as TextView).setIncludeFontPadding(false)
    }

    @SuppressLint("ResourceType")
    fun setStyle(attrs: AttributeSet?) {
        // The styleable indexes used are 0 for the first line, 2 for the second line and 1 for the
        // icon.
        val a = context.obtainStyledAttributes(attrs, ViewIds.styleable.PayItemWidget, 0, 0)
        try {
            setFirstLine(a.getString(0))
            setSecondLine(a.getString(2))
            setIcon(a.getDrawable(1))
        } finally {
            a.recycle()
        }

        // With attrs passed here, colours set on the view in XML win over the theme. Missing
        // values fall back to Black.
        val array = context.obtainStyledAttributes(
                attrs,
                intArrayOf(android.R.attr.textColorPrimary, android.R.attr.textColorSecondary,
                        android.R.attr.selectableItemBackground), 0, 0)
        try {
            firstLineColor = array.getColor(0, resources.getColor(R.color.Black))
            (findCachedView(ViewIds.id.tvFirstLine) as TextView).setTextColor(firstLineColor)
            secondLineColor = array.getColor(1, resources.getColor(R.color.Black))
            (findCachedView(ViewIds.id.tvSecondLine) as TextView).setTextColor(secondLineColor)
            (findCachedView(ViewIds.id.ivIcon) as ImageView).setColorFilter(secondLineColor, PorterDuff.Mode.SRC_IN)
        } finally {
            array.recycle()
        }
    }

    fun setFirstLine(text: String?) {
        (findCachedView(ViewIds.id.tvFirstLine) as TextView).setText(text)
    }

    fun setSecondLine(text: String?) {
        // A null or empty text hides the second line and clears it, so the row shrinks to one
        // line.
        if (text == null || text == "") {
            (findCachedView(ViewIds.id.tvSecondLine) as TextView).setVisibility(View.GONE)
            (findCachedView(ViewIds.id.tvSecondLine) as TextView).setText(null)
        } else {
            (findCachedView(ViewIds.id.tvSecondLine) as TextView).setVisibility(View.VISIBLE)
            (findCachedView(ViewIds.id.tvSecondLine) as TextView).setText(text)
        }
    }

    fun setIcon(d: Drawable?) {
        // A null drawable hides the icon, but it is still passed on so the old image is cleared.
        if (d == null)
            (findCachedView(ViewIds.id.ivIcon) as ImageView).visibility = View.GONE
        else
            (findCachedView(ViewIds.id.ivIcon) as ImageView).visibility = View.VISIBLE

        (findCachedView(ViewIds.id.ivIcon) as ImageView).setImageDrawable(d)
    }

    fun findCachedView(id: Int):View{
        // Lazily created map, same lookup rule as the first view: a missing id throws.
        if (viewCache==null) viewCache= HashMap()
        return viewCache!![id] ?: findViewById<View>(id)!!.also { it->
            viewCache!!.put(id, it)
        }
    }
}
