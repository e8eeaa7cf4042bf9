/*
 * Shows the order's payment options (cash, a contract when the pre-order check offers one, each
 * bound card sorted by number, and an add-card row) and its coupons as rows rebuilt from scratch
 * inside two linear layouts. Click listeners write the choice into the composing order and the
 * saved user info, rebuild the rows so the check mark moves, and start a cost poll when no
 * estimate is held. Background tasks report back through onTaskFinished, which refreshes rows,
 * shows snackbars, opens a coupon-error screen or closes the fragment. Selections are ignored
 * unless the app is in the new-order composing state.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.format.FormatterSet;
import lime.taxi.key.lib.ngui.utils.PayTypeHelper;
import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.state.NewOrderComposingState;
import lime.taxi.key.lib.service.task.CardBindTask;
import lime.taxi.key.lib.service.task.CardListTask;
import lime.taxi.key.lib.service.task.EstimCostPollTask;
import lime.taxi.key.lib.service.task.ShortCheckTask;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ResponseErrorInfo;

/*
 * Фрагмент выбора способа оплаты заказа
 */
public class frmChoosePayment extends AbstractBaseFragment
{
	/**
	 * Loaded in onCreateView and then changed in place by the click listeners and task callbacks;
	 * userInfo is written back through Settings after each payment choice.
	 */
	private ComposingOrderData orderData;
	private UserInfo userInfo;
	private ParamRespConfig paramConfig;
	/**
	 * Read from the fragment arguments; when true, a finished cost poll with no coupon error pops
	 * this fragment off the back stack.
	 */
	private boolean closeWhenChoose;

	@BindView(R.id.llPaymentVariant)
	LinearLayout llPaymentVariant;
	@BindView(R.id.llCoupons)
	LinearLayout llCoupons;
	@BindView(R.id.tvCoupon)
	TextView tvCoupon;

	//Код запроса окна ошибки купона
	private final int requestCode = 1;
	
	/*
	 * Выбор способа оплаты: кляцнули левой кнопкой по способу оплаты
	 * 
	 * Запоминаем тип оплаты в UserInfo, запрашиваем пересчет стоимости
	 * Устанавливается признак иконки выбранной позиции 
	 */
	private View.OnClickListener paymentClickListener = new View.OnClickListener()
	{
		
		// Rows are told apart by their tag: the cash row has none, the contract row carries the
		// contract id, and card rows carry their CardBindInfo. The stored variant becomes 1 for
		// cash, 2 for contract and 3 for card.
		@Override
		public void onClick(View v)
		{
			Settings s = getService().getSettings();
			if (!(getService().getApplicationManager().getCurrentState() instanceof NewOrderComposingState))
				return;
			//Нажали на наличные
			if (v.getTag() == null)
			{
				userInfo.setLastPaymentVariant(1);
				orderData.setPaymentType(new PaymentTypeCash(orderData.getWithbonus(),orderData.getCouponId()));
			}
			//Нажали на договор
			if (v.getTag() instanceof Integer)
			{
				userInfo.setLastPaymentVariant(2);
				orderData.setPaymentType(new PaymentTypeContract());
			}
			//Нажали на карту
			if (v.getTag() instanceof CardBindInfo)
			{
				userInfo.setLastPaymentVariant(3);
				orderData.setPaymentType(new PaymentTypeCard(orderData.getWithbonus(),orderData.getCouponId(), (CardBindInfo)v.getTag()));
			}
			// The user info is saved first, then saveLastCard copies the order's current card into
			// it and saves it again. The rows are then rebuilt, so the check mark follows the new
			// variant.
			s.setAndSaveUserInfo(userInfo);
			saveLastCard();
			refreshPayments();
			// A new cost estimate is requested only when the order holds none; the result arrives
			// in onTaskFinished.
			if (orderData.getEstimCostInfo() == null)
			{
				executeWithProgress(new EstimCostPollTask());
			}
		}
	};

