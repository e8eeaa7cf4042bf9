/*
 * Fragment where the user types an address, gets server suggestions after a short pause, and picks
 * a city, street, place or building; the picked address is written to the shared AddressProvider.
 * Each text change goes through queryListener to updateSuggestions, which strips a house number or
 * a known street prefix and posts a delayed request. requestSuggestions sends a SuggestAddressTask
 * and keeps its id, and onTaskFinished handles only the matching result: it may detect a street,
 * send a second request for the house part, and then fill the list. Picking an item runs
 * onSuggestSelected, which narrows the search to a city or street, finishes with the address, or
 * requests details whose parts appear as clickable rows. The fields currentCityInfo, filterCityId,
 * filterUlicaId, ulicaName, lastTemplate and pendingRequestId carry the search state between these
 * calls.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import java.util.regex.Pattern
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.LimeBuildingAddress
import lime.taxi.key.lib.ngui.address.LimeCityAddress
import lime.taxi.key.lib.ngui.address.LimePlaceAddress
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.address.suggest.CommentSuggest
import lime.taxi.key.lib.ngui.address.suggest.LimeSuggest
import lime.taxi.key.lib.ngui.address.suggest.SuggestPart
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.service.task.SuggestAddressTask
import lime.taxi.key.lib.service.task.SuggestDetailsTask
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo

class frmSuggestLime : AbstractBaseFragment() {

    private var viewCache: HashMap<Int, View>? = null

    companion object {

        private val PREFIX_PATTERN = "^.+"
        private val HOUSE_NUMBER_PATTERN = "[ ][0-9]+.*\$"

        /**
         * Each keystroke cancels the previously posted request, so a request is sent only after
         * the text stays unchanged this long.
         */
        private val SEARCH_DELAY_MS = 500
        fun create(): frmSuggestLime {
            return frmSuggestLime()
        }
    }

    lateinit var emptyView: TextView
    lateinit var searchView: SearchView
    lateinit var commentsPanel: LinearLayout
    lateinit var commentsLayout: LinearLayout
    lateinit var progressBar: ProgressBar
    lateinit var addressProvider: AddressProvider

    /**
     * City picked from a "city" suggestion; while set, short or empty queries are still sent and
     * the city itself is offered as a row.
     */
    private var currentCityInfo: RespAddressInfo? = null
    /**
     * Parsed from a string resource in onCreateView; with no city picked, shorter queries send no
     * request.
     */
    private var minSearchLength: Int = 0
    /**
     * Only the result of this task id is shown, so a slow earlier response cannot replace a newer
     * one.
     */
    private var pendingRequestId: Int? = null
    /**
     * filterUlicaId and ulicaName are set together; while the query starts with ulicaName, only
     * the text after it is searched within that street.
     */
    private var filterUlicaId: Int? = null
    private var filterCityId: Int? = null
    private var ulicaName: String? = null
    /**
     * Text after the street name that was already sent as a follow-up request; non-null stops that
     * follow-up from repeating.
     */
    private var lastTemplate: String? = null

    lateinit var suggestListView: ListView

    /**
     * Backing list of the adapter; every change is followed by notifyDataSetChanged.
     */
    val suggestList = ArrayList<IAddressListItem>()
    /**
     * Created with the fragment, so posted searches run on the Looper of the thread that built it.
     */
    private val handler = Handler()
    private val defaultCityId: Int

    init {
        // Read once at construction; getFilterCityId falls back to it when neither a street nor a
        // city sets the filter.
        defaultCityId = getService().settings.currentConfig.defaultcityid
    }

    /**
     * List positions map one to one onto suggestList, and the position doubles as the item id.
     */
    val adapter = object : BaseAdapter() {

        override fun getCount(): Int {
            return suggestList.size
        }

        override fun getItem(position: Int): Any {
            return getSuggestItem(position)
        }

        fun getSuggestItem(position: Int): IAddressListItem {
            return suggestList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Rows are reused through convertView instead of being inflated for every position.
            return ListItemWidget.obtain(activity, getSuggestItem(position), convertView)
        }
    }
    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(arg0: String): Boolean {
            return false
        }

        // Any edit drops the current list, the comment panel and the provider's address, then
        // schedules a new search; returning false leaves the SearchView's own handling in place.
        override fun onQueryTextChange(s: String): Boolean {
            emptyView.visibility = View.GONE
            commentsPanel.visibility = View.GONE
            suggestListView.visibility = View.VISIBLE
            suggestList.clear()
            adapter.notifyDataSetChanged()
            addressProvider.setAddress(null)
            updateSuggestions(s)
            return false
        }
    }

    /**
     * Handles clicks on the detail rows built in showCommentParts; each row carries its part as
     * the view tag.
     */
    private val itemClickListener = object : View.OnClickListener {

        override fun onClick(v: View?) {

            if (v is ListItemWidget) {
                val tag = v.tag
                if (tag != null) {
                    val isLimeSuggest = tag is LimeSuggest
                    if (isLimeSuggest) {
                        // A part with further detail opens the next level: details are requested
                        // for it with its suffix, and the screen stays open until the rows are
                        // rebuilt.
                        if ((tag as LimeSuggest).addressInfo.hasDetail) {
                            val adr = LimeAddress.create(tag.addressInfo, tag.suffix)
                            submitTask(SuggestDetailsTask(adr, false))
                            return
                        }
                    }
                    // A comment row saves its text in the provider and then goes on to the same
                    // navigation as the other rows.
                    if (tag is CommentSuggest) {
                        addressProvider.updateComment(tag.text)
                    }
                    if (isLimeSuggest) {
                        val addr = LimeAddress.create((tag as LimeSuggest).addressInfo, null)
                        addressProvider.setAddress(addr)
                    }
                    // Same navigation as finishWithAddress: the provider's next step if there is
                    // one, otherwise back to its primary screen.
                    val nextFragment = addressProvider.nextFragment()
                    if (nextFragment != null) {
                        addFragment(nextFragment)
                    } else {
                        (activity as frmRedirect).popBackStackTo(addressProvider.builder.primary())
                    }
                }
            }
        }
    }
    /**
     * When true, the keyboard is not shown, the immediate finish in onSuggestSelected is skipped,
     * places always fetch details, and the detail task gets the flag.
     */
    private val isCityOnly: Boolean
        get() = addressProvider.isSelected

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.frmsuggestlime, group, false)

        minSearchLength =  Integer.parseInt(activity!!.resources.getString(R.string.search_min_characters))

        // City state is cleared each time the view is created; the street filter fields are not.
        currentCityInfo = null
        filterCityId = null

        addressProvider = getService().settings.addressProvider

        suggestListView = view.findViewById<View>(R.id.address_list) as ListView
        suggestListView.adapter = adapter

        // List clicks go through onSuggestSelected with no initial address.
        suggestListView.onItemClickListener = object : AdapterView.OnItemClickListener {

            override fun onItemClick(adapterView: AdapterView<*>?, paramView: View?, paramInt: Int, paramLong: Long) {
                onSuggestSelected(adapter.getItem(paramInt) as IAddressListItem, null, paramInt)
            }
        }

        emptyView = view.findViewById<View>(R.id.tvEmpty) as TextView

        searchView = view.findViewById<View>(R.id.edtSearch) as SearchView
        searchView.setIconifiedByDefault(false)
        searchView.setOnQueryTextListener(queryListener)

        commentsPanel = view.findViewById<View>(R.id.llCommentsPanel) as LinearLayout

        commentsPanel.visibility = View.GONE

        commentsLayout = view.findViewById<View>(R.id.llComments) as LinearLayout

        view.findViewById<View>(R.id.liManual)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                openManualEntry()
            }
        })

        progressBar = view.findViewById<ProgressBar>(R.id.progressBar)!!
        progressBar!!.visibility = View.GONE

        // Unless minSearchLength is 0, this sends no request and only shows the length hint.
        updateSuggestions("")

        // An address the provider already holds is shown in the query and can finish the screen or
        // start a detail request right away.
        onSuggestSelected(null, addressProvider.getAddress(), 0)

        // Hides the hint that showSuggestions may have just shown for the empty query.
        emptyView.visibility = View.GONE

        return view
    }

    override fun getAppName(): String {
        return (getService().settings.addressProvider.builder.secondary())
    }

    fun updateSuggestions(inputText: String?) {
        val text = inputText ?: ""

        var template = text.trim { it <= ' ' }

        // An empty query drops the street's city, so the next search uses the picked city or the
        // default.
        if (template.equals("")) {
            filterCityId = null
        }

        handler.removeCallbacksAndMessages(null)



        // With a city picked, even an empty query is sent so the city's entries can be listed.
        if (currentCityInfo == null && template.length < minSearchLength) {
            showSuggestions(ArrayList<IAddressListItem>(), false)
            return
        }

        var filterUlica = 0

        // With ulicaName "Lenina", the query "Lenina 12" becomes the template "12", searched
        // within that street; every case-insensitive occurrence of the name is removed.
        if (ulicaName != null && filterUlicaId != null && template.startsWith(ulicaName!!, true)) {
            filterUlica = filterUlicaId!!
            template = template.replace(ulicaName!!, "", true).trim { it <= ' ' }
        } else {
            filterUlicaId = null
            lastTemplate = null
            ulicaName = null
            // With no street match, the street state is cleared and the house number is cut:
            // "Lenina 12" is sent as "Lenina".
            template = template.replace(HOUSE_NUMBER_PATTERN.toRegex(), "")
        }

        // Copied into vals so the delayed block sends the values from the time it was posted.
        val thisTemplate = template
        val thisFilterUlica = filterUlica


        handler.postDelayed({

            val adr = ParamReqSuggestAdr()
            adr.template = thisTemplate
            adr.filterulicaid = thisFilterUlica
            adr.filtercityid = getFilterCityId()
            adr.limit = 200
            adr.authrec = getService().settings.authRec

            requestSuggestions(adr)

        }, SEARCH_DELAY_MS.toLong())
    }


    /**
     * Only the newest task id is kept; results of earlier tasks are ignored in onTaskFinished.
     */
    fun requestSuggestions(param: ParamReqSuggestAdr) {
        progressBar!!.visibility = View.VISIBLE
        pendingRequestId = submitTask(SuggestAddressTask(param))
    }

    fun onSuggestSelected(item: IAddressListItem?, initialAddress: Address?, i: Int) {
        var address = initialAddress

        if (item != null && item is LimeSuggest) {
            when (item.addressType) {

                "city" -> if (currentCityInfo == null || !item.firstLine.equals(currentCityInfo!!.firstLine)) {
                    currentCityInfo = item.addressInfo
                    searchView.setQuery("", false)
                    updateSuggestions("")
                } else {
                    address = LimeAddress.create(currentCityInfo!!, null)
                }

                "street" -> {
                    filterCityId = item.addressInfo.cityId
                    filterUlicaId = item.addressInfo.idx
                    ulicaName = item.addressInfo.ulicaName
                    // The trailing space fires queryListener, which now finds the street prefix
                    // and requests that street's entries with an empty template.
                    searchView.setQuery(item.addressInfo.ulicaName + " ", false)
                }

                "place" -> {
                    address = LimeAddress.create(item.addressInfo, null)
                    showAddressInSearch(address)
                }

                "building" -> {
                    address = LimeAddress.create(item.addressInfo, null)
                    showAddressInSearch(address)
                }

            }
        } else if (address != null) {
            showAddressInSearch(address)
        }

        // A specified address, or any address when the builder is disabled, ends the screen at
        // once unless isCityOnly is true.
        if (address != null && (address.isSpecified || !addressProvider.builder.isEnabled) && !isCityOnly) {
            finishWithAddress(address)
            return
        }

        // Otherwise buildings always fetch details, places only when they have detail or
        // isCityOnly is true, and other types finish.
        if (address != null) {
            if (address is LimeBuildingAddress) {
                fetchAddressDetails(address)
            } else if (address is LimePlaceAddress) {
                if ((address as LimePlaceAddress).addressInfo.hasDetail || isCityOnly) {
                    fetchAddressDetails(address)
                } else {
                    finishWithAddress(address)
                }
            } else {
                finishWithAddress(address)
            }
        }
    }

    private fun showAddressInSearch(address: Address) {
        // The listener is detached while the text is set, so this query change starts no search
        // and keeps the provider's address.
        searchView!!.setOnQueryTextListener(null)
        searchView!!.setQuery(formatAddressText(address), false)
        searchView!!.setOnQueryTextListener(queryListener)
        suggestList.clear()
        adapter.notifyDataSetChanged()
    }

    private fun formatAddressText(address: Address): String {
        var cityText = ""
        // The city description is added only for non-city LimeAddress values outside the default
        // city; commas are removed from the address text.
        if (address is LimeAddress && address !is LimeCityAddress) {
            if (address.getCityId() != getService().settings.currentConfig.defaultcityid) {
                cityText = address.display().description()
            }
        }
        var addrText = cityText + " " + address.display().rawText().replace(",", "")

        if (address is LimePlaceAddress) {
            // A place that has both street and house number is shown as city, street and number
            // instead of its display text.
            if (address.addressInfo.ulicaName != null && address.addressInfo.houseNumber != null) {
                addrText = cityText + " " + address.addressInfo.ulicaName + " " + address.addressInfo.houseNumber
            }
        }

        return addrText.trim { it <= ' ' }

    }

    fun fetchAddressDetails(adr: Address) {
        // The address is stored before the request, so the provider already holds it while details
        // load.
        addressProvider.setAddress(adr)
        progressBar!!.visibility = View.VISIBLE
        submitTask(SuggestDetailsTask(adr, isCityOnly))
    }

    fun finishWithAddress(adr: Address) {
        addressProvider.setAddress(adr)
        val nextFragment = addressProvider.nextFragment()
        if (nextFragment != null) {
            addFragment(nextFragment)
        } else {
            (activity as frmRedirect).popBackStackTo(addressProvider.builder.primary())
        }
    }

    fun showSuggestions(list: List<IAddressListItem>?, noEnd: Boolean) {
        suggestList.clear()
        // The city row appears only for server results (noEnd) and when the city's latitude is
        // nonzero.
        if (currentCityInfo != null && currentCityInfo!!.coords.lat != 0.0 && noEnd) {

            // An empty result for an empty query finishes with the city itself; otherwise the city
            // is prepended with a fixed second line, which changes currentCityInfo.
            if (list != null && list.size == 0 && searchView!!.query.toString() == "") {
                finishWithAddress(LimeCityAddress(currentCityInfo!!, null))
            } else {
                currentCityInfo!!.secondLine = "Без указания точного адреса"
                suggestList.add(LimeSuggest(currentCityInfo!!, null))
            }
        }
        if (list != null) {
            suggestList.addAll(list)
        }
        adapter.notifyDataSetChanged()
        if (suggestList.isEmpty()) {
            emptyView!!.visibility = View.VISIBLE
            val query = searchView!!.query
            if (query != null) {
                // A short query gets the length hint, for example with minSearchLength 3 the
                // formatted text shows 3; a long enough query gets the not-found text.
                if (query.toString().trim { it <= ' ' }.length < minSearchLength) {
                    if (minSearchLength > 1) {
                        emptyView!!.setText(String.format(getString(R.string.suggest_ulicaplace_empty_hint_1), minSearchLength))
                    } else {
                        emptyView!!.setText(R.string.suggest_ulicaplace_empty_hint_2)
                    }
                    suggestListView!!.visibility = View.INVISIBLE
                    return
                }
            }
            emptyView!!.setText(R.string.suggest_ulicaplace_notfound)
            suggestListView!!.visibility = View.INVISIBLE
        } else {
            emptyView!!.visibility = View.GONE
            suggestListView!!.visibility = View.VISIBLE
            // New results are shown from the top.
            suggestListView!!.smoothScrollToPositionFromTop(0, 0, 0)
        }

    }

    override fun onTaskFinished(taskId: Int, task: Runnable) {
        if (task is SuggestAddressTask) {
            // Results of older tasks are dropped and leave the progress bar as it is.
            if (pendingRequestId != null && taskId == pendingRequestId!!) {
                progressBar!!.visibility = View.GONE

                val result = task.results
                if (result != null) {
                    // For "Lenina 12" with no street filter, a matching street in the results sets
                    // the filter before the results are used.
                    if (hasHouseNumber(searchView!!.query.toString()) && filterUlicaId == null) {
                        updateUlicaFilter(result)
                    }

                    if (result.size > 0) {
                        if (filterUlicaId != null && ulicaName != null) {
                            val queryText = searchView!!.query.toString().replace(",", "")

                            // The first time, "Lenina 12" gives lastTemplate "12", and houses
                            // within the street are requested instead of showing the street-level
                            // list; on the follow-up lastTemplate is set, so its results are
                            // shown.
                            if (lastTemplate == null && queryText.lowercase().trim { it <= ' ' }.contains(ulicaName!!.lowercase()) &&
                                    queryText.lowercase().replace(ulicaName!!.lowercase(), "").startsWith(" ")) {

                                lastTemplate = queryText.lowercase().replace(ulicaName!!.lowercase(), "").trim { it <= ' ' }

                                if (lastTemplate != "") {
                                    val adr = ParamReqSuggestAdr()
                                    adr.template = lastTemplate
                                    adr.filterulicaid = filterUlicaId!!
                                    adr.filtercityid = getFilterCityId()
                                    adr.limit = 200
                                    adr.authrec = getService().settings.authRec
                                    requestSuggestions(adr)
                                    return
                                } else
                                    lastTemplate = null
                            }
                            if (result.size == 0) {
                                filterUlicaId = null
                                lastTemplate = null
                                ulicaName = null
                            }
                        }
                    }

                    val items = toSuggestItems(result)
                    showSuggestions(items, true)
                } else {
                    // A null result is shown as a general error snackbar.
                    SnackbarUtils.showLoggedSnackbarRes(requireView(), R.string.app_error_common)
                }
            }
        }
        // Detail results are not checked against pendingRequestId; each one closes the keyboard
        // and replaces the rows.
        if (task is SuggestDetailsTask) {
            progressBar!!.visibility = View.GONE
            hideKeyboard(searchView)
            searchView!!.clearFocus()

            val parts = task.suggestions
            showCommentParts(parts)
        }
        // The base class is called for every task, after the handling above.
        super.onTaskFinished(taskId, task)
    }

    /**
     * The street's city wins over the picked city, which wins over the default city.
     */
    fun getFilterCityId(): Int {
        if (filterCityId != null)
            return filterCityId!!
        if (currentCityInfo == null)
            return defaultCityId
        return currentCityInfo!!.idx
    }

    /**
     * Each result is wrapped without a suffix, keeping server order.
     */
    fun toSuggestItems(listAdrInfo: List<RespAddressInfo>): List<IAddressListItem> {
        val listItems = ArrayList<IAddressListItem>()
        for (adrInfo in listAdrInfo) {
            listItems.add(LimeSuggest(adrInfo, null))
        }
        return listItems
    }



    /**
     * Выставляет фильтр на улицу, название которой совпадает с текстом запроса без номера дома
     */
    fun updateUlicaFilter(listItems: List<RespAddressInfo>) {

        // Only the first street in the filter city whose lowercased, trimmed name equals the query
        // without its house number is used; "Lenina 12" matches street "Lenina".
        for (item in listItems) {
            if (item.type.equals("street")) {

                var searchText = searchView!!.query.toString()

                searchText = searchText.replace(HOUSE_NUMBER_PATTERN.toRegex(), "")
                searchText = searchText.lowercase().trim { it <= ' ' }

                if (item.cityId == getFilterCityId()
                        && item.ulicaName.lowercase().trim { it <= ' ' } == searchText) {
                    filterUlicaId = item.ulicaId
                    ulicaName = item.ulicaName
                    break
                }
            }
        }
    }


    /**
     * The suggestion list is hidden and replaced by one row per part, each followed by a divider;
     * rows with further detail get a chevron.
     */
    private fun showCommentParts(list: List<SuggestPart>) {
        commentsPanel!!.visibility = View.VISIBLE
        suggestListView!!.visibility = View.GONE
        suggestListView!!.visibility = View.GONE
        commentsLayout!!.removeAllViews()
        for (part in list) {
            val wg = ListItemWidget.create(activity, part)

            if (part is LimeSuggest && part.addressInfo.hasDetail) {
                wg.setChevronIcon(requireContext().getDrawable(R.drawable.ic_chevron_right_black_18dp))
            }
            wg.setOnClickListener(itemClickListener)
            commentsLayout!!.addView(wg)
            commentsLayout!!.addView(activity!!.layoutInflater.inflate(R.layout.divider, commentsLayout, false))
        }

    }

    private fun openManualEntry() {
        addFragment(frmAddressCommentLime.create())
    }

    override fun onResume() {
        super.onResume()
        // The keyboard opens only when isCityOnly is false.
        if (!isCityOnly) {
            showKeyboard(searchView)
        }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(searchView)
    }


    fun hasHouseNumber(str: String): Boolean {

        // The prefix needs at least one character before the space and the whole text must match:
        // "Lenina 12" gives true, " 12" gives false.
        val pattern = Pattern.compile(PREFIX_PATTERN + HOUSE_NUMBER_PATTERN)
        val matcher = pattern.matcher(str)

        return matcher.matches()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        if (viewCache != null)
            viewCache!!.clear()
    }

}
