/*
 * Shows an alternative option offered for the current order and lets the user accept or decline
 * it. onCreate fills the labels from the order's alternative cost info, hides each row whose
 * source text is empty, and records the offered cost. Accepting sends that cost in an
 * AmountRequestTask; on success a ServiceRefreshTask follows, and the activity finishes with
 * result 2 only after that refresh completes. Declining, or a failed amount request, finishes with
 * result 3, and the failure case carries an error message in the "change_order_error" extra.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import java.math.BigDecimal

import lime.taxi.key.lib.ngui.AbstractBaseActivity
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.service.task.AmountRequestTask
import lime.taxi.key.lib.service.task.ServiceRefreshTask
import lime.taxi.saturn.R

class frmAlternateOption : AbstractBaseActivity()
{

    @BindView(R.id.llDetail)
    lateinit var llDetail: LinearLayout
    @BindView(R.id.llOtherInfo)
    lateinit var llOtherInfo: LinearLayout
    @BindView(R.id.tvTitle)
    lateinit var tvTitle: TextView

    @BindView(R.id.tvOptiondescruser)
    lateinit var tvOptiondescruser: TextView
    @BindView(R.id.tvAlterOptionUserInfo)
    lateinit var alterOptionUserInfo: TextView
    @BindView(R.id.llPriceUp)
    lateinit var llPriceUp: LinearLayout
    @BindView(R.id.tvPriceUpInfo)
    lateinit var tvPriceUpInfo: TextView
    @BindView(R.id.tvPriceUp)
    lateinit var tvPriceUp: TextView
    @BindView(R.id.tvTariffname)
    lateinit var tvTariffname: TextView
    @BindView(R.id.btnOK)
    lateinit var btnOK: Button
    @BindView(R.id.btnCancel)
    lateinit var btnCancel: Button

    /**
     * Assigned only in onCreate, so it keeps the cost shown when the screen opened even if the
     * order changes later.
     */
    private lateinit var lastShowedCost: BigDecimal

    private val session: SessionController

    init
    {
        // The controller is taken from its singleton when the activity object is constructed,
        // before onCreate runs.
        session = SessionController.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.frmalternateoption)
        ButterKnife.bind(this, this)
        val orderInfo = session.applicationManager.orderInfo
        if (orderInfo.alterEstimCostInfo != null)
        {
            // This cost is captured at creation time and is the amount later sent by OK. If
            // alterEstimCostInfo is null, it is never set, and pressing OK sends no request.
            lastShowedCost = BigDecimal(orderInfo.alterEstimCostInfo.cost)

            var infoText = ""
            var optionText = ""

            // The price difference is built only when the order has more than one address; with
            // one address both texts stay empty and the row is hidden below.
            if (orderInfo.addressList.size > 1)
            {
                // The caption depends on whether the base cost is fixed or estimated, but the same
                // difference is shown in both cases.
                if (orderInfo.estimCostInfo.isFixedCost)
                {
                    infoText = getString(R.string.cost_exact_caption_alternate)
                }
                else
                {
                    infoText = getString(R.string.cost_estimate_caption_alternate)
                }
                // Example: an alternative cost of 550 against a current cost of 500 gives "+"
                // followed by 50 in the currency format; a zero or negative difference gets no
                // added plus sign.
                optionText = ((if (orderInfo.alterEstimCostInfo.cost - orderInfo.estimCostInfo.cost > 0) "+" else "") + session.settings.formatters.currencyFormats.format((orderInfo.alterEstimCostInfo.cost - orderInfo.estimCostInfo.cost).toDouble()))
            }

            tvTitle.text = orderInfo.alterEstimCostInfo.optionname

            // This note is read from the base cost info, not the alternative one, unlike the other
            // texts on this screen.
            if (!TextUtils.isEmpty(orderInfo.estimCostInfo.alterOptionUserInfo))
            {
                alterOptionUserInfo.text = orderInfo.estimCostInfo.alterOptionUserInfo
            }
            else
            {
                alterOptionUserInfo.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(orderInfo.alterEstimCostInfo.optiondescruser))
            {
                tvOptiondescruser.text = orderInfo.alterEstimCostInfo.optiondescruser
            }
            else
            {
                tvOptiondescruser.visibility = View.GONE
            }

            // If either text is empty, the whole price row is hidden rather than shown half
            // filled.
            if (TextUtils.isEmpty(infoText) || TextUtils.isEmpty(optionText))
            {
                llPriceUp.visibility = View.GONE
            }
            else
            {
                tvPriceUpInfo.text = infoText
                tvPriceUp.text = optionText
            }

            if (!TextUtils.isEmpty(orderInfo.alterEstimCostInfo.tariffname))
            {
                tvTariffname.text = orderInfo.alterEstimCostInfo.tariffname
            }
            else
            {
                tvTariffname.visibility = View.GONE
            }
        }

        // Extra details start hidden; tapping the detail row reveals them and makes the row
        // invisible while keeping its layout space.
        llOtherInfo.visibility = View.GONE
        llDetail.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                llOtherInfo.visibility = View.VISIBLE
                llDetail.visibility = View.INVISIBLE
            }
        })

        btnOK.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                // Reading an unassigned lateinit property throws, so the check must come before
                // the cost is used.
                if (!this@frmAlternateOption::lastShowedCost.isInitialized)
                {
                    return
                }
                // Runs the request with a progress indicator; its outcome arrives in
                // onTaskFinished.
                executeWithProgress(AmountRequestTask(lastShowedCost))
            }
        })

        btnCancel.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                // Declining finishes with result 3 and no extra, the same code a failed request
                // uses but without an error message.
                setResult(3)
                finish()
            }
        })

        screenTracker.onAlterOptFormShown()
    }

    override fun onTaskFinished(requestCode: Int, task: Runnable)
    {
        if (task is AmountRequestTask)
        {
            val intent = Intent()
            val response = task.response
            if (response == null)
            {
                // A null response gets the generic error text because there is no server message
                // to show.
                intent.putExtra("change_order_error", getString(R.string.app_error_common))

                screenTracker.onAlterOptActivateFailed(getString(R.string.app_error_common))
            }
            else if (response.isSuccess)
            {
                // Success does not finish the activity yet: the refresh runs first, and the early
                // return skips both finishing and super.onTaskFinished for this task.
                executeWithProgress(ServiceRefreshTask())

                screenTracker.onAlterOptActivated()

                return
            }
            else
            {
                intent.putExtra("change_order_error", response.msg)

                screenTracker.onAlterOptActivateFailed(response.msg)
            }

            setResult(3, intent)
            finish()
        }
        // In this activity the refresh starts only after a successful amount request, so result 2
        // marks an accepted option.
        if (task is ServiceRefreshTask)
        {
            setResult(2)
            finish()
        }

        // Both failure paths above and any other task still reach the base handler.
        super.onTaskFinished(requestCode, task)
    }
}
