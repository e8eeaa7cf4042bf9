/*
 * Shows a horizontal, centre-scrolling strip of order options, each a card with an icon, name,
 * cost and attention mark, built from EstimCostInfo lists, plus a bottom sheet with the details of
 * one option. showOptions takes a fresh list or falls back to the list cached in settings, and
 * shows a progress bar when neither has items. The selection lives in a companion-level
 * selectedOptionId taken from the composing order. When a card is bound, its optionid is compared
 * with that id; the matching card is highlighted, its cost is recorded on the order and it is
 * scrolled to the centre. Tapping an unselected card hands that option to the composing order, and
 * tapping the selected one opens the detail sheet.
 */
package lime.taxi.key.lib.ngui.widgets

import android.animation.Animator
import android.animation.IntEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.util.ArrayList
import java.util.HashMap

import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.format.FormatterSet
import lime.taxi.key.lib.ngui.frmMainWithMap
import lime.taxi.key.lib.service.SessionController
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo

/**
 * Any name not listed here, including "normal", falls through to R.drawable.normal.
 */
fun getIconResource(iconName: String): Int {
    return when(iconName) {
       "custom01"-> R.drawable.custom01;
       "custom02"-> R.drawable.custom02;
       "custom03"-> R.drawable.custom03;
       "custom04"-> R.drawable.custom04;
       "custom05"-> R.drawable.custom05;
       "custom06"-> R.drawable.custom06;
       "custom07"-> R.drawable.custom07;
       "custom08"-> R.drawable.custom08;
       "custom09"-> R.drawable.custom09;
       "custom10"-> R.drawable.custom10;
       "custom11"-> R.drawable.custom11;
       "custom12"-> R.drawable.custom12;
       "custom13"-> R.drawable.custom13;
       "custom14"-> R.drawable.custom14;
       "custom15"-> R.drawable.custom15;
       "custom16"-> R.drawable.custom16;
       "custom17"-> R.drawable.custom17;
       "custom18"-> R.drawable.custom18;
       "custom19"-> R.drawable.custom19;
       "special"-> R.drawable.special;
       "priority"-> R.drawable.priority;
       "business"-> R.drawable.business;
       "road_assistance"-> R.drawable.road_assistance;
       "cargo"-> R.drawable.cargo;
       "group"-> R.drawable.group;
       "custom20"-> R.drawable.custom20;
       "delivery"-> R.drawable.delivery;
       "manipulator"-> R.drawable.manipulator;
       "comfort"-> R.drawable.comfort;
       "minivan"-> R.drawable.minivan;
        else -> R.drawable.normal
    }
}

class OrderOptionsWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle)  {
    companion object {
        /**
         * Lives in the companion object, so every widget instance in the process shares it and it
         * outlives a recreated widget. showOptions refreshes it from the composing order.
         */
        private var selectedOptionId = 0
        /**
         * This name is not in getIconResource's list, so it resolves through the else branch.
         */
        val defaultIconName = "normal"
    }

    private lateinit var session: SessionController
    /**
     * Created on the first showOptionSheet call and reused afterwards.
     */
    private var sheetFragment: BottomSheetOptionItemFragment? = null

