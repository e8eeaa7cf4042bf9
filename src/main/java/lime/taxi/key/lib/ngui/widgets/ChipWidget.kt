/*
 * Wraps one Chip that shows a RateTopic, using the topic's name as the chip text and its idx as
 * the chip tag. Until a topic is set, a default with idx -1 and a fixed string name is shown.
 * Listeners and styling are passed straight through to the chip.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.support.design.chip.Chip
import android.support.design.chip.ChipDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import lime.taxi.key.lib.R as ViewIds
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.RateTopic

class ChipWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {
    private val defaultRateTopic = RateTopic(-1, resources.getString(R.string.chip_other_trip_description_name))

    /**
     * The initializer stores the default directly in the field without running this setter, so the
     * chip is only filled in by the assignment in init.
     */
    var rateTopic: RateTopic = defaultRateTopic
        set(value) {
            field = value
            findCachedView<Chip>(ViewIds.id.chip).text = value.name
            findCachedView<Chip>(ViewIds.id.chip).tag = value.idx
        }

    init {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.chip_widget, this)

        // Must stay after inflate, because the setter looks up the chip, which exists only once
        // the layout is inflated.
        rateTopic = defaultRateTopic
    }

    fun setCheckedChangeListener(checkedChangeListener: CompoundButton.OnCheckedChangeListener) {
        findCachedView<Chip>(ViewIds.id.chip).setOnCheckedChangeListener(checkedChangeListener)
    }

    fun setOnChipClickListener(onClickListener: View.OnClickListener) {
        findCachedView<Chip>(ViewIds.id.chip).setOnClickListener(onClickListener)
    }

    fun setStyle(style: Int) {
        val colorFilterChipDrawable =
                ChipDrawable.createFromAttributes(context!!, null, 0, style)
        findCachedView<Chip>(ViewIds.id.chip).setChipDrawable(colorFilterChipDrawable)

        // Runs the setter again so the current name and tag are written to the chip after its
        // drawable is replaced.
        rateTopic = rateTopic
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
