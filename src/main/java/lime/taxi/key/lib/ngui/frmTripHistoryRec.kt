/*
 * Shows one past taxi order in detail: its addresses, payment, time, tariff, chosen features, car,
 * comment and the recorded route on a Mapbox map. The order arrives as JSON in the fragment
 * arguments, written by newInstance and read back by loadOrderInfo into orderInfo, which every
 * later step reads. onViewCreated fills the views and submits a TrackDataLoader; onTaskFinished
 * takes its result and hands the track to showRoute. The menu can delete the order through a
 * RegisterStringsTask, which closes the screen when done, or repeat it by passing this fragment to
 * repeatOrder, whose run2 callback starts an AddressLookupTask that fills the composing order. The
 * fragment's lifecycle calls are forwarded to the MapView.
 */
package lime.taxi.key.lib.ngui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays

import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.orderprogress.BottomSheetDialogOrderInfo
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.utils.toMapboxPoint
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.service.state.SearchingAutoState
import lime.taxi.key.lib.service.task.AddressLookupTask
import lime.taxi.key.lib.service.task.RegisterStringsTask
import lime.taxi.key.lib.service.task.TrackDataLoader
import lime.taxi.key.lib.utils.MapUtils
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.CardBindInfo
import lime.taxi.taxiclient.webAPIv2.CouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo

/**
 * Implements OnRunGetAddressInfoTask so that this fragment can be handed to repeatOrder, with run2
 * as the callback that starts the address lookup.
 */
class frmTripHistoryRec : AbstractBaseFragment(), OnRunGetAddressInfoTask {

    /**
     * Read without an isInitialized check by the menu and map callbacks. Those reads are reached
     * only because onViewCreated turns the menu off and skips the track load when parsing failed.
     */
    private lateinit var orderInfo: ParamRespOrderInfo;

    /**
     * Created only once orderInfo is set, and nulled in onDestroyView. Map callbacks call it
     * through ?. so they do nothing after the view is gone.
     */
    private var mapHelper: MapWithMarkersHelper? = null

    /**
     * Any callbacks or messages still pending on it are removed in onDestroyView.
     */
    private val handler = Handler();

