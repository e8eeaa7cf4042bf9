/*
 * Runs the on-map progress screen for an order with the predvar flag set whose car is arriving or
 * has arrived. Construction reports the screen to metrics, hides the speed-search button and the
 * current-location icon, shows the collapsed car-info peek and enables map touch handling. It does
 * not render order data until the first update. Each update accepts only an arriving or arrived
 * state with predvar set, and otherwise resets the parent's progress.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mapbox.mapboxsdk.maps.MapboxMap
import lime.taxi.key.lib.R as ViewIds
import lime.taxi.key.lib.ngui.utils.toMapboxPoint
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.service.state.AutoArrivedState
import lime.taxi.key.lib.service.state.AutoArrivingState
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class OrderProgressPredvarBooked(private val parentFragment: frmOrderProgressOnMap) :
    OrderProgress {

    private val session = SessionController.getInstance()

    init {
        showOrderInfo(session.applicationManager.orderInfo)
    }

    fun showOrderInfo(orderInfo: ParamRespOrderInfo) {
        onShow(orderInfo)
        parentFragment.requireView().findViewById<Button>(ViewIds.id.btnSpeedSearch)!!.visibility = View.GONE
        parentFragment.requireView().findViewById<LinearLayout>(ViewIds.id.llPeekAutoInfoCollapsed)!!.visibility = View.VISIBLE
        parentFragment.requireView().findViewById<ImageView>(ViewIds.id.ivCurrent)!!.visibility = View.GONE
        parentFragment.setMapTouchListener(true)
    }

    override fun onShow() = Unit

    override fun onOrderInfoUpdated(orderInfo: ParamRespOrderInfo) {
        val currentState = session.applicationManager.currentState as? AutoArrivingState
            ?: session.applicationManager.currentState as? AutoArrivedState

        if (currentState == null) {
            parentFragment.resetOrderProgress()
            return
        }

        // This is the reverse of OrderProgressAutoArrive, which resets on predvar orders.
        if (!orderInfo.predvar) {
            parentFragment.resetOrderProgress()
            return
        }

        // Only the first address with coordinates becomes a map point; with no such address,
        // updateAddressPoints is not called.
        orderInfo.addressList?.let { addressList ->
            if (addressList.size > 0 && addressList[0].coord != null)
                parentFragment.mapWithMarkersHelper?.updateAddressPoints(
                    listOf(addressList.first().coord!!.toMapboxPoint())
                )
        }
        parentFragment.updateAutoInfo(orderInfo.autoinfo)
        // The status text is always the fixed predvar-booked string, whether the car is arriving
        // or has arrived.
        parentFragment.requireView().findViewById<TextView>(ViewIds.id.tvTripStateInfo)!!.text = parentFragment.getString(R.string.frmautoarrive_predvarbooked)
        parentFragment.mapWithMarkersHelper?.fitCamera()
        parentFragment.adjustMapPadding()
    }


    override fun onMapReady(mapboxMap: MapboxMap) {
        parentFragment.mapWithMarkersHelper?.fitCamera()
    }

}
