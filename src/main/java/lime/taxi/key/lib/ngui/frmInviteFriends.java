/*
 * Shows the user's referral promo code and lets them pass an invite message on, either by tapping
 * the code to copy it or by sharing it through the system chooser. The bonus configuration is
 * captured into a field when the activity object is constructed. getInviteMessage builds the text
 * for both the clipboard and the share intent. The form-opened metric fires only on a fresh start.
 * The submitted metric fires each time the invite button is pressed.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class frmInviteFriends extends AbstractBaseActivity{

    @BindView(R.id.tvInfoInvite)
    TextView tvInfoInvite;
    @BindView(R.id.tvPromoCode)
    TextView tvPromoCode;
    @BindView(R.id.llInviteTitle)
    LinearLayout llInviteTitle;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnInvite)
    Button btnInvite;

    /**
     * Both fields are set during instance construction, before onCreate runs, so config is a
     * snapshot of whatever configuration the session held at that moment.
     */
    SessionController services = SessionController.getInstance();
    ParamRespConfig config = services.getSettings().getCurrentConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frminvitefriends);
        ButterKnife.bind(this, this);
        // Both bonus info and its inviter text must be present; otherwise tvInfoInvite keeps the
        // text from the layout. Html.fromHtml renders markup in the server-supplied string.
        if(config.getBonusInfoRef() != null && config.getBonusInfoRef().getRefBonusInviterInfo() != null){
            tvInfoInvite.setText(Html.fromHtml(config.getBonusInfoRef().getRefBonusInviterInfo()));
        }
        // Declared final so the click listener below can capture it. Client info is assumed
        // non-null here, since there is no check.
        final String promoCode = config.getClientInfo().getRefInviterCode();

        tvPromoCode.setText(promoCode);
        tvPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the older android.text.ClipboardManager, whose setText stores plain text.
                // The whole invite message is copied, although the snackbar mentions only the
                // code.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(getInviteMessage());
                SnackbarUtils.showSnackbarText(llInviteTitle, getString(R.string.frminvitefriends_promocodecopiedtoclipboard, promoCode));
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupInviteButton();

        // savedInstanceState is non-null when the activity is recreated, for example after
        // rotation, so this counts one open per visit rather than one per recreation.
        if (savedInstanceState == null)
            getService().getMetrics().onInviteFormOpened();
    }

    /**
     * Sets up the invite button.
     */
    private void setupInviteButton() {
        View.OnClickListener mInviteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the chooser opens, so it is counted even if the user backs out
                // without picking a target.
                getService().getMetrics().onInviteSubmitted("other");
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // Reads the config fresh from the service rather than the cached field; without
                // bonus info no subject is set.
                final ParamRespConfig currentConfig = getService().getSettings().getCurrentConfig();
                final String subject = currentConfig.getBonusInfoRef() != null
                        ? currentConfig.getBonusInfoRef().getRefBonusInviteInfoSubj() : null;
                // When there is no bonus info, subject is null and the extra is stored as null.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getInviteMessage());
                sendIntent.setType("text/plain");
                // createChooser always shows the picker with this title rather than reusing a
                // remembered default app.
                startActivity(Intent.createChooser(sendIntent, getString(R.string.frminvitefriends_invitefriends_title)));
            }
        };

        Drawable giftIcon = getResources().getDrawable(R.drawable.share);
        // SRC_IN keeps the icon's shape and replaces its colour with the inverse text colour.
        giftIcon.setColorFilter(getResources().getColor(R.color.theme_text_primary_inverse), PorterDuff.Mode.SRC_IN);

        // The four slots are start, top, end and bottom, so the icon sits after the button text.
        btnInvite.setCompoundDrawablesWithIntrinsicBounds(null, null, giftIcon, null);
        btnInvite.setOnClickListener(mInviteListener);
    }

    /**
     * Without bonus info the message is just the bare code. Otherwise the body template is passed
     * to String.format with the code four times. For example, a body of "Code %s" with code ABC
     * yields "Code ABC", and the unused arguments are ignored. A template with more than four
     * specifiers throws MissingFormatArgumentException.
     */
    private String getInviteMessage() {
        if (config.getBonusInfoRef() == null)
            return config.getClientInfo().getRefInviterCode();
        return String.format(config.getBonusInfoRef().getRefBonusInviteInfoBody(),
                config.getClientInfo().getRefInviterCode(),
                config.getClientInfo().getRefInviterCode(),
                config.getClientInfo().getRefInviterCode(),
                config.getClientInfo().getRefInviterCode());
    }

}
