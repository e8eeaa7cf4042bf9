/*
 * Collects a free-text feedback message about one trip and sends it to the server. newInstance
 * packs the trip refid and an optional FeedbackTheme, serialized to JSON with Jackson, into the
 * arguments, and onCreateView reads them back. onViewCreated then shows the theme hint as a
 * header. The send button checks the text and submits a MessageSender task through
 * executeWithProgress. onTaskFinished receives that task back and either leaves the screen,
 * disables the application manager, or reports the error.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.fasterxml.jackson.databind.ObjectMapper

import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.service.state.FinalCostState
import lime.taxi.key.lib.service.state.OrderConfirmedState
import lime.taxi.key.lib.service.task.MessageSender
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.FeedbackTheme

class frmFeedbackMessage : AbstractBaseFragment() {
	
	lateinit var tripRefid: String
	private var theme: FeedbackTheme? = null
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val ret = inflater.inflate(R.layout.frmfeedbackmessage, container, false)
		// The refid is required: newInstance always stores it, and the double-bang throws if the
		// fragment was built without it.
		tripRefid = arguments!!.getString("paramTripRefid")!!
		// The theme is optional: newInstance writes this key only for a non-null theme, so without
		// the key theme stays null.
		if (arguments!!.containsKey("paramFeedbackTheme")) {
			val mapper = ObjectMapper()
			theme = mapper.readValue(arguments!!.getString("paramFeedbackTheme"), FeedbackTheme::class.java)
		}
		return ret
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// A theme supplies its hint as the header text; with no theme the header is removed from
		// the layout instead of left blank.
		if (theme != null) {
			progressTag<TextView>(R.id.tvHead)!!.text = theme?.hint
		} else {
			progressTag<TextView>(R.id.tvHead)!!.visibility = View.GONE
		}
		
		val btnSendMessage = progressTag<Button>(R.id.btnSendMessage)
		btnSendMessage!!.setOnClickListener {
			sendMessage()
		}
	}
	
	private fun sendMessage() {
		val edtMessage = progressTag<EditText>(R.id.edtMessage)
		// Trimming makes whitespace-only input count as empty: for example "   " becomes "", so
		// only the snackbar is shown and no task is sent.
		val msg = edtMessage!!.text.toString().trim()
		if (TextUtils.isEmpty(msg)) {
			SnackbarUtils.showLoggedSnackbarText(progressTag<EditText>(R.id.edtMessage), resources.getString(R.string.frmfeedbackmessase_error_empty_message))
			return
		}
		// The theme's title is sent, or null when no theme was given.
		val askTask = MessageSender(tripRefid, theme?.title, msg)
		executeWithProgress(askTask)
	}
	
	override fun onResume() {
		// onStart runs before onResume, so the keyboard is first hidden and then shown 100 ms
		// later, once the posted action runs on the view.
		progressTag<EditText>(R.id.edtMessage)!!.postDelayed({ showKeyboard(progressTag<EditText>(R.id.edtMessage)) }, 100)
		super.onResume()
	}
	
	override fun onStart() {
		super.onStart()
		hideKeyboard(progressTag<EditText>(R.id.edtMessage))
	}
	
	override fun getAppName(): String {
		return resources.getString(R.string.frmfeedbackmessage_title)
	}
	
	/**
	 * Null successResponse gives a generic error snackbar, a response with isSuccess false shows
	 * its msg in an alert, and success leaves the screen.
	 */
	override fun onTaskFinished(taskId: Int, runnable: Runnable?) {
		super.onTaskFinished(taskId, runnable)
		if (runnable is MessageSender) { ;
			if (runnable.successResponse != null) {
				if (runnable.successResponse!!.isSuccess) {
					// In the confirmed-order or final-cost states, success disables the
					// application manager instead of popping this screen.
					if (service.applicationManager.currentState is OrderConfirmedState || service.applicationManager.currentState is FinalCostState)
						service.applicationManager.setEnabled(false)
					else
						activity!!.onBackPressed()
				} else {
					AlertUtils.showAlert(activity, runnable.successResponse!!.msg)
				}
			} else {
				SnackbarUtils.showLoggedSnackbarRes(view, R.string.app_error_common)
			}
		}
		
	}

	companion object {
		fun newInstance(refid: String, theme :FeedbackTheme?): frmFeedbackMessage {
			val args = Bundle()
			args.putString("paramTripRefid", refid)
			if(theme!=null) {
				args.putString("paramFeedbackTheme", ObjectMapper().writeValueAsString(theme))
			}
			val ret = frmFeedbackMessage()
			ret.arguments = args
			return ret
		}
	}
	
	
	// views already looked up, by id
	private var viewCache: MutableMap<Int, View?>? = null;
	
	/**
	 * Looks a view up once and caches it by id. A cached null is looked up again on the next call,
	 * and with no fragment view it returns null without caching.
	 */
	fun <T : View> progressTag(id: Int): T? {
		if (viewCache == null)
			viewCache = HashMap();
		var ret: T? = viewCache!!.get(id) as? T;
		if (ret == null) {
			val v = getView() ?: return null;
			ret = v.findViewById(id);
			viewCache!!.put(id, ret);
		}
		return ret;
	}
	
	fun clearViewCache() {
		viewCache?.clear();
	}
	
	/**
	 * Clearing the cache drops views of the destroyed hierarchy, so a recreated view is looked up
	 * afresh rather than served stale.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		clearViewCache()
	}
	
}