    lateinit var fragment: frmMainWithMap
    /**
     * Last cost seen for each optionid, kept per widget so updateCost can detect a price change
     * between binds.
     */
    private val optionCosts = HashMap<Int, Double>()
    private lateinit var optionAdapter: OptionListAdapter
    /**
     * Looked up on every access, so it only works after init has inflated the layout.
     */
    private val rvOptions: RecyclerView get() = findViewById<RecyclerView>(R.id.rvOptions)!!
    private val progressBar: View get() = findViewById<View>(R.id.progressBar)!!

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.order_options_widget, this)


        // In the layout editor preview the adapter, layout manager and session are skipped.
        // session is lateinit, so any call that needs it would throw there.
        if (!isInEditMode) {
            optionAdapter = OptionListAdapter()
            rvOptions.adapter = optionAdapter
            rvOptions. setLayoutManager(CenterLayoutManager(rvOptions.context,
                    LinearLayoutManager.HORIZONTAL,false))
            session = SessionController.getInstance()
        }

    }

    /**
     * Goes through CenterLayoutManager, so the selected card ends up centred rather than just
     * scrolled into view.
     */
    fun refreshOptions() {
        rvOptions.smoothScrollToPosition(optionAdapter.selectedPosition)
    }

    /**
     * selectedOptionId is overwritten only when the composing order holds an estimCostInfo;
     * otherwise the previous id stays. A null list falls back to the cache and turns on wait mode
     * only when the cache is empty. A non-null list, even an empty one, replaces the cache and
     * hides the spinner.
     */
    fun showOptions(estimCostInfoList: List<EstimCostInfo>?) {
        val orderState = session.applicationManager
        val composingOrderState = orderState.mapState
        val composingOrder = composingOrderState.composingOrder
        val estimCostInfo = composingOrder.estimCostInfo
        estimCostInfo?.let {
            selectedOptionId = it.optionid
        }

        var isWaitModeNeeded = false

        if (estimCostInfoList == null) {
            val settings = session.settings
            val list = settings.cacheEstimCostInfoList
            if (list.size > 0) {
                optionAdapter.setOptions(session.settings.cacheEstimCostInfoList)
            } else {
                isWaitModeNeeded = true
            }
        } else {
            session.settings.cacheEstimCostInfoList = estimCostInfoList
            optionAdapter.setOptions(estimCostInfoList)
        }
        setWaitMode(isWaitModeNeeded)
    }

    /**
     * INVISIBLE rather than GONE, so both views keep their space and the widget does not change
     * size when switching modes.
     */
    private fun setWaitMode(waitMode: Boolean) {
        if (waitMode) {
            progressBar.visibility = View.VISIBLE
            rvOptions.visibility = View.INVISIBLE
        } else {
            progressBar.visibility = View.INVISIBLE
            rvOptions.visibility = View.VISIBLE
        }
    }



    private inner class OptionListAdapter : RecyclerView.Adapter<OptionHolder>() {

        var options: List<EstimCostInfo> = ArrayList()
            private set
        /**
         * Position of the card that was last bound as selected; starts at 0 until a bind finds the
         * selected option.
         */
        var selectedPosition = 0


        fun getOption(index: Int) = options[index]

        override

        fun getItemCount(): Int {
            return options.size
        }

        /**
         * Replaces the whole list and redraws every card, so each holder re-checks selection and
         * cost.
         */
        fun setOptions(options1: List<EstimCostInfo>) {
            options = options1
            notifyDataSetChanged()
        }

        override
        fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.order_options_item,
                    parent, false)
            return OptionHolder(itemView)

        }

        override

         fun onBindViewHolder(holder: OptionHolder, position: Int) {
            holder.bind(getOption(position),position)
        }

    }

    fun setOptionIcon(imageView: ImageView, iconName: String) {
        val idCar = getIconResource(iconName)
        imageView.setImageResource(idCar)

    }

    private inner class OptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById<TextView>(R.id.tvOptionName)!!
        private val costView: TextView = itemView.findViewById<TextView>(R.id.tvCost)!!
        private val cardView: CardView = itemView.findViewById<CardView>(R.id.cardView)!!
        private val container: LinearLayout = itemView.findViewById<LinearLayout>(R.id.llContainer)!!
        /**
         * Read once per holder from the session settings; init already needs session to be
         * initialised.
         */
        private val formatters: FormatterSet = session.settings.formatters
        /**
         * Filled in init with the theme's selectableItemBackground; its resourceId becomes the
         * background of unselected cards.
         */
        private val typedValue = TypedValue()
        private val attentionView: TextView = itemView.findViewById<TextView>(R.id.tvUserAttention)!!
        private val carView: ImageView = itemView.findViewById<ImageView>(R.id.ivCar)!!
        private val infoIcon: ImageView = itemView.findViewById<ImageView>(R.id.ivInfo)!!
        /**
         * A 3dp gap used on every side of a card, except the outer edges of the first and last
         * cards.
         */
        private val margin: Int = session.dpToPx(3)

        init {
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            tintInfoIcon()
        }

        /**
         * A selected card gets 2dp elevation, a white rectangle, black text, a bold cost and a
         * visible info icon. Other cards get flat, grey, normal-weight styling. Each style is set
         * explicitly in both branches because holders are recycled across positions.
         */
        fun bind(estimCostInfo: EstimCostInfo, position: Int) {
            if (selectedOptionId == estimCostInfo.optionid) {
                cardView.cardElevation = session.dpToPx(2).toFloat()
                container.setBackgroundResource(R.drawable.rectangle_white)
                nameView.setTextColor(context.resources.getColor(R.color.Black))
                costView.setTypeface(null, Typeface.BOLD)
                infoIcon.visibility = View.VISIBLE

                // The scroll runs only when the selected card appears at a new position, so
                // rebinding the same card does not scroll again.
                if (position != optionAdapter.selectedPosition) {
                    optionAdapter.selectedPosition = position
                    refreshOptions()
                }
            } else {
                cardView.cardElevation = session.dpToPx(0).toFloat()
                // Unselected cards get the theme's selectable item background.
                container.setBackgroundResource(typedValue.resourceId)
                nameView.setTextColor(context.resources.getColor(R.color.grey_600))
                costView.setTypeface(null, Typeface.NORMAL)
                infoIcon.visibility = View.INVISIBLE

            }

            // When an option has no icon, defaultIconName is used, which maps to the normal
            // drawable.
            setOptionIcon(carView, estimCostInfo.icon ?: defaultIconName)

            // Set again on every bind so a recycled holder acts on the option it currently shows.
            container.setOnClickListener { view: View? -> applyOption(estimCostInfo) }
            nameView.text = estimCostInfo.optionname

            if (!TextUtils.isEmpty(estimCostInfo.descrUserAttention)) {
                attentionView.text =
                        estimCostInfo.descrUserAttention.take(2)  // показываются не более двух первых символов
                attentionView.visibility = View.VISIBLE
            } else {
                attentionView.visibility = View.GONE
            }
            updateCost(estimCostInfo)

            val layoutParams = cardView.layoutParams as ViewGroup.MarginLayoutParams


            // The first card gets a 16dp left margin and the last card a 16dp right margin; cards
            // in between get 3dp all round. With a single option only the first branch runs, so
            // only its left side gets 16dp.
            if (position == 0)
                layoutParams.setMargins(session.dpToPx(16), margin, margin, margin)
            else
                if (position == optionAdapter.options.size - 1)
                    layoutParams.setMargins(margin, margin, session.dpToPx(16), margin)
                else
                    layoutParams.setMargins(margin, margin, margin, margin)

            // Needed so the changed margins take effect on the next layout pass.
            cardView.requestLayout()
        }

        @SuppressLint("ResourceType")
        fun tintInfoIcon() {
            // Same lookup as the address widget's initTints: index 1 is textColorSecondary, with
            // Black as the fallback.
            val imageButtonStyle = context!!.obtainStyledAttributes(
                    null,
                    intArrayOf(
                            android.R.attr.textColorPrimary,
                            android.R.attr.textColorSecondary,
                            android.R.attr.selectableItemBackground
                    ),
                    0, 0
            )
            val textColorPrimary =
                    imageButtonStyle.getColor(1, resources.getColor(R.color.Black));
            val drawable = infoIcon.drawable
            drawable.setColorFilter(textColorPrimary, PorterDuff.Mode.SRC_IN)

        }

        /**
         * Only the selected option's cost is written to the composing order as the last shown
         * cost.
         */
        private fun updateCost(estimCostInfo: EstimCostInfo) {
            if (selectedOptionId == estimCostInfo.optionid) {
                val orderState = session.applicationManager
                val composingOrderState = orderState.mapState
                val composingOrder = composingOrderState.composingOrder
                composingOrder.setLastShowedCost(estimCostInfo.cost)
            }

            // The old cost is read before it is overwritten. The change is animated only when an
            // earlier cost exists, differs from the new one and the view already shows text. For
            // example, 250.0 then 300.0 animates, while 250.0 then 250.0, or a first bind, sets
            // the text directly.
            val priceAlt = optionCosts[estimCostInfo.optionid]
            optionCosts[estimCostInfo.optionid] = estimCostInfo.cost
            val costContent = formatCost(estimCostInfo)
            if (priceAlt != null && priceAlt != estimCostInfo.cost && costView.text != "") {
                animateCostChange(costContent)
            } else {
                costView.text = costContent
            }
        }


        /**
         * Writes each interpolated width into the view's layoutParams, so animating numbers
         * resizes the view frame by frame. For example, fraction 0.5 from 120 to 0 gives a width
         * of 60.
         */
        inner class WidthEvaluator(private val view: View) : IntEvaluator() {

            override fun evaluate(fraction: Float, startValue: Int?, endValue: Int?): Int {
                val width = super.evaluate(fraction, startValue, endValue)

                val layoutParams = view.layoutParams
                layoutParams.width = width

                view.layoutParams = layoutParams
                return width
            }
        }

        /**
         * Shrinks the cost view from its measured width to 0 over 300 ms, then swaps in the new
         * text and grows it to the new measured width plus 30 px over another 300 ms. The old text
         * stays visible while shrinking, and the view keeps that fixed width afterwards.
         */
        private fun animateCostChange(
                costContent: String
        ) {
            costView.measure(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val prevWidth = costView.measuredWidth
            val valueAnimator = ValueAnimator.ofObject(
                    WidthEvaluator(costView), prevWidth, 0)
            valueAnimator.duration = 300
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    costView.text = costContent
                    costView.measure(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val width = costView.measuredWidth + 30

                    val valueAnimatorIn = ValueAnimator.ofObject(WidthEvaluator(costView),
                            0, width)
                    valueAnimatorIn.duration = 300
                    valueAnimatorIn.start()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            valueAnimator.start()
        }

        /**
         * A cost of 0.0 gives an empty string, which leaves the card without a price and also
         * makes updateCost set the next price without animation. Fixed costs use cost_exact; other
         * costs use the estimate format.
         */
        private fun formatCost(estimCostInfo: EstimCostInfo): String {
            return if (estimCostInfo.cost != 0.0) {
                context.getString(
                        if (estimCostInfo.isFixedCost) R.string.cost_exact else R.string.cost_estimate_without_space,
                        formatters.currencyFormats.format(estimCostInfo.cost)
                )
            } else {
                ""
            }
        }
    }

    /**
     * Overrides smoothScrollToPosition so that RecyclerView.smoothScrollToPosition centres the
     * target instead of aligning it to an edge.
     */
    private class CenterLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
            LinearLayoutManager(context, orientation, reverseLayout) {

        override fun smoothScrollToPosition(
                recyclerView: RecyclerView, state: RecyclerView.State, position: Int
        ) {

            val smoothScroller: RecyclerView.SmoothScroller =
                    CenterSmoothScroller(recyclerView.context)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }

        private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
               // Milliseconds per pixel of scroll. At 480 dpi this is 300/480 = 0.625 ms, so a
               // 1000 px scroll takes about 625 ms.
               return 300F / displayMetrics.densityDpi
            }

            // смещение, при котором центр элемента совпадает с центром области прокрутки
            override fun calculateDtToFit(
                    viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int
            ): Int {
                // snapPreference is ignored. For example, with a box of 0..1000 and a view at
                // 1200..1400 the result is 500 - 1300 = -800, which moves the view left until its
                // centre sits at 500.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
            }

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return super.computeScrollVectorForPosition(targetPosition)
            }
        }
    }


    private fun applyOption(estimCostInfo: EstimCostInfo) {

        // This method does not change selectedOptionId. A new choice is passed to the composing
        // order, and the highlight moves only when showOptions later reads the order's
        // estimCostInfo.
        if (selectedOptionId == estimCostInfo.optionid)
            showOptionSheet(estimCostInfo)
        else
            session.applicationManager.mapState.composingOrder.setEstimCostInfoAndSync(estimCostInfo)

    }

    /**
     * fragment and widget are set only when the sheet is created. estimCostInfo is replaced before
     * every show, so the reused sheet displays the option that was tapped.
     */
    private fun showOptionSheet(estimCostInfo: EstimCostInfo) {
        val supportFragmentManager = fragment.activity!!.supportFragmentManager
        if (sheetFragment == null) {
            sheetFragment = BottomSheetOptionItemFragment()
            sheetFragment!!.fragment = fragment
            sheetFragment?.widget = this
        }

        sheetFragment?.estimCostInfo = estimCostInfo
        sheetFragment?.show(
                supportFragmentManager,
                "bottomSheetOrderOptionFragment"
        )
    }

    fun hideOptionSheet() {
        sheetFragment?.dismiss()
    }


    /**
     * Shows the details of one option. estimCostInfo must be set before onStart, either by
     * showOptionSheet or by the saved-state restore in onCreate. fragment and widget are set only
     * by showOptionSheet.
     */
    class BottomSheetOptionItemFragment : BottomSheetDialogFragment() {

        private val formatters: FormatterSet
        private val composingOrder: ComposingOrderData
        /**
         * Reused by resizeCarImage to hold the display size.
         */
        private val metrics = DisplayMetrics()

        lateinit var fragment: frmMainWithMap
        lateinit var widget: OrderOptionsWidget
        lateinit var estimCostInfo: EstimCostInfo
        /**
         * Built on `view!!`, so these getters are only valid while the sheet's view exists.
         */
        private val btnOk: View get() = view!!.findViewById<View>(R.id.btnOk)!!
        private val ivCar: ImageView get() = view!!.findViewById<ImageView>(R.id.ivCar)!!
        private val tvOptionName: TextView get() = view!!.findViewById<TextView>(R.id.tvOptionName)!!
        private val tvCost: TextView get() = view!!.findViewById<TextView>(R.id.tvCost)!!
        private val tvDescrUserAttention: TextView get() = view!!.findViewById<TextView>(R.id.tvDescrUserAttention)!!
        private val tvOptionDescrUser: TextView get() = view!!.findViewById<TextView>(R.id.tvOptionDescrUser)!!
        private val tvTariffName: TextView get() = view!!.findViewById<TextView>(R.id.tvTariffName)!!
        private val tvBonusInfo: TextView get() = view!!.findViewById<TextView>(R.id.tvBonusInfo)!!

            /**
             * Runs when the object is constructed, so SessionController must already hold settings
             * and a composing order.
             */
            init {
                val session = SessionController.getInstance()
                formatters = session.settings.formatters
                composingOrder = session.applicationManager.mapState.composingOrder
            }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A sheet the system recreates gets back the option it showed.
            savedInstanceState?.let { estimCostInfo = it.getSerializable("estimCostInfo") as EstimCostInfo }
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            // The key must match the one read in onCreate.
            outState.putSerializable("estimCostInfo", estimCostInfo)
        }

        override fun onCreateView(inflater: LayoutInflater,
                                  container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
            val localInflater = inflater.cloneInContext(contextThemeWrapper)
            return localInflater.inflate(R.layout.bottom_sheet_order_option_item_fragment,
                    container, false)
        }


        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            btnOk.setOnClickListener {
                dismiss()
            }
        }

        /**
         * The image width is 70% of the screen width, and the height follows the bitmap's aspect
         * ratio. For example, on a 1080 px wide screen the width is 756, and a 400×200 bitmap gets
         * a height of 756 / 400 * 200 = 378.
         */
        fun resizeCarImage(width: Float, height: Float) {
            val activity = activity!!
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            val szPreview: Int
            szPreview = metrics.widthPixels * 7 / 10

            ivCar.layoutParams.width = szPreview
                ivCar.layoutParams.height = (szPreview / width * height).toInt()
                ivCar.requestLayout()

        }

        /**
         * Binding in onStart means each show of a reused sheet reflects the estimCostInfo set just
         * before it.
         */
        override fun onStart() {
            super.onStart()
            bindViews()
        }


        private fun bindViews() {

            tvOptionName.setText(estimCostInfo.optionname)
            // Uses the same zero-cost and fixed-cost rules as the cards' formatCost.
            tvCost.text =
                    if (estimCostInfo.cost != 0.0)
                        getString(
                                if (estimCostInfo.isFixedCost) R.string.cost_exact else R.string.cost_estimate_without_space, formatters.currencyFormats.format(estimCostInfo.cost))
                    else
                        ""

            // setIcon also resizes the image view to fit the screen width.
            setIcon(ivCar, estimCostInfo.icon
                    ?: defaultIconName)

            if (TextUtils.isEmpty(estimCostInfo.descrUserAttention)) {
                tvDescrUserAttention.visibility = View.GONE
            } else {
                tvDescrUserAttention.visibility = View.VISIBLE
                tvDescrUserAttention.setText(estimCostInfo.descrUserAttention)
            }
            val optionDescr = estimCostInfo.optiondescruser
            if (!TextUtils.isEmpty(optionDescr)) {
                tvOptionDescrUser.text = optionDescr
                tvOptionDescrUser.visibility = View.VISIBLE
            } else {
                tvOptionDescrUser.visibility = View.GONE
            }


            val tariffname = estimCostInfo.tariffname
            if (!TextUtils.isEmpty(tariffname)) {
                tvTariffName.text = tariffname
                tvTariffName.visibility = View.VISIBLE
            } else {
                tvTariffName.visibility = View.GONE
            }
            // When bonusInfo or its bonusAccInfo is null, tvBonusInfo's visibility is left
            // unchanged, so it keeps whatever state the layout or the last show gave it.
            val bonusInfo = estimCostInfo.bonusInfo
            bonusInfo?.let {
                if (bonusInfo.bonusAccInfo != null) {
                    val bonusAccInfo = bonusInfo.bonusAccInfo
                    if (!TextUtils.isEmpty(bonusAccInfo)) {
                        tvBonusInfo.text = bonusAccInfo
                        tvBonusInfo.visibility = View.VISIBLE
                    } else {
                        tvBonusInfo.visibility = View.GONE
                    }
                }
            }



        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * The bitmap is decoded to learn its pixel size. resizeCarImage always sizes ivCar,
         * whichever view is passed in.
         */
        fun setIcon(imageView: ImageView, iconName: String) {
            val idCar = getIconResource(iconName)

            val drawable = BitmapFactory.decodeResource(context!!.getResources(), idCar);

            resizeCarImage(drawable.width.toFloat(), drawable.height.toFloat())

            imageView.setImageBitmap(drawable)

        }

    }



}
