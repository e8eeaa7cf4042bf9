/*
 * Declares one callback that takes an address-info request, order info and an Int-keyed map of
 * Address values.
 */
package lime.taxi.key.lib.ngui

import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

interface OnRunGetAddressInfoTask {
    abstract fun run2(
        paramReqAddressInfoList: ParamReqAddressInfoList,
        orderInfo: ParamRespOrderInfo,
        mapNotLimeAddress: HashMap<Int, Address>
    )
}
