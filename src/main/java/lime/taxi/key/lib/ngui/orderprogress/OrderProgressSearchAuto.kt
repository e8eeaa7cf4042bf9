/*
 * Runs the order-progress screen while a car is being searched for. It shows the search views and
 * a pulsing ring, and puts the camera on the first address. It then draws nearby cars from each
 * order update and offers a flashing button that opens an alternate-option screen. The constructor
 * calls onShow(orderInfo), which builds the flash animator before onOrderInfoUpdated reads it. The
 * no-argument onShow hides the search views and stops the shared handler and that animator. Both
 * onOrderInfoUpdated and onShow() therefore need onShow(orderInfo) to have run first.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

import lime.taxi.key.lib.R.id as ViewIds
import lime.taxi.key.lib.ngui.widgets.FabWithTextWidget
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.service.state.SearchingAutoState
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.AutoInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo

class OrderProgressSearchAuto(private val parentFragment: frmOrderProgressOnMap): OrderProgress {

    private val session: SessionController = SessionController.getInstance()
    private val handler: Handler = Handler()
    /**
     * Read once in init from the theme; every flash frame is this colour with its alpha scaled.
     */
    private var inverseTextColor: Int = 0
    /**
     * Assigned only in setupFlashAnimator; reading isStarted before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var flashAnimator: ValueAnimator

    private val cancelClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                parentFragment.showCancelConfirmDialog()
            }
        }

    companion object {

        /**
         * The camera jumps to the first address at 16.5 and then zooms out to 13.5 over 50000 ms,
         * so 50 seconds.
         */
        private val searchZoom = 16.5f
        private val overviewZoom = 13.5f
        private val searchAnimationDuration: Int = 50000

        /**
         * Passed to startActivityForResult, so the parent fragment gets the alternate-option
         * result under this code.
         */
        private val alternateOptionRequestCode = 1

        fun getSearchZoom(): Float { return searchZoom }

        fun getOverviewZoom(): Float { return overviewZoom }

        fun getSearchAnimationDuration(): Int { return searchAnimationDuration }
    }

    /**
     * removeAllViews first, so a new instance leaves exactly one cancel button in the container.
     * The init block ends by showing the search state at once.
     */
    init {
        val llSearchFabContainer = parentFragment.findViewCachedStub(ViewIds.llSearchFabContainer) as LinearLayout
        llSearchFabContainer.removeAllViews()

        // The !! throws if the fragment has no context at construction time.
        val newButton = FabWithTextWidget(parentFragment.context!!, null)
        newButton.setBtnName(newButton.context.getString(R.string.menu_ordercancel))
        newButton.setBtnIcon(R.drawable.ic_cancel_order, null)
        newButton.setClickListener(cancelClickListener)
        (parentFragment.findViewCachedStub(ViewIds.llSearchFabContainer) as LinearLayout).addView(newButton)

        inverseTextColor = parentFragment.resources.getColor(R.color.theme_text_primary_inverse)

        onShow(session.getApplicationManager().getOrderInfo())


    }

    /**
     * Keeps the RGB channels and scales the existing alpha. For example, alpha 255 with fraction
     * 0.2 gives round(51.0) = 51.
     */
    private fun withAlpha(color: Int, fraction: Float): Int {
        return Color.argb(
                Math.round(Color.alpha(color) * fraction),
                Color.red(color),
                Color.green(color),
                Color.blue(color))
    }

    fun getInverseTextColor(): Int { return inverseTextColor }

    override fun onShow(orderInfo: ParamRespOrderInfo) {
        super.onShow(orderInfo)

        (parentFragment.findViewCachedStub(ViewIds.llInfoSearchExpanded) as LinearLayout).visibility = View.VISIBLE
        (parentFragment.findViewCachedStub(ViewIds.llInfoSearchCollapsed) as LinearLayout).visibility = View.VISIBLE
        (parentFragment.findViewCachedStub(ViewIds.ivRing) as ImageView).visibility = View.VISIBLE
        (parentFragment.findViewCachedStub(ViewIds.ivCurrent) as ImageView).visibility = View.VISIBLE
        (parentFragment.findViewCachedStub(ViewIds.llPeekAutoInfoCollapsed) as LinearLayout).visibility = View.GONE
        (parentFragment.findViewCachedStub(ViewIds.tvTripStateInfo) as TextView).text = ""

        parentFragment.setMapTouchListener(false)

        val mapView =
            (parentFragment.findViewCachedStub(ViewIds.mapView) as MapView?)!!
        // The camera calls wait until the map is ready. A null or empty address list, or a first
        // address without coordinates, leaves the camera where it is.
        mapView.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(mapboxMap: MapboxMap) {
                val addressList = orderInfo.getAddressList()
                if (addressList != null && addressList.size > 0) {
                    val addressInfo = orderInfo.getAddressList()[0] as ShortAddressInfo
                    if (addressInfo.getCoord() != null) {
                        mapboxMap.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(orderInfo.getAddressList()[0].getCoord().getLat(), orderInfo.getAddressList()[0].getCoord().getLon()), getSearchZoom().toDouble()))
                        // moveCamera snaps close first, so this call yields a slow zoom-out from
                        // the address rather than a jump.
                        mapboxMap.animateCamera(CameraUpdateFactory.zoomTo(getOverviewZoom().toDouble()), getSearchAnimationDuration())
                    }
                }
            }
        })

        // Loads the wave_anim_inf resource and starts it on the ring; onShow() clears it again.
        val fadeInAnimation = AnimationUtils.loadAnimation(parentFragment.activity, R.anim.wave_anim_inf);
        (parentFragment.findViewCachedStub(ViewIds.ivRing) as ImageView).startAnimation(fadeInAnimation)

        (parentFragment.findViewCachedStub(ViewIds.btnSpeedSearch) as Button).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                openAlternateOptions()
            }
        })

        // This must come before onOrderInfoUpdated, which starts or ends flashAnimator depending
        // on the alternate option.
        setupFlashAnimator()
        onOrderInfoUpdated(orderInfo)
    }

    /**
     * Reverses onShow(orderInfo): it hides the search views and the speed button and shows the
     * collapsed car-info peek.
     */
    override fun onShow() {
        parentFragment.let {
            (parentFragment.findViewCachedStub(ViewIds.ivRing) as ImageView).clearAnimation()
            (parentFragment.findViewCachedStub(ViewIds.ivRing) as ImageView).visibility = View.GONE
            (parentFragment.findViewCachedStub(ViewIds.llInfoSearchExpanded) as LinearLayout).visibility = View.GONE
            (parentFragment.findViewCachedStub(ViewIds.llInfoSearchCollapsed) as LinearLayout).visibility = View.GONE
            (parentFragment.findViewCachedStub(ViewIds.ivCurrent) as ImageView).visibility = View.GONE
            (parentFragment.findViewCachedStub(ViewIds.llPeekAutoInfoCollapsed) as LinearLayout).visibility = View.VISIBLE
            (parentFragment.findViewCachedStub(ViewIds.btnSpeedSearch) as Button).visibility = View.GONE
            // A null token removes every pending callback and message posted to this handler.
            handler.removeCallbacksAndMessages(null)
            // end() jumps to the final value. The values run 1.0 → 0.2 → 1.0, so the button is
            // left at full-alpha colour.
            if (flashAnimator.isStarted) flashAnimator.end()
        }
    }

    override fun onOrderInfoUpdated(orderInfo: ParamRespOrderInfo) {
        val orderState = session.getApplicationManager()
        // If the session is no longer searching, the parent resets the progress screen and no
        // search views are touched.
        if (orderState.getCurrentState() !is SearchingAutoState) {
            parentFragment.resetOrderProgress()
            return
        }
        if (orderInfo.getAutoOnMap() != null) {
            // Each car on the map is copied into a fresh AutoInfo with only idx, coordinate and
            // azimuth; the helper gets the whole list each update.
            val autos = arrayListOf<AutoInfo>()
            for (autoOnMap in orderInfo.getAutoOnMap()) {
                val autoInfo = AutoInfo()
                autoInfo.setIdx(autoOnMap.getIdx())
                autoInfo.setCoord(autoOnMap.getCoord())
                autoInfo.setAzimuth(autoOnMap.getAzimuth())
                autos.add(autoInfo)
            }
            parentFragment.mapWithMarkersHelper!!.updateNearestAutos(autos)
        }

        val speedOption = orderInfo.getAlterEstimCostInfo()
        // The button is hidden and the flash stopped when there is no alternate option or its name
        // is null or empty.
        if (speedOption == null || TextUtils.isEmpty(speedOption.getOptionname())) {
            (parentFragment.findViewCachedStub(ViewIds.btnSpeedSearch) as Button).visibility = View.GONE
            if (flashAnimator.isStarted) flashAnimator.end()
        } else {
            val wasSpeedButtonHidden =
                (parentFragment.findViewCachedStub(ViewIds.btnSpeedSearch) as Button).visibility == View.GONE
            // Padding is adjusted right away only when the button goes from hidden to shown. It is
            // adjusted again at the end of this method either way.
            if (wasSpeedButtonHidden) {
                parentFragment.adjustMapPadding()
            }
            val speedSearchText = speedOption.getOptionname() ?: ""
            // The option name is placed into the btnspeedsearch_pref format string.
            val btnSpeedSearchText = String.format(
                parentFragment.resources.getString(R.string.btnspeedsearch_pref), speedSearchText
            )
            (parentFragment.findViewCachedStub(ViewIds.btnSpeedSearch) as Button).text = btnSpeedSearchText
            (parentFragment.findViewCachedStub(ViewIds.btnSpeedSearch) as Button).visibility = View.VISIBLE
            // Starting only when not already started keeps repeated updates from restarting the
            // pulse.
            if (!flashAnimator.isStarted) flashAnimator.start()
        }

        val nowOrderState = session.getApplicationManager()
        val orderCurrentState = nowOrderState.getCurrentState()
        if (orderCurrentState is SearchingAutoState) {
            val searchingAutoState = orderCurrentState
            // The option screen opens by itself when the search state reports isNeedShowAlter and
            // alternate cost info is present.
            if (searchingAutoState.isNeedShowAlter() && orderInfo.getAlterEstimCostInfo() != null) {
                openAlternateOptions()
            }
        }

        parentFragment.adjustMapPadding()
    }

    private fun openAlternateOptions() {
        val orderState = session.getApplicationManager()
        val orderCurrentState = orderState.getCurrentState()
        // markAlterShown is called only when the current state is a SearchingAutoState; the
        // activity is launched in either case.
        val searchState = (orderCurrentState as? SearchingAutoState)
        if(searchState != null)
            searchState.markAlterShown()

        val intent = Intent(parentFragment.context, frmAlternateOption::class.java)
        parentFragment.startActivityForResult(intent, alternateOptionRequestCode)
    }

    // Endlessly pulses the alpha of the speed-search button's icon and text
    private fun setupFlashAnimator(){
        // One 1500 ms cycle goes 1.0 → 0.2 → 1.0. The values are symmetric, so REVERSE repeats
        // look the same forever.
        flashAnimator = ObjectAnimator.ofFloat(1.0f, 0.2f, 1.0f)
        flashAnimator.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val alpha = animation.animatedValue as Float
                val newColor = withAlpha(getInverseTextColor(), alpha)
                // The drawable is fetched again on each frame and tinted with SRC_IN, so the icon
                // takes newColor with its alpha.
                val flash = parentFragment.resources.getDrawable(R.drawable.flash)
                flash.setColorFilter(newColor, PorterDuff.Mode.SRC_IN)
                (parentFragment.findViewCachedStub(ViewIds.btnSpeedSearch) as Button).setCompoundDrawablesWithIntrinsicBounds(flash, null, null, null)
                (parentFragment.findViewCachedStub(ViewIds.btnSpeedSearch) as Button).setTextColor(newColor)
            }
        })
        flashAnimator.duration = 1500
        flashAnimator.repeatMode = ValueAnimator.REVERSE
        flashAnimator.repeatCount = ValueAnimator.INFINITE
    }

    /**
     * Empty because the map work happens through getMapAsync in onShow(orderInfo).
     */
    override fun onMapReady(mapboxMap: MapboxMap) {
    }

}
