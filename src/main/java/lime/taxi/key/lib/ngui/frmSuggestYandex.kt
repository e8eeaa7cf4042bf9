/*
 * A fragment that looks up an address in steps as the user types. Text changes are debounced into
 * YandexSuggestTask runs, and their results fill a list. Picking a suggestion either continues the
 * typed text for streets or resolves it with YandexSearchTask. A suitable resolved address is
 * passed to SuggestDetailsTask, whose parts replace the list as clickable rows. All task results
 * come back through onTaskFinished, where pendingSearchId drops stale suggestions and
 * pendingDetailId holds back searches while a resolve runs. The chosen address is kept in the
 * AddressProvider shared with the service settings.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar

import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.address.suggest.CommentSuggest
import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestYandex
import lime.taxi.key.lib.ngui.address.suggest.SuggestPart
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.service.task.SuggestDetailsTask
import lime.taxi.key.lib.service.task.YandexSearchTask
import lime.taxi.key.lib.service.task.YandexSuggestTask
import lime.taxi.saturn.R

class frmSuggestYandex : AbstractBaseFragment() {

    /**
     * Reads suggestList directly, so each change to that list must be followed by
     * notifyDataSetChanged for the ListView to match it.
     */
    val adapter = object : BaseAdapter() {
        override fun getItem(position: Int): Any {
            return suggestAt(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return suggestList.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val suggest = suggestAt(position)
            return ListItemWidget.obtain(activity, suggest, convertView)
        }

        // A position outside suggestList throws IndexOutOfBoundsException from the ArrayList.
        fun suggestAt(position: Int): CustomSuggestYandex = suggestList[position]
    }

    lateinit var addressProvider: AddressProvider
    lateinit var progressBar: ProgressBar
    lateinit var edSearch: SearchView
    lateinit var llCommentsPanel: LinearLayout
    lateinit var llComments: LinearLayout

    lateinit var lvSuggestAddressList: ListView

    /**
     * The address is stored in the provider before the task is submitted; the progress bar shown
     * here is hidden when SuggestDetailsTask reports back in onTaskFinished.
     */
    fun loadAddress(adr: Address) {
        addressProvider.address = adr
        progressBar.visibility = View.VISIBLE

        submitTask(SuggestDetailsTask(adr, isDirectSelection))
    }

    /**
     * Read from the provider on each access, so it follows any later change to the provider's
     * selection state.
     */
    private val isDirectSelection: Boolean
        get() = addressProvider.isSelected

    override fun getAppName(): String {
        return service.settings.addressProvider.builder.secondary()
    }

    /**
     * Stays 0 until onCreateView reads it from a string resource; while it is 0 every query length
     * passes the check in scheduleSearch.
     */
    private var minSearchLength: Int = 0
    /**
     * Holds only the id of the latest suggest task, so results from older tasks with other ids are
     * dropped.
     */
    private var pendingSearchId: Int? = null
    /**
     * Non-null while a YandexSearchTask resolve is running; debounced searches are skipped until
     * its result clears it.
     */
    var pendingDetailId: Int? = null
        private set

    private val exactMatch = "exact"
    public val suggestList = ArrayList<CustomSuggestYandex>()

    val handler = Handler()

    /**
     * Search as we type. Starts search after short delay
     */
    fun scheduleSearch(query: String) {
        // A query that is too short returns before any cancelling, so a search already scheduled
        // for an earlier, longer query still runs.
        if (query.length < minSearchLength) {
            return
        }

        // Clearing every pending callback makes this a debounce: with keystrokes at 0 ms and 300
        // ms, only the second query runs, at 800 ms.
        handler.removeCallbacksAndMessages(null)

        handler.postDelayed(object : Runnable {
            override fun run() {
                if (pendingDetailId == null) {
                    runSearch(query)
                }
            }
        }, searchDelay.toLong())
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflated = inflater.inflate(R.layout.frmsuggestcustom, container, false)

        // toInt throws NumberFormatException if the resource text is not a plain integer.
        minSearchLength = (activity!!.resources.getString(R.string.search_min_characters)).toInt()

        lvSuggestAddressList = inflated.findViewById<View>(R.id.address_list) as ListView
        lvSuggestAddressList.adapter = adapter
        lvSuggestAddressList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                onSuggestSelected(adapter.getItem(position) as IAddressListItem)
            }
        }

        edSearch = inflated.findViewById<View>(R.id.edtSearch) as SearchView
        edSearch.setIconifiedByDefault(false)

        llCommentsPanel = inflated.findViewById<View>(R.id.llCommentsPanel) as LinearLayout
        llCommentsPanel.visibility = View.GONE

        llComments = inflated.findViewById<View>(R.id.llComments) as LinearLayout

        //****** Ручной ввод
        inflated.findViewById<View>(R.id.liManual)!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
            openCustomComment()
            }

        })

        progressBar = inflated.findViewById<ProgressBar>(R.id.progressBar)!!
        progressBar.visibility = View.GONE

        addressProvider = service.settings.addressProvider
        // A stored address prefills the search box without submitting it and loads its detail
        // parts straight away.
        if(addressProvider.address != null)
        {
            val s= addressProvider.address.display().description() + " " +
                    addressProvider.address.display().rawText()
            edSearch.setQuery(s.trim(), false)
            loadAddress(addressProvider.address)
        }



        // The listener is attached only after the prefill, so the setQuery above does not reach
        // onQueryTextChange and does not null out the stored address.
        edSearch.setOnQueryTextListener(queryListener)

        return inflated
    }


    /**
     * Run search for query
     */
    fun runSearch(text: String) {
        progressBar.visibility = View.VISIBLE

        // Overwriting the id makes onTaskFinished ignore any suggest task started earlier.
        pendingSearchId = submitTask(YandexSuggestTask(text))
    }

    fun onSuggestSelected(suggestCustom: IAddressListItem) {
        // Any IAddressListItem that is not a CustomSuggestYandex throws ClassCastException here.
        val suggest = suggestCustom as CustomSuggestYandex
        val text = suggest.displayName
        // A street match adds ", " and keeps focus so the user can type the house number; that
        // text change schedules a new search through the query listener.
        if (suggest.region == "street") { // Продолжение выбора адреса для улиц
            edSearch.setQuery(text + ", ", false)
            edSearch.requestFocus()
        } else {
            edSearch.setQuery(text, false)
            progressBar.visibility = View.VISIBLE
            pendingDetailId = submitTask(YandexSearchTask(suggest.displayName))
        }
    }

    override fun onTaskFinished(i: Int, task: Runnable) {
        if (task is YandexSuggestTask) {
            val r1 = pendingSearchId
            // Only the result whose id matches the latest request updates the list and hides the
            // progress bar.
            if (null != r1 && i == (r1 as Int)) {
                progressBar.visibility = View.GONE
                val results = task.results
                if (results != null)
                    showSuggestions(results)

            }
        }

        if (task is YandexSearchTask) {
            progressBar.visibility = View.GONE
            pendingDetailId = null

            val addrProv = service.settings.addressProvider

            val list = task.results

            if ((list != null) && list.isNotEmpty()) {

                // Пытаемся найти здание
                for (address in list) {
                    // Because && binds tighter than ||, the exact match on customName applies only
                    // to houses; airports and railway kinds are accepted whatever their customName
                    // is. The first match in list order wins.
                    if (address.kind == "house" && address.customName != null && (address.customName == exactMatch)
                            || address.kind == "airport"
                            || address.kind == "railway"
                            || address.kind == "railway station") {

                        // An address that is not yet specified, when the builder is enabled, stays
                        // in this fragment to load detail parts. This return and the one below
                        // skip super.onTaskFinished.
                        if (!address.isSpecified && addrProv.builder.isEnabled) {
                            loadAddress(address)
                            return
                        }

                        // In direct selection the address is reloaded here; otherwise it is
                        // stored, and the flow moves to the provider's next fragment or back to
                        // the builder's primary screen.
                        if (isDirectSelection) {
                            loadAddress(address)
                        } else {
                            addrProv.address = address
                            val next = addrProv.nextFragment()
                             if (next != null) {
                                addFragment(next)

                            } else {
                                // Assumes the hosting activity is a frmRedirect; any other
                                // activity throws ClassCastException.
                                val redirect = activity as frmRedirect
                                redirect.popBackStackTo(addrProv.builder.primary())
                            }
                        }
                        return
                    }
                }
            }
            // Reached when the list is null, empty or has no match; the hint is not shown while
            // the network is unavailable.
            if (!service.isNetworkUnavailable) {
                SnackbarUtils.showLoggedSnackbarRes(view,
                        R.string.suggest_please_specify_request)
            }

        }
        if (task is SuggestDetailsTask) {
            progressBar.visibility = View.GONE
            hideKeyboard(edSearch)
            edSearch.clearFocus()

            showDetailParts(task.suggestions)

        }
        super.onTaskFinished(i, task)

    }


    /**
     * Show suggested parts as list
     */
    fun showSuggestions(list: List<CustomSuggestYandex>?) {
        // A null list leaves the adapter empty.
        suggestList.clear()
        if (list != null) {
            suggestList.addAll(list)
        }
        if (!suggestList.isEmpty()) {
            lvSuggestAddressList.smoothScrollToPositionFromTop(0, 0, 0)
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Show comments/details parts
     */
    private fun showDetailParts(list: List<SuggestPart>) {
        // Swaps the suggestion list for the details panel; onQueryTextChange swaps them back.
        llCommentsPanel.visibility = View.VISIBLE
        lvSuggestAddressList.visibility = View.GONE
        llComments.removeAllViews()
        var widget: ListItemWidget
        var `in`: LayoutInflater
        var divider: View
        // Each part gets a divider after it, the last part included.
        for (part in list) {
            widget = ListItemWidget.create(activity, part)
            widget.setChevronIcon(resources.getDrawable(R.drawable.ic_chevron_right_black_18dp))
            widget.setOnClickListener(itemClickListener)
            llComments.addView(widget)

            // add divider line
            `in` = activity!!.layoutInflater
            divider = `in`.inflate(R.layout.divider, llComments, false)
            llComments.addView(divider)
        }
    }

    /**
     * Opens manual comment input
     */
    private fun openCustomComment() {
        addFragment(frmAddressCommentCustom.create())
    }


    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(arg0: String): Boolean {
            runSearch(edSearch.query.toString())
            // Returning false leaves SearchView to run its default submit handling as well.
            return false
        }

        // Every edit resets the view to the suggestion list and clears the provider's address,
        // which drops any loaded detail parts.
        override fun onQueryTextChange(s: String): Boolean {
            llCommentsPanel.visibility = View.GONE
            lvSuggestAddressList.visibility = View.VISIBLE
            suggestList.clear()
            adapter.notifyDataSetChanged()

            addressProvider.address = null

            if (!TextUtils.isEmpty(handler.toString())) {
                scheduleSearch(s.trim { it <= ' ' })
                return false
            }
            return false
        }
    }

    private val itemClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {

            // Rows without a tag do nothing when clicked.
            if (view !is ListItemWidget || view?.getTag() == null)
                return

            // Only a CommentSuggest tag updates the comment, but any tagged row still pops back to
            // the builder's primary screen.
            if (view?.getTag() is CommentSuggest) {
                addressProvider.updateComment((view?.getTag() as CommentSuggest).getText())
            }
            val redirect = activity as frmRedirect
            redirect.popBackStackTo(addressProvider.builder.primary())

        }
    }


    override fun onResume() {
        super.onResume()
        showKeyboard(edSearch)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(edSearch)
    }

    companion object {
        /**
         * Debounce delay in milliseconds, passed to postDelayed.
         */
        private val searchDelay = 500


        fun newInstance(): frmSuggestYandex {
            val fragment = frmSuggestYandex()
            return fragment
        }
    }

}
