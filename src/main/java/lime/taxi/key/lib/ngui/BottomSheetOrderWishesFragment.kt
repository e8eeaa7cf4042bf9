/*
 * Shows a bottom sheet that edits the order being composed in the session: its pickup time, its
 * comment and its feature list. Every read and write goes to
 * session.applicationManager.mapState.composingOrder, which must be non-null while the sheet is
 * used. The host frmMainWithMap must be assigned to fragment before onViewCreated, because the
 * summary uses its formatters, openOrderComment and getContentHeight. onViewCreated wires the
 * rows, tints the icons and calls refreshOrderSummary, which redraws the time, feature and comment
 * rows. Picking a time goes from a popup menu through DateTimeController, which chains a date
 * picker into a time picker.
 */
package lime.taxi.key.lib.ngui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.view.menu.MenuPopupHelper
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment
import java.util.Calendar
import lime.taxi.key.lib.R as ViewIds
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.widgets.ListItemFeatureWidget
import lime.taxi.key.lib.ngui.widgets.OrderWishesWidget
import lime.taxi.key.lib.service.SessionController
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.FeatureInfo

class BottomSheetOrderWishesFragment : BottomSheetDialogFragment() {
    lateinit var fragment: frmMainWithMap
    lateinit var wishesWidget: OrderWishesWidget

    val session = SessionController.getInstance()
    /**
     * One instance serves as the listener for the "specify at" menu item and as the callback for
     * both pickers, so the chosen date passes from one step to the next.
     */
    private var dateTimeController = DateTimeController()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is cloned over a ContextThemeWrapper, so the layout is inflated with
        // AppTheme whatever theme the dialog itself carries.
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
            .inflate(
                R.layout.bottom_sheet_order_wishes, container,
                false
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ListItemWidget>(ViewIds.id.liTime)!!.setOnClickListener { view -> showTimeMenu() }
        // The comment is edited by the host screen, so this row only hands off and closes the
        // sheet.
        view.findViewById<ListItemWidget>(ViewIds.id.liOrderComment)!!.setOnClickListener { view ->
            fragment.openOrderComment()
            dismiss()
        }
        view.findViewById<Button>(ViewIds.id.btnOK)!!.setOnClickListener { view -> dismiss() }
        applyIcons()
        refreshOrderSummary()
    }

    /**
     * When the sheet has no view, the ?. calls skip the row updates, but composingOrder!! still
     * throws if no order is being composed.
     */
    fun refreshOrderSummary() {
        val orderState = session.applicationManager
        val mapState = orderState.mapState
        val data = mapState.composingOrder!!

        // A pre-ordered trip shows endTime in the host's time format; otherwise the row shows the
        // main_nopredvar text.
        if (data.isPredvar) {
            val liTime = view?.findViewById<ListItemWidget>(ViewIds.id.liTime)
            liTime?.setFirstLine(fragment.formatters.timeFormat.format(data.endTime))
        } else {
            val liTime = view?.findViewById<ListItemWidget>(ViewIds.id.liTime)
            liTime?.setFirstLine(getString(R.string.main_nopredvar))
        }
        updateFeatures()

        // TextUtils.isEmpty treats null and "" alike, so both fall back to the comment caption.
        if (!TextUtils.isEmpty(data.comment)) {
            val liOrderComment = view?.findViewById<ListItemWidget>(ViewIds.id.liOrderComment)
            liOrderComment?.setFirstLine(data.comment)
        } else {
            val liOrderComment = view?.findViewById<ListItemWidget>(ViewIds.id.liOrderComment)
            liOrderComment?.setFirstLine(getString(R.string.frmmain_commentcaption))
        }
    }