    /**
     * Each getter looks the view up again on every access. requireView() throws when there is no
     * view (before onCreateView or after onDestroyView), and !! throws if the id is missing from
     * the layout.
     */
    private val mapView: MapView get() = requireView().findViewById<MapView>(R.id.mapView)!!
    private val svContainer: ScrollView get() = requireView().findViewById<ScrollView>(R.id.svContainer)!!
    private val btnNewFeedback: Button get() = requireView().findViewById<Button>(R.id.btnNewFeedback)!!
    private val llShowFiscalCheck: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llShowFiscalCheck)!!
    private val llAddresses: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llAddresses)!!
    private val liTripStatus: ListItemWidget get() = requireView().findViewById<ListItemWidget>(R.id.liTripStatus)!!
    private val llTripData: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llTripData)!!
    private val liCost: ListItemWidget get() = requireView().findViewById<ListItemWidget>(R.id.liCost)!!
    private val liTime: ListItemWidget get() = requireView().findViewById<ListItemWidget>(R.id.liTime)!!
    private val liOption: ListItemWidget get() = requireView().findViewById<ListItemWidget>(R.id.liOption)!!
    private val llFeatures: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llFeatures)!!
    private val tvFeatures: TextView get() = requireView().findViewById<TextView>(R.id.tvFeatures)!!
    private val llAuto: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llAuto)!!
    private val tvAutoInfo: TextView get() = requireView().findViewById<TextView>(R.id.tvAutoInfo)!!
    private val llTransferCompany: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llTransferCompany)!!
    private val tvTransferCompanyDescrUser: TextView get() = requireView().findViewById<TextView>(R.id.tvTransferCompanyDescrUser)!!
    private val liComment: ListItemWidget get() = requireView().findViewById<ListItemWidget>(R.id.liComment)!!

    override fun getAppName(): String {
        return getString(R.string.frmtriphistory_title)
    }

    /**
     * Inflated with attachToRoot false; the fragment manager adds the view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.frmtriphistoryrec, container, false)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Passing null means the map restores none of its own saved state.
        mapView.onCreate(null)
        // On touch-down the enclosing ScrollView is told not to intercept, so vertical drags pan
        // the map instead of scrolling the page. Interception is allowed again on touch-up.
        mapView.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> svContainer.requestDisallowInterceptTouchEvent(true)
                    MotionEvent.ACTION_UP -> svContainer.requestDisallowInterceptTouchEvent(false)
                }
                // Returning false leaves the event to the MapView's own gesture handling.
                return false
            }
        })
        // Runs before loadOrderInfo so the map height is set even when the order then fails to
        // load.
        setMapHeight(savedInstanceState)
        // orderInfo is a lateinit set only in loadOrderInfo, when the arguments' JSON parses. The reads just below throw if it was never assigned, so this call
        // must come before any use of orderInfo.
        loadOrderInfo(savedInstanceState)
        // If parsing failed, the menu is withdrawn, because onPrepareOptionsMenu would read the
        // unset orderInfo. No view setup or track load follows.
        if (!this::orderInfo.isInitialized) {
            setHasOptionsMenu(false)
            return
        }
        val view1: MapView = mapView
        mapHelper = MapWithMarkersHelper(view1)
        val button: Button = btnNewFeedback
        // Only the label depends on isHasFeedback; the click opens frmFeedback for this order in
        // both cases.
        if (orderInfo.isHasFeedback) {
            button.text = button.resources.getString(R.string.frmtriphistoryrec_btn_have_feedback)
        } else {
            button.text = button.resources.getString(R.string.frmtriphistoryrec_btn_new_feedback)
        }
        button.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                addFragment(frmFeedback.newInstance(orderInfo)
                )
            }
        })


        val llShowFiscalCheckLink: LinearLayout = llShowFiscalCheck

        // TextUtils.isEmpty is true for both null and "", so the fiscal receipt link appears only
        // when a non-blank URL is present.
        if (!TextUtils.isEmpty(orderInfo.fiscalUrl)) {
            llShowFiscalCheckLink.visibility = View.VISIBLE
            llShowFiscalCheckLink.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    var intent = Intent(Intent.ACTION_VIEW, Uri.parse(orderInfo.fiscalUrl))
                    view.getContext().startActivity(intent)
                }
            })
        } else {
            llShowFiscalCheckLink.visibility = View.GONE
        }

        // This is the second call, after the one inside loadOrderInfo. showAddresses clears its
        // container first, and every other row gets its text and visibility set again, so the
        // repeat leaves the same screen.
        showOrderInfo(orderInfo)

        val refId = orderInfo.refId


       // The loader's result comes back through onTaskFinished, which draws the route.
       submitTask(TrackDataLoader(refId))
    }

    /**
     * Sets the map to a quarter of the display height, e.g. 1920 px → 480 px. After a restore the
     * new view keeps the height from the inflated layout, since nothing is set here.
     */
    private fun setMapHeight(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            val resources: Resources = resources
            val h = resources.displayMetrics.heightPixels
            val h1 = h / 4
            val view: MapView = mapView
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h1)
            view.layoutParams = params
        }
    }


    /**
     * With no arguments nothing happens: orderInfo stays unset and the caller's isInitialized
     * check returns early. A missing JSON string closes the screen.
     */
    private fun loadOrderInfo(savedInstanceState: Bundle?) {
        // The arguments are parsed on every view pass, so orderInfo is also set after a restore.
        if (arguments != null) {
            val bundle = arguments
            val ordinfoJson = bundle!!.getString(orderInfoKey)
            if (ordinfoJson != null) {
                // The JSON is what newInstance produced with writeValueAsString, so the same
                // Jackson mapping reads it back.
                val mapper = ObjectMapper()
                try {
                    orderInfo = mapper.readValue(ordinfoJson, ParamRespOrderInfo::class.java)
                    // Fills the views as soon as parsing succeeds.
                    showOrderInfo(orderInfo)
                } catch (e: IOException) {
                    // On a parse failure orderInfo stays unassigned, the stack trace is printed
                    // and the screen is closed.
                    e.printStackTrace()
                    popBackStack()
                }

            } else {
                popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called while the view still exists, since the fragment's view reference is cleared only
        // after onDestroyView returns.
        MapUtils.applyMapWorkaround(mapView)
        mapHelper = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_triphistoryrec, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // Delete and copy are enabled only for completed orders.
        menu?.findItem(R.id.menu_delete)?.setEnabled(orderInfo.isCompleted())
        menu?.findItem(R.id.menu_copy_order)?.setEnabled(orderInfo.isCompleted())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == R.id.menu_delete) {
            deleteOrder()
            return true
        } else if (item.getItemId() == R.id.menu_copy_order) {
            val con1 = getService()
            val prn1 = con1.applicationManager
            val data = prn1.mapState.composingOrder
            // The fragment goes in as the OnRunGetAddressInfoTask whose run2 performs the address
            // lookup.
            data.repeatOrder(orderInfo, this)
            return true
        } else {
            return false
        }
    }

    /**
     * The orderInfo parameter hides the field. The task keeps the order passed in, and
     * onTaskFinished reads it back from the task rather than from the field.
     */
    override fun run2(param: ParamReqAddressInfoList, orderInfo: ParamRespOrderInfo, mapNotLimeAddress: HashMap<Int, Address>) {
        val task3 = AddressLookupTask(param, orderInfo, mapNotLimeAddress)
        executeWithProgress(task3)
    }

    /**
     * Dispatches on the task type with independent checks. super.onTaskFinished runs last for
     * every task, including unmatched ones.
     */
    override fun onTaskFinished(level: Int, task: Runnable) {
        if (task is RegisterStringsTask) {
            // The delete task closes this screen when it finishes; no result is checked here.
            popBackStack()
        }
        if (task is TrackDataLoader) {
            val track = task.trackData
            // A missing track or coordinate list reaches showRoute as null, which still places the
            // address markers.
            showRoute(track?.coords)
        }

        if (task is AddressLookupTask) {
            if (task.addressResponse != null) {
                val con1 = getService()
                val prn1 = con1.applicationManager
                val data = prn1.mapState.composingOrder
                // first() throws if the order has no addresses. The comment is taken only when
                // that address's serAddress is a SerializedLimeAddress; otherwise it is null.
                var firstAddress = task.orderInfo.addressList.first()
                val serializedLimeAddress = firstAddress.serAddress as? SerializedLimeAddress
                var comment = serializedLimeAddress?.comment
                var task1 = task.addressResponse
                var adrlist = task1!!.adrlist
                var m = task.notLimeAddresses
                // Addresses are set from the server response together with the non-lime addresses
                // kept by run2's caller. Then the order's other data is copied and the application
                // manager is enabled.
                data.setAddressesMixed(adrlist, m, comment)
                data.copyOrderData(task.orderInfo)
                prn1.setEnabled(true)
            } else {
                // A lookup with no response only shows the generic error; the composing order is
                // left untouched.
                AlertUtils.showAlert(this.requireContext(), getString(R.string.app_error_common))
            }
        }

        super.onTaskFinished(level, task)
    }


    private fun deleteOrder() {

        // Wraps the order's refId in a one-element list, the form RegisterStringsTask takes.
        val pt = Arrays.asList(orderInfo.refId)
        executeWithProgress(RegisterStringsTask(pt))
    }

    /**
     * Builds one row per address. The last row uses the "to" icon only when there are at least two
     * addresses; every other row uses the accent-tinted "from" icon. The top connector line is
     * hidden on the first row and the bottom one on the last. Example: three addresses give from,
     * from, to, with lines only between rows. One address gives a single "from" row with both
     * lines hidden. An empty list leaves the container empty.
     */
    private fun showAddresses(addressList: List<ShortAddressInfo>) {
        llAddresses.removeAllViews()

        // One Drawable instance of each icon is shared by all rows built in this call.
        val addressIcon = resources.getDrawable(R.drawable.ic_address_from)
        addressIcon.setColorFilter(resources.getColor(R.color.theme_accent), PorterDuff.Mode.SRC_IN)
        val addressToIcon = resources.getDrawable(R.drawable.ic_address_to)

        var i = 0
        while (i <= addressList.size - 1) {
            var view = activity!!.layoutInflater.inflate(R.layout.listitem2lineorderinfoaddressesicon, null)
            if (i == addressList.size - 1 && addressList.size != 1) {
                view.findViewById<ImageView>(R.id.ivAddress)!!.setBackgroundDrawable(addressToIcon)
            } else {
                view.findViewById<ImageView>(R.id.ivAddress)!!.setBackgroundDrawable(addressIcon)
            }
            var tvFirstLine: TextView = view.findViewById<TextView>(R.id.tvFirstLine)!!
            tvFirstLine.text = addressList.get(i).address

            if (i == 0) {
                val ivLine1: ImageView = view.findViewById<ImageView>(R.id.ivLine1)!!
                ivLine1.visibility = View.INVISIBLE
            }

            if (i == addressList.size - 1) {
                val ivLine2: ImageView = view.findViewById<ImageView>(R.id.ivLine2)!!
                ivLine2.visibility = View.INVISIBLE
            }



            llAddresses.addView(view)
            i++
        }
    }

    /**
     * Work happens only after two async steps: the map must be ready and the style loaded. Each
     * run clears earlier annotations first, so redraws do not stack.
     */
    private fun showRoute(points: List<Point>?) {
        mapView.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(mapboxMap: com.mapbox.mapboxsdk.maps.MapboxMap) {
                mapboxMap.setStyle(resources.getString(R.string.mapbox_lime_styleUrl), object : Style.OnStyleLoaded {
                    override fun onStyleLoaded(style: com.mapbox.mapboxsdk.maps.Style) {
                        mapboxMap.clear()

                        // With a track, its points become the route line, and a segment joins the
                        // first track point to the first address's coordinate.
                        if (points != null && points.size > 0) {
                            val gPoints = ArrayList<LatLng>()
                            for (p in points) {
                                gPoints.add(LatLng(p.lat, p.lon))
                            }
                            if (orderInfo.addressList.size > 0) {
                                mapHelper?.showSegment(
                                    points.first().toMapboxPoint(),
                                    orderInfo.addressList.first().coord.toMapboxPoint())
                            }
                            mapHelper?.showRoute(gPoints)
                        }

                        // Markers go only on the first and last addresses; middle addresses get
                        // none. With a track, the last marker sits at the track's final point
                        // rather than the last address. Example: three addresses plus a track give
                        // two markers, address 0 and the track end. A single address matches the
                        // first branch only, so it gets one marker. Addresses without a coordinate
                        // are skipped.
                        val addresses = ArrayList<com.mapbox.geojson.Point>()
                        for (info in orderInfo.addressList) {
                            val coord: Point? = info.coord
                            if (coord != null) {
                                if (info == orderInfo.addressList.first()) {
                                    addresses.add(coord.toMapboxPoint())
                                } else if (info == orderInfo.addressList.last()) {
                                    if (points != null && points.size > 0) {
                                        addresses.add(points.last().toMapboxPoint())
                                    } else {
                                        addresses.add(coord.toMapboxPoint())
                                    }
                                }
                            }
                        }
                        mapHelper?.updateAddressPoints(addresses)
                        mapHelper?.fitCamera()

                        // UI settings are applied again after every style load.
                        MapUtils.configureMapUi(mapboxMap.getUiSettings())
                    }
                })
            }
        })
    }

    /**
     * Addresses are always rebuilt. Without estimCostInfo nothing else is touched, so llTripData
     * and the other rows keep their previous or layout-given state.
     */
    fun showOrderInfo(orderInfo: ParamRespOrderInfo) {
        var addressList = orderInfo.addressList
        showAddresses(addressList)
        if (orderInfo.estimCostInfo == null) {
            return
        }

        liTripStatus.setFirstLine(orderInfo.getTripStatus())
        val llTripData: LinearLayout = llTripData
        llTripData.visibility = View.VISIBLE
        liCost.setFirstLine(buildPaymentText(orderInfo))
        val ordInfoStr = buildBonusCouponText(orderInfo)
        // The second line is cleared explicitly, so an earlier bonus or coupon text cannot remain.
        if (!TextUtils.isEmpty(ordInfoStr)) {
            liCost.setSecondLine(ordInfoStr)
        } else {
            liCost.setSecondLine("")
        }

        // Icon precedence matches buildPaymentText: contract first, then card, then cash.
        if (orderInfo.getDogovorname() != null) {
            liCost.setIcon(resources.getDrawable(R.drawable.ic_work_grey600_24dp))
        } else if (orderInfo.isWithcardpayment()) {
            liCost.setIcon(resources.getDrawable(R.drawable.credit_card))
        } else {
            liCost.setIcon(resources.getDrawable(R.drawable.cash))
        }
        liTime.setFirstLine(formatTime(orderInfo))
        liOption.setFirstLine(orderInfo.estimCostInfo.optionname)
        liOption.setSecondLine(orderInfo.estimCostInfo.tariffname)
        // When trip data exists, the actual cost is appended to the option row after "= ".
        if (orderInfo.tripInfo != null) {
            liOption.setFirstLineAdd(
                    "= " +
                        getString(
                            R.string.cost_exact,
                            formatters.currencyFormats.format(orderInfo.tripInfo.cost)
                        )
            )
        }
        val featuresText = buildFeaturesText(orderInfo)
        if (!TextUtils.isEmpty(featuresText)) {
            val llFeatures: LinearLayout = llFeatures
            llFeatures.visibility = View.VISIBLE
            val tvFeatures: TextView = tvFeatures
            tvFeatures.text = featuresText
        } else {
            val llFeatures: LinearLayout = llFeatures
            llFeatures.visibility = View.GONE
        }

        val autoInfoText = formatAutoInfo(orderInfo)
        // The car block appears only when car info exists, its idx is nonzero, the formatted text
        // is non-empty, and the application is not in SearchingAutoState. In every other case both
        // the car and transfer-company rows are hidden.
        if ((orderInfo.autoinfo != null && orderInfo.autoinfo.idx != 0 && !TextUtils.isEmpty(autoInfoText))) {
            val con1 = getService()
            val prn = con1.applicationManager

            if (prn.currentState !is SearchingAutoState) {
                val llAutoInfo: LinearLayout = llAuto
                llAutoInfo.visibility = View.VISIBLE
                val tvAutoInfo: TextView = tvAutoInfo
                tvAutoInfo.text = autoInfoText

                // The transfer-company row can show only inside a visible car block.
                if (!TextUtils.isEmpty(orderInfo.autoinfo.transferCompanyDescrUser)) {
                    val llTransferCompanyInfo: LinearLayout = llTransferCompany
                    llTransferCompanyInfo.visibility = View.VISIBLE
                    val tvTransferCompanyInfo: TextView = tvTransferCompanyDescrUser
                    // The description is inserted by getString itself.
                    tvTransferCompanyInfo.text = resources.getString(R.string.transfer_company_descr_pref, orderInfo.autoinfo.transferCompanyDescrUser)
                } else {
                    val llTransferCompanyInfo: LinearLayout = llTransferCompany
                    llTransferCompanyInfo.visibility = View.GONE
                }

            } else {
                val llAutoInfo: LinearLayout = llAuto
                llAutoInfo.visibility = View.GONE
                val llTransferCompanyInfo: LinearLayout = llTransferCompany
                llTransferCompanyInfo.visibility = View.GONE
            }
        } else {
            val llAutoInfo: LinearLayout = llAuto
            llAutoInfo.visibility = View.GONE
            val llTransferCompanyInfo: LinearLayout = llTransferCompany
            llTransferCompanyInfo.visibility = View.GONE
        }

        // Null and empty comments both hide the row.
        if (!TextUtils.isEmpty(orderInfo.comment)) {
            liComment.visibility = View.VISIBLE
            liComment.setFirstLine(orderInfo.comment)
        } else {
            liComment.visibility = View.GONE
        }
    }


    /**
     * A contract name wins over everything. For card payment, the saved binding's formatted PAN is
     * used when the binding is found and has a masked PAN; otherwise the generic card label
     * appears. All other orders read as cash.
     */
    private fun buildPaymentText(info: ParamRespOrderInfo): String {

        val builder = StringBuilder()
        if (info.getDogovorname() != null) {
            builder.append(info.getDogovorname())
        } else {
            if (info.isWithcardpayment()) {
                val cardBind = findCardBind(info.getBindingid())
                if (cardBind != null && cardBind.getMaskedPan() != null) {
                    builder.append(cardBind.formattedPan())
                } else {
                    builder.append(getString(R.string.orderinfo_payby_card))
                }
            } else {
                builder.append(getString(R.string.pay_by_cash))
            }
        }
        return builder.toString()
    }

    /**
     * Linear scan of the saved card bindings. Kotlin == compares the id strings by value, and the
     * first match wins; null when none matches.
     */
    private fun findCardBind(cardBindId: String): CardBindInfo? {
        val con1 = getService()
        val settings = con1.settings
        for (info in settings.listCardBinds) {
            if (info.bindingId == cardBindId) {
                return info
            }
        }
        return null
    }

    /**
     * Bonus and coupon texts are joined with no separator when both apply, and the result is ""
     * when neither does. The coupon text appears only when the coupon id is also found in the
     * current config's coupon list, whose nominal is formatted as currency.
     */
    private fun buildBonusCouponText(info: ParamRespOrderInfo): String {
        val builder = StringBuilder()
        if (info.getIsbonustrip()) {
            builder.append(getString(R.string.orderinfo_payby_bonus))
        }
        if (info.getCouponid() != null && findCoupon(info) != null) {
            // The currency formatter here comes from SessionController.getInstance() rather than
            // getService().
            val con1 = SessionController.getInstance()
            val settings = con1.settings
            val formatters = settings.formatters
            builder.append(
                getString(
                    R.string.orderinfo_payby_coupon,
                    formatters.currencyFormats.format(findCoupon(info)!!.nominal)))
        }
        return builder.toString()
    }

    /**
     * Returns the first coupon in the current config whose non-null idx equals the order's
     * non-null couponid, or null.
     */
    private fun findCoupon(info: ParamRespOrderInfo): CouponInfo? {
        val con1 = getService()
        val settings = con1.settings
        val config = settings.currentConfig
        for (info1 in config.couponList) {
            if ((info1.idx != null && (info.couponid != null)) && info1.idx == info.couponid) {
                return info1
            }
        }
        return null
    }


    /**
     * Pre-ordered trips show the exact-time label followed by endtime, formatted with the pattern
     * shared with BottomSheetDialogOrderInfo. SimpleDateFormat uses the device's default locale
     * and time zone. Other orders show the ASAP label.
     */
    private fun formatTime(info: ParamRespOrderInfo): String {
        val fmt = SimpleDateFormat(BottomSheetDialogOrderInfo.dateFormatPattern)
        var timeText = ""
        if (info.predvar) {
            timeText = getString(R.string.orderinfo_exacttime) + fmt.format(info.endtime)
        } else {
            timeText = getString(R.string.orderinfo_asap)
        }
        return timeText
    }

    /**
     * Names follow the order of the chosen ids, joined by ", ". Example: chosen [3, 1] with
     * features 1 = A and 3 = B gives "B, A". Ids that match no feature, or are null, add nothing.
     * A repeated id appears twice. estimCostInfo is read unchecked; showOrderInfo reaches this
     * only after returning early when it is null.
     */
    private fun buildFeaturesText(info: ParamRespOrderInfo): String {

        val builder = StringBuilder()
        if (info.getChoosedFeatures() != null) {
            var isFirst = true
            for (integer in info.getChoosedFeatures()) {
                for (info1 in info.estimCostInfo.featureInfoList) {
                    if (integer != null && info1.idx == integer) {
                        if (!isFirst) {
                            builder.append(", ")
                        }
                        builder.append(info1.name)
                        isFirst = false
                    }
                }
            }
        }
        return builder.toString()
    }

    private fun formatAutoInfo(info: ParamRespOrderInfo): String {
        return AutoDisplayUtils.formatAutoFull(info.autoinfo)
    }

    /**
     * These overrides forward the fragment's lifecycle to the MapView, which needs these calls to
     * manage its rendering and resources.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    public override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    public override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    companion object {

        /**
         * Key shared by newInstance, which writes the JSON, and loadOrderInfo, which reads it.
         */
        private val orderInfoKey = "orderInfo"
        /**
         * If serialization fails, null is stored under the key. loadOrderInfo then finds no string
         * and closes the screen.
         */
        fun newInstance(orderInfo: ParamRespOrderInfo): frmTripHistoryRec {
            val bundle = Bundle()
            val mapper = ObjectMapper()
            var value: String? = null
            try {
                value = mapper.writeValueAsString(orderInfo)
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }


            bundle.putString(orderInfoKey, value)
            val frm = frmTripHistoryRec()
            frm.arguments = bundle
            return frm
        }
    }
}
