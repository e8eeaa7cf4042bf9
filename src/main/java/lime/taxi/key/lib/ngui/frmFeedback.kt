/*
 * Shows feedback for one finished order. The order arrives as JSON in the fragment arguments, and
 * a FeedbackLoader is started for its refId. When that task finishes, the trip card and address
 * row are filled, along with either the message thread or the list of complaint themes. Views are
 * found through a per-id cache that is emptied when the view is destroyed. The new-message button
 * and each theme row open frmFeedbackMessage through the hosting frmRedirect activity.
 */
package lime.taxi.key.lib.ngui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fasterxml.jackson.databind.ObjectMapper

import java.text.SimpleDateFormat
import java.util.Date

import lime.taxi.key.lib.R.id as ViewIds
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.service.task.FeedbackLoader
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.FeedbackMessage
import lime.taxi.taxiclient.webAPIv2.FeedbackTheme
import lime.taxi.taxiclient.webAPIv2.ParamRespFeedbackData
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 *
 * Фрагмент обратной связи – информация оботправленных жалобах и диалог с диспетчером
 */

class frmFeedback: AbstractBaseFragment() {
    /**
     * Maps view ids to views found in the current fragment view. It is created lazily and cleared
     * in onDestroyView, so a recreated view never gets views from the old one.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the view with the given id and searches the fragment view only on a cache miss.
     * Returns null while the fragment has no view. An id that is not found is stored as null and
     * searched again on the next call.
     */
    fun progressTag(vid: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var progress_id_el = viewCache!![vid]

        if (progress_id_el == null) {
            val progressView = view ?: return null

            progress_id_el = progressView.findViewById(vid)
            viewCache!![vid] = progress_id_el
        }

        return progress_id_el
    }

    fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    lateinit var orderInfo:ParamRespOrderInfo
    lateinit var feedbackData: ParamRespFeedbackData

    companion object {
        /**
         * The Bundle holds the order as a string, so it is serialized to JSON by Jackson under the
         * "orderInfo" key. onCreateView reads it back with the same key.
         */
        fun newInstance(orderInfo: ParamRespOrderInfo) : frmFeedback {
            val bundle = Bundle()
            val o = ObjectMapper()
            bundle.putString("orderInfo", o.writeValueAsString(orderInfo))
            val fragment = frmFeedback()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.frmfeedback, container, false)
        val bundle = arguments
        val o = ObjectMapper()
        // The order must be restored before the loader starts, because the loader needs
        // orderInfo.refId. Building the fragment without the "orderInfo" argument makes this line
        // throw.
        orderInfo = o.readValue(bundle!!.getString("orderInfo"), ParamRespOrderInfo::class.java)
        // feedbackData stays uninitialized until onTaskFinished receives this loader's result, so
        // fillTripInfo and setupMessageList must not run before then.
        executeWithProgress(FeedbackLoader(orderInfo.refId))
        return v
    }

