package lime.taxi.key.lib.ngui

import android.widget.Button
import android.widget.FrameLayout
import lime.taxi.key.lib.ViewIds
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.utils.ImageView16_9
import lime.taxi.saturn.R

class BottomSheetAutoConfirm(parent: frmOrderProgressOnMap) {

    val orderProgress: frmOrderProgressOnMap = parent

    private val session = SessionController.getInstance()

    fun bindAutoConfirm() {
        val appState = session.orderState
        val info = appState.orderInfo
        // Throws when the order state carries no order info; the sheet is only meaningful once a
        // car has been assigned.
        val autoInfo = info!!.autoinfo
        AutoDisplayUtils.bindAutoInfo(autoInfo, orderProgress.findViewCached(ViewIds.id.bottom_sheet_confirm) as FrameLayout)
        // The waiting value from the car info fills the single placeholder in the waiting_info
        // string.
        val s = String.format(orderProgress.getString(R.string.waiting_info), autoInfo.waiting)
        AutoDisplayUtils.setWaitingText(s, orderProgress.findViewCached(ViewIds.id.bottom_sheet_confirm) as FrameLayout)
        AutoDisplayUtils.loadCarImage(orderProgress.findViewCached(ViewIds.id.ivOrder) as ImageView16_9, info.refId)

        (orderProgress.findViewCached(ViewIds.id.btnCancelOrder) as Button).setOnClickListener { view -> orderProgress.showCancelConfirmDialog() }
        (orderProgress.findViewCached(ViewIds.id.btnConfirmOrder) as Button).setOnClickListener { view -> orderProgress.requestRefresh() }
    }
}
