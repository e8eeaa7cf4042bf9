/*
 * Drives the order-composition screen: a Mapbox map with address, route and nearby-car markers,
 * plus the address, option, wish and payment widgets bound to one shared ComposingOrderData.
 * onCreateView reads the current config and creates the coupon or bonus bar. onViewCreated wires
 * the widgets and buttons. onResume applies any address returned from a picker, redraws, runs
 * ShortCheckTask and starts a 6-second check loop. Order creation runs through
 * validateAndCreateOrder, a chain of guards that either stops with a message or dialog, or starts
 * a task whose completion re-enters the chain via onTaskFinished. Once every guard passes,
 * tryCreateOrder either opens car choice or submits ComposeOrderTask.
 */
package lime.taxi.key.lib.ngui

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.support.design.widget.FloatingActionButton

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style

import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.dao.Settings
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.HistoryAddressRec
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.utils.PayTypeHelper
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.widgets.OrderAddressesWidget
import lime.taxi.key.lib.ngui.widgets.OrderOptionsWidget
import lime.taxi.key.lib.ngui.widgets.OrderWishesWidget
import lime.taxi.key.lib.ngui.widgets.PayItemWidget
import lime.taxi.key.lib.service.task.ComposeOrderTask
import lime.taxi.key.lib.service.task.EstimCostPollTask
import lime.taxi.key.lib.service.task.ShortCheckTask
import lime.taxi.key.lib.utils.MapUtils
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.BonusInfo
import lime.taxi.taxiclient.webAPIv2.CouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig
import lime.taxi.taxiclient.webAPIv2.Point

class frmMainWithMap : AbstractBaseFragment() {

    /**
     * Ident of the address slot an opened picker is filling. It is set by
     * openFromAddressPicker/openToAddressPicker, consumed and cleared by applyChosenAddress, and
     * carried across recreation under searchIdentKey.
     */
    private var addressIdent: String? = null
    /**
     * Taken from the application manager's map state in init, so other screens reading that state
     * see every change made here.
     */
    private val orderData: ComposingOrderData
    /**
     * Used only by the polling loop; removeCallbacksAndMessages(null) there drops every pending
     * tick.
     */
    private val handler = Handler()

    private lateinit var paramRespConfig: ParamRespConfig

    /**
     * True only after btnChooseAuto. The create button and onResume reset it. It outlives dialog
     * round-trips in validateAndCreateOrder, so a re-entry keeps the user's original choice for
     * tryCreateOrder.
     */
    private var chooseAutoRequested = false

    /**
     * At most one bar exists: onCreateView creates couponBar when coupons are enabled, otherwise
     * bonusBar when bonuses are enabled. updateDisplayState relies on this with !!.
     */
    private var bonusBar: BonusBarController? = null
    private var couponBar: CouponBarController? = null

    private var mapboxMap: MapboxMap? = null
    private var markersHelper: MapWithMarkersHelper? = null

    /**
     * Interval in milliseconds between order-parameter checks while resumed.
     */
    private val searchDelay: Long = 6000
    private val searchIdentKey = "search_ident"
    private lateinit var addressProvider: AddressProvider

    /**
     * Each getter looks the view up on every access, and requireView throws once the fragment has
     * no view. They must therefore not be used after onDestroyView.
     */
    private val rlChooseAuto: View get() = requireView().findViewById<View>(R.id.rlChooseAuto)!!
    private val orderAddresses: OrderAddressesWidget get() = requireView().findViewById<OrderAddressesWidget>(R.id.orderAddresses)!!
    private val orderOptions: OrderOptionsWidget get() = requireView().findViewById<OrderOptionsWidget>(R.id.orderOptions)!!
    private val liWishes: OrderWishesWidget get() = requireView().findViewById<OrderWishesWidget>(R.id.liWishes)!!
    private val liPayType: PayItemWidget get() = requireView().findViewById<PayItemWidget>(R.id.liPayType)!!
    private val btnCreateOrder: View get() = requireView().findViewById<View>(R.id.btnCreateOrder)!!
    private val btnChooseAuto: View get() = requireView().findViewById<View>(R.id.btnChooseAuto)!!
    private val fbAlignMap: FloatingActionButton get() = requireView().findViewById<FloatingActionButton>(R.id.fbAlignMap)!!
    private val mapView: MapView get() = requireView().findViewById<MapView>(R.id.mapView)!!
    private val tvNearestAutoCount: TextView get() = requireView().findViewById<TextView>(R.id.tvNearestAutoCount)!!
    private val content: View get() = requireView().findViewById<View>(R.id.content)!!

