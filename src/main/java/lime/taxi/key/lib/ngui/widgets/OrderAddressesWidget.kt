/*
 * Shows the composing order's pickup address and a joined chain of destinations in one compact
 * row, and sends taps to the address pickers of the host fragment. The constructor inflates the
 * layout, wires the click listeners and tints the icons. The row stays empty until bindAddresses
 * is called with order data. The `fragment` property must be set before any tap, because every
 * listener calls into it. With more than two addresses, a tap on the destination row opens a
 * nested bottom sheet where destinations can be added, picked for editing or deleted. The widget
 * and the sheet both read and change the same composing order held by the session controller.
 */
package lime.taxi.key.lib.ngui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lime.taxi.key.lib.dao.AddressMapHelper
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.NullAddress
import lime.taxi.key.lib.ngui.frmMainWithMap
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.service.SessionController
import lime.taxi.saturn.R

class OrderAddressesWidget : LinearLayout {
    /**
     * Must be assigned before the first click, or the lateinit access throws inside the listener.
     */
    lateinit var fragment: frmMainWithMap

    private val blackColor: Int

    private val greyColor: Int

    /**
     * Set by initTints from the theme and applied to all three icons.
     */
    private var tintColor: Int = 0

    /**
     * Created on the first destination-row tap that has more than two addresses, then reused for
     * later taps; dismissBottomSheet closes it.
     */
    private var bottomSheet: BottomSheetOrderAddressFragment? = null

    /**
     * Each of these getters runs findViewById on every access, so they work only after the
     * constructor has inflated the layout; `!!` throws if an id is missing.
     */
    private val ivPlus: ImageView get() = findViewById<ImageView>(R.id.ivPlus)!!
    private val ivFrom: ImageView get() = findViewById<ImageView>(R.id.ivFrom)!!
    private val ivTo: ImageView get() = findViewById<ImageView>(R.id.ivTo)!!
    private val tvFromFirstLine: TextView get() = findViewById<TextView>(R.id.tvFromFirstLine)!!
    private val tvFromSecondLine: TextView get() = findViewById<TextView>(R.id.tvFromSecondLine)!!
    private val tvToFirstLine: TextView get() = findViewById<TextView>(R.id.tvToFirstLine)!!
    private val llFrom: View get() = findViewById<View>(R.id.llFrom)!!
    private val llTo: View get() = findViewById<View>(R.id.llTo)!!
    private val llAdd: View get() = findViewById<View>(R.id.llAdd)!!

    /**
     * Bottom sheet listing every address from the second one on. Its host fragment comes either
     * from the widget directly or, after the system recreates the sheet, from the target fragment
     * in onCreate.
     */
    class BottomSheetOrderAddressFragment : BottomSheetDialogFragment(),
        AddressWithActionWidget.IAddressWithAction {
        /**
         * Captured once, when the sheet object is constructed; the add-button handler reads the
         * composing order from the session again instead.
         */
        private val orderData: ComposingOrderData = SessionController.getInstance().applicationManager.mapState.composingOrder
        lateinit var fragment: frmMainWithMap
        /**
         * Uses `view!!`, so these getters are only valid between onCreateView and onDestroyView.
         */
        private val btnAdd: View get() = view!!.findViewById<View>(R.id.btnAdd)!!
        private val llAdressWithAction: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.llAdressWithAction)!!

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            (targetFragment as? frmMainWithMap)?.let { fragment = it }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // Wrapping the activity in AppTheme makes the inflated sheet views use that theme.
            val wrapContext: Context = ContextThemeWrapper(activity, R.style.AppTheme)
            val clonedInflater = inflater.cloneInContext(wrapContext)
            return clonedInflater.inflate(R.layout.bottom_sheet_order_addresses, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            btnAdd.setOnClickListener {
                val co = SessionController.getInstance().applicationManager.mapState.composingOrder
                // addAddress returns null when no address was added. On success the new address is
                // the last one, so its position equals the list size: with 3 addresses, a fourth
                // is added and the picker opens at 4.
                val uid = co.addAddress()
                if (uid != null) {

                    fragment.openToAddressPicker(co.addressList.size)
                    dismiss()
                } else {
                    updateAddressViews()
                }
            }
        }

        override fun onResume() {
            super.onResume()
            updateAddressViews()
        }

        private fun updateAddressViews() {
            // the number of address title letters limits how many addresses can be added
            val maxAddresses = context!!.resources.getString(R.string.adr_title_idents).length
            if (orderData.addressList.size < maxAddresses) {
                btnAdd.visibility = View.VISIBLE
            } else {
                btnAdd.visibility = View.GONE
            }

            // Rows are rebuilt from scratch each time, so deleted addresses vanish and the
            // remaining rows renumber.
            llAdressWithAction.removeAllViews()

            // Starts at 2 because position 1 is the pickup, which the main widget shows. With a
            // single address the range 2..1 is empty and no rows are built.
            for (i in 2..orderData.addressList.size) {
                val ident = orderData.getNthIdent(i)
                val address = orderData.getAddressByIdent(ident)
                val widget = AddressWithActionWidget(context!!)
                widget.bindAddress(address, ident, i)
                // Each row reports its taps back to this sheet through onAddressClick and
                // onActionClick.
                widget.actionObserver = this
                llAdressWithAction.addView(widget)
            }
        }

