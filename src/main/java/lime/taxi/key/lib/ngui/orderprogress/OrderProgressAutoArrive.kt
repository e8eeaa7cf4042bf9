/*
 * Runs the on-map progress screen while a car is arriving at, or has arrived for, an order without
 * the predvar flag. Construction renders the session's current order info at once and enables the
 * parent's map touch listener. Each update first checks the session state and the predvar flag,
 * and calls the parent's resetOrderProgress when either does not fit. Otherwise it pushes the
 * first address, car info, status text and car marker into the parent's map helper, then adjusts
 * padding and fits the map.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import lime.taxi.key.lib.R as ViewIds
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.service.state.AutoArrivedState
import lime.taxi.key.lib.service.state.AutoArrivingState
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.AutoInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class OrderProgressAutoArrive(private val parentFragment: frmOrderProgressOnMap) :
    OrderProgress {

    private var dialog: AlertDialog? = null
    /**
     * Declared before the init block so it is set when the constructor calls showOrderInfo,
     * because property initializers and init blocks run in source order.
     */
    private val session = SessionController.getInstance()

    init {
        showOrderInfo(session.applicationManager.orderInfo)
    }

    fun showOrderInfo(orderInfo: ParamRespOrderInfo) {
        // This is the interface's default overload that reports the screen view to metrics, not
        // the no-argument onShow below.
        onShow(orderInfo)

        parentFragment.setMapTouchListener(true)
        onOrderInfoUpdated(orderInfo)
    }

    override fun onShow() {
        // Car markers and map sources are cleared only outside the arrived state; in the arrived
        // state they are kept.
        if (session.applicationManager.currentState !is AutoArrivedState) {
            parentFragment.mapWithMarkersHelper?.clearAutos()

            parentFragment.mapWithMarkersHelper?.clearMapSources()
        }
    }

    override fun onOrderInfoUpdated(orderInfo: ParamRespOrderInfo) {
        val currentState = session.applicationManager.currentState as? AutoArrivingState
            ?: session.applicationManager.currentState as? AutoArrivedState

        if (currentState == null) {
            parentFragment.resetOrderProgress()
            return
        }

        // The predvar case is the one OrderProgressPredvarBooked accepts, so here it triggers a
        // reset instead.
        if (orderInfo.predvar) {
            parentFragment.resetOrderProgress()
            return
        }

        orderInfo.addressList?.let { addressList ->
            if (addressList.size > 0 && addressList[0].coord != null) {
                // Only the first address is shown, with the waiting value raised to at least 1:
                // waiting 0 or -3 becomes 1, and waiting 7 stays 7.
                parentFragment.mapWithMarkersHelper?.showAddressPoint(
                    addressList[0].coord!!.let { point -> Point.fromLngLat(point.lon, point.lat) },
                    orderInfo.autoinfo.waiting
                        .let { if (it <= 0) 1 else it }
                )
            }
        }

        parentFragment.updateAutoInfo(orderInfo.autoinfo)

        // Identity comparison: the text changes only when the current state is that exact arriving
        // or arrived state object.
        if(session.applicationManager.currentState === session.applicationManager.autoArrivingState) {
            parentFragment.requireView().findViewById<TextView>(ViewIds.id.tvTripStateInfo)!!.text =
                session.applicationManager.autoArrivingState.description
        } else if (session.applicationManager.currentState === session.applicationManager.autoArrivedState){
            parentFragment.requireView().findViewById<TextView>(ViewIds.id.tvTripStateInfo)!!.text =
                parentFragment.getString(R.string.app_autoonaddress_desc)
        }

        // The nearest-autos list holds this order's car only when it has coordinates and is empty
        // otherwise; without coordinates a null position is passed for the car's idx.
        val auto = arrayListOf<AutoInfo>()
        orderInfo.autoinfo.apply {
            if (coord != null) {
                parentFragment.mapWithMarkersHelper?.updateAutoPosition(
                    LatLng(coord!!.lat, coord!!.lon),
                    idx
                )
                auto.add(this)
            } else {
                parentFragment.mapWithMarkersHelper?.updateAutoPosition(null, idx)
            }
        }
        parentFragment.mapWithMarkersHelper?.updateNearestAutos(auto)

        parentFragment.adjustMapPadding()
        parentFragment.fitMapIfNeed()
    }


    override fun onMapReady(mapboxMap: MapboxMap) {
        parentFragment.mapWithMarkersHelper?.fitCamera(timeInMs = 2000)
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

}
