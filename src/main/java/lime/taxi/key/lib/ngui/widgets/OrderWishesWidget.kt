/*
 * A compound view showing how many order wishes the order being composed has, and switching to an
 * error icon and colour while the order holds unknown features. refreshWishesInfo reads the
 * session's composing order and estimate, updates the state, and writes the count label. A tap
 * opens either a reused bottom sheet or, in the error state, an unknown-features dialog; that
 * dialog calls back through onRemove. The host fragment must be assigned to fragment before any
 * tap or dialog call, because both use its activity's fragment manager.
 */
package lime.taxi.key.lib.ngui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import lime.taxi.key.lib.R as ViewIds
import lime.taxi.key.lib.ngui.BottomSheetOrderWishesFragment
import lime.taxi.key.lib.ngui.DialogFragmentUnknownFeatures
import lime.taxi.key.lib.ngui.frmMainWithMap
import lime.taxi.key.lib.service.SessionController
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.FeatureInfo

class OrderWishesWidget(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs), DialogFragmentUnknownFeatures.ClickRemove {

    /**
     * Created on first use by getCachedView and maps view ids to views of the inflated layout.
     */
    private var viewCache:HashMap<Int, View>? = null
    /**
     * Created on the first showBottomSheet call and reused after that, so detach and
     * updateBottomSheet do nothing until a sheet has been shown.
     */
    private var bottomSheetFragment: BottomSheetOrderWishesFragment? = null
    lateinit var fragment: frmMainWithMap

    private val normalText: String = context.resources.getString(R.string.wishes_normal)
    private val normalIcon: Drawable = context.resources.getDrawable(R.drawable.ic_wishes)
    private val errorIcon: Drawable = context.resources.getDrawable(R.drawable.ic_alert_outline)

    enum class STATE_WIDGET { NORMAL, UNKNOWN_FEATURES }
    private var state = STATE_WIDGET.NORMAL

    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.order_wishes_widget, this)

        applyThemeColors()

        if (!isInEditMode) {
            (getCachedView(ViewIds.id.llContainer) as LinearLayout).setOnClickListener {
                if (state == STATE_WIDGET.NORMAL)
                    showBottomSheet()
                else
                    showUnknownFeaturesDialog(false)
            }
        }

        updateState(state)
    }

    /**
     * Called by the dialog, which this widget registers as its listener in
     * showUnknownFeaturesDialog. A true flag continues order creation on the host fragment, and
     * false returns the user to the wishes sheet.
     */
    override fun onRemove(isCreateOrder: Boolean) {
        if(isCreateOrder)
            fragment.createOrderClick()
        else
            showBottomSheet()
    }

    /** @return true or false for showing the dialog */
    fun showUnknownFeaturesDialog(isCreateOrder: Boolean): Boolean = if (state==STATE_WIDGET.UNKNOWN_FEATURES) {
        val d= DialogFragmentUnknownFeatures().apply{
            setListener(this@OrderWishesWidget)
            setChecked(isCreateOrder)
        }
        // Throws if the host fragment is not attached to an activity.
        d.show(fragment.activity!!.supportFragmentManager, "DialogFragmentUnknownFeatures")
        true
    }
    else false

    private fun showBottomSheet() {
        // Refreshes a sheet that already exists before it is shown again. A new sheet gets no
        // refresh call here.
        bottomSheetFragment?.refreshOrderSummary()
        if (bottomSheetFragment==null){
            bottomSheetFragment= BottomSheetOrderWishesFragment().apply {
                this.fragment = this@OrderWishesWidget.fragment
                wishesWidget = this@OrderWishesWidget
            }
        }
        bottomSheetFragment?.show(fragment.activity!!.supportFragmentManager, "bottomSheetOrderWishesFragment")
    }

    @SuppressLint("ResourceType")
    fun applyThemeColors() {
        // A null attribute set makes the values come from the theme alone.
        val array = context.obtainStyledAttributes(
            null,
            intArrayOf(android.R.attr.textColorPrimary, android.R.attr.textColorSecondary,
                android.R.attr.selectableItemBackground), 0, 0)
        // Index 1 is textColorSecondary in the array above, with Black as the fallback.
        val themeColorPrimary = array.getColor(1, resources.getColor(R.color.Black))

        val errorTextColor = context.resources.getColor(R.color.theme_text_color_error)

        normalIcon.setColorFilter(themeColorPrimary, PorterDuff.Mode.SRC_IN)
        errorIcon.setColorFilter(errorTextColor, PorterDuff.Mode.SRC_IN)
    }

    fun detach() {
        bottomSheetFragment?.dismiss()
    }

    fun refreshWishesInfo() {
        // The count is the number of filled wishes: one for a non-empty comment, one per feature
        // whose value is true, one per unknown feature, and one for a set end time. For example, a
        // comment, two enabled features and an end time give 4 and the label "<normal text>(4)".
        var count = 0

        val session = SessionController.getInstance()
        val stateComposing = session.applicationManager.mapState
        val composingOrder = stateComposing.composingOrder

        if(!TextUtils.isEmpty(composingOrder.comment))
            ++count

        // When there is no cost estimate, this block is skipped: state stays as it was and no
        // features are counted.
        val featureList= stateComposing.estimCost?.run {
            val features: List<FeatureInfo> = FeatureInfo.createCopy(featureInfoList)
            //сохраним пзх
            composingOrder.syncFeaturesSavedValues(features)

            // Unknown features are found from the estimate's own list, not from the copy, and each
            // one adds to the count as well as switching to the error state.
            val unknownList=composingOrder.getUnknownFeaturesList(this.featureInfoList)
            if (unknownList.size!=0){
                updateState(STATE_WIDGET.UNKNOWN_FEATURES,unknownList)
                count+=unknownList.size
            }
            else
                updateState(STATE_WIDGET.NORMAL)

            features
        }

        if(featureList != null)
            for(feature in featureList)
                if(feature.value == true)
                    ++count

        if(composingOrder.endTime != null)
            ++count

        if(count == 0)
            (getCachedView(ViewIds.id.tvWishesInfo) as TextView).text = normalText
        else
            (getCachedView(ViewIds.id.tvWishesInfo) as TextView).text = "$normalText($count)"
    }

    fun updateBottomSheet(){
        bottomSheetFragment?.refreshOrderSummary()
    }

    private fun updateState(state:STATE_WIDGET, list:List<FeatureInfo>?=null) {
        // Returns early when the state is unchanged, so repeated refreshes do not restyle the icon
        // and label.
        if(this.state == state) return

        this.state = state

        when(state){
            STATE_WIDGET.UNKNOWN_FEATURES -> {
                (getCachedView(ViewIds.id.ivIcon) as ImageView).setImageDrawable(errorIcon)
                (getCachedView(ViewIds.id.tvWishesInfo) as TextView).setTextColor(
                    context.resources.getColor(R.color.theme_text_color_error)
                )
            }
            else -> {
                (getCachedView(ViewIds.id.ivIcon) as ImageView).setImageDrawable(normalIcon)
                (getCachedView(ViewIds.id.tvWishesInfo) as TextView).setTextColor(
                    context.resources.getColor(R.color.Black)
                )
            }
        }
    }

    val isUnknownFeatures: Boolean
        get() = state == STATE_WIDGET.UNKNOWN_FEATURES

    fun getCachedView(id: Int):View{
        if (viewCache==null) viewCache= HashMap()
        // The first lookup of an id caches the found view. An id that is missing from the layout
        // throws instead of returning null.
        return viewCache!![id] ?: findViewById<View>(id)!!.also { it->
            viewCache!!.put(id, it)
        }
    }
}