        /**
         * idx is the 1-based position that was passed to bindAddress for that row.
         */
        override fun onAddressClick(idx: Int) {
            fragment.openToAddressPicker(idx)
            this.dismiss()
        }

        override fun onActionClick(ident: String) {
            // The coordinate list on respCheckOrder is replaced with an empty one before the
            // address is removed.
            orderData.respCheckOrder.coords = ArrayList()
            orderData.deleteAddress(ident)
            updateAddressViews()
            // Below two addresses no destination rows remain, so the sheet closes.
            if (orderData.addressList.size < 2)
                dismiss()
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }


    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The colours are read first; the listeners and tints need the inflated layout, so they come
     * after inflate.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        blackColor = context.resources.getColor(R.color.Black)

        greyColor = context.resources.getColor(R.color.grey_400)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.order_addresses_widget, this)

        setupClickListeners()
        initTints()
    }


    @SuppressLint("ResourceType")
    fun initTints() {
        // Index 1 in the returned array is textColorSecondary, with Black as the fallback when the
        // theme does not define it.
        val colors = context!!.obtainStyledAttributes(null,
            intArrayOf(android.R.attr.textColorPrimary, android.R.attr.textColorSecondary, android.R.attr.selectableItemBackground), 0, 0)
        tintColor = colors.getColor(1, this.resources.getColor(R.color.Black))
        ivPlus.drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        ivFrom.drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        ivTo.drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Position 1 is written to the pickup line. Positions 2..n are joined with arrows: for A, B, C
     * the destination line reads "B ➞ C". Each destination sets the line colour in turn, so the
     * colour left at the end is that of the last destination.
     */
    fun bindAddresses(orderData: ComposingOrderData) {
        val sbTiTo = StringBuilder()
        var txt: String
        var addr: AddressMapHelper.AddressForMainForm

        // drop a trailing empty destination
        if (orderData.addressList.size > 2 && orderData.addressList.last() is NullAddress) {
            // Removes the last destination's entry from addressMap, keyed by its ident, when that
            // destination is empty and at least two others exist.
            orderData.addressMap.remove(orderData.getNthIdent(orderData.addressList.size))
        }

        for (i in 1..orderData.addressList.size) {
            val ident = orderData.getNthIdent(i)
            addr = orderData.getAddressByIdent(ident)
            if (i == 1) {
                if (addr.address is NullAddress) {
                    tvFromFirstLine.setTextColor(greyColor)
                    txt = context.getString(R.string.address_from_not_specified)
                } else {
                    tvFromFirstLine.setTextColor(blackColor)
                    txt = addr.address.display().subtitle()
                }
                tvFromFirstLine.text = txt
                // The pickup's second line is always hidden here.
                tvFromSecondLine.visibility = View.GONE
            } else {
                if (addr.address is NullAddress) {
                    tvToFirstLine.setTextColor(greyColor)
                    txt = context.getString(R.string.address_to_not_specified)
                } else {
                    tvToFirstLine.setTextColor(blackColor)
                    txt = addr.address.display().subtitle()
                }

                sbTiTo.append(txt)
                // The text is assigned only on the last iteration. With one address the loop never
                // reaches this branch, so tvToFirstLine keeps its previous text.
                if (i != orderData.addressList.size) {
                    sbTiTo.append(" ➞ ")
                } else {
                    tvToFirstLine.text = sbTiTo
                }
            }
        }
    }


    private fun setupClickListeners(){
        llFrom.setOnClickListener {
            fragment.openFromAddressPicker()
        }

        llTo.setOnClickListener {

            // The composing order is re-read on every tap, so the size check reflects the current
            // list.
            val co = SessionController.getInstance().applicationManager.mapState.composingOrder

            // with more than two addresses the destinations are edited in a bottom sheet
            if (co.addressList.size > 2) {

                val fm = fragment.activity!!.supportFragmentManager

                // Host fragment and target are set only when the sheet is created; later taps show
                // the same instance again.
                if (bottomSheet == null) {
                    bottomSheet = BottomSheetOrderAddressFragment()
                    bottomSheet!!.fragment = fragment
                    bottomSheet!!.setTargetFragment(fragment, 0)
                }

                if (bottomSheet != null) {
                    bottomSheet!!.show(fm, "bottomSheetOrderAddressFragment")
                }

            } else {
                // With two or fewer addresses, the picker opens straight on destination position
                // 2.
                fragment.openToAddressPicker(2)
            }
        }

        llAdd.setOnClickListener {

            val co = SessionController.getInstance().applicationManager.mapState.composingOrder
            val lastIdent = co.getNthIdent(co.addressList.size)
            val addr = co.getAddressByIdent(lastIdent)

            // An empty last address makes the add tap behave like a tap on the destination row, by
            // running llTo's listener.
            if (addr.address is NullAddress) {

                llTo.callOnClick()

            } else {

                val uid = co.addAddress()
                if (uid != null) {

                    fragment.openToAddressPicker(co.addressList.size)

                } else {
                    // addAddress returned null, so nothing was added and a snackbar explains why.
                    SnackbarUtils.showLoggedSnackbarRes(llAdd, R.string.not_allowed_add_new_address)
                }
            }
        }
    }

    fun dismissBottomSheet() {
        bottomSheet?.dismiss()
    }
}