    /**
     * The card adds frmTripHistoryRec for this order. The new-message button opens
     * frmFeedbackMessage with this refId and a null theme.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (progressTag(ViewIds.cardView) as CardView).setOnClickListener {
            addFragment(frmTripHistoryRec.newInstance(orderInfo))
        }

        (progressTag(ViewIds.btnNewMessage) as Button).setOnClickListener {
            (activity!! as frmRedirect).openFragment(frmFeedbackMessage.newInstance(orderInfo.refId, null))

        }
    }

    /**
     * Показываем все что есть в найденом заказе
    */
    @SuppressLint("ResourceType")
    private fun fillTripInfo() {
        (progressTag(ViewIds.llTripRec) as LinearLayout).visibility = View.VISIBLE

        // The button reads "answer" only when the newest message, which is the last in the list,
        // came from the dispatcher. With no messages, or with a client message last, it reads
        // "add".
        if (feedbackData.messages.size > 0) {
            if (feedbackData.messages.last().isDispatcher)
                (progressTag(ViewIds.btnNewMessage) as Button).text = getString(R.string.frmfeedbackdialog_btn_answer)
            else
                (progressTag(ViewIds.btnNewMessage) as Button).text = getString(R.string.frmfeedbackdialog_btn_add)
        } else
            (progressTag(ViewIds.btnNewMessage) as Button).text = getString(R.string.frmfeedbackdialog_btn_add)

        // An existing thread replaces the theme list. With at least one message the dialog is
        // shown; otherwise the user picks a theme to start one.
        if (feedbackData.messages.size > 0) {
            (progressTag(ViewIds.lvFeedbackThemes) as LinearLayout).visibility = View.GONE
            (progressTag(ViewIds.llFeedbackDialog) as LinearLayout).visibility = View.VISIBLE
            setupMessageList()
        } else {
            (progressTag(ViewIds.lvFeedbackThemes) as LinearLayout).visibility = View.VISIBLE
            (progressTag(ViewIds.llFeedbackDialog) as LinearLayout).visibility = View.GONE
            populateThemes()
        }

        (progressTag(ViewIds.tvTime) as TextView).text = formatters.dateTimeFormat.format(orderInfo.endtime)
        // Cost is set only when tripInfo is present; otherwise tvCost keeps whatever text it
        // already had.
        orderInfo.tripInfo?.let {
            (progressTag(ViewIds.tvCost) as TextView).text = getString(R.string.cost_exact, formatters.currencyFormats.format(it.cost))
        }

        (progressTag(ViewIds.tvTripStatus) as TextView).text =  orderInfo.tripStatus
        (progressTag(ViewIds.llAddresses) as LinearLayout).removeAllViews()
        // Joins all addresses into one line with arrows between them, so "A", "B", "C" becomes "A
        // → B → C". An empty list gives an empty string, because the range 0..-1 has no steps.
        val sb = StringBuilder()

        // basic loop over address list
        for(i in 0..orderInfo.addressList.size-1) {
            val address = orderInfo.addressList[i]
            sb.append(address.address).append(if (i != orderInfo.addressList.size - 1) " \u2192 " else "")
        }

        // A single row holds the whole joined route. llAddresses was emptied above, so a repeated
        // call does not stack rows.
        val addressRowView = LayoutInflater.from(context).inflate(R.layout.feedback_address_item, null, false)

        val clsTv = context!!
        // Takes the color at index 1 of the requested attributes, which is textColorSecondary, and
        // falls back to the Black resource. The place icon is tinted with this color.
        val themePrimaryColor = clsTv.obtainStyledAttributes(null,
                intArrayOf(android.R.attr.textColorPrimary, android.R.attr.textColorSecondary,
                        android.R.attr.selectableItemBackground), 0, 0).getColor(1, resources.getColor(R.color.Black))
        val iconHomeView = addressRowView.findViewById<ImageView>(ViewIds.ivPlaceIcon)
        iconHomeView!!.setColorFilter(themePrimaryColor, PorterDuff.Mode.SRC_IN)
        val from = addressRowView.findViewById<TextView>(ViewIds.tvAddress)
        from!!.text = sb
        (progressTag(ViewIds.llAddresses) as LinearLayout).addView(addressRowView)

    }

    override fun getAppName(): String {
        return getString(R.string.menu_feedback)
    }

    /**
     * Заполняем тутже список тем и получаем все темы из конфига
     */
    private fun populateThemes() {
        (progressTag(ViewIds.lvFeedbackThemes) as LinearLayout).removeAllViews()
        // Adds one clickable row and one divider per theme from the current config. The container
        // is cleared first, so repeated calls do not duplicate rows.
        val themes = service.settings.currentConfig.feedbackThemeList
        for (theme in themes) {
            val item = ListItemWidget(context, null)
            // The theme is kept in the view tag so the click listener can read it back from the
            // clicked view.
            item.tag = theme
            item.setFirstLine(theme.title)
            item.setChevronIcon(resources.getDrawable(R.drawable.ic_chevron_right_black_18dp))
            item.setOnClickListener { v:View ->
                (activity!! as frmRedirect).openFragment(frmFeedbackMessage.newInstance(orderInfo.refId, v.tag as FeedbackTheme))

            }
            (progressTag(ViewIds.lvFeedbackThemes) as LinearLayout).addView(item)
            val divider = activity!!.layoutInflater.inflate(R.layout.divider, progressTag(ViewIds.lvFeedbackThemes) as LinearLayout, false)
            (progressTag(ViewIds.lvFeedbackThemes) as LinearLayout).addView(divider)
        }
    }