    /**
     * Runs at construction, before any lifecycle call, so service must already be reachable when
     * the fragment is instantiated.
     */
    init {
        val composingState = service.applicationManager.mapState
        this.orderData = composingState.composingOrder
    }

    companion object {

        /**
         * Arguments bundle is empty; the fragment takes all its state from service and orderData.
         */
        fun newInstance(): frmMainWithMap {
            val args = Bundle()

            val fragment = frmMainWithMap()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.frmmainwithmap, container, false)


        // Both are read here, so the lateinit paramRespConfig is set before onViewCreated and
        // every later use. It is not re-read on config-change events.
        addressProvider = service.settings.addressProvider
        paramRespConfig = service.settings.getCurrentConfig()


        // Coupons win when both features are enabled, so a bonus bar is never created alongside a
        // coupon bar.
        if (paramRespConfig.isCouponEnabled) {
            couponBar = CouponBarController(activity, inflater, container)
        } else if (paramRespConfig.isBonusEnabled) {
            bonusBar = BonusBarController(activity, inflater, container)
        }

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initMap()

        if (!paramRespConfig.isChooseAutoEnabled) {
            rlChooseAuto.visibility = View.GONE
        }

        orderAddresses.fragment = this
        orderOptions.fragment = this
        liWishes.fragment = this

        liPayType.setOnClickListener { openPaymentChooser() }

        btnCreateOrder.setOnClickListener { createOrderClick() }
        btnChooseAuto.setOnClickListener { chooseAutoAndCreate() }
        fbAlignMap.setOnClickListener { fitMapToMarkers() }
    }

