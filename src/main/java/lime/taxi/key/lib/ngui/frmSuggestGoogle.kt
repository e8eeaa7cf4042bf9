/*
 * Lets the user search for an address: typed text is debounced and sent as a GoogleSuggestTask,
 * and the results fill a list through an adapter that reads suggestList directly. Tapping a
 * suggestion submits a GoogleAddressLookup. Its result either starts a SuggestDetailsTask, whose
 * parts replace the list with a panel of comment rows, or hands the address to the next fragment
 * or back to the primary screen. queryRequestId and addressRequestId tie finished tasks to the
 * requests that are still current, and addressProvider holds the chosen address across these
 * steps.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.address.suggest.CommentSuggest
import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestGoogle
import lime.taxi.key.lib.ngui.address.suggest.SuggestPart
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.service.task.GoogleAddressLookup
import lime.taxi.key.lib.service.task.SuggestDetailsTask
import lime.taxi.key.lib.service.task.GoogleSuggestTask
import lime.taxi.saturn.R

class frmSuggestGoogle : AbstractBaseFragment() {
    // layout
    lateinit var progressBar: ProgressBar
    lateinit var llCommentsPanel: LinearLayout
    lateinit var llComments: LinearLayout
    lateinit var edSearch: SearchView
    lateinit var imageView: ImageView
    /**
     * Id of the most recent suggestion task; results from any other GoogleSuggestTask are ignored
     * in onTaskFinished.
     */
    private var queryRequestId: Int? = null
    /**
     * Non-null while an address lookup is pending; scheduled searches are skipped until the lookup
     * finishes and resets it.
     */
    var addressRequestId: Int? = null
    lateinit var lvSuggestAddressList: ListView

    private var cache: HashMap<*, *>? = null

    /**
     * Backing data for adapter; any change must be followed by notifyDataSetChanged so the list
     * redraws.
     */
    val suggestList = ArrayList<CustomSuggestGoogle>()

    // delays typed queries so that only the last one within SEARCH_DELAY_MS is searched
    val handler = Handler()

    /**
     * Queries shorter than this are never scheduled; the value comes from a string resource, so
     * toInt throws if that resource is not numeric.
     */
    private var minQueryLength: Int = 0

    lateinit var addressProvider: AddressProvider

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.frmsuggestcustom, container, false)
        minQueryLength = activity!!.resources.getString(R.string.search_min_characters).toInt()

        lvSuggestAddressList = rootView.findViewById<View>(R.id.address_list) as ListView
        imageView = rootView.findViewById<View>(R.id.imageView) as ImageView
        imageView.setImageResource(R.drawable.powered_by_google_on_white)
        lvSuggestAddressList.adapter = adapter
        // The tapped item is cast to CustomSuggestGoogle in onSuggestionSelected, so the list must
        // only ever hold that type.
        lvSuggestAddressList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, i: Int, l: Long) {
                onSuggestionSelected(adapter.getItem(i) as IAddressListItem)
            }
        }

        edSearch = rootView.findViewById<View>(R.id.edtSearch) as SearchView
        edSearch.setIconifiedByDefault(false)

        llCommentsPanel = rootView.findViewById<View>(R.id.llCommentsPanel) as LinearLayout
        // The comments panel stays hidden until a SuggestDetailsTask finishes and showCommentParts
        // swaps it in for the list.
        llCommentsPanel.visibility = View.GONE
        llComments = rootView.findViewById<View>(R.id.llComments) as LinearLayout

        val liManual = rootView.findViewById<View>(R.id.liManual)
        liManual!!.setOnClickListener {
            openCustomAddressComment()
        }

        progressBar = rootView.findViewById<ProgressBar>(R.id.progressBar)!!
        progressBar.visibility = View.GONE
        addressProvider = service.settings.addressProvider
        if (addressProvider.address != null) {
            // Description and raw text are joined with a space, then trimmed so a blank part
            // leaves no stray space.
            val str = addressProvider.address!!.display().description() + " " +
                    addressProvider.address!!.display().rawText()
            edSearch.setQuery(str.trim(), false)
            useAddress(addressProvider.address!!)
        }
        // Attached only after the prefill, because onQueryTextChange would otherwise clear the
        // just-restored address and suggestions.
        edSearch.setOnQueryTextListener(queryListener)
        return rootView
    }

    /**
     * Stores the address and fetches its detail parts; the result is handled in the
     * SuggestDetailsTask branch of onTaskFinished, which checks no request id.
     */
    fun useAddress(adr: Address) {
        addressProvider.address = adr
        progressBar.visibility = View.VISIBLE
        SuggestDetailsTask(adr, canUseGoogleAddress()).also { this.submitTask(it) }
    }

    private fun canUseGoogleAddress(): Boolean {
        return addressProvider.isSelected
    }

    fun searchSuggestions(text: String) {
        progressBar.visibility = View.VISIBLE
        // Keeping the id lets onTaskFinished drop results from earlier, slower searches.
        queryRequestId = submitTask(GoogleSuggestTask(text))
    }

    /**
     * Item ids are plain positions, and rows are built or recycled by ListItemWidget.obtain.
     */
    val adapter: BaseAdapter = object : BaseAdapter() {
        private fun getSuggestion(index: Int): CustomSuggestGoogle {
            return suggestList[index]
        }

        override fun getCount(): Int {
            return suggestList.size
        }

        override fun getItem(i: Int): Any? {
            return getSuggestion(i)
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, view: View?, parent: ViewGroup): View {
            return ListItemWidget.obtain(activity, getSuggestion(i), view)
        }
    }

    override fun getAppName(): String {
        return service.settings.addressProvider.builder.secondary()
    }

    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        // Submitting searches the full text at once, with no delay or minimum length; returning
        // false leaves default handling to SearchView.
        override fun onQueryTextSubmit(query: String): Boolean {
            searchSuggestions(edSearch.query.toString())
            return false
        }

        // Any edit invalidates the previous state: the comment panel is hidden, the list emptied
        // and the chosen address forgotten before a new search is scheduled.
        override fun onQueryTextChange(s: String): Boolean {
            llCommentsPanel.visibility = View.GONE
            lvSuggestAddressList.visibility = View.VISIBLE
            suggestList.clear()
            adapter.notifyDataSetChanged()
            addressProvider.address = null
            return if (!TextUtils.isEmpty(handler.toString())) {
                scheduleSearch(s.trim { it <= ' ' })
                false
            } else {
                false
            }
        }
    }

    /**
     * Used for comment rows; a CommentSuggest tag updates the comment first, and any non-null tag
     * then returns to the primary screen.
     */
    private val itemClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v is ListItemWidget) {
                val c = v.tag
                if (v.tag != null) {
                    if (c is CommentSuggest) {
                        addressProvider.updateComment(c.text)
                    }
                    val ah = activity as frmRedirect
                    ah.popBackStackTo(addressProvider.builder.primary())
                }
            }
        }
    }

    /**
     * With the 500 ms delay, typing "ab" and then "abc" within half a second cancels the first
     * post, so only "abc" is searched.
     */
    fun scheduleSearch(query: String) {
        if (query.length < minQueryLength) {
            return
        } else {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(object : Runnable {
                override fun run() {
                    // Checked when the delay expires, so a search queued by setQuery in
                    // onSuggestionSelected is dropped while that lookup is still running.
                    if (addressRequestId == null) {
                        searchSuggestions(query)
                    }
                }
            }, SEARCH_DELAY_MS.toLong())
        }
    }

    fun onSuggestionSelected(suggestCustom: IAddressListItem) {
        val suggestGoogle = suggestCustom as CustomSuggestGoogle
        // setQuery fires onQueryTextChange, which clears the list and schedules a search; setting
        // addressRequestId right after makes that search skip.
        edSearch.setQuery(suggestGoogle.getDisplayName(), false)
        progressBar.visibility = View.VISIBLE
        addressRequestId = submitTask(GoogleAddressLookup(suggestGoogle.name))
    }

    override fun onTaskFinished(requestId: Int, task: Runnable) {
        if (task is GoogleSuggestTask) {
            // Only the latest search result is shown; a null suggestions list leaves the list as
            // it is.
            if (queryRequestId != null &&
                    requestId == queryRequestId
            ) {
                progressBar.visibility = View.GONE
                val list = task.suggestions
                if (list != null) {
                    setSuggestions(list)
                }
            }
        }
        if (task is GoogleAddressLookup) {
            progressBar.visibility = View.GONE
            val location = task.result
            // Cleared before branching, so typed searches resume whatever the outcome.
            addressRequestId = null
            val provider = service.settings.addressProvider
            if (location != null) {
                if (location.kind != "street") {
                    // An unspecified address is refined through its detail parts when the builder
                    // is enabled; this branch and the ones below return before the super call.
                    if (!location.isSpecified &&
                            provider.builder.isEnabled
                    ) {
                        useAddress(location)
                        return
                    }
                    // When the provider is not selected, the address is stored and the flow moves
                    // to the next fragment, or back to the primary screen if there is none.
                    if (!canUseGoogleAddress()) {
                        provider.address = location
                        val f = provider.nextFragment()
                        if (f != null) {
                            addFragment(f)
                            return
                        } else {
                            val redirectActivity = activity as frmRedirect
                            redirectActivity.popBackStackTo(provider.builder.primary())
                            return
                        }
                    } else {
                        useAddress(location)
                        return
                    }
                } else {
                    // a bare street is not enough: ask the user to refine the query
                    edSearch.setQuery(location.getCountryRegionCity() +
                            ", " +
                            location.getStreetAndBuilding() +
                            ", ", false)
                    edSearch.requestFocus()
                    SnackbarUtils.showSnackbarRes(view, R.string.suggest_please_specify_request)
                }
            } else {
                // A lookup that found nothing asks the user to be more specific.
                SnackbarUtils.showLoggedSnackbarRes(view, R.string.suggest_please_specify_request)
            }
        }
        // The keyboard is hidden and focus dropped so the comment panel is fully visible.
        if (task is SuggestDetailsTask) {
            progressBar.visibility = View.GONE
            hideKeyboard(edSearch)
            edSearch.clearFocus()
            val list: List<SuggestPart> = task.suggestions
            showCommentParts(list)
        }
        super.onTaskFinished(requestId, task)
    }

    override fun onResume() {
        super.onResume()
        showKeyboard(edSearch)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(edSearch)
    }

    /**
     * Replaces the contents in place, because adapter reads suggestList directly; the list scrolls
     * to the top only when there is something to show.
     */
    fun setSuggestions(list: List<CustomSuggestGoogle>?) {
        suggestList.clear()
        if (list != null) {
            suggestList.addAll(list)
        }
        if (!suggestList.isEmpty()) {
            lvSuggestAddressList.smoothScrollToPositionFromTop(0, 0, 0)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    /**
     * The panel is rebuilt from scratch each time, and every part gets a chevron, the shared click
     * listener and a divider after it.
     */
    private fun showCommentParts(list: List<SuggestPart>) {
        llCommentsPanel.visibility = View.VISIBLE
        lvSuggestAddressList.visibility = View.GONE
        llComments.removeAllViews()
        for (part in list) {
            val widget = ListItemWidget.create(activity, part)
            val icon = requireContext().getDrawable(R.drawable.ic_chevron_right_black_18dp)
            widget.setChevronIcon(icon)
            widget.setOnClickListener(itemClickListener)
            llComments.addView(widget)
            val dv = activity!!.layoutInflater.inflate(R.layout.divider, llComments, false)
            llComments.addView(dv)
        }
    }

    companion object {
        /**
         * Debounce delay for typed queries, in milliseconds.
         */
        private val SEARCH_DELAY_MS = 500

        fun newInstance(): frmSuggestGoogle {
            return frmSuggestGoogle()
        }
    }

    /**
     * The manual entry row skips suggestions and opens the custom comment screen.
     */
    private fun openCustomAddressComment() {
        this.addFragment(frmAddressCommentCustom.create())
    }
}
