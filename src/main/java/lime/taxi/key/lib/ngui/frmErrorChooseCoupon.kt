/*
 * Shows a coupon-choice error with a title and message taken from the intent extras "title" and
 * "message". It closes with result code 2 from the OK button or 3 from the Continue button.
 */
package lime.taxi.key.lib.ngui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import lime.taxi.saturn.R

class frmErrorChooseCoupon : AbstractBaseActivity() {
    @BindView(R.id.tvMessage)
    lateinit var tvMessage: TextView
    @BindView(R.id.tvTitle)
    lateinit var tvTitle: TextView

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frmerrorchoosecoupon)
        ButterKnife.bind(this, this)

        val intent: Intent = getIntent()
        val b: Bundle? = intent.getExtras()
        // Missing extras, missing keys or empty strings leave the layout's default text in place.
        if (b != null) {
            if (b.containsKey("title")) {
                val s: String? = b.getString("title")
                if (!TextUtils.isEmpty(s)) {
                    tvTitle.setText(s)
                }
            }

            if (b.containsKey("message")) {
                val s: String? = b.getString("message")
                if (!TextUtils.isEmpty(s)) {
                    tvMessage.setText(s)
                }
            }
        }
    }

    @OnClick(R.id.btnOK)

    fun onBtnOkClick() {
        // The caller can tell the buttons apart by result code: 2 for OK and 3 for Continue.
        setResult(2)
        finish()
    }

    @OnClick(R.id.btnContinue)

    fun onBtnContinueClick() {
        setResult(3)
        finish()
    }

    companion object
}