    /**
     * Nothing happens when estimCost is null. Otherwise the order's syncFeaturesSavedValues is
     * applied to the list returned by FeatureInfo.createCopy before that list is shown.
     */
    private fun updateFeatures() {
        val order = session.applicationManager.mapState.composingOrder
        var info = session.applicationManager.mapState.estimCost

        info?.let { cost ->
            val features = FeatureInfo.createCopy(cost.featureInfoList)
            order!!.syncFeaturesSavedValues(features)
            view?.findViewById<LinearLayout>(ViewIds.id.lvFeatures)?.let { lvFeatures ->
                lvFeatures.post {
                    view!!.findViewById<LinearLayout>(ViewIds.id.lvFeatures)!!.removeAllViews()
                    for (f in features) {
                        val li = ListItemFeatureWidget(context as Activity, null)
                        li.setFeatureInfo(f)
                        view!!.findViewById<LinearLayout>(ViewIds.id.lvFeatures)!!.addView(li)
                    }
                }
            }
            // This second task is posted to the same view after the first, so it measures the
            // sheet once the feature rows have been added.
            view?.findViewById<LinearLayout>(ViewIds.id.lvFeatures)?.let { lvFeatures ->
                lvFeatures.post(object : Runnable {
                    override fun run() {
                        // Fit the sheet to its content, capped at the height the host screen allows
                        if (dialog != null) {
                            val bottomSheetInternal: View =
                                dialog.findViewById<View>(R.id.design_bottom_sheet)!!
                            val behavior = BottomSheetBehavior.from(bottomSheetInternal)
                            val height = fragment.getContentHeight()
                            // The exact width and unspecified height make the content report its
                            // full natural height for that width.
                            view!!.findViewById<LinearLayout>(ViewIds.id.bottom_sheet)!!
                                .measure(
                                    View.MeasureSpec.makeMeasureSpec(bottomSheetInternal.width, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                )
                            // The sheet never grows taller than fragment.getContentHeight(). A shorter
                            // content keeps its own measured height.
                            val measuredHeight = Math.min(height, view!!.measuredHeight)
                            // With a cap of 900 px and content of 1200 px, both the container
                            // height and the peek height become 900. Because peek equals height,
                            // the collapsed sheet already shows all of it.
                            var params = bottomSheetInternal.layoutParams
                            params.height = measuredHeight
                            behavior.setPeekHeight(measuredHeight)
                            view?.requestLayout()
                        }
                    }
                })
            }
        }
    }

    @SuppressLint("RestrictedApi")
    fun showTimeMenu() {
        // "Now" clears endTime and redraws the summary at once; "specify at" hands over to
        // dateTimeController. MenuBuilder and MenuPopupHelper are restricted support-library
        // classes, hence the lint suppression.
        val menu = MenuBuilder(activity!!)
        menu.add(getString(R.string.time_now)).setOnMenuItemClickListener {
            val orderState = session.applicationManager
            val mapState = orderState.mapState
            val data = mapState.composingOrder!!
            data.endTime = null
            refreshOrderSummary()
            true
        }
        menu.add(getString(R.string.time_specify_at)).setOnMenuItemClickListener(dateTimeController)

        MenuPopupHelper(activity!!, menu, view!!.findViewById<ListItemWidget>(ViewIds.id.liTime)!!)
            .apply {
                setGravity(5)
                show()
            }
    }

    @SuppressLint("ResourceType")
    fun applyIcons() {
        // Only index 1, textColorSecondary, is read, so both icons take the theme's secondary text
        // color, with R.color.Black used when the theme defines none. SRC_IN keeps each icon's
        // shape and replaces its colors.
        val typedValue = context!!.obtainStyledAttributes(
            null,
            intArrayOf(
                android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary,
                android.R.attr.selectableItemBackground
            ),
            0,
            0
        )
        val iconTintColor =
            typedValue.getColor(1, resources.getColor(R.color.Black))

        val clockIcon = context!!.resources.getDrawable(R.drawable.ic_access_time_grey600_24dp)
        clockIcon.setColorFilter(iconTintColor, PorterDuff.Mode.SRC_IN)
        view!!.findViewById<ListItemWidget>(ViewIds.id.liTime)!!.setIcon(clockIcon)

        val chatIcon = context!!.resources.getDrawable(R.drawable.ic_comment)
        chatIcon.setColorFilter(iconTintColor, PorterDuff.Mode.SRC_IN)
        view!!.findViewById<ListItemWidget>(ViewIds.id.liOrderComment)!!.setIcon(chatIcon)
    }

    /**
     * The flow is menu click, then date picker, then onDateSet, then time picker with the date in
     * its arguments, then onTimeSet, which validates the result and stores it.
     */
    inner class DateTimeController : MenuItem.OnMenuItemClickListener,
        CalendarDatePickerDialogFragment.OnDateSetListener,
        RadialTimePickerDialogFragment.OnTimeSetListener {
        private val datePickerTag = "fragment_date_picker_name"
        private val timePickerTag = "timePickerDialogFragment"

        private val yearKey = "x_year"
        private val monthKey = "x_month"
        private val dayKey = "x_day"

        override fun onMenuItemClick(item: MenuItem): Boolean {
            val calendar = Calendar.getInstance()
            val orderState = session.applicationManager
            val mapState = orderState.mapState
            val data = mapState.composingOrder!!
            // The picker preselects the stored time's date when there is one and today otherwise.
            if (data.endTime != null) {
                calendar.setTime(data.endTime)
            }
            // The date can be picked within the next 14 days
            val today = Calendar.getInstance()
            val todayTimeMillis = today.getTimeInMillis()
            today.add(Calendar.DATE, 14)
            val calendarYearLaterTimeMillis = today.getTimeInMillis()

            val cdp = CalendarDatePickerDialogFragment()
            cdp.setThemeCustom(R.style.bpDialogs)
            cdp.setOnDateSetListener(this)
            cdp.setDateRange(
                MonthAdapter.CalendarDay(todayTimeMillis),
                MonthAdapter.CalendarDay(calendarYearLaterTimeMillis)
            )
            cdp.setPreselectedDate(
                calendar[Calendar.YEAR], calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
            cdp.show(fragmentManager, datePickerTag)
            return true
        }

        override fun onDateSet(dialog: CalendarDatePickerDialogFragment, year: Int, month: Int, day: Int) {
            val calendar = Calendar.getInstance()
            val orderState = session.applicationManager
            val mapState = orderState.mapState
            val data = mapState.composingOrder!!

            // With no stored time, the time picker starts at the next full hour: at 14:37 it opens
            // at 15:00. Only this calendar's hour and minute are used.
            if (data.endTime != null) {
                calendar.setTime(data.endTime)
            } else {
                calendar.add(Calendar.HOUR, 1)
                calendar.set(Calendar.MINUTE, 0)
            }

            val rtpd = RadialTimePickerDialogFragment()
            rtpd.setThemeCustom(R.style.bpDialogs)
            rtpd.setOnTimeSetListener(this)
            rtpd.setStartTime(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE])
            // The picked date travels to the time picker in its arguments
            val args = Bundle()
            args.putInt(yearKey, year)
            args.putInt(monthKey, month)
            args.putInt(dayKey, day)
            rtpd.arguments = args
            rtpd.show(fragmentManager, timePickerTag)
        }

        override fun onTimeSet(dialog: RadialTimePickerDialogFragment, hourOfDay: Int, minute: Int) {
            val cc = Calendar.getInstance()
            val timeNow = cc.getTime()

            val newTime = Calendar.getInstance()
            val args = dialog.arguments!!
            // This is Calendar.set(year, month, day, hour, minute). Seconds and milliseconds keep
            // the current clock's values.
            newTime[args.getInt(yearKey), args.getInt(monthKey), args.getInt(
                dayKey
            ), hourOfDay] = minute

            val newTimeDate = newTime.getTime()

            // A time in the past only shows a warning; endTime stays unchanged and the sheet stays
            // open.
            if (timeNow.after(newTimeDate)) {
                SnackbarUtils.showSnackbarRes(view, R.string.frmtime_warning_dateinpast)
            } else {
                // The date picker allows days up to 14 days ahead, and this 15-day cap lets any
                // hour on the last day pass. If now is day 1 at 10:00, then 23:00 on day 15 is
                // before day 16 at 10:00 and is accepted. The sheet is dismissed without a redraw.
                val maxTime = Calendar.getInstance()
                maxTime.add(Calendar.DATE, 15)
                if (maxTime.getTime().after(newTimeDate)) {
                    val orderState = session.applicationManager
                    val mapState = orderState.mapState
                    val data = mapState.composingOrder!!
                    data.endTime = newTimeDate
                    dismiss()
                } else
                    SnackbarUtils.showSnackbarRes(view, R.string.frmtime_warning_datetoofar)
            }
        }
    }

}
