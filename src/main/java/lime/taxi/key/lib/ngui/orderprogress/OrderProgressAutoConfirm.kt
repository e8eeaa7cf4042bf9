/*
 * Shows the confirmation bottom sheet for the auto-confirm state over the order map. Construction
 * renders the session's current order. It hides the collapsed car-info peek and the status text,
 * shows the confirm sheet fully expanded and locked there, turns map touch handling off and flies
 * the camera to the first address. Updates only rebind the sheet while the session stays in
 * AutoConfirmState, and otherwise reset the parent's progress. The no-argument onShow reverses the
 * two visibility changes.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.support.design.widget.BottomSheetBehavior
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import lime.taxi.key.lib.R as ViewIds
import lime.taxi.key.lib.ngui.BottomSheetAutoConfirm
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.service.state.AutoConfirmState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class OrderProgressAutoConfirm(private val parentFragment: frmOrderProgressOnMap) :
    OrderProgress {

    companion object {
        /**
         * Fractional Mapbox zoom level used when the camera centres on the first address.
         */
        val zoomLevel = 13.5
    }

    private val session = SessionController.getInstance()
    private var autoConfirmSheet = BottomSheetAutoConfirm(parentFragment)

    /**
     * Both this and autoConfirmSheet are initialised before the init block below, which uses them
     * through showOrderInfo; moving them after it would leave them unset when it runs.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(
        parentFragment.requireView().findViewById<FrameLayout>(ViewIds.id.bottom_sheet_confirm)
    )

    init {
        showOrderInfo(session.applicationManager.orderInfo)
    }

    fun showOrderInfo(orderInfo: ParamRespOrderInfo) {
        onShow(orderInfo)
        parentFragment.requireView().findViewById<LinearLayout>(ViewIds.id.llPeekAutoInfoCollapsed)!!.visibility = View.GONE
        parentFragment.requireView().findViewById<TextView>(ViewIds.id.tvTripStateInfo)!!.text = ""
        parentFragment.requireView().findViewById<FrameLayout>(ViewIds.id.bottom_sheet_confirm)!!.visibility = View.VISIBLE
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        parentFragment.setMapTouchListener(false)

        // The camera move waits until the map is ready and takes 1000 ms; if there is no first
        // address with coordinates, the camera is left where it is.
        parentFragment.requireView().findViewById<MapView>(ViewIds.id.mapView)!!.getMapAsync { mapboxMap ->
            orderInfo.addressList?.let { addressList ->
                if (addressList.size > 0 && addressList[0].coord != null) {
                    mapboxMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                addressList[0].coord!!.lat,
                                addressList[0].coord!!.lon
                            ), zoomLevel
                        ), 1000
                    )
                }
            }
        }

        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Any drag attempt is answered by snapping back to expanded, so the user cannot
            // collapse or hide the sheet.
            override fun onStateChanged(view: View, newState: Int) {
                //User can`t free drag bottom sheet in this state
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }

            override fun onSlide(view: View, slideOffset: Float) = Unit
        })
        onOrderInfoUpdated(orderInfo)
    }

    override fun onShow() {
        parentFragment.requireView().findViewById<LinearLayout>(ViewIds.id.llPeekAutoInfoCollapsed)!!.visibility = View.VISIBLE
        parentFragment.requireView().findViewById<FrameLayout>(ViewIds.id.bottom_sheet_confirm)!!.visibility = View.GONE
    }

    override fun onOrderInfoUpdated(orderInfo: ParamRespOrderInfo) {
        // Leaving AutoConfirmState hands control back to the parent instead of rebinding the
        // sheet.
        if (session.applicationManager.currentState !is AutoConfirmState) {
            parentFragment.resetOrderProgress()
            return
        }
        autoConfirmSheet.bindAutoConfirm()
    }

    override fun onMapReady(mapboxMap: MapboxMap) = Unit

}
