/*
 * Fetches address info for one request through the shared SessionController on the thread that
 * runs it, and carries the order info and address map along for the caller.
 */
package lime.taxi.key.lib.service.task

import java.util.HashMap
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.service.SessionController
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList
import lime.taxi.taxiclient.webAPIv2.ParamRespAddress
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class AddressLookupTask(private val request: ParamReqAddressInfoList, val orderInfo: ParamRespOrderInfo, val notLimeAddresses: HashMap<Int, Address>) : Runnable {

    /**
     * Stays null until run() finishes, and also stays null if the session returns null.
     */
    var addressResponse: ParamRespAddress? = null
        private set


    override fun run() {
        addressResponse = SessionController.getInstance().getAddressesInfo(request)
    }

}
