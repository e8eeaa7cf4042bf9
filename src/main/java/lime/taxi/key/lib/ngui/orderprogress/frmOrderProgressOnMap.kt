/*
 * Runs the order-progress screen: a Mapbox map with a draggable bottom sheet and floating buttons
 * that follow the current order state. updateOrderProgress picks an OrderProgress controller for
 * the state held by service.applicationManager. EventBus state transitions, order-change
 * callbacks, onResume and finished background tasks all push the latest orderInfo into that
 * controller and into BottomSheetDialogOrderInfo. Fitting the map is delegated to the controller
 * and is held back for 10 seconds after the user touches the map. Order edits such as tips and
 * payment changes run as an OrderChangeTask, then a ServiceRefreshTask, then a CardListTask, and
 * each result is handled in onTaskFinished.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.FloatingActionButton
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import de.greenrobot.event.EventBus

import lime.taxi.key.lib.dao.UserInfo
import lime.taxi.key.lib.ngui.AbstractDisplayOrderChangedAwareFragment
import lime.taxi.key.lib.ngui.AutoDisplayUtils
import lime.taxi.key.lib.ngui.frmRedirect
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.widgets.AutoInfoWidget
import lime.taxi.key.lib.ngui.widgets.FabWithTextWidget
import lime.taxi.key.lib.service.state.AutoArrivedState
import lime.taxi.key.lib.service.state.AutoArrivingState
import lime.taxi.key.lib.service.state.AutoConfirmState
import lime.taxi.key.lib.service.state.BaseState
import lime.taxi.key.lib.service.state.ProgressTripState
import lime.taxi.key.lib.service.state.SearchingAutoState
import lime.taxi.key.lib.service.state.ApplicationManager
import lime.taxi.key.lib.service.task.OrderChangeTask
import lime.taxi.key.lib.service.task.CardListTask
import lime.taxi.key.lib.service.task.ServiceRefreshTask
import lime.taxi.key.lib.service.task.StateFetchTask
import lime.taxi.key.lib.service.task.SuperCheckTask
import lime.taxi.key.lib.utils.MapUtils
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.AutoInfo
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderChange
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

open class frmOrderProgressOnMap : AbstractDisplayOrderChangedAwareFragment() {

    @BindView(R.id.bottom_sheet) lateinit var llBottomSheet: LinearLayout

    /**
     * Read once, when the fragment object is constructed, so the service settings must already be
     * reachable at that point.
     */
    private val formatters2 = service.settings.formatters

    /**
     * Controller for the current order state. Only updateOrderProgress replaces it, and it is set
     * back to null in onDestroyView.
     */
    var orderProgress: OrderProgress? = null
        private set

    lateinit var userInfo: UserInfo

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    var mapWithMarkersHelper: MapWithMarkersHelper? = null
        private set

    @BindView(R.id.ivAuto) lateinit var ivAuto: ImageView

    /**
     * Wall-clock milliseconds of the last map touch. It stays 0 until the first touch, so the
     * first fitMapIfNeed call is never delayed.
     */
    var lastUserTouchTime: Long = 0

    private lateinit var bottomSheetDialogOrderInfo: BottomSheetDialogOrderInfo
    lateinit var bottomSheetDialogCardChoose: BottomSheetDialog
    lateinit var llPaymentVariant: LinearLayout
    /**
     * Tip chooser dialog, kept here so onDestroy can dismiss it if it is still open.
     */
    private var choiceDialog : AlertDialog? = null

    /**
     * Radius of the sheet's rounded top corners in pixels. adjustMapPadding subtracts it so the
     * map also fills the area behind the corners.
     */
    private var bottomSheetRound: Int = 0

    lateinit var drawableCoins: Drawable

    private lateinit var drawableChevronUp : Drawable
    private lateinit var drawableChevronDown : Drawable

    /** Флаг, того что водитель приехал. */
    private var autoArrived = false

    /**
     * Created lazily by findViewCachedStub. It must be cleared whenever the view hierarchy is
     * destroyed, or it will keep returning views from the old hierarchy.
     */
    private var viewCache : MutableMap<Int,View>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {

        // The base implementation's return value is discarded; the view inflated here is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.frmorderprogressonmap, container, false)

        // Binds llBottomSheet, ivAuto and the btnTips click handler. This has to happen before any
        // of them is used.
        ButterKnife.bind(this, view)

        userInfo = service.settings.userInfo

        bottomSheetDialogOrderInfo = BottomSheetDialogOrderInfo(this)

        // The dimension is truncated to whole pixels.
        bottomSheetRound = resources.getDimension(R.dimen.bottom_sheet_round).toInt()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A separate dialog for choosing a payment card. Its llPaymentVariant container is exposed
        // so that other code can fill it with card rows.
        bottomSheetDialogCardChoose = BottomSheetDialog(activity!!)
        val content2 = activity!!.layoutInflater.inflate(R.layout.fragment_bottom_sheet, null)
        llPaymentVariant = content2.findViewById<View>(R.id.llPaymentVariant) as LinearLayout
        bottomSheetDialogCardChoose.setContentView(content2)

        //выбор нового способа оплаты из панели
        requireView().findViewById<LinearLayout>(R.id.llPaymentChange)!!.setOnClickListener {
            bottomSheetDialogCardChoose.show()
        }

        // Loads the card list right away. When it finishes, onTaskFinished refreshes the card
        // views in the order-info sheet.
        submitTask(CardListTask())

        requireView().findViewById<LinearLayout>(R.id.llBlackout)!!.setOnClickListener {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        // The map must be set up before updateOrderProgress, and setupBottomSheet must run before
        // anything reads the lateinit bottomSheetBehavior.
        setupMap()
        updateTipsButton()

        setupBottomSheet()

        // With a null old state, the arriving or arrived branch always builds a new
        // OrderProgressAutoArrive.
        updateOrderProgress(null)

        // Loaded after setupBottomSheet. That is early enough, because only the sheet's state
        // callback reads these drawables.
        loadChevronDrawables()

        requireView().findViewById<FloatingActionButton>(R.id.fbAlignMap)!!.setOnClickListener{v ->
            orderProgress?.let {
                if (it is OrderProgressTrip) {
                    if (it.centerOnLastPoint())
                        requireView().findViewById<FloatingActionButton>(R.id.fbAlignMap)!!.hide()
                } else
                    fitMapIfNeed(true)
            }
        }
    }

    private fun loadChevronDrawables() {
        drawableChevronUp = resources.getDrawable(R.drawable.ic_chevron_up_bottom_panel)
        drawableChevronDown = resources.getDrawable(R.drawable.ic_chevron_down_bottom_panel)
    }

    /**
     * The tip button appears only when the trip is in progress, the order is paid by card,
     * card-payment config exists and tipMode is non-zero. Otherwise the button is removed from the
     * layout.
     */
    private fun updateTipsButton(){
        val payByCardInfo = service.settings.currentConfig.payByCardInfo
        val orderInfo = service.applicationManager.orderInfo
        if(service.applicationManager.currentState is ProgressTripState && orderInfo.isWithcardpayment && payByCardInfo != null
                && payByCardInfo.tipMode != 0) {
            requireView().findViewById<Button>(R.id.btnTips)!!.visibility = View.VISIBLE
            drawableCoins = resources.getDrawable(R.drawable.coins)
            drawableCoins.setColorFilter(resources.getColor(R.color.theme_text_primary_inverse), PorterDuff.Mode.SRC_IN);
            requireView().findViewById<Button>(R.id.btnTips)!!.setCompoundDrawablesWithIntrinsicBounds(drawableCoins, null, null, null);
            val tip = service.applicationManager.orderInfo.tip
            requireView().findViewById<Button>(R.id.btnTips)!!.text =
            if(tip == null || tip == "" || tip.toFloat() == 0.0f)
                getString(R.string.btntips_text_none)
            else {
                // In tipMode 1 the stored tip is a percentage. For example, "10" becomes 0.1
                // before percentFormat formats it. Any other mode formats the tip as a currency
                // amount.
                if(service.settings.currentConfig.payByCardInfo.tipMode == 1)
                    getString(R.string.btntips_text).format(formatters2.percentFormat.format((tip.toBigDecimal().divide(100.toBigDecimal()))))
                else
                    getString(R.string.btntips_text).format(formatters2.currencyFormats.format(tip.toBigDecimal()))
            }
        }
        else
            requireView().findViewById<Button>(R.id.btnTips)!!.visibility = View.GONE
    }

    /**
     * onCreate(null) gives the MapView no saved state. The style loads asynchronously, and the map
     * is only configured once the style is ready.
     */
    private fun setupMap() {
        requireView().findViewById<MapView>(R.id.mapView)!!.onCreate(null)
        mapWithMarkersHelper = MapWithMarkersHelper(requireView().findViewById<MapView>(R.id.mapView)!!)

        requireView().findViewById<MapView>(R.id.mapView)!!.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(mapboxMap: MapboxMap) {

                mapboxMap.setStyle(resources.getString(R.string.mapbox_lime_styleUrl),object : Style.OnStyleLoaded {
                    override fun onStyleLoaded(style: Style) {
                        mapboxMap.setMaxZoomPreference(17.0)
                        MapUtils.configureMapUi(mapboxMap.uiSettings)
                        mapboxMap.uiSettings.setLogoGravity(51)
                        mapboxMap.uiSettings.setAttributionGravity(51)
                        // By the time the style loads, onViewCreated has usually already picked a
                        // controller. If there is still none, this update is skipped.
                        orderProgress?.onOrderInfoUpdated(service.applicationManager.orderInfo)
                    }
                });

            }
        })

    }

    /**
     * When enabled, each touch records the user-activity timestamp and the touch time and shows
     * the align button, and returns false so the map still handles the gesture. When disabled,
     * returning true consumes every touch, so the map ignores gestures.
     */
    fun setMapTouchListener(ifEnabled : Boolean) {
        requireView().findViewById<MapView>(R.id.mapView)!!.setOnTouchListener { v, event ->
            if (ifEnabled) {
                service.settings.updateLastUserActivityTS()
                lastUserTouchTime = System.currentTimeMillis()
                requireView().findViewById<FloatingActionButton>(R.id.fbAlignMap)!!.show()
                false
            } else
                true
        }
    }

    /**
     * Screen title per order state. Any state not listed gives an empty title.
     */
    override fun getAppName(): String {
        return when{
            service.applicationManager.currentState is SearchingAutoState -> getString(R.string.frmsearchingforauto_title)
            service.applicationManager.currentState is AutoConfirmState -> getString(R.string.frmautoconfirm_foundcar)
            service.applicationManager.currentState is AutoArrivingState || service.applicationManager.currentState is AutoArrivedState -> getString(R.string.frmautoarrive_waitingforauto)
            service.applicationManager.currentState is ProgressTripState -> getString(R.string.frmprogresstrip_title)
            else -> ""
        }
    }
    /**
     * Always reports the back press as handled. An expanded sheet collapses first. Otherwise,
     * while searching or confirming, the cancel dialog is shown. In later states the whole task
     * moves to the background instead of the screen closing.
     */
    override fun isBackHandled(): Boolean {
        if (bottomSheetBehavior.state ==  BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            if (service.applicationManager.currentState is SearchingAutoState || service.applicationManager.currentState is AutoConfirmState) {
                showCancelConfirmDialog()
            } else {
                activity!!.moveTaskToBack(true)
            }
        }
        return true
    }


    /**
     * Re-evaluates the controller with no previous state, which forces a new AutoArrive controller
     * in the arriving and arrived states.
     */
    fun resetOrderProgress() {
        updateOrderProgress(null)
    }

    /**
     * Keeps the current controller when it already matches the state, and creates a new one only
     * when the state calls for a different class. A state matching no branch leaves the controller
     * unchanged.
     */
    private fun updateOrderProgress(oldState : BaseState?) {
        // Called on the outgoing or current controller before any replacement happens.
        orderProgress?.onShow()
        val currentState = service.applicationManager.currentState
        when{
            currentState is SearchingAutoState && orderProgress !is OrderProgressSearchAuto ->
                orderProgress = OrderProgressSearchAuto(this)
            currentState is AutoConfirmState && orderProgress !is OrderProgressAutoConfirm ->
                orderProgress = OrderProgressAutoConfirm(this)
            (currentState is AutoArrivingState || currentState is AutoArrivedState) -> {
                // A pre-booked order gets its own controller in both the arriving and arrived
                // states.
                if (service.applicationManager.orderInfo.predvar) {
                    if (orderProgress !is OrderProgressPredvarBooked)
                        orderProgress = OrderProgressPredvarBooked(this)
                } else {
                    // The AutoArrive controller is kept only when the previous state was
                    // AutoArrivingState and that controller already exists. For example,
                    // Arriving→Arrived keeps it, while Searching→Arriving, or a call with a null
                    // old state, creates a new one.
                    if (oldState !is AutoArrivingState || orderProgress !is OrderProgressAutoArrive || orderProgress == null)
                        orderProgress = OrderProgressAutoArrive(this)
                }
            }
            currentState is ProgressTripState && orderProgress !is OrderProgressTrip -> {
                // Dismisses dialogs still held by the previous controller before the trip
                // controller takes over.
                cleanupProgress()
                orderProgress = OrderProgressTrip(this)
            }
        }
        updateController() // the title follows the state (getAppName)
    }

    /**
     * Вызывается при пропадании с экрана или перед созданием объекта, меняющего порогресс
     */
    fun cleanupProgress() {
        if (orderProgress is OrderProgressAutoArrive)
            (orderProgress as OrderProgressAutoArrive).dismissDialog()
        if (orderProgress is OrderProgressTrip)
            (orderProgress as OrderProgressTrip).dismissDialog()
    }

    /**
     * Reloads the order image only while the arrival controller is active.
     */
    override fun onOrderChangedBroadcast() {
        if (orderProgress is OrderProgressAutoArrive) {
            bottomSheetDialogOrderInfo.loadOrderImage(service.applicationManager.orderInfo)
        }
    }

    override fun onOrderChanged() {
        val orderInfo = service.applicationManager.orderInfo

        // While a car is being confirmed, the sheet is collapsed and only the controller is
        // updated. The tips button, sheet contents and map fit are left alone.
        if (service.applicationManager.currentState is AutoConfirmState) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            orderProgress?.onOrderInfoUpdated(orderInfo)
        } else {
            updateTipsButton()
            orderProgress?.onOrderInfoUpdated(orderInfo)
            bottomSheetDialogOrderInfo.bindOrderInfo(orderInfo)
            // Subject to the 10-second touch delay in fitMapIfNeed.
            fitMapIfNeed()
        }

        // Rebuilt in every state, because the available buttons depend on both the state and
        // autoinfo.
        setBottomFabButtons(orderInfo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Results are only acted on while a car is being searched for. Result code 2 shows a
        // success message with the new option name. Any other code shows the "change_order_error"
        // extra, if the returned intent carries one.
        if (service.applicationManager.currentState is SearchingAutoState) {
            if (resultCode == 2) {
                SnackbarUtils.showLoggedSnackbarText(view, String.format(context!!.getString(R.string.frmsearchingforauto_change_order_success),
                        service.applicationManager.orderInfo.estimCostInfo.optionname))
            } else {
                if (data != null) {
                    val error = data.getStringExtra("change_order_error")
                    if (error != null) {
                        SnackbarUtils.showLoggedSnackbarText(view, error)
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Skips fitting if the user touched the map within the last 10 seconds. For example, a touch
     * 4000 ms ago means a difference of 4000, which is not more than 10000, so nothing happens
     * unless force is true.
     */
    fun fitMapIfNeed(force : Boolean = false) {
        val timeDiff = System.currentTimeMillis() - lastUserTouchTime
        logger.log(true,"try fitMap (currentTime - lastUserTouchTime )=${timeDiff}")
        if (timeDiff > 10000 || force) {
            fitMapAfterLoad()
        }
    }

    /**
     * The map callback may arrive after the fragment has stopped. In that case isStarted is false
     * and nothing is done.
     */
    private fun fitMapAfterLoad() {
        requireView().findViewById<MapView>(R.id.mapView)!!.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(mapboxMap: MapboxMap) {
                if (isStarted)
                    onMapReadyInternal(mapboxMap)
            }
        })
    }

    private fun onMapReadyInternal(mapboxMap: MapboxMap) {
        // The align button is hidden because the controller is about to re-fit the map.
        requireView().findViewById<FloatingActionButton>(R.id.fbAlignMap)!!.hide()
        orderProgress?.onMapReady(mapboxMap)
    }

    /** Подгоняет высоту шторки и отступ карты под видимую панель после отрисовки */
    fun adjustMapPadding() {
        // Both measurements are posted so they run after layout, when the panel heights are known.
        // Each runnable checks llPeekAutoInfoCollapsed's visibility at the moment it runs, so one
        // of them does the work and the other does nothing unless the visibility changes in
        // between.
        requireView().findViewById<LinearLayout>(R.id.llPeekSearch)!!.post {
            if (requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoCollapsed)!!.visibility != View.VISIBLE) {
                // Peek height is the visible collapsed panel plus the chevron. For example, 120 +
                // 24 gives a peek of 144, and with a round of 16 the map's bottom padding becomes
                // 128.
                bottomSheetBehavior.peekHeight = requireView().findViewById<LinearLayout>(R.id.llInfoSearchCollapsed)!!.height + requireView().findViewById<ImageView>(R.id.ivChevron)!!.height
                requireView().findViewById<FrameLayout>(R.id.flMap)!!.setPadding(0, 0, 0, bottomSheetBehavior.peekHeight - bottomSheetRound)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoCollapsed)!!.post {
            if (requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoCollapsed)!!.visibility == View.VISIBLE) {
                bottomSheetBehavior.peekHeight = requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoCollapsed)!!.height + requireView().findViewById<ImageView>(R.id.ivChevron)!!.height
                requireView().findViewById<FrameLayout>(R.id.flMap)!!.setPadding(0, 0, 0, bottomSheetBehavior.peekHeight - bottomSheetRound)
            }
        }
    }

    /**
     * Настраиваем поведение нижней шторки
     */
    private fun setupBottomSheet() {
        // Requires llBottomSheet to be bound, so this must run after ButterKnife.bind.
        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet)

        requireView().findViewById<LinearLayout>(R.id.llPeekSearch)!!.setOnClickListener(chevronClickListener)
        requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoCollapsed)!!.setOnClickListener(chevronClickListener)
        ivAuto.setOnClickListener(chevronClickListener)

        // The sheet is collapsed before the callback is registered, so this initial collapse runs
        // none of the animations below.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the collapsed, dragging and expanded states are handled. Settling and
                // hidden leave the views unchanged.
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {

                        val set = AnimatorSet()

                        // All three fades in each set run together over 300 ms.
                        set.duration = 300

                        set.addListener(object : Animator.AnimatorListener{
                            override fun onAnimationEnd(animation: Animator) {
                                // The dimming overlay is only removed after it has fully faded
                                // out. Removing it earlier would cut the fade short.
                                requireView().findViewById<LinearLayout>(R.id.llBlackout)!!.visibility = View.GONE
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationStart(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }

                        })

                        // Made visible before its alpha animates back to 1, because the expand
                        // branch sets it to GONE when its own animation ends.
                        requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoCollapsed)!!.visibility = View.VISIBLE

                        set.play(ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.llBlackout), View.ALPHA, 0f))
                                .with(ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.llInfoSearchCollapsed), View.ALPHA, 1f))
                                .with(ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoCollapsed), View.ALPHA, 1f))
                        set.start()

                        requireView().findViewById<ImageView>(R.id.ivChevron)!!.setImageDrawable(drawableChevronUp)

                        // Resets the sheet's content so it reopens at the top.
                        requireView().findViewById<NestedScrollView>(R.id.scrollView)!!.fullScroll(View.FOCUS_UP);
                    }
                    BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_EXPANDED -> {

                        val set = AnimatorSet()

                        set.duration = 300

                        set.addListener(object : Animator.AnimatorListener{
                            override fun onAnimationEnd(animation: Animator) {
                                requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoCollapsed)!!.visibility = View.GONE
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationStart(animation: Animator) {
                                // The overlay becomes visible at the start, so it can be seen as
                                // it dims to 30% and can catch the taps that collapse the sheet.
                                requireView().findViewById<LinearLayout>(R.id.llBlackout)!!.visibility = View.VISIBLE
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }

                        })

                        set.play(ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.llBlackout), View.ALPHA, 0.3f))
                                .with(ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.llInfoSearchCollapsed), View.ALPHA, 0f))
                                .with(ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoCollapsed), View.ALPHA, 0f))
                        set.start()

                        // Dragging also runs the fade, but the chevron only flips once the sheet
                        // is fully expanded.
                        if(BottomSheetBehavior.STATE_EXPANDED == newState){
                            requireView().findViewById<ImageView>(R.id.ivChevron)!!.setImageDrawable(drawableChevronDown)
                        }

                    }
                }
            }
            override fun onSlide(bottomSheet: View, v: Float) {
            }
        })

        adjustMapPadding()
    }

    /**
     * Toggles only between collapsed and expanded. Taps while the sheet is dragging or settling
     * are ignored.
     */
    private val chevronClickListener = View.OnClickListener {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * The result is handled in onTaskFinished. A successful change is followed by a
     * ServiceRefreshTask.
     */
    fun sendOrderChange(param: ParamReqOrderChange) {
        val task = OrderChangeTask(param)
        executeWithProgress(task)
    }

    /**
     * The task-type checks are independent ifs, and super is always called last, whatever the task
     * was.
     */
    override fun onTaskFinished(result: Int, task: Runnable) {
        // StateFetchTask (cancel) is reported by the base class's onTaskFinished.
        if (task is OrderChangeTask) {
            val response = task.response
            // A missing response gets a generic error snackbar anchored to tvAutoInfo. A server
            // refusal shows its own message in an alert.
            if (response == null) {
                SnackbarUtils.showLoggedSnackbarRes(requireView().findViewById<TextView>(R.id.tvAutoInfo), R.string.app_error_common)
            } else {
                if (!response.isSuccess) {
                    AlertUtils.showAlert(activity!!, response.msg)
                } else {
                    executeWithProgress(ServiceRefreshTask())
                }
            }
        }
        if (task is ServiceRefreshTask) {
            // Looks for the saved card whose bindingId matches the order's binding. If several
            // match, the last one wins, and no match leaves lastCardUsed unchanged.
            for (i in service.settings.listCardBinds)
            {
                if (i.bindingId.equals(service.applicationManager.orderInfo.bindingid)) {
                    userInfo.lastCardUsed = i
                }
            }
            // Set to 3 and saved after every ServiceRefreshTask, including the one started from
            // onResume.
            userInfo.lastPaymentVariant = 3
            service.settings.setAndSaveUserInfo(userInfo)

            // Reloads the cards. Their views are rebuilt once that CardListTask finishes.
            submitTask(CardListTask())

            orderProgress?.onOrderInfoUpdated(service.applicationManager.orderInfo)

            bottomSheetDialogOrderInfo.bindOrderInfo(service.applicationManager.orderInfo)

        }
        if (task is CardListTask) {
            bottomSheetDialogOrderInfo.updateCardViews(service.applicationManager.orderInfo)
        }
        if (task is SuperCheckTask) {
            if (task.result)
                SnackbarUtils.showSnackbarText(view, getString(R.string.frmautoconfirm_approved))
            else
                SnackbarUtils.showLoggedSnackbarRes(view, R.string.app_error_common)

        }
        super.onTaskFinished(result, task)
    }

    /**
     * The flag is set only if the arrival controller is active. The sticky event is removed so it
     * is not delivered again later.
     */
    fun onEventMainThread(event: AutoArrivedState.Event) {
        if (orderProgress is OrderProgressAutoArrive) {
            autoArrived = true
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Suppress("unused")
    fun onEventMainThread(event: ApplicationManager.StateTransition) {
        // Only transitions into searching, arriving, arrived or trip rebuild the controller here.
        // A transition into AutoConfirmState is not handled by this method.
        if (event.to is SearchingAutoState || event.to is AutoArrivingState
                || event.to is AutoArrivedState || event.to is ProgressTripState) {
            // The previous state is passed along so that an Arriving→Arrived transition can keep
            // the existing AutoArrive controller.
            updateOrderProgress(event.from)
            val orderInfo = service.applicationManager.orderInfo
            orderProgress?.onOrderInfoUpdated(orderInfo)

            bottomSheetDialogOrderInfo.bindOrderInfo(orderInfo)
        }
    }

    override fun onDestroyView() {
        // The controller's onShow runs before teardown. After that, its dialogs are dismissed and
        // the controller reference is dropped.
        orderProgress?.onShow()
        super.onDestroyView()
        MapUtils.applyMapWorkaround(requireView().findViewById<MapView>(R.id.mapView))
        mapWithMarkersHelper = null
        cleanupProgress()

        bottomSheetDialogCardChoose.dismiss()

        orderProgress = null
        // Discards cached views that belong to the destroyed hierarchy.
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // Mapbox's MapView needs the host's lifecycle calls forwarded to it. The same applies to
        // the onPause, onStart, onStop and onLowMemory overrides below.
        requireView().findViewById<MapView>(R.id.mapView)!!.onResume()
        val orderInfo = service.applicationManager.orderInfo
        // If the order has no cost info yet, it is fetched first. The ServiceRefreshTask result
        // then updates the controller and sheet in onTaskFinished.
        if (orderInfo.estimCostInfo != null){
            orderProgress?.onOrderInfoUpdated(orderInfo)
            bottomSheetDialogOrderInfo.bindOrderInfo(orderInfo)
        }
        else{
            executeWithProgress(ServiceRefreshTask())
        }
        service.startTrackDataLoop()
        setBottomFabButtons(orderInfo)
        // Fits unconditionally on every resume, ignoring the touch timer.
        fitMapAfterLoad()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.mapView)!!.onPause()
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(R.id.mapView)!!.onStart()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<MapView>(R.id.mapView)!!.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        requireView().findViewById<MapView>(R.id.mapView)!!.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(choiceDialog != null){
            choiceDialog!!.dismiss()
        }
    }

    @OnClick(R.id.btnTips)
    fun onClickBtnTips(view: View){
        val inflater = layoutInflater
        // The dummy LinearLayout gives the inflated layout params to use, while attachToRoot is
        // false. This local view shadows the click parameter.
        val view = inflater.inflate(R.layout.choose_tips, LinearLayout(context) as ViewGroup, false)
        val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)!!

        val listTips = getTipVariants()

        // Index of the option to preselect. It stays 0 when no variant matches the order's current
        // tip.
        var selectedTip = 0
        for (tip in listTips)
        {
            val button = layoutInflater.inflate(R.layout.radiobutton, radioGroup, false) as RadioButton
            // A zero variant gets the "no tip" label. Otherwise the label follows tipMode in the
            // same way as the tip button.
            if(tip.toFloat() == 0.0f)
                button.text = getString(R.string.btntips_text_none)
            else
                when(service.settings.currentConfig.payByCardInfo.tipMode){
                    1 -> button.text = formatters2.percentFormat.format((tip.toBigDecimal().divide(100.toBigDecimal())))
                    else -> button.text = formatters2.currencyFormats.format(tip.toBigDecimal())
                }

            radioGroup!!.addView(button)

            val currentTip = service.applicationManager.orderInfo.tip
            // Compared as numbers, so "10" and "10.0" match. indexOf returns the first equal
            // string, so a duplicated variant selects its first occurrence.
            if(currentTip != null && tip.toFloat() == currentTip.toFloat()){
                selectedTip = listTips.indexOf(tip)
            }
        }
        radioGroup!!.clearCheck()
        (radioGroup!!.getChildAt(selectedTip) as RadioButton).isChecked = true

        choiceDialog = AlertDialog.Builder(activity!!)
            .setView(view)
            .setTitle(R.string.choose_tips_title)
            .setPositiveButton(R.string.choose_tips_btn_positive
            ) { dialog, whichButton ->

                val index = getCheckedTipIndex(radioGroup)
                // The chosen variant string is sent unchanged as paramTip.
                val tip = listTips[index]
                val param = ParamReqOrderChange(service.settings.authRec)
                param.refid = service.applicationManager.orderInfo.refId
                param.mapParams["paramTip"] = tip
                sendOrderChange(param)
            }
            .setNegativeButton(R.string.choose_tips_btn_negative, null)
            .create()
        choiceDialog?.show()
    }

    /**
     * Relies on the radio buttons having been added in the same order as getTipVariants. Returns 0
     * when no button is checked.
     */
    fun getCheckedTipIndex(radioGroup: RadioGroup) : Int{
        val listTips = getTipVariants()
        for (radioButtonID in 0 until listTips.size){
            val radioButton = radioGroup.getChildAt(radioButtonID) as RadioButton
            if(radioButton.isChecked)
                return radioButtonID
        }
        return 0
    }

    private fun getTipVariants() : Array<String>{
        val payByCardInfo = service.settings.currentConfig.payByCardInfo
        // Only trailing empty entries are dropped. For example, "0,5,10," gives 0, 5 and 10, while
        // an empty entry in the middle stays in the array.
        return payByCardInfo.tipVariants.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    /**
     * The host activity must be a frmRedirect, or this cast throws.
     */
    fun updateController() {
        (activity as frmRedirect).updateTitleAndDrawerLock()
    }

    fun scrollPeekToTop(){
        requireView().findViewById<NestedScrollView>(R.id.scrollView)!!.scrollTo(0, 0)
    }

    fun requestRefresh() {
        // The result is shown as a snackbar in onTaskFinished.
        executeWithProgress(SuperCheckTask())
    }

    /**
     * Очищает кеш {@see findViewCachedStub()}
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * A null info leaves the peek panel unchanged. The plate number is shown only when it is
     * non-empty.
     */
    fun updateAutoInfo(info: AutoInfo?) {
        if (info != null) {
            requireView().findViewById<TextView>(R.id.tvPeekAutoInfo)!!.text = AutoDisplayUtils.formatAutoShort(info)
            if (!TextUtils.isEmpty(info.auto_number)) {
                requireView().findViewById<TextView>(R.id.tvPeekAutoNumber)!!.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvPeekAutoNumber)!!.text = info.auto_number
            } else {
                requireView().findViewById<TextView>(R.id.tvPeekAutoNumber)!!.visibility = View.GONE
            }
        }
    }

    private fun setBottomFabButtons(orderInfo : ParamRespOrderInfo){
        // The bottom container is cleared and rebuilt on every call. The cancel button is offered
        // in every state except the trip.
        requireView().findViewById<LinearLayout>(R.id.llBottomFabContainer)!!.removeAllViews()
        if (service.applicationManager.currentState !is ProgressTripState) {
            val fabCancel = FabWithTextWidget(context!!, null).apply {
                setBtnName(context.getString(R.string.menu_ordercancel))
                setBtnIcon(R.drawable.ic_cancel_order, null)
                setClickListener(View.OnClickListener { showCancelConfirmDialog() })
            }
            requireView().findViewById<LinearLayout>(R.id.llBottomFabContainer)!!.addView(fabCancel)
        }

        if (service.applicationManager.currentState !is SearchingAutoState && orderInfo.autoinfo != null) {
            // The peek-panel buttons are only cleared and rebuilt when a car is assigned and the
            // search is over.
            requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoFabContainer)!!.removeAllViews()

            val fabAutoWidget = AutoInfoWidget(context!!, null).apply {
                setRating(orderInfo.autoinfo.rating)
                setClickListener(View.OnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED })
                bottomSheetDialogOrderInfo.loadOrderImageInto(getIvAuto(), orderInfo)
            }
            requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoFabContainer)!!.addView(fabAutoWidget)

            val fabCall = FabWithTextWidget(context!!, null).apply {
                setBtnName(context.getString(R.string.menu_call))
                setBtnIcon(R.drawable.ic_call, null)

                setBtnBackgroundTintList(resources.getColor(R.color.White))
                setClickListener(View.OnClickListener {
                    // Dials the driver directly when the config allows it, and the taxi service's
                    // number otherwise.
                    val number = if (service.settings.currentConfig.isDirectDriverCall) {
                        orderInfo.autoinfo.voditel_phone
                    } else {
                        service.settings.currentConfig.taxiphone
                    }
                    val str = "tel:$number"
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call. The metric is recorded even when no dialer exists and
                    // startActivitySafe only logs.
                    val phone = Intent("android.intent.action.DIAL", Uri.parse(str))
                    startActivitySafe(phone)
                    service.metrics.onCallDriver()
                })
            }
            requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoFabContainer)!!.addView(fabCall)


            // Shown only after an AutoArrivedState event reached the arrival controller and while
            // the state is still arrived.
            if (autoArrived && (service.applicationManager.currentState is AutoArrivedState)) {
                val fabAlreadyGoingOut = FabWithTextWidget(context!!, null).apply {
                    setBtnName(context.getString(R.string.menu_already_going_out))
                    setBtnIcon(R.drawable.ic_already_going_out, null)

                    setBtnBackgroundTintList(resources.getColor(R.color.White))
                    setClickListener(View.OnClickListener{
                                    service.confirmTaxiStartWaitAsync(service.applicationManager.orderInfo.refId)

                                    // The flag is cleared before the rebuild so that this button
                                    // is not added again. The padding is then recalculated because
                                    // the peek panel's contents changed.
                                    autoArrived = false

                                    setBottomFabButtons(orderInfo)
                        adjustMapPadding()
                    })
                }
                requireView().findViewById<LinearLayout>(R.id.llPeekAutoInfoFabContainer)!!.addView(fabAlreadyGoingOut)
            }
        }
    }

    /**
     * An intent that no installed app can handle is logged instead of crashing the screen.
     */
    private fun startActivitySafe(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            logger.logError("no activity for " + intent, e)
        }
    }

    /**
     * Находит View в текущем фрагменте, и кеширует его
     * @param id идентификатор
     * @return View
     */
    open fun findViewCachedStub(id: Int): View? {
        // The map is created on first use.
        val cache = if (viewCache != null) viewCache!! else {
            val newCache = mutableMapOf<Int, View>()
            viewCache = newCache
            newCache
        }
        var result = cache[id]
        if (result != null) return result

        // Returns null without caching when the fragment has no view or the id is absent, so a
        // later call looks it up again.
        result = view?.findViewById(id)
        if (result == null) return null
        cache[id] = result
        return result
    }

    companion object
}
