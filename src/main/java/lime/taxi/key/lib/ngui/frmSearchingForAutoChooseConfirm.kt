/*
 * Shows the details of one chosen car and lets the user confirm an order for it. newInstance
 * serializes the AutoInfo to JSON in the arguments, and onCreateView parses it back. onViewCreated
 * fills the layout, starts an image download and shows whatever image is already cached.
 * Confirming sets the composing order's target car and runs CreateOrderTask. onTaskFinished
 * reloads the image after the download, or turns the order response into a dialog.
 */
package lime.taxi.key.lib.ngui

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.OnClick

import com.fasterxml.jackson.databind.ObjectMapper

import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.service.task.CreateOrderTask
import lime.taxi.key.lib.service.task.ImageLoadTask
import lime.taxi.key.lib.utils.AppLogger
import lime.taxi.key.lib.utils.ImageView16_9
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.AutoInfo

class frmSearchingForAutoChooseConfirm : AbstractBaseFragment() {
	
	private var autoInfo: AutoInfo? = null
	/**
	 * Once the secondary image has been set, later calls to loadOrderImage do not set it again.
	 */
	private var imageShown: Boolean = false
	
	companion object {
		/**
		 * Name of the back-stack entry that the rejection dialog pops to, inclusively, removing
		 * that entry as well.
		 */
		@JvmField
		var stackName: String = "choosestack"
		
		@JvmStatic
		fun newInstance(ainfo: AutoInfo?): frmSearchingForAutoChooseConfirm {
			val ret = frmSearchingForAutoChooseConfirm()
			
			val args = Bundle()
			// With a null AutoInfo no key is written, and if serialization fails the key holds
			// null. Either way onCreateView leaves autoInfo null.
			if (ainfo != null) {
				var json: String? = null
				val mapper = ObjectMapper()
				try {
					json = mapper.writeValueAsString(ainfo)
				} catch (ex: Exception) {
					AppLogger.getInstance().logError("error searialization to json", ex)
				}
				args.putString("autoinfo",json)
			}
			
			ret.arguments = args
			return ret
		}
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val ret = inflater.inflate(R.layout.frmautochooseconfirm, container, false)
		ButterKnife.bind(this, ret)
		
		val json = arguments!!.getString("autoinfo")
		if (json != null) {
			try {
				autoInfo = ObjectMapper().readValue(json, AutoInfo::class.java)
			}catch (ex: Exception) {
				logger.logError("error parsing json", ex)
			}
		}
		
		return ret
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		// Expects autoInfo to have been parsed, since the double-bang throws otherwise. When this
		// task finishes, onTaskFinished reloads the image from the caches.
		val imgTask = ImageLoadTask(autoInfo!!.idx, progressTag<ImageView16_9>(R.id.ivOrder), 2)
		submitTask(imgTask)
		
		AutoDisplayUtils.bindAutoInfo(autoInfo, view)
		progressTag<LinearLayout>(R.id.liTime)!!.visibility = View.GONE
		progressTag<TextView>(R.id.tvDistance)!!.text = getString(R.string.autoconfirm_distance_tmpl, autoInfo!!.distance)
		loadOrderImage()
	}
	
	/**
	 * Prefers the secondary cache entry for this car's idx and falls back to the primary one. If
	 * neither decodes to a bitmap, the view keeps its current image.
	 */
	private fun loadOrderImage() {
		val sessionService = service
		
		val secondImg = sessionService.getSecondaryImageCache().get(autoInfo!!.idx)
		val bmpSecondImg = SessionController.decodeBitmap(secondImg)
		
		if (bmpSecondImg == null) {
			val mainImg = sessionService.getPrimaryImageCache().get(autoInfo!!.idx)
			val bmpMainImg = SessionController.decodeBitmap(mainImg)
			if (bmpMainImg != null) {
				progressTag<ImageView16_9>(R.id.ivOrder)!!.setImageBitmap(bmpMainImg)
			}
		} else {
			if (!imageShown)
				progressTag<ImageView16_9>(R.id.ivOrder)!!.setImageBitmap(bmpSecondImg)
			imageShown = true
		}
	}
	
	override fun getAppName(): String {
		return getString(R.string.frmsearchingforautochooseconfirm_title)
	}
	
	@OnClick(R.id.btnConfirmOrder)
	fun onConfirmClick(v: View?) {
		val order = service.applicationManager.mapState.getComposingOrder()
		// The order is built from the shared composing order in mapState, so the chosen car's idx
		// is written into that shared object before submission.
		order.toAutoId = autoInfo!!.idx
		executeWithProgressMessage(CreateOrderTask(order), getString(R.string.autoconfirm_progress))
	}
	
	public override fun onTaskFinished(taskId: Int, task: Runnable) {
		if (task is ImageLoadTask) {
			loadOrderImage()
		}
		
		if (task is CreateOrderTask) {
			val ret = task.response
			if (ret != null && ret.respCheckOrder != null) {
				// Only reached when the response and respCheckOrder are both non-null. An empty
				// error list shows the rejection dialog, and its OK button pops the back stack to
				// stackName.
				if (ret.respCheckOrder.responseErrorInfoList.isEmpty()) {
					AlertDialog.Builder(activity!!)
					.setTitle(R.string.autoconfirm_rejectbyauto_title)
					.setMessage(R.string.autoconfirm_rejectbyauto_desc)
					.setPositiveButton(R.string.app_ok,
					DialogInterface.OnClickListener { dialog, which -> fragmentManager!!.popBackStack(stackName, FragmentManager.POP_BACK_STACK_INCLUSIVE) })
					.show()
				} else {
					val errInfo = ret.respCheckOrder.responseErrorInfoList.first()
					// Error code "04" opens the price-change dialog, which can resubmit the order.
					// Any other code shows the first error's title and message.
					if (errInfo.code == "04") {
						showPriceChangedDialog()
					} else
					AlertUtils.showAlertWithTitle(activity, errInfo.title, errInfo.message)
				}
				// Runs after whichever dialog was chosen, but only when respCheckOrder was
				// present.
				service.showMessage(1)
			}
		}
		// The superclass is notified after this fragment's own handling, for every task type.
		super.onTaskFinished(taskId, task)
	}
	
	private fun showPriceChangedDialog() {
		val order = service.applicationManager.mapState.getComposingOrder()
		// The lookup yields a pair whose second part is passed to the dialog and whose first is
		// stored on OK. With null cost data no dialog is shown.
		val costData = order.getLastShowedCostData(requireContext(), formatters.currencyFormats) ?: return
		AlertUtils.showCostChangeDialog(requireContext(), order, costData.second, DialogInterface.OnClickListener { _, _ ->
			order.setLastShowedCost(costData.first)
			onConfirmClick(progressTag<ScrollView>(R.id.svContainer))
		})
	}
	
	// views already looked up, by id
	private var viewCache: MutableMap<Int, View?>? = null;
	
	/**
	 * Caches view lookups by id. A cached null is retried on the next call, and with no fragment
	 * view it returns null without caching.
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
	
	override fun onDestroyView() {
		super.onDestroyView()
		clearViewCache()
	}
	
}
