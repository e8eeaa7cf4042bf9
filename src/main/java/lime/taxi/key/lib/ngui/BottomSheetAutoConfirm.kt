/*
 * Fills the order-progress screen's auto-confirm bottom sheet from the session's current order
 * info and wires its two buttons back to the host screen. The host supplies every view through
 * findViewCachedStub, and AutoDisplayUtils does the binding and image loading.
 */
package lime.taxi.key.lib.ngui

import android.widget.Button
import android.widget.FrameLayout
import lime.taxi.key.lib.R as ViewIds
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.utils.ImageView16_9
import lime.taxi.saturn.R

class BottomSheetAutoConfirm(parent: frmOrderProgressOnMap) {

    val orderProgress: frmOrderProgressOnMap = parent

    private val session = SessionController.getInstance()

    fun bindAutoConfirm() {
        val appState = session.applicationManager
        val info = appState.orderInfo
        // orderInfo must be set before this runs, or the !! throws. The waiting line is the
        // waiting_info template with autoInfo.waiting substituted into it.
        val autoInfo = info!!.autoinfo
        AutoDisplayUtils.bindAutoInfo(autoInfo, orderProgress.findViewCachedStub(ViewIds.id.bottom_sheet_confirm) as FrameLayout)
        val s = String.format(orderProgress.getString(R.string.waiting_info), autoInfo.waiting)
        AutoDisplayUtils.setWaitingText(s, orderProgress.findViewCachedStub(ViewIds.id.bottom_sheet_confirm) as FrameLayout)
        AutoDisplayUtils.loadCarImage(orderProgress.findViewCachedStub(ViewIds.id.ivOrder) as ImageView16_9, info.refId)

        (orderProgress.findViewCachedStub(ViewIds.id.btnCancelOrder) as Button).setOnClickListener { view -> orderProgress.showCancelConfirmDialog() }
        (orderProgress.findViewCachedStub(ViewIds.id.btnConfirmOrder) as Button).setOnClickListener { view -> orderProgress.requestRefresh() }
    }
}
