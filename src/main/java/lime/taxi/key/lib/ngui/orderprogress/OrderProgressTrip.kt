/*
 * Drives the map screen while a taxi order is in its trip stage. Construction renders the current
 * order at once through onShow, which labels the trip state, plots the order's addresses and then
 * runs onOrderInfoUpdated; later updates call onOrderInfoUpdated directly. The route comes from
 * the trip coordinates in the session's progress-trip state, and falls back to the first address
 * while there are none. Every camera move goes through onCameraUpdate, which also serves as the
 * map helper's listener and holds off while the user has recently touched the map unless forced. A
 * start-wait dialog sends a wait confirmation to the server whenever it is dismissed.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.widget.TextView

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback

import lime.taxi.key.lib.R as ViewIds
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.service.state.ProgressTripState
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.Point

internal class OrderProgressTrip(parentFragment: frmOrderProgressOnMap) : OnMapCameraUpdate, OrderProgress {

    private val fragment: frmOrderProgressOnMap = parentFragment
    private val session: SessionController = SessionController.getInstance()

    /**
     * Holds the start-wait dialog so dismissDialog can close it; the reference stays set after the
     * dialog is dismissed.
     */
    private var dialog: AlertDialog? = null

    init
    {
        val orderInfo = session.applicationManager.orderInfo
        onShow(orderInfo)
    }

    override fun onShow()
    {

    }

    override fun onShow(orderInfo: ParamRespOrderInfo)
    {
        super.onShow(orderInfo)
        val tvTrip = fragment.findViewCachedStub(ViewIds.id.tvTripStateInfo) as TextView
        tvTrip.text = fragment.getString(R.string.frmprogress_progress)

        val helper = fragment.mapWithMarkersHelper
        if (helper != null)
        {
            // Registering this object routes the helper's own camera requests through
            // onCameraUpdate and its touch delay.
            helper.setCameraListener(this)
            // Plotting requires the first address to have coordinates; later addresses without
            // them are skipped, so the point list can be shorter than the address list.
            if (    orderInfo.addressList != null
                 && orderInfo.addressList.size > 0
                 && orderInfo.addressList[0].coord != null)
            {
                val points = ArrayList<com.mapbox.geojson.Point>()
                for (address in orderInfo.addressList)
                {
                    if (address.coord != null)
                        // GeoJSON points take longitude first, the reverse of the LatLng built in
                        // onCameraUpdate.
                        points.add(com.mapbox.geojson.Point.fromLngLat(address.coord.lon, address.coord.lat))
                }
                helper.updateAddressPoints(points, false)
            }
        }

        // Runs the same path as later updates, so a state other than ProgressTripState resets the
        // fragment here as well.
        onOrderInfoUpdated(orderInfo)
        if (orderInfo.stateAutodialAutoOnTheGoWait)
        {
            // Each call builds a new dialog and overwrites the stored reference.
            showStartWaitDialog()
            session.playRingtone()
        }
        fragment.setMapTouchListener(true)
    }

    override fun onOrderInfoUpdated(orderInfo: ParamRespOrderInfo)
    {
        // An update that arrives in another order stage hands control back to the fragment instead
        // of drawing a trip.
        if (session.applicationManager.currentState !is ProgressTripState)
        {
            fragment.resetOrderProgress()
            return
        }

        fragment.updateAutoInfo(orderInfo.autoinfo)
        drawRoute(orderInfo)
        fragment.adjustMapPadding()
    }

    private fun drawRoute(orderInfo: ParamRespOrderInfo)
    {
        val orderProgressState = session.applicationManager.progressTripState
        val coords = orderProgressState.coords

        if (coords != null && coords.size > 0)
        {
            val helper = fragment.mapWithMarkersHelper
            helper?.updateTrip(coords)
        }
        else if (orderInfo.addressList != null && orderInfo.addressList.size > 0 && orderInfo.addressList[0].coord != null)
        {
            // A 1 ms unforced move jumps almost instantly to the first address, and it is skipped
            // if the user touched the map within the last 10 s.
            onCameraUpdate(orderInfo.addressList[0].coord, 1, false)
        }
    }

    override fun onMapReady(mapboxMap: MapboxMap)
    {
        //do nothing
    }

    fun centerOnLastPoint(): Boolean
    {
        var point: Point? = null
        val orderProgressState = session.applicationManager.progressTripState
        val coords = orderProgressState.coords
        // Like drawRoute, this null-checks coords. A null or empty list falls back to the first
        // address, and it returns false when there is no point to center on.
        if (coords != null && coords.size > 0)
        {
            point = coords.last()
        }
        else
        {
            val orderInfo = session.applicationManager.orderInfo
            if (orderInfo.addressList != null && orderInfo.addressList.size > 0 && orderInfo.addressList[0].coord != null)
                point = orderInfo.addressList[0].coord
        }

        if (point != null)
        {
            // Forced, so a recenter ignores the touch delay and animates over 2 s.
            onCameraUpdate(point, 2000,true)
            return true
        }

        return false
    }

    override fun onCameraUpdate(point: Point, duration: Int, force: Boolean)
    {
        // without force, the camera is not moved for 10 s after the user touched the map
        if (force || System.currentTimeMillis() - fragment.lastUserTouchTime > 10000)
        {
            val latLng = LatLng(point.lat, point.lon)
            val cameraPosition = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM.toDouble())
            (fragment.findViewCachedStub(ViewIds.id.mapView) as MapView).getMapAsync(
                object : OnMapReadyCallback
                {
                    override fun onMapReady(mapboxMap: MapboxMap)
                    {
                        mapboxMap.animateCamera(cameraPosition, duration)
                    }
                })
        }
    }

    fun showStartWaitDialog()
    {
        // Requires the fragment to be attached to an activity, because activity!! throws
        // otherwise.
        dialog = AlertDialog.Builder(fragment.activity!!)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setTitle(R.string.app_taxstartwait_title)
            .setMessage(R.string.app_taxstartwait_desc)
            .setPositiveButton(R.string.app_ok, null)
            .setOnDismissListener(
                object : DialogInterface.OnDismissListener
                {
                    // Fires on any dismissal, whether by the OK button, a back press or
                    // dismissDialog, so each of these sends the confirmation for the current
                    // order's refId.
                    override fun onDismiss(di: DialogInterface?)
                    {
                        val orderInfo = session.applicationManager.orderInfo
                        session.confirmTaxiStartWaitAsync(orderInfo.refId)
                    }
                }
            )
            .show()
    }

    /**
     * Closing the dialog here also triggers the confirmation request from its dismiss listener.
     */
    fun dismissDialog()
    {
        if (dialog != null)
            dialog!!.dismiss()
    }

    companion object
    {
        // Zoom level for every camera move made by onCameraUpdate.
        private val DEFAULT_ZOOM: Float = 15f
    }
}
