/*
 * Screen shown while an automatic payment is awaited: it inflates its layout and, once the view
 * exists, fills distance, trip time and cost from the current order's trip info held by the
 * service's application manager, using the formatters from settings. With no trip info nothing is
 * filled and the layout's own texts stay.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.Date
import lime.taxi.key.lib.R.id as ViewIds
import lime.taxi.saturn.R

class frmWaitAutoPayment : AbstractBaseFragment() {
    override fun getAppName(): String {
        return getString(R.string.frmwaitautopayment_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frmwaitautopayment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val orderInfo = service.applicationManager.orderInfo
        val orderResult = orderInfo.tripInfo
        if (orderResult != null) {
            val formatters = service.settings.formatters

            val tvDistance = requireView().findViewById<TextView>(ViewIds.tvDistance)
            // Distance goes through the plain number form of the currency formatter, inside the
            // distance string resource.
            tvDistance!!.text = getString(R.string.frmchecktrip_distance, formatters.currencyFormats.formatPlain(orderResult.getDistance()))

            // trip time is given in minutes
            val date = Date((orderResult.getTime() * 60.0 * 1000.0).toLong())
            val tvTime = requireView().findViewById<TextView>(ViewIds.tvTime)
            // The Date above holds the trip minutes as milliseconds since the epoch, e.g. 90
            // minutes is 5,400,000 ms, which timeFormat then renders.
            tvTime!!.text = formatters.timeFormat.format(date)

            val tvCostVal = requireView().findViewById<TextView>(ViewIds.tvCostVal)
            // The cost shown is the cost without bonus, formatted as currency inside the
            // exact-cost string.
            tvCostVal!!.text = getString(R.string.cost_exact, formatters.currencyFormats.format(orderResult.getCostWithoutBonus()))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
