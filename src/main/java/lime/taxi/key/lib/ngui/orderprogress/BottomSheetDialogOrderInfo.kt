/*
 * Fills the order-progress bottom sheet of the parent frmOrderProgressOnMap from a
 * ParamRespOrderInfo. It shows the payment method, bonus and coupon, order time, tariff option and
 * cost, chosen features, the assigned car and driver, the comment and the route addresses.
 * bindOrderInfo is the entry point: it reads views from parent.view, delegates to the text
 * builders, and finishes with bindAddresses. updateCardViews separately rebuilds the card chooser
 * in parent.llPaymentVariant; its rows send an order change through parent.sendOrderChange and
 * hide parent.bottomSheetDialogCardChoose. Card binds, coupons and config come from the shared
 * SessionController settings, and the two address icons are created lazily and cached in fields.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Collections

import lime.taxi.key.lib.R as LibR
import lime.taxi.key.lib.ngui.AutoDisplayUtils
import lime.taxi.key.lib.ngui.ListItemWidget
import lime.taxi.key.lib.ngui.RegisterCardFragment
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.service.state.SearchingAutoState
import lime.taxi.key.lib.utils.ImageUtils
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.CardBindInfo
import lime.taxi.taxiclient.webAPIv2.CouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderChange
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class BottomSheetDialogOrderInfo(val parent: frmOrderProgressOnMap) {
    /**
     * Null until first requested; after that, one cached instance is set as the background of
     * every address row across all binds.
     */
    private var addressFromDrawable: Drawable? = null
    private var addressToDrawable: Drawable? = null
    val session: SessionController = SessionController.getInstance()
    /**
     * Built once from dateFormatPattern, so a scheduled time on 5 March at 14:07 renders as "05.03
     * 14:07".
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat(dateFormatPattern)

    /**
     * Rebuilds the chooser from scratch on each call by clearing llPaymentVariant first, so
     * repeated calls never duplicate rows. It adds one row per bound card, then an add-card row
     * only when card payment is configured. With no bound cards and payByCardInfo set, the list
     * holds only the add-card row.
     */
    fun updateCardViews(orderInfo: ParamRespOrderInfo) {
        parent.llPaymentVariant.removeAllViews()
        val listCardBinds = session.settings.listCardBinds
        // Orders cards by comparing formattedPan strings lexicographically, so the chooser shows
        // them in a stable order regardless of how settings stored them.
        Collections.sort(listCardBinds) { cardBindInfo1, cardBindInfo2 -> cardBindInfo1.formattedPan().compareTo(cardBindInfo2.formattedPan()) }
        for (cardBindInfo in listCardBinds) {
            parent.llPaymentVariant.addView(createCardItem(cardBindInfo, orderInfo))
        }
        if (session.settings.currentConfig.payByCardInfo != null) {
            parent.llPaymentVariant.addView(createAddCardItem())
        }
    }

    /**
     * Builds a row for one bound card. Tapping it sends an order change for orderInfo.refId
     * carrying that card's binding id under "paramCardBindingId", then hides the chooser.
     */
    private fun createCardItem(cardBindInfo: CardBindInfo, orderInfo: ParamRespOrderInfo): ListItemWidget {
        val itemWidget = ListItemWidget(parent.activity, null)
        itemWidget.setFirstLine(cardBindInfo.formattedPan())
        itemWidget.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val paramReqOrderChange = ParamReqOrderChange(session.settings.authRec)
                paramReqOrderChange.setRefid(orderInfo.refId)
                // The binding id is read back from the tapped view's tag, which is set to this
                // cardBindInfo below, so the tag must stay a CardBindInfo or this cast throws.
                paramReqOrderChange.getMapParams().put("paramCardBindingId", (v.getTag() as CardBindInfo).bindingId)
                parent.sendOrderChange(paramReqOrderChange)
                parent.bottomSheetDialogCardChoose.hide()
            }
        })
        // The check mark appears only when the last payment variant is 3 and the last card used
        // has this card's bindingId. The null test guards the !! dereference that follows.
        if (parent.userInfo.lastPaymentVariant == 3 && parent.userInfo.lastCardUsed != null && parent.userInfo.lastCardUsed!!.bindingId == cardBindInfo.bindingId) {
            itemWidget.setChevronIcon(parent.resources.getDrawable(R.drawable.ic_check))
            itemWidget.setIvChevronColorFilter(parent.resources.getColor(R.color.theme_accent))
        } else {
            itemWidget.setChevronIcon(null)
        }
        itemWidget.setIcon(parent.resources.getDrawable(R.drawable.credit_card))
        itemWidget.setTag(cardBindInfo)
        return itemWidget
    }

    /**
     * The add-card row opens the register-card confirmation dialog, then closes the chooser. It
     * shows a plus icon and secondary-colored text.
     */
    private fun createAddCardItem(): ListItemWidget {
        val listItemWidget = createTextItem(parent.resources.getString(R.string.paytypehelper_addcard))
        listItemWidget.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RegisterCardFragment.showRegisterConfirmDialog(parent)
                parent.bottomSheetDialogCardChoose.hide()
            }
        })
        listItemWidget.setIcon(parent.resources.getDrawable(R.drawable.ic_plus))
        listItemWidget.setFirstLineTextColor(parent.resources.getColor(R.color.theme_text_secondary))
        return listItemWidget
    }

    /**
     * Starts from a bare one-line row with no icon or chevron, so callers set only what they need.
     */
    private fun createTextItem(str: String): ListItemWidget {
        val itemWidget = ListItemWidget(parent.activity, null)
        itemWidget.setFirstLine(str)
        itemWidget.setChevronIcon(null)
        itemWidget.setIcon(null)
        return itemWidget
    }

    /**
     * Leaves the views untouched when the fragment has no activity or when estimCostInfo is null,
     * since the option, cost and feature code below dereference estimCostInfo. Past these checks,
     * parent.view must be non-null or the !! throws.
     */
    fun bindOrderInfo(orderInfo: ParamRespOrderInfo) {
        if (parent.activity == null) {
            return
        }
        if (orderInfo.estimCostInfo == null) {
            return
        }
        val root = parent.view!!
        root.findViewById<TextView>(LibR.id.tvPaymentVariant)!!.text = getPaymentText(orderInfo)
        val bonusText: CharSequence = getBonusText(orderInfo)
        // The bonus line is hidden when the order is neither a bonus trip nor linked to a coupon
        // found in the current config.
        if (!TextUtils.isEmpty(bonusText)) {
            root.findViewById<TextView>(LibR.id.tvBonusInfo)!!.visibility = View.VISIBLE
            root.findViewById<TextView>(LibR.id.tvBonusInfo)!!.text = bonusText
        } else {
            root.findViewById<TextView>(LibR.id.tvBonusInfo)!!.visibility = View.GONE
        }
        // Picks the icon in the same priority as getPaymentText: contract name first, then card
        // payment, otherwise cash.
        if (orderInfo.dogovorname != null) {
            root.findViewById<AppCompatImageView>(LibR.id.ivPayment)!!
                .setBackgroundDrawable(parent.resources.getDrawable(R.drawable.ic_work_grey600_24dp))
        } else if (orderInfo.isWithcardpayment) {
            root.findViewById<AppCompatImageView>(LibR.id.ivPayment)!!
                .setBackgroundDrawable(parent.resources.getDrawable(R.drawable.credit_card))
        } else {
            root.findViewById<AppCompatImageView>(LibR.id.ivPayment)!!
                .setBackgroundDrawable(parent.resources.getDrawable(R.drawable.cash))
        }
        // payment can only be changed to a card when card payment is configured and the order is not under a contract
        val paymentChangeVisible = session.settings.currentConfig.payByCardInfo != null && orderInfo.dogovorname == null
        // INVISIBLE rather than GONE keeps the control's space in the layout while it is
        // unavailable.
        root.findViewById<LinearLayout>(LibR.id.llPaymentChange)!!.visibility =
            if (paymentChangeVisible) View.VISIBLE else View.INVISIBLE
        root.findViewById<TextView>(LibR.id.tvTime)!!.text = getTimeText(orderInfo)
        root.findViewById<LinearLayout>(LibR.id.liOption)!!.findViewById<TextView>(LibR.id.tvOptionFirstLine)!!.text =
            orderInfo.estimCostInfo.optionname
        // A cost of 0.0 clears the text rather than showing a zero price. Otherwise isFixedCost
        // selects the string: 350.0 with a fixed cost uses cost_exact with 350 currency-formatted;
        // without a fixed cost it uses cost_estimate.
        if (orderInfo.estimCostInfo.cost != 0.0) {
            val costTextId = if (orderInfo.estimCostInfo.isFixedCost) R.string.cost_exact else R.string.cost_estimate
            root.findViewById<LinearLayout>(LibR.id.liOption)!!.findViewById<TextView>(LibR.id.tvOptionFirstLineAdd)!!.text =
                parent.getString(
                    costTextId,
                    session.settings.formatters.currencyFormats.format(orderInfo.estimCostInfo.cost)
                )
        } else {
            root.findViewById<LinearLayout>(LibR.id.liOption)!!.findViewById<TextView>(LibR.id.tvOptionFirstLineAdd)!!.text = ""
        }
        root.findViewById<LinearLayout>(LibR.id.liOption)!!.findViewById<TextView>(LibR.id.tvOptionSecondLine)!!.text =
            orderInfo.estimCostInfo.tariffname
        // An empty features string, meaning no chosen feature matched the estimate, hides the
        // whole features block.
        if (!TextUtils.isEmpty(getFeaturesText(orderInfo))) {
            root.findViewById<LinearLayout>(LibR.id.llFeatures)!!.visibility = View.VISIBLE
            root.findViewById<TextView>(LibR.id.tvFeatures)!!.text = getFeaturesText(orderInfo)
        } else {
            root.findViewById<LinearLayout>(LibR.id.llFeatures)!!.visibility = View.GONE
        }
        // The car block is shown only when autoinfo exists, its idx is nonzero, the short car text
        // is non-empty, and the app is not in SearchingAutoState. Otherwise all four car-related
        // containers are hidden, so data from an earlier bind does not stay on screen.
        if (orderInfo.autoinfo != null && orderInfo.autoinfo.idx != 0 && !TextUtils.isEmpty(getAutoText(orderInfo))
            && session.applicationManager.currentState !is SearchingAutoState
        ) {
            root.findViewById<LinearLayout>(LibR.id.llAuto)!!.visibility = View.VISIBLE
            root.findViewById<CardView>(LibR.id.ivAutoContainer)!!.visibility = View.VISIBLE
            root.findViewById<LinearLayout>(LibR.id.llPeekAutoInfoCollapsed)!!.visibility = View.VISIBLE
            root.findViewById<TextView>(LibR.id.tvAutoInfo)!!.text = getAutoText(orderInfo)
            val autoinfo = orderInfo.autoinfo
            // The plate number and the driver name are each hidden on their own when empty, so a
            // car without a plate can still show its driver.
            if (autoinfo != null) {
                if (!TextUtils.isEmpty(autoinfo.auto_number)) {
                    root.findViewById<TextView>(LibR.id.tvAutoNumber)!!.visibility = View.VISIBLE
                    root.findViewById<TextView>(LibR.id.tvAutoNumber)!!.text = autoinfo.auto_number
                } else {
                    root.findViewById<TextView>(LibR.id.tvAutoNumber)!!.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(autoinfo.voditelname)) {
                    root.findViewById<TextView>(LibR.id.tvDriverName)!!.visibility = View.VISIBLE
                    root.findViewById<TextView>(LibR.id.tvDriverName)!!.text = autoinfo.voditelname
                } else {
                    root.findViewById<TextView>(LibR.id.tvDriverName)!!.visibility = View.GONE
                }
            }
            // The transfer company row is shown only when transferCompanyDescrUser is non-empty.
            if (!TextUtils.isEmpty(orderInfo.autoinfo.transferCompanyDescrUser)) {
                root.findViewById<LinearLayout>(LibR.id.llTransferCompany)!!.visibility = View.VISIBLE
                root.findViewById<TextView>(LibR.id.tvTransferCompanyDescrUser)!!.text =
                    orderInfo.autoinfo.transferCompanyDescrUser
            } else {
                root.findViewById<LinearLayout>(LibR.id.llTransferCompany)!!.visibility = View.GONE
            }
            // The car image is requested again on every bind that shows the car block.
            loadOrderImage(orderInfo)
        } else {
            root.findViewById<CardView>(LibR.id.ivAutoContainer)!!.visibility = View.GONE
            root.findViewById<LinearLayout>(LibR.id.llPeekAutoInfoCollapsed)!!.visibility = View.GONE
            root.findViewById<LinearLayout>(LibR.id.llAuto)!!.visibility = View.GONE
            root.findViewById<LinearLayout>(LibR.id.llTransferCompany)!!.visibility = View.GONE
        }
        // An empty or null comment hides the comment row.
        if (!TextUtils.isEmpty(orderInfo.comment)) {
            root.findViewById<LinearLayout>(LibR.id.liComment)!!.visibility = View.VISIBLE
            root.findViewById<TextView>(LibR.id.tvComment)!!.text = orderInfo.comment
        } else {
            root.findViewById<LinearLayout>(LibR.id.liComment)!!.visibility = View.GONE
        }
        bindAddresses(orderInfo)
    }

    /**
     * A contract name wins when present. For card payment, it uses the formatted PAN of the card
     * whose binding matches bindingid, falling back to the generic card text when no match exists
     * or maskedPan is null. All other orders get the cash text.
     */
    private fun getPaymentText(paramRespOrderInfo: ParamRespOrderInfo): String {
        val cardBindInfo: CardBindInfo?
        val sb = StringBuilder()
        if (paramRespOrderInfo.dogovorname != null) {
            sb.append(paramRespOrderInfo.dogovorname)
        } else if (paramRespOrderInfo.isWithcardpayment) {
            cardBindInfo = findCardBind(paramRespOrderInfo.bindingid)
            if (cardBindInfo == null || cardBindInfo.maskedPan == null) {
                sb.append(this.parent.getString(R.string.orderinfo_payby_card))
            } else {
                sb.append(cardBindInfo.formattedPan())
            }
        } else {
            sb.append(this.parent.getString(R.string.pay_by_cash))
        }
        return sb.toString()
    }

    /**
     * Concatenates the bonus-trip text and the coupon text with no separator. The coupon part
     * appears only when couponid matches a coupon in the current config, using that coupon's
     * formatted nominal. Returns an empty string when neither applies.
     */
    private fun getBonusText(paramRespOrderInfo: ParamRespOrderInfo): String {
        val sb = StringBuilder()
        if (paramRespOrderInfo.isbonustrip) {
            sb.append(this.parent.getString(R.string.orderinfo_payby_bonus))
        }
        val couponid = paramRespOrderInfo.couponid
        if (couponid != null) {
            val findCoupon = findCoupon(couponid)
            if (findCoupon != null) {
                sb.append(
                    this.parent.getString(
                        R.string.orderinfo_payby_coupon,
                        SessionController.getInstance().settings.formatters.currencyFormats.format(
                            findCoupon.nominal
                        )
                    )
                )
            }
        }
        return sb.toString()
    }

    /**
     * Linear search returning the first card bind with an equal bindingId, or null if none
     * matches.
     */
    private fun findCardBind(str: String): CardBindInfo? {
        for (cardBindInfo in this.session.settings.listCardBinds) {
            if (cardBindInfo.bindingId == str) {
                return cardBindInfo
            }
        }
        return null
    }

    /**
     * Coupons with a null idx are skipped, and the first coupon whose idx equals j is returned.
     */
    private fun findCoupon(j: Long): CouponInfo? {
        for (couponInfo in this.session.settings.currentConfig.couponList) {
            if (couponInfo.idx != null && couponInfo.idx == j) {
                return couponInfo
            }
        }
        return null
    }

    /**
     * Scheduled orders (predvar) get the exact-time prefix followed by endtime in dateFormat. All
     * other orders get the as-soon-as-possible text.
     */
    private fun getTimeText(paramRespOrderInfo: ParamRespOrderInfo): String {
        return if (paramRespOrderInfo.predvar) this.parent.getString(R.string.orderinfo_exacttime) + this.dateFormat.format(
            paramRespOrderInfo.endtime
        ) else this.parent.getString(R.string.orderinfo_asap)
    }

    /**
     * For each chosen feature id in order, appends the name of every estimate feature with the
     * same idx; null ids and ids with no match add nothing. The first flag puts ", " only between
     * names. For example, chosen [2, 5] with features 2 "A" and 5 "B" gives "A, B".
     */
    private fun getFeaturesText(paramRespOrderInfo: ParamRespOrderInfo): String {
        val sb = StringBuilder()
        if (paramRespOrderInfo.choosedFeatures != null) {
            var first = true
            for (num in paramRespOrderInfo.choosedFeatures!!) {
                for (featureInfo in paramRespOrderInfo.estimCostInfo.featureInfoList) {
                    if (num != null && featureInfo.getIdx() == num.toInt()) {
                        if (!first) {
                            sb.append(", ")
                        }
                        sb.append(featureInfo.name)
                        first = false
                    }
                }
            }
        }
        return sb.toString()
    }

    private fun getAutoText(paramRespOrderInfo: ParamRespOrderInfo): String {
        return AutoDisplayUtils.formatAutoShort(paramRespOrderInfo.autoinfo)
    }

    /**
     * The accent tint uses SRC_IN and is applied only once, at creation. Because one instance is
     * shared by all rows, the tint carries to every row that uses it.
     */
    private fun getAddressFromDrawable(): Drawable {
        if (this.addressFromDrawable == null) {
            this.addressFromDrawable =
                this.parent.resources.getDrawable(R.drawable.ic_address_from)
            this.addressFromDrawable!!.setColorFilter(
                this.parent.resources.getColor(R.color.theme_accent),
                PorterDuff.Mode.SRC_IN
            )
        }
        return this.addressFromDrawable!!
    }

    /**
     * Unlike the from-icon, this drawable is cached with no color filter applied.
     */
    private fun getAddressToDrawable(): Drawable {
        if (this.addressToDrawable == null) {
            this.addressToDrawable = this.parent.resources.getDrawable(R.drawable.ic_address_to)
        }
        return this.addressToDrawable!!
    }

    /**
     * Rows are re-inflated only when the address count differs from the container's child count;
     * otherwise the existing rows are rewritten in place. The last row of a multi-address route
     * gets the to-icon, and every other row, including a lone single address, gets the from-icon.
     * For three addresses, rows 0 and 1 get the from-icon and row 2 gets the to-icon; ivLine1 is
     * hidden on row 0 and ivLine2 on row 2.
     */
    private fun bindAddresses(paramRespOrderInfo: ParamRespOrderInfo) {
        val size = paramRespOrderInfo.addressList.size
        val root = this.parent.view!!
        if (size != root.findViewById<LinearLayout>(LibR.id.llAddreses)!!.childCount) {
            root.findViewById<LinearLayout>(LibR.id.llAddreses)!!.removeAllViews()
            for (shortAddressInfo in paramRespOrderInfo.addressList) {
                root.findViewById<LinearLayout>(LibR.id.llAddreses)!!.addView(
                    this.parent.activity!!.layoutInflater.inflate(
                        R.layout.listitem2lineorderinfoaddressesicon,
                        null
                    )
                )
            }
        }
        // Each address is written into the child view at its position in addressList, which the
        // block above keeps equal in count to the list.
        for (shortAddressInfo2 in paramRespOrderInfo.addressList) {
            val childAt =
                root.findViewById<LinearLayout>(LibR.id.llAddreses)!!.getChildAt(
                    paramRespOrderInfo.addressList.indexOf(shortAddressInfo2)
                )
            // The size check keeps a single-address route on the from-icon even though its only
            // entry is also the last.
            if (shortAddressInfo2 === paramRespOrderInfo.addressList.last() && paramRespOrderInfo.addressList.size != 1) {
                childAt.findViewById<ImageView>(LibR.id.ivAddress)!!.setBackgroundDrawable(
                    getAddressToDrawable()
                )
            } else {
                childAt.findViewById<ImageView>(LibR.id.ivAddress)!!.setBackgroundDrawable(
                    getAddressFromDrawable()
                )
            }
            childAt.findViewById<TextView>(LibR.id.tvFirstLine)!!.text = shortAddressInfo2.address
            // The first and last tests are separate, so with one address both connector lines of
            // that row are hidden.
            if (shortAddressInfo2 === paramRespOrderInfo.addressList.first()) {
                childAt.findViewById<ImageView>(LibR.id.ivLine1)!!.visibility = View.INVISIBLE
            }
            if (shortAddressInfo2 === paramRespOrderInfo.addressList.last()) {
                childAt.findViewById<ImageView>(LibR.id.ivLine2)!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The Picasso placeholder is the image currently in ivAuto, so the old picture stays visible
     * until the new one loads instead of flashing blank.
     */
    fun loadOrderImage(paramRespOrderInfo: ParamRespOrderInfo) {
        ImageUtils.getPicasso().load(SessionController.getInstance().getOrderImageUrl(paramRespOrderInfo.refId))
            .placeholder(this.parent.ivAuto.drawable).into(this.parent.ivAuto)
    }

    /**
     * Loads into any given ImageView with a circle crop and a circular car-stub placeholder.
     * loadOrderImage, by contrast, keeps the current drawable as its placeholder and does not
     * crop.
     */
    fun loadOrderImageInto(imageView: ImageView, orderInfo: ParamRespOrderInfo) {
        ImageUtils.getPicasso().load(SessionController.getInstance().getOrderImageUrl(orderInfo.refId))
            .placeholder(BitmapDrawable(ImageUtils.decodeCircleResource(R.drawable.carstub)))
            .transform(ImageUtils.CircleTransform()).into(imageView)
    }

    companion object {
        /**
         * Day.month with 24-hour time and no year, used only by dateFormat for scheduled orders.
         */
        val dateFormatPattern = "dd.MM HH:mm"
    }
}
