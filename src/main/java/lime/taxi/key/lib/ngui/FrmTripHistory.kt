package lime.taxi.key.lib.ngui

import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.service.SessionController
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.ParamShortAddressInfo
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo

/**
 * Rebuilds the address list in the order of adrList, adding slots as needed.
 */
fun ComposingOrderData.setAddresses(adrList: List<ShortAddressInfo>) {
    cleanAddresses()
    for (adr in adrList) {
        // indexOf returns the first match, so duplicate entries all write to the first duplicate's
        // slot.
        val posAddress = adrList.indexOf(adr)
        if (posAddress > addressList.size - 1) addAddress()

        val addressIdent = getNthIdent(posAddress + 1)
        setAddressByIdent(
            SessionController.getInstance().settings.addressProvider
                .addressFromSerialized(adr.serAddress), addressIdent
        )
    }
    // Cleared coordinates stop a stale route from being kept for the new addresses.
    respCheckOrder.coords = ArrayList()
}

/**
 * Merges resolved lime addresses with the others, which are keyed by original position. For
 * example, with 2 resolved and a map of {1}, slots 0 and 2 come from adrList[0] and adrList[1].
 */
fun ComposingOrderData.setAddressesMixed(
    adrList: List<RespAddressInfo?>,
    mapNotLimeAddress: HashMap<Int, Address>,
    strAddress: String?
) {
    cleanAddresses()
    // адреса, которых нет в mapNotLimeAddress, берутся из adrList по порядку
    var j = 0
    for (i in 0 until adrList.size + mapNotLimeAddress.size) {
        val addressIdent = getNthIdent(i + 1)
        if (i > addressList.size - 1) addAddress()
        if (mapNotLimeAddress[i] != null) setAddressByIdent(mapNotLimeAddress[i], addressIdent) else {
            setAddressByIdent(
                LimeAddress.fromAddressInfo(adrList[j], if (i == 0) strAddress else null),
                addressIdent
            )
            j++
        }
    }
    respCheckOrder.coords = ArrayList()
}

fun ComposingOrderData.copyOrderData(orderInfo: ParamRespOrderInfo) {
    setEstimCostInfoAndSync(orderInfo.estimCostInfo)

    featureSavedValues.clear() // заменяем на данные из истории
    // The history estimate's feature list becomes the saved values. Only ids in choosedFeatures
    // are then set to true.
    featureSavedValues.addAll(orderInfo.estimCostInfo!!.featureInfoList!!)
    for (tariffFeatureChooseId in orderInfo.choosedFeatures!!) {
        for (item in featureSavedValues) {
            if (tariffFeatureChooseId == item.idx) {
                item.value = true
            }
        }
    }
    comment = orderInfo.getComment()
}

fun ComposingOrderData.repeatOrder(
    orderInfo: ParamRespOrderInfo,
    callback: OnRunGetAddressInfoTask
) {
    val session = SessionController.getInstance()
    val mapNotLimeAddress = HashMap<Int, Address>()
    val adrList = ArrayList<ParamShortAddressInfo>()
    // Lime addresses need a server lookup, while the others are deserialized at once and keyed by
    // position in the order.
    for (item in orderInfo.addressList) {
        if (item.serAddress is SerializedLimeAddress) {
            val idx = (item.serAddress as SerializedLimeAddress).idx
            val type = (item.serAddress as SerializedLimeAddress).type
            adrList.add(ParamShortAddressInfo(idx, type))
        } else {
            mapNotLimeAddress[orderInfo.addressList.indexOf(item)] =
                session
                    .settings.addressProvider.addressFromSerialized(item.serAddress)
        }
    }
    if (adrList.size > 0) {
        val paramRespOrderInfo = ParamReqAddressInfoList()
        paramRespOrderInfo.authRec = session.settings.authRec
        paramRespOrderInfo.addressInfoList!!.addAll(adrList)
        // The caller resolves them and finishes the merge. This function then does not copy the
        // order data itself.
        callback.run2(paramRespOrderInfo, orderInfo, mapNotLimeAddress)
    } else {
        setAddresses(orderInfo.addressList)
        copyOrderData(orderInfo)
        session.orderState.notifyComposingChanged(true)
    }
}
