/*
 * Builds an alert dialog that lists the features the composing order reports as unknown for the
 * current cost estimate, naming the estimate's option. The OK handler removes those features from
 * the order and passes the checked flag to the listener. Cancel does nothing extra. The caller
 * sets the flag and the listener before the dialog is shown.
 */
package lime.taxi.key.lib.ngui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import lime.taxi.key.lib.service.SessionController
import lime.taxi.saturn.R

class DialogFragmentUnknownFeatures : DialogFragment() {

    private val cache = HashMap<Any, Any>()

    /**
     * Passed as-is to ClickRemove.onRemove when OK is pressed; defaults to false if never set.
     */
    private var checked = false
    fun setChecked(b: Boolean) {
        checked = b
    }

    fun isChecked() = checked

    interface ClickRemove {
        fun onRemove(isTripRemove: Boolean)
    }

    private var listener: ClickRemove? = null
    fun setListener(listener: ClickRemove?) {
        this.listener = listener
    }

    fun getListener() = listener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val session = SessionController.getInstance()
        // Precondition: map state, composing order and the unknown-features list must be non-null,
        // or building the dialog throws.
        val composingState = session.applicationManager.mapState!!
        val order = composingState.composingOrder!!
        val unknownFeaturesList = order.getUnknownFeaturesList(composingState.estimCost?.featureInfoList)!!
        val builder = StringBuilder()
        unknownFeaturesList.forEach { item ->
            builder.append(
                getString(
                    R.string.dialog_unknown_features_features_item,
                    item.name
                )
            )
            // Adds a comma and space after each item except one equal to the last element, so
            // names A and B give "A, B".
            if (item != unknownFeaturesList.last()) {
                builder.append(", ")
            }
        }
        // Needs an attached context and a non-null estimCost; the message joins the feature names
        // with the estimate's option name.
        val builder1 = context?.let { AlertDialog.Builder(it).setTitle(R.string.dialog_unknown_features_title) }!!.setMessage(
            getString(
                R.string.dialog_unknown_features_message,
                builder,
                composingState.estimCost!!.optionname
            )
        ).setPositiveButton(R.string.dialog_unknown_features_btn_ok,
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    // Reads session state again at click time, so the removal uses the order and
                    // estimate current when OK is pressed.
                    val session = SessionController.getInstance()
                    val composingState2 = session.applicationManager.mapState!!
                    val order2 = composingState2.composingOrder
                    val estimCostInfo = composingState2.estimCost
                    order2!!.removeUnknownFeaturesSaved(estimCostInfo!!.featureInfoList)
                    getListener()?.onRemove(isChecked())
                }
            }
        ).setNegativeButton(
            R.string.app_cancel,
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {

                }
            }
        )
        return builder1.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun clearCache() {
        cache.clear()
    }
}