	/**
	 * Cleared and refilled by refreshCoupons; when any coupons exist, index 0 holds the "no
	 * coupon" entry.
	 */
	private List<CouponInfo> coupons = new ArrayList<CouponInfo>();
	private View.OnClickListener couponClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!(getService().getApplicationManager().getCurrentState() instanceof NewOrderComposingState))
				return;
			// A coupon cannot be combined with contract payment (variant 2), so the tap only shows
			// a message.
			if(userInfo.getLastPaymentVariant() != 2){
				// The tag is the row's CouponInfo; the "no coupon" entry has a null idx, so
				// tapping it clears the order's coupon.
				Long idx = ((CouponInfo)v.getTag()).getIdx();
				orderData.setCouponId(idx);
				// Rebuilt after the new coupon id is stored, so the check mark moves to it.
				refreshCoupons();

				if (orderData.getEstimCostInfo() == null)
				{
					executeWithProgress(new EstimCostPollTask());
				}
			} else {
				SnackbarUtils.showSnackbarRes(getView(), R.string.not_allowed_coupon_with_contract);
			}
		}
	};

	/**
	 * A long press on a card row asks for confirmation and then starts a CardBindTask for that
	 * card; the outcome is handled in onTaskFinished.
	 */
	private View.OnLongClickListener cardLongClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(final View v)
		{
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.question_delete_card))
                    .setPositiveButton(R.string.dialog_button_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CardBindTask tsk = new CardBindTask((CardBindInfo) v.getTag());
                            executeWithProgress(tsk);
                        }
                    })
                    .setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
			// Returning true consumes the long press, so the normal click listener is not also
			// triggered.
			return true;
		}
	};

	private View.OnClickListener addCardClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			RegisterCardFragment.showRegisterConfirmDialog(frmChoosePayment.this);
		}
	};

    /**
     * The flag is stored under the same key that onCreateView reads back into closeWhenChoose.
     */
    public static frmChoosePayment newInstance(boolean closeWhenChoose) {
        frmChoosePayment res = new frmChoosePayment();
        Bundle args = new Bundle();
        args.putBoolean("is_close_when_choose", closeWhenChoose);
        res.setArguments(args);
        return res;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.frmchoosepayment, container, false);
		ButterKnife.bind(this, v);
        final Bundle args = getArguments();
        // Without the key, closeWhenChoose keeps its default of false.
        if (args.containsKey("is_close_when_choose")) {
            closeWhenChoose = args.getBoolean("is_close_when_choose", false);
        }

		// The card list is fetched only on first creation, not when the fragment is recreated from
		// saved state.
		if (savedInstanceState == null)
			submitTask(new CardListTask());

		orderData = getService().getApplicationManager().mapState.getComposingOrder();
		userInfo = getService().getSettings().getUserInfo();
		paramConfig = getService().getSettings().getCurrentConfig();

		// When the config disables coupons, the whole coupon section stays hidden, and
		// refreshCoupons adds no rows.
		if (!paramConfig.isCouponEnabled()){
			llCoupons.setVisibility(View.GONE);
			tvCoupon.setVisibility(View.GONE);
		}

		return v;
	}


	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Both lists are rebuilt each time the fragment starts. A successful ShortCheckTask
		// rebuilds the coupons again.
		refreshPayments();
		refreshCoupons();

		submitTask(new ShortCheckTask());
	}
	
	/**
	 * Settings reports a change in the bound card list here, and the payment rows are rebuilt to
	 * match.
	 */
	public void onEventMainThread(Settings.CardBindListChangedEvent event)
	{
		refreshPayments();
	}
	
	@Override
	public String getAppName()
	{
		return getString(R.string.frmchoosepayment_title);
	}
	
	protected void refreshPayments()
	{
		// All rows are removed first, so repeated calls never duplicate them. They are then added
		// in this order: cash, optional contract, cards, add-card.
		llPaymentVariant.removeAllViews();
		PayTypeHelper.normalizePaymentVariant();
			
		llPaymentVariant.addView(createCashItem());

		//отображаем договор, только если оный существует в предзаказной проверке
		if (orderData.getRespCheckOrder() != null && orderData.getRespCheckOrder().getPredlagdogovorid() != null)
			llPaymentVariant.addView(createContractItem());
		
		List<CardBindInfo> listCards = getService().getSettings().getListCardBinds();
		// Cards are ordered by their formatted number with String.compareTo, which is a plain
		// lexicographic order.
		Collections.sort(listCards, new Comparator<CardBindInfo>()
		{
			@Override
			public int compare(CardBindInfo lhs, CardBindInfo rhs)
			{
				return compareByPan(lhs, rhs);
			}
			
			// Сравнение по номеру карты
			public int compareByPan(CardBindInfo lhs, CardBindInfo rhs) 
			{
				return lhs.formattedPan().compareTo(rhs.formattedPan());
			}
		});
		
		for (CardBindInfo cbi : listCards)
			llPaymentVariant.addView(createCardItem(cbi));
		
		//-добавим возможность добавления карты (если есть функция работы с картами)
		if (getService().getSettings().getCurrentConfig().getPayByCardInfo() != null)
			llPaymentVariant.addView(createAddCardItem());
	}
	//вспомогательный метод, для создания иконки оплаты наличными
	private ListItemWidget createCashItem() {
		ListItemWidget item = new ListItemWidget(getActivity(), null);

		// A stored variant of 0 is treated the same as 1, so cash is checked when nothing has been
		// chosen yet.
		if ((userInfo.getLastPaymentVariant() == 1 || userInfo.getLastPaymentVariant() == 0) && getService().getApplicationManager().getCurrentState() instanceof NewOrderComposingState) {
			item.setChevronIcon(getResources().getDrawable(R.drawable.ic_check));
			item.setIvChevronColorFilter(getResources().getColor(R.color.theme_accent));
		} else {
			item.setChevronIcon(null);
		}
		item.setFirstLine(getResources().getString(R.string.cash));
		item.setOnClickListener(paymentClickListener);
		item.setIcon(getResources().getDrawable(R.drawable.cash));
		return item;
	}
	//вспомогательный метод, для создания иконки оплаты по договору
	private ListItemWidget createContractItem() {
		ListItemWidget item = new ListItemWidget(getActivity(), null);

		if (userInfo.getLastPaymentVariant() == 2 &&
				getService().getApplicationManager().getCurrentState() instanceof NewOrderComposingState) {
			item.setChevronIcon(getResources().getDrawable(R.drawable.ic_check));
			item.setIvChevronColorFilter(getResources().getColor(R.color.theme_accent));
		} else {
			item.setChevronIcon(null);
		}
		// This relies on the pre-order check response being non-null, which refreshPayments tests
		// before calling this method.
		item.setFirstLine(orderData.getRespCheckOrder().getPredlagdogovorname());
		item.setSecondLine(getResources().getString(R.string.pay_under_contract));
		item.setOnClickListener(paymentClickListener);
		// The contract id is set as the tag so that paymentClickListener recognises this row as
		// the contract option.
		item.setTag(orderData.getRespCheckOrder().getPredlagdogovorid());
		item.setIcon(getResources().getDrawable(R.drawable.ic_work_grey600_24dp));

		return item;
	}
	//вспомогательный метод, для создания иконки оплаты по карте
	private ListItemWidget createCardItem(CardBindInfo cbi) {
		ListItemWidget item = new ListItemWidget(getActivity(), null);
		item.setFirstLine(cbi.formattedPan());
		item.setOnLongClickListener(cardLongClickListener);
		item.setOnClickListener(paymentClickListener);
		// When the order holds no card, the chevron is left untouched. Otherwise, only the card
		// whose binding id matches the last card used is checked.
		if(orderData.getCard() != null) {
			if (userInfo.getLastPaymentVariant() == 3 && userInfo.getLastCardUsed() != null &&
					userInfo.getLastCardUsed().getBindingId().equals(cbi.getBindingId()) &&
					getService().getApplicationManager().getCurrentState() instanceof NewOrderComposingState) {
				item.setChevronIcon(getResources().getDrawable(R.drawable.ic_check));
				item.setIvChevronColorFilter(getResources().getColor(R.color.theme_accent));
			} else {
				item.setChevronIcon(null);
			}
		}
			item.setIcon(getResources().getDrawable(R.drawable.credit_card));
		// Both the click and long-click listeners read the card from this tag.
		item.setTag(cbi);
		return item;
	}
	//вспомогательный метод, для создания иконки добавления карты
	private ListItemWidget createAddCardItem() {
		ListItemWidget addCard = createTextItem(getResources().getString(R.string.paytypehelper_addcard));
		addCard.setOnClickListener(addCardClickListener);
		return addCard;
	}
	//вспомогательный метод, для создания простой строки текста
	private ListItemWidget createTextItem(String stringItem) {
		ListItemWidget stringItemImpl = new ListItemWidget(getActivity(), null);
		stringItemImpl.setFirstLine(stringItem);
		stringItemImpl.setChevronIcon(null);
		stringItemImpl.setIcon(null);

		stringItemImpl.setFirstLineTextColor(getResources().getColor(R.color.theme_accent));
		return stringItemImpl;
	}
	
	@Override
	public void onTaskFinished(int tskId, Runnable tsk)
	{
		// Once an unbind attempt finishes, the order falls back to cash payment whether or not it
		// succeeded.
		if (tsk instanceof CardBindTask)
		{
			CardBindTask cardTask = (CardBindTask)tsk;
			if(orderData != null) {
				orderData.setPaymentType(new PaymentTypeCash(orderData.getWithbonus(),orderData.getCouponId()));
			}
			// A null response counts as a failure; only on success are the rows rebuilt without
			// the removed card.
			if(cardTask.response != null && cardTask.response.isSuccess()) {
				SnackbarUtils.showSnackbarRes(getView(), R.string.card_delete_success);
				refreshPayments();
			} else {
				SnackbarUtils.showLoggedSnackbarRes(getView(), R.string.card_delete_error);
			}

		}

		if (tsk instanceof CardListTask) {
			refreshPayments();
		}

		// The coupon check runs only if the poll did not time out.
		if (tsk instanceof EstimCostPollTask)
		{
			//если таск завершился по таймауту, показываем ошибку
			if (((EstimCostPollTask)tsk).timedOut){
				SnackbarUtils.showSnackbarRes(getView(), R.string.app_error_common);
			} else {
				boolean needToInform = false;
				//если при перерасчете пришла ошибка, связанная с не действительным купоном
				if (orderData != null && orderData.getRespCheckOrder() != null && !orderData.getRespCheckOrder().getResponseErrorInfoList().isEmpty() && orderData.getCouponId() != null) {
					for(ResponseErrorInfo error: orderData.getRespCheckOrder().getResponseErrorInfoList()) {
						if (error.getCode().equals("01") || error.getCode().equals("02")) {
							needToInform = true;
							Intent intent = new Intent(getContext(), frmErrorChooseCoupon.class);
							intent.putExtra("title", error.getTitle() == null ? "" : error.getTitle());
							intent.putExtra("message", error.getMessage().replace("\n", ""));
							startActivityForResult(intent, requestCode);
							break;
						}
					}
					//при неправильном купоне не закрываем экран, пока пользователь не сделает выбор
					if (needToInform){
						// The rejected coupon is removed from the order and the screen stays open
						// until the user answers the error screen.
						orderData.setCouponId(null);
						getService().getSettings().setAndSaveUserInfo(userInfo);
					} else {
						if(closeWhenChoose)
							popBackStack();
					}
				} else {
					if(closeWhenChoose)
						popBackStack();
				}
				// Coupons are rebuilt in every non-timeout case, so a cleared coupon loses its
				// check mark.
				refreshCoupons();
			}
		}
		if (tsk instanceof ShortCheckTask) {
            if (((ShortCheckTask) tsk).result)
                refreshCoupons();
        }
		super.onTaskFinished(tskId, tsk);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result 2 reuses the add-card listener to start card registration, and result 3 leaves
		// the screen. Any other result code does nothing here.
		if (requestCode == this.requestCode) {
			switch(resultCode) {
				case 2:
					//Пользователь согласился на связывание карты
					addCardClickListener.onClick(getView());
					break;
				case 3:
					//При проверке заказа пришла ошибка купона
					getActivity().onBackPressed();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The entry has a null idx, which createCouponItem shows with a cancel icon and its name only,
	 * and which the coupon listener uses to clear the coupon.
	 */
	private CouponInfo createNoCouponItem(){
        //Добавляем 'нулевой' купон
        CouponInfo item = new CouponInfo();
        item.setIdx(null);
        item.setName(getString(R.string.coupon_not_selected));
		return item;
	}
	
	private void refreshCoupons()
	{
		PayTypeHelper.clearInvalidCoupon();

		coupons.clear();
		// The list is read again from the current settings config on every refresh, while the
		// enabled flag comes from the config stored in onCreateView.
		coupons.addAll(getService().getSettings().getCurrentConfig().getCouponList());
		if(paramConfig.isCouponEnabled()) {
			Collections.sort(coupons, new Comparator<CouponInfo>() {

				@Override
				public int compare(CouponInfo o1, CouponInfo o2) {
					return compareCoupons(o1, o2);
				}

				// Сравнение купонов
				public int compareCoupons(CouponInfo lhs, CouponInfo rhs) {
					return lhs.compareTo(rhs);
				}
			});

			// The "no coupon" entry is added only when at least one real coupon exists.
			if (coupons.size() > 0) {
				coupons.add(0, createNoCouponItem());
			}
			llCoupons.removeAllViews();
			for (CouponInfo cbi : coupons)
				llCoupons.addView(createCouponItem(cbi));

			// The promo-code and how-to-get-coupon rows are added only when the config has bonus
			// info.
			if (paramConfig.getBonusInfoRef() != null){
				llCoupons.addView(createPromoCodeItem());
				llCoupons.addView(createHowToGetCouponItem());
			}
		}
	}



	//вспомогательный метод, для создания строки купона
	private ListItemWidget createCouponItem(CouponInfo cbi) {
		// This one pattern is used both to show the end date and to cut timestamps down to whole
		// days below.
		DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		FormatterSet formatters = SessionController.getInstance().getSettings().getFormatters();

		ListItemWidget item = new ListItemWidget(getActivity(), null);

		item.setFirstLine(formatters.currencyFormats.formatWithSymbol(cbi.getNominal()) + ". " + cbi.getName());

		item.setOnClickListener(couponClickListener);

        boolean condition1 = getService().getApplicationManager().getCurrentState() instanceof NewOrderComposingState;
        // A row is checked when both ids are null (the "no coupon" entry with no coupon chosen) or
        // when both are set and equal.
        boolean condition2 = condition1 && ((cbi.getIdx() == null && orderData.getCouponId() == null) || (cbi.getIdx() != null && orderData.getCouponId() != null && cbi.getIdx().equals(orderData.getCouponId())));
        if(condition1 && condition2) {
            item.setChevronIcon(getResources().getDrawable(R.drawable.ic_check));
            item.setIvChevronColorFilter(getResources().getColor(R.color.theme_accent));
        } else {
			item.setChevronIcon(null);
		}
		if(cbi.getIdx() != null) {
			item.setIcon(getResources().getDrawable(R.drawable.ic_gift));
			if (cbi.getDateEnd() != null){
				item.setSecondLine(getResources().getString(R.string.coupon_best_before, dateFormat.format(cbi.getDateEnd())));
			}
		} else {
			item.setIcon(getResources().getDrawable(R.drawable.ic_cancel));
			// The first line is replaced with the bare name, dropping the nominal prefix set
			// above.
			item.setFirstLine(cbi.getName());
		}

		try {
			if (cbi.getDateEnd() != null){
				// Formatting and then parsing drops the time of day. For example, an end at 18:00
				// two days from now and a current time of 09:00 both become midnights, giving 2
				// days rather than a truncated fraction.
				Date endDate = dateFormat.parse(dateFormat.format(cbi.getDateEnd()));
				Date currentDate = dateFormat.parse(dateFormat.format(new Date()));
				int remainingDays = (int)((endDate.getTime() - currentDate.getTime()) / (1000 * 60 * 60 * 24));

				// Below the configured threshold, the second line turns red and shows the
				// remaining days plus the end date, replacing the plain best-before text.
				if (remainingDays < getResources().getInteger(R.integer.days_before_expiry_coupon)) {
					item.setSecondLineTextColor(getResources().getColor(R.color.theme_text_color_error));
					item.setSecondLine(
							getResources().getString(R.string.coupon_expires_through, String.valueOf(remainingDays))
							+ " "
							+ getResources().getString(R.string.coupon_best_before, dateFormat.format(cbi.getDateEnd())));
				}
			} else {
				item.setSecondLineTextColor(getResources().getColor(R.color.theme_primary));
			}
		} catch (ParseException e) {
			AppLogger.getInstance().logException("frmCouponWidget parse", e);
		}

		item.setTag(cbi);
		return item;
	}

	//вспомогательный метод, для создания иконки "как получить купон"
	private ListItemWidget createHowToGetCouponItem() {
		ListItemWidget howToGetCouponItem = createTextItem(getResources().getString(R.string.how_get_coupon));
		howToGetCouponItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), frmInviteFriends.class);
				startActivity(intent);
			}
		});
		return howToGetCouponItem;
	}

	//вспомогательный метод, для создания иконки входа в экран промо-кода
	private ListItemWidget createPromoCodeItem() {
		ListItemWidget promoCodeItem = createTextItem(getResources().getString(R.string.menu_input_promocode));
		promoCodeItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), frmInputPromoCode.class);
				startActivity(intent);
			}
		});
		return promoCodeItem;
	}

	/**
	 * Called after every payment tap, so the last card used is overwritten with whatever card the
	 * order holds at that moment, then saved.
	 */
	private void saveLastCard() {
		userInfo.setLastCardUsed(orderData.getCard());
		getService().getSettings().setAndSaveUserInfo(userInfo);
	}
}
