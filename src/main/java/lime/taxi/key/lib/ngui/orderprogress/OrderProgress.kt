package lime.taxi.key.lib.ngui.orderprogress

import com.mapbox.mapboxsdk.maps.MapboxMap
import lime.taxi.key.lib.service.SessionController
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

interface OrderProgress {
    /**
     * For updating UI when new order info available
     */
    fun onOrderInfoUpdated(orderInfo: ParamRespOrderInfo)

    /**
     * For updating UI when map is ready
     */
    fun onMapReady(mapboxMap: MapboxMap)

    /**
     * Reports the shown progress screen to metrics
     */
    fun onShow(orderInfo: ParamRespOrderInfo) {
        // The screen name is the implementing class's simple name, so renaming a class changes
        // what metrics record.
        SessionController.getInstance().metrics.onScreenView(this::class.java.simpleName)
    }

    /**
     * Called when leaving this progress screen, to undo what showOrderInfo set up.
     */
    fun onShow()

}