    private fun initMap() {
        markersHelper = MapWithMarkersHelper(mapView)

        // Passes null instead of savedInstanceState, so the map restores no saved camera state of
        // its own.
        mapView.onCreate(null)
        mapView.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(mapboxMap: MapboxMap) {
                // mapboxMap is stored only after the style finishes loading. updateMapMarkers then
                // runs once to draw whatever orderData already holds.
                mapboxMap.setStyle(resources.getString(R.string.mapbox_lime_styleUrl), object : Style.OnStyleLoaded {
                    override fun onStyleLoaded(style: Style) {
                        this@frmMainWithMap.mapboxMap = mapboxMap

                        // Caps zoom at level 17 so fitting the camera around close markers does
                        // not zoom in further.
                        mapboxMap.setMaxZoomPreference(17.0)
                        MapUtils.configureMapUi(mapboxMap.getUiSettings())

                        updateMapMarkers()
                    }

                })



            }
        })
        // Any finger lift on the map reveals the align button. Returning false leaves the gesture
        // to the map itself.
        mapView.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                fbAlignMap.show()

            }
            false
        }

        // Called synchronously, before the asynchronous map-ready and style callbacks fire.
        markersHelper?.fitDistrict()
    }

    /**
     * Moves the camera to the markers and hides the button until the next touch shows it again.
     */
    private fun fitMapToMarkers() {
        markersHelper?.fitCamera()
        fbAlignMap.hide()
    }

    /**
     * Builds the route from respCheckOrder.coords (empty when absent), snaps the addresses to it,
     * then updates points, path and nearby cars. If updateAddressPoints returns true or updatePath
     * reports changes, the align button is hidden. Does nothing once markersHelper is cleared in
     * onDestroyView.
     */
    private fun updateMapMarkers() {
        markersHelper?.let { helper ->
            val route = toLatLngList(orderData.respCheckOrder?.coords)
            val points = helper.snapAddressesToRoute(orderData.addressList, route)
            var showAutos = helper.updateAddressPoints(points, false)
            val hasChanges = helper.updatePath(route, points)
            orderData.respCheckOrder?.nearestAutos?.let {
                helper.updateNearestAutos(it)
            }

            if (hasChanges) {
                showAutos = true
            }

            if (showAutos) {
                fbAlignMap.hide()
            }
        }

    }

    /**
     * A null list yields an empty list. Order is kept, with Point.lat/lon mapped to LatLng
     * latitude/longitude.
     */
    private fun toLatLngList(pointList : List<Point>?) : List<LatLng> {
        val result = ArrayList<LatLng>()
        pointList?.forEach { result.add(LatLng(it.lat, it.lon)) }
        return result
    }

    /**
     * Only the pending picker ident is saved; orderData lives outside the fragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(searchIdentKey, addressIdent)
    }

    /**
     * Shows the nearestAutos size only when car choice is enabled and respCheckOrder.ispredvar is
     * false. For example, three nearby cars with ispredvar true display "0". A missing response or
     * a null list also gives 0.
     */
    private fun updateNearestAutoCount() {
        var nearestAutoCount = 0
        val respCheckOrder = orderData.respCheckOrder
        if (respCheckOrder != null) {
            if (paramRespConfig.isChooseAutoEnabled && !respCheckOrder.ispredvar) {
                respCheckOrder.nearestAutos?.let {
                    nearestAutoCount = it.size
                }
            }
        }
        tvNearestAutoCount.text = nearestAutoCount.toString()
    }

    /**
     * Runs before onResume, so applyChosenAddress sees the restored ident after recreation.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            addressIdent = savedInstanceState.getString(searchIdentKey)
        }
    }

    /**
     * Returns the coupon bar's view, else the bonus bar's, but only while the fragment is added;
     * otherwise null.
     */
    override fun getContentView(): View? {
        var topView: View? = null
        if (isAdded()) {
            if (couponBar != null) {
                topView = couponBar!!.bar
            } else if (bonusBar != null) {
                topView = bonusBar!!.bar
            }
        }
        return topView
    }


    /**
     * Polling is not cancelled here; the pending tick checks isResumed and simply stops
     * rescheduling.
     */
    override fun onPause() {
        super.onPause()

        mapView.onPause()
        hideKeyboard(view)
    }

    /**
     * The chosen address is applied before updateDisplayState so the redraw already shows it. The
     * server check and polling then run against the updated data.
     */
    override fun onResume() {
        super.onResume()

        mapView.onResume()
        chooseAutoRequested = false
        applyChosenAddress()
        updateDisplayState()

        submitTask(ShortCheckTask())
        startOrderCheckPolling()
    }

    override fun onStart() {
        super.onStart()

        mapView.onStart()

    }

    override fun onStop() {
        super.onStop()

        mapView.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        mapView.onLowMemory()
    }

    /**
     * Uses null-tolerant lookups instead of the requireView getters, so nothing throws when the
     * view is already gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<OrderAddressesWidget>(R.id.orderAddresses)?.dismissBottomSheet()
        view?.findViewById<OrderWishesWidget>(R.id.liWishes)?.detach()
        view?.findViewById<OrderOptionsWidget>(R.id.orderOptions)?.hideOptionSheet()
    }

    /**
     * Clearing markersHelper turns later updateMapMarkers and fitMapToMarkers calls into no-ops
     * through their ?. guards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        MapUtils.applyMapWorkaround(mapView)
        mapboxMap = null
        markersHelper = null
    }

    /**
     * Discards any address a picker left in the provider, so a later onResume does not apply it.
     */
    override fun isBackHandled(): Boolean {
        addressProvider.reset()
        return super.isBackHandled()
    }

    /**
     * Redraws whenever the composed order reports a change.
     */
    fun onEventMainThread(event: ComposingOrderData.ComposingOrderChangedEvent) {

        updateDisplayState()
    }

    /**
     * Redraws on a config change, but with the paramRespConfig captured in onCreateView.
     */
    fun onEventMainThread(event: Settings.CurrentConfigChangedEvent) {

        updateDisplayState()
    }

    /**
     * Re-schedules itself every searchDelay ms (6000) while isResumed() holds; earlier pending
     * callbacks are removed first so repeated starts from onResume do not stack several polling
     * loops.
     */
    private fun startOrderCheckPolling() {
        logger.log(true, "trace startOrderCheckPolling")

        if (!isResumed()) {
            return
        }

        handler.removeCallbacksAndMessages(null)
        // Runs one check immediately on each start; later checks come from the delayed runnable
        // below.
        orderData.checkOrderParamsAsyncWithoutNullable()

        handler.postDelayed(Runnable {
            if (isResumed()) {
                startOrderCheckPolling()
            }
        }, searchDelay)
    }

    private fun openPaymentChooser() {
        addFragment(frmChoosePayment.newInstance(true))
    }

    fun openOrderComment() {
        addFragment(frmOrderComment())
    }

    /**
     * Public so other components can trigger plain order creation without car choice.
     */
    fun createOrderClick() {

        this.chooseAutoRequested = false

        validateAndCreateOrder()
    }

    private fun chooseAutoAndCreate() {

        this.chooseAutoRequested = true

        validateAndCreateOrder()
    }

    /**
     * Guards run in a fixed order, and each one either returns or falls through. Several restart
     * the whole chain later: the estimate poll through onTaskFinished, the cost dialog, and the
     * bonus and coupon dialogs. Flags such as isSuggestedUseBonus are therefore set before a
     * dialog shows, so the same offer is not repeated on re-entry.
     */
    private fun validateAndCreateOrder() {

        if (liWishes.isUnknownFeatures
                && liWishes.showUnknownFeaturesDialog(true)) {
            return
        }

        if (service.isNetworkUnavailable) {
            SnackbarUtils.showLoggedSnackbarRes(view, R.string.app_error_common)
            return
        }

        // Without an estimate nothing further can be checked. The poll's completion calls this
        // method again unless it timed out.
        if (orderData.estimCostInfo == null) {
            executeWithProgress(EstimCostPollTask())
            return
        }
        // Stops when the order is marked withdogovor but the server flags predlagdogovorblock,
        // showing the server's predlagdogovorcomment.
        if (orderData.respCheckOrder != null && orderData.withdogovor &&
                orderData.respCheckOrder.predlagdogovorblock) {

            SnackbarUtils.showLoggedSnackbarText(view,
                    getString(R.string.frmmain_cantdogovor, orderData.respCheckOrder.predlagdogovorcomment))
            return
        }

        // Identity comparison against the Address.nullAddress sentinel. The failed flag lets the
        // address widget mark the empty from-field on redraw.
        if (orderData.addressFrom === Address.nullAddress) {
            SnackbarUtils.showSnackbarText(view, getString(R.string.frmmain_needspecifyfrom))
            orderData.setAddressFromCheckFailed(true)
            updateDisplayState()
            return
        }

        // Shrinks the address map before the to-address check, so that check sees the compacted
        // list.
        orderData.shrinkAddressMap()
        val info = orderData.estimCostInfo
        if (info.isRequiredAddressTo && orderData.checkAddressToAndSetCheckFailed()) {
            SnackbarUtils.showSnackbarText(view, getString(R.string.frmmain_needspecifyto))
            updateDisplayState()
            return
        }
        // When checkTimeOutIncrCost returns false, the cost-change dialog appears, and confirming
        // it re-runs this chain.
        if (!orderData.checkTimeOutIncrCost()) {
            showLastCostDialog()
            return
        }

        // Offer shown only if all of these hold: not already suggested, bonusShowOffer true,
        // bonusPayEnabled true, the config has at least one coupon, no coupon is chosen, and the
        // last payment variant is not 2. "Continue" re-validates, and since isSuggestedUseBonus is
        // now true, this block is skipped.
        if (paramRespConfig.isCouponEnabled) {
            PayTypeHelper.clearInvalidCoupon()

            if (!orderData.isSuggestedUseBonus &&
                    orderData.estimCostInfo.bonusInfo != null &&
                    orderData.estimCostInfo.bonusInfo.bonusShowOffer != null &&
                    orderData.estimCostInfo.bonusInfo.bonusShowOffer &&
                    service.settings.getCurrentConfig().couponList.size > 0 &&
                    orderData.couponId == null &&
                    service.settings.getUserInfo().lastPaymentVariant != 2 &&
                    orderData.estimCostInfo.bonusInfo.bonusPayEnabled) {

                var bonusInfo: BonusInfo? = null
                if (orderData.estimCostInfo != null && orderData.estimCostInfo.bonusInfo != null) {
                    bonusInfo = orderData.estimCostInfo.bonusInfo
                }

                orderData.isSuggestedUseBonus = true

                val message: String?
                if (bonusInfo == null) {
                    message = resources.getString(R.string.app_error_common)
                } else {
                    message = orderData.estimCostInfo.bonusInfo.bonusPayInfo
                }

                AlertDialog
                        .Builder(activity!!)
                        .setTitle(resources.getString(R.string.coupon_use_dialog_title))
                        .setMessage(message)
                        .setPositiveButton(R.string.app_continue) { dialog, id -> validateAndCreateOrder() }
                        .setNegativeButton(R.string.coupon_select) { dialog, id ->
                            addFragment(frmChoosePayment.newInstance(true))
                        }
                        .show()

                return
            }
        }

        // Second offer path, gated by frmUseBonusDialog.canUseBonus(). Its callback polls again if
        // the estimate was cleared while the dialog was open; otherwise it re-validates.
        if (!orderData.isSuggestedUseBonus
                && orderData.estimCostInfo.bonusInfo != null
                && orderData.estimCostInfo.bonusInfo.bonusShowOffer != null
                && orderData.estimCostInfo.bonusInfo.bonusShowOffer
                && frmUseBonusDialog.canUseBonus()) {

            orderData.isSuggestedUseBonus = true
            frmUseBonusDialog.showBonusDialog(context, DialogInterface.OnClickListener { dialog, which ->
                if (orderData.estimCostInfo == null) {
                    executeWithProgress(EstimCostPollTask())
                } else {
                    validateAndCreateOrder()
                }
            })
            return
        }

        tryCreateOrder()
    }

    /**
     * Car choice opens only when a check response exists, the config enables it, ispredvar is
     * false and the user pressed btnChooseAuto. Otherwise any target car id is cleared and the
     * order is submitted directly.
     */
    private fun tryCreateOrder() {
        logger.log(true, "trace tryCreateOrder")
        logger.log(true, "frmMain tryCreateOrder")

        if (orderData.respCheckOrder != null &&
            paramRespConfig.isChooseAutoEnabled && !orderData.respCheckOrder.ispredvar &&
                 chooseAutoRequested) {

            logger.log(true, "frmMain there are nearest autos")

            addFragment(frmSearchingForAutoChoose())
        } else {
            logger.log(true, "trace tryCreateOrder")
            logger.log(true, "frmMain tryCreateOrderOnServer")

            orderData.setToAutoId(null)
            executeWithProgress(ComposeOrderTask(orderData))
        }
    }

    /**
     * Rebinds the address widget to the current orderData.
     */
    protected fun updateAddresses() {
        logger.log(true, "call updateAddreses")

        orderAddresses.bindAddresses(orderData)

        logger.log(true, "end updateAddreses")
    }

    /**
     * Skipped until the fragment is started, since the views it updates may not exist yet; onResume
     * calls it again on start.
     */
    protected fun updateDisplayState() {
        // Skipped until the fragment is started, because the views it updates may not be ready
        // yet; onResume calls it again once the fragment is on screen.
        logger.log(true, "call onUpdateDisplayState (this.isStarted()=" + isStarted() + ")")

        if (!isStarted()) {
            return
        }

        // Addresses are bound before the map redraw so both reflect the same addressList.
        updateAddresses()
        updateMapMarkers()

        liWishes.refreshWishesInfo()

        orderOptions.showOptions(orderData.respCheckOrder?.estimCostList)

        // paramRespConfig is assigned only in onCreateView, so these flags match those that
        // created the bars and the !! cannot meet a missing bar.
        if (paramRespConfig.isCouponEnabled) {
            couponBar!!.updateView()
        } else if (paramRespConfig.isBonusEnabled) {
            bonusBar!!.updateBonus()
        }

        updateDisplayPayType()

        logger.log(true, "end onUpdateDisplayState")
        updateNearestAutoCount()
    }

    /**
     * Normalizes the payment variant first, then finds the coupon whose idx equals
     * orderData.couponId; if several match, the last one wins. Variant 2 uses the contract item
     * only when predlagdogovorid exists. Variant 2 without it falls to cash, not card. Variant 3
     * uses the card, defaulting orderData.card to the user's last card.
     */
    private fun updateDisplayPayType() {
        PayTypeHelper.normalizePaymentVariant()

        val user = service.settings.getUserInfo()
        var couponUsed: CouponInfo? = null
        val couponList = service.settings.getCurrentConfig().getCouponList()
        if (orderData.couponId != null && couponList.size > 0) {
            for (info in couponList) {
                if (orderData.couponId != null && info.idx != null && orderData.couponId == info.idx) {
                    couponUsed = info
                }
            }
        }

        if (user.lastPaymentVariant == 2 && orderData.respCheckOrder != null
                && orderData.respCheckOrder.predlagdogovorid != null) {

            PayTypeHelper.fillContractPayItem(liPayType, orderData.respCheckOrder)
        } else if (user.lastPaymentVariant == 3) {
            if (orderData.card == null) {
                orderData.card = user.lastCardUsed
            }
            PayTypeHelper.fillCardPayItem(liPayType, orderData.card, couponUsed)

        } else {
            PayTypeHelper.fillCashPayItem(liPayType, couponUsed)
        }
    }

    /**
     * ComposeOrderTask: the first error in the response decides the UI, with code "04" opening the
     * cost-change dialog and any other code opening an alert with its title and message. A missing
     * response or check result shows the common error. EstimCostPollTask: a timeout shows that
     * error; otherwise validation resumes.
     */
    override fun onTaskFinished(submitId: Int, task: Runnable) {


        if (task is ComposeOrderTask) {
            val resp = task.response
            if (resp != null && resp.respCheckOrder != null
                    && !resp.respCheckOrder.getResponseErrorInfoList().isEmpty()) {

                val info = resp.respCheckOrder.getResponseErrorInfoList().first()
                if (info.code == "04") {
                    showLastCostDialog()
                } else {
                    AlertUtils.showAlertWithTitle(activity, info.title, info.message)
                }
            }
            if (resp == null || resp.respCheckOrder == null) {
                SnackbarUtils.showLoggedSnackbarRes(view, R.string.app_error_common)
            }
        }

        if (task is EstimCostPollTask ) {
            if (task.timedOut) {
                SnackbarUtils.showLoggedSnackbarRes(view, R.string.app_error_common)
            } else {
                validateAndCreateOrder()
            }
        }
        super.onTaskFinished(submitId, task)
    }

    /**
     * Acts only when a picker left an address. Route coords are emptied so the old path is not
     * drawn against the new address. The first slot's ident writes addressFrom, and any other
     * ident goes through setAddressByIdent. The ident is cleared whether or not an address was
     * applied.
     */
    private fun applyChosenAddress() {

        if (addressProvider.address != null) {
            if(orderData.respCheckOrder != null &&
                    orderData.respCheckOrder.coords != null) {
                orderData.respCheckOrder.coords = ArrayList()
            }

            if (addressIdent == orderData.getNthIdent(1)) {
                orderData.addressFrom = addressProvider.address
            } else {
                orderData.setAddressByIdent(addressProvider.address, addressIdent)
            }

            // The sentinel empty address is not stored in history.
            if (addressProvider.address != Address.nullAddress) {
                AddressHistoryProvider.getInstance().updateAddress(HistoryAddressRec(addressProvider.address))
            }
            addressProvider.reset()
        }
        addressIdent = null
    }

    /**
     * Slot 1 is the from-address; its ident tells applyChosenAddress to write addressFrom.
     */
    fun openFromAddressPicker() {
        addressIdent = orderData.getNthIdent(1)

        addFragment(frmFromPre.newInstance("frmMain"))
    }

    /**
     * pos selects which slot's ident is remembered and handed to the picker.
     */
    fun openToAddressPicker(pos: Int) {
        addressIdent = orderData.getNthIdent(pos)

        addFragment(frmToPre.newInstance(addressIdent))
    }

    /**
     * Returns 0 until the content view has been measured.
     */
    fun getContentHeight(): Int {
        return content.measuredHeight
    }

    /**
     * Does nothing when no cost data is available. On confirm, the first part of the cost data is
     * stored as the last shown cost before validation re-runs from the top; the second part is
     * what the dialog displays.
     */
    private fun showLastCostDialog() {
        val costData = orderData.getLastShowedCostData(context, formatters.currencyFormats)
        if (costData == null) {
            return
        }
        AlertUtils.showCostChangeDialog(context, orderData,
                costData.second
        ) { dialog, which ->
            orderData.setLastShowedCost(costData.first)

            validateAndCreateOrder()
        }
    }
}