    private fun setupMessageList() {
        val adapter =  DialogListAdapter()

        (progressTag(ViewIds.recyclerView) as RecyclerView).adapter = adapter
        // The adapter stores the messages newest first, and the reverse layout puts position 0 at
        // the bottom. For [A, B, C] the adapter holds [C, B, A], so C is drawn lowest and the
        // thread reads oldest to newest downward.
        adapter.setMessages(feedbackData.messages)

        (progressTag(ViewIds.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(context)
        ((progressTag(ViewIds.recyclerView) as RecyclerView).layoutManager as LinearLayoutManager).setReverseLayout(true)

    }

    /**
    * прагрузчик лоадер
    */
    override fun onTaskFinished(n: Int, task: Runnable?) {
        super.onTaskFinished(n, task)
        // Only FeedbackLoader results are handled here. A null feedbackData counts as a failed
        // load: the trip block is hidden and a generic error is shown.
        if (task is FeedbackLoader) {
            val loader = task
            if (loader.feedbackData != null) {
                feedbackData = loader.feedbackData!!
                fillTripInfo()
            }
            else {
                (progressTag(ViewIds.llTripRec) as LinearLayout).visibility = View.GONE
                AlertUtils.showAlertRes(activity, R.string.app_error_common)
            }
        }
    }

    /**
     * Clearing the cache makes progressTag search the next inflated view instead of returning
     * views from the destroyed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Адаптер для списка сообщений
     */
    inner class DialogListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Holds the messages newest first. setMessages replaces the whole list and redraws every
         * row.
         */
        private var messages:List<FeedbackMessage> = ArrayList()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createMessageHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Every row comes from createMessageHolder, so this cast holds for all positions.
            bindMessageHolder(holder as MessageHolder, position)
        }

        fun setMessages(feedbackMessageList: List<FeedbackMessage>) {
            messages = feedbackMessageList.reversed()
            notifyDataSetChanged()
        }

        fun getMessage(position: Int): FeedbackMessage {
            return messages[position]
        }

        fun createMessageHolder(parent:ViewGroup, viewType:Int): MessageHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.feedback_dialog_item_message, parent, false)
            return MessageHolder(view)
        }

        fun bindMessageHolder(holder: MessageHolder, position: Int) {
            holder.bind(getMessage(position))
        }


        override fun getItemCount(): Int {
            return messages.size
        }

    }


    inner class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Formats message timestamps, which Date reads as milliseconds, as day.month.year
         * hour:minute in the default time zone.
         */
        private val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm")

        private val messageLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.llMessage)!!
        private val authorView: TextView = itemView.findViewById<TextView>(R.id.tvWhoWrite)!!
        private val messageView: TextView = itemView.findViewById<TextView>(R.id.tvMessage)!!
        private val dateView: TextView = itemView.findViewById<TextView>(R.id.tvDate)!!

        init { //установка ограничения на размер
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // Limits message text to four fifths of the display width, for example 864 px on a
            // 1080 px display. The fragment must be attached to an activity when the holder is
            // created.
            messageView.maxWidth = metrics.widthPixels * 4 / 5
        }

        fun bind(feedbackMessage: FeedbackMessage) {
            messageView.text = feedbackMessage.message
            dateView.text = dateFormat.format(Date(feedbackMessage.ts))

            val params = messageLayout.layoutParams as LinearLayout.LayoutParams

            // Dispatcher messages get a light grey background and the employee label. Client
            // messages get color 0, which is transparent, and the client label. Both branches set
            // the background and the author, so a recycled holder keeps neither from its previous
            // message.
            if (feedbackMessage.isDispatcher) {
                messageLayout.setBackgroundColor(Color.parseColor("#E1E1E1"))
                authorView.text = getString(R.string.frmfeedbackdialog_write_employee )
            }else{
                messageLayout.setBackgroundColor(0)
                authorView.text = getString(R.string.frmfeedbackdialog_write_client)
            }
        }
    }
}
