package lime.taxi.key.lib.service.task

import java.util.HashMap
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.service.SessionController
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList
import lime.taxi.taxiclient.webAPIv2.ParamRespAddress
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * Runnable that fetches address info for the request; the order info and the address map are held
 * only so the caller can read them back afterwards.
 */
class AddressLookupTask(private val request: ParamReqAddressInfoList, private val orderInfo: ParamRespOrderInfo, private val notLimeAddresses: HashMap<Int, Address>) : Runnable {

    private var addressResponse: ParamRespAddress? = null

    fun getNotLimeAddresses() = notLimeAddresses
    fun getOrderInfo() = orderInfo
    /**
     * Null until run has completed.
     */
    fun getAddressResponse() = addressResponse

    override fun run() {
        addressResponse = SessionController.getInstance().getAddressesInfo(request)
    }

}
