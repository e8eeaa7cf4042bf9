/*
 * Static helpers for paying an order with bonuses. canUseBonus decides, from the current config
 * and the composing order's cost estimate, whether bonuses may be applied. showBonusDialog shows
 * the bonus balance with a switch whose state is written to the order's withbonus flag when the
 * user continues. openBonus chooses between that dialog and the invite-friends screen. All three
 * read the shared config and composing order from SessionController.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.format.FormatterSet;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.BonusInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class frmUseBonusDialog {
	public static void showBonusDialog(Context context, DialogInterface.OnClickListener onClickListener) {
		View frmUseBonusLayout = View.inflate(context, R.layout.frmusebonusdialog, null);

		SessionController serviceLocator = SessionController.getInstance();
		ParamRespConfig paramResp = serviceLocator.getSettings().getCurrentConfig();

		BonusInfo bonusInfo = null;
        ComposingOrderData orderData = serviceLocator.getApplicationManager().mapState.getComposingOrder();
		if(orderData.getEstimCostInfo() != null && orderData.getEstimCostInfo().getBonusInfo()!=null) {
			bonusInfo = orderData.getEstimCostInfo().getBonusInfo();
		}
		// The client's bonus balance; it is shown in the dialog title through the currency
		// formatter.
		double alert_text_section_payable = paramResp.getClientInfo().getBonusSum();
		boolean checked = orderData.getWithbonus();
		boolean enabled = true;

		// Switch rules: if bonuses are unavailable, the switch is off and locked. If they are
		// available and the config requires bonus payment, it is on and locked. Otherwise it shows
		// the order's current flag and can be changed.
		if (!canUseBonus()) {
			checked = enabled = false;
		}

		if (canUseBonus() && paramResp.isRequiredBonusPay()) {
			checked = true;
			enabled = false;
		}
		final boolean enabled_check = enabled;
		final boolean checked_check = checked;

		SwitchCompat bonusSwitch = (SwitchCompat) frmUseBonusLayout.findViewById(R.id.swUseBonus);
		bonusSwitch.setChecked(checked_check);
		bonusSwitch.setEnabled(enabled_check);

		// The message is the bonus pay info followed by any error text from the estimate. Without
		// bonus info it is the common error string instead.
		String localizedMsg = (bonusInfo==null ?
				context.getString(R.string.app_error_common) :
				bonusInfo.getBonusPayInfo())+
				(bonusInfo!= null && bonusInfo.getBonusPayErrorMsg()!=null ? bonusInfo.getBonusPayErrorMsg() : "");

		FormatterSet formatters = SessionController.getInstance().getSettings().getFormatters();

        new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.bonus_info_title, formatters.currencyFormats.format(alert_text_section_payable)))
				.setMessage(localizedMsg)
				.setPositiveButton(R.string.app_continue,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The order flag is written only on Continue; dismissing the
								// dialog leaves it unchanged. The caller's listener, if given,
								// runs afterwards.
								orderData.setWithbonus(bonusSwitch.isChecked());
								if(onClickListener !=null) {
									onClickListener.onClick(dialog, which);
								}

							}
						})
				.setView(frmUseBonusLayout)
				.show();
    }
	public static boolean canUseBonus() {
		SessionController serviceLocator = SessionController.getInstance();
		ParamRespConfig paramResp = serviceLocator.getSettings().getCurrentConfig();
        ComposingOrderData orderData = serviceLocator.getApplicationManager().mapState.getComposingOrder();

        BonusInfo bonusInfo = (orderData.getEstimCostInfo() != null && orderData.getEstimCostInfo().getBonusInfo()!=null) ?
				orderData.getEstimCostInfo().getBonusInfo() :
				null;

        double alert_text_section_payable = paramResp.getClientInfo().getBonusSum();
		// All five conditions must hold. A balance of 0.01 or less counts as none, so a balance of
		// 0.005 returns false even when everything else allows bonuses.
		return paramResp.isBonusEnabled() && !orderData.getWithdogovor() && bonusInfo != null && bonusInfo.getBonusPayEnabled() && alert_text_section_payable > 0.01;
	}

    public static void openBonus(Context context) {
        ParamRespConfig paramResp = SessionController.getInstance().getSettings().getCurrentConfig();
        if(!paramResp.isBonusEnabled()) {
            return;
        }
        double alert_text_section_payable = paramResp.getClientInfo().getBonusSum();
        // With a bonus info reference and an effectively zero balance, the user is sent to invite
        // friends. Otherwise the dialog opens, and with a zero balance canUseBonus is false, so
        // its switch appears off and locked.
        if (paramResp.getBonusInfoRef() != null && alert_text_section_payable <= 0.01) {
            context.startActivity(new Intent(context, frmInviteFriends.class));
        }
        else {
            frmUseBonusDialog.showBonusDialog(context, null);
        }
    }


}
