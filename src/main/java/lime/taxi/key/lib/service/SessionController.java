/*
 * Routes every server request through call(), which logs a failure, returns null and counts
 * consecutive connection failures. Any result that changes the ApplicationManager is posted to
 * mainHandler. Two loops run on the executor: OrderUpdateTask fetches the current order every five
 * seconds and can be woken early through setDelay, and TrackUpdateTask fetches track points only
 * while the state is ProgressTripState. A listener on the manager opens frmRedirect on state
 * changes, and a wrong protocol version stops the manager. Car pictures are kept as raw bytes in
 * two LRU caches keyed by car index.
 */
package lime.taxi.key.lib.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.squareup.picasso.Callback;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import lime.taxi.analytics.api.Analytics;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.state.ApplicationManager;
import lime.taxi.key.lib.service.state.BaseState;
import lime.taxi.key.lib.service.state.StateChangeListener;
import lime.taxi.key.lib.service.state.ProgressTripState;
import lime.taxi.key.lib.utils.AlertPlayer;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.key.lib.utils.ImageUtils;
import lime.taxi.key.lib.utils.LruCache;
import lime.taxi.key.lib.web.RegisterCardClient;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;
import lime.taxi.key.lib.web.TaxiWebClient;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqAutoImage;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindDelete;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindPay;
import lime.taxi.taxiclient.webAPIv2.ParamReqChangeOrderOptionToAlternate;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedbackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedbackMessage;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestMapAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderChange;
import lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto;
import lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail;
import lime.taxi.taxiclient.webAPIv2.ParamReqTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateClientInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddress;
import lime.taxi.taxiclient.webAPIv2.ParamRespCardBinds;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespCreateOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;
import lime.taxi.taxiclient.webAPIv2.ParamRespFeedbackData;
import lime.taxi.taxiclient.webAPIv2.ParamRespNearestMapAdr;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderHistory;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;

/**
 * Хаб приложения: владеет машиной состояний, клиентом веб-API, циклами опроса заказа и трека,
 * последним известным местоположением и кэшами картинок автомобилей. Серверные вызовы блокирующие
 * и выполняются из задач; переходы машины состояний выполняются в главном потоке.
 */
public class SessionController {

	/** интервал опроса заказа, мс */
	private static final int ORDER_POLL_INTERVAL = 5000;
	/** интервал опроса трека, мс */
	private static final int TRACK_POLL_INTERVAL = 5000;

	private final AppLogger logger = AppLogger.getInstance();
	private final Context context;
	private final ApplicationManager applicationManager;
	/**
	 * A cached pool starts a new thread whenever all are busy, so the long-running polling loops
	 * never hold up one-off background requests.
	 */
	private final Executor executor = Executors.newCachedThreadPool();
	/**
	 * Every change to applicationManager from a worker thread goes through this handler to the
	 * main looper.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Created lazily by getWebClient and kept for the life of the controller.
	 */
	private TaxiWebClient webClient;

	/**
	 * Mini car pictures go here, keyed by car index; loadAutoImage chooses the cache by picture
	 * kind.
	 */
	private final LruCache<Integer, byte[]> primaryImageCache = new LruCache<Integer, byte[]>(Settings.AUTO_MINIIMAGE_CACHE_SIZE);
	/**
	 * Big car pictures (BIGPICTURE) go here.
	 */
	private final LruCache<Integer, byte[]> secondaryImageCache = new LruCache<Integer, byte[]>(Settings.AUTO_BIGIMAGE_CACHE_SIZE);

	/**
	 * Set through setOrderService. While it is null, stopOrderService stops the service through
	 * the context and refreshOrderService does nothing.
	 */
	private OrderService orderService;
	/** цикл опроса текущего заказа; null, пока заказ не отслеживается */
	public volatile OrderUpdateTask orderUpdateTask;
	/**
	 * The running track loop. stopOrderService clears it, and so does the loop itself when it
	 * ends.
	 */
	private volatile TrackUpdateTask trackUpdateTask;

	/**
	 * Counts failures in a row whose cause chain holds an IOException; any successful request sets
	 * it back to 0.
	 */
	private volatile int connectionErrors = 0;
	/**
	 * Only non-null fixes are stored, so a null update keeps the previous location.
	 */
	private volatile Location lastLocation;
	/** idx района, последним предложенного при смене района */
	private int state;

	/**
	 * Handed out through getLocationListener. Only location changes are used; status and provider
	 * events are ignored.
	 */
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			updateLastKnownLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public SessionController(Context context) {
		this.context = context;
		this.applicationManager = new ApplicationManager();
		// Each new state is shown by frmRedirect, which maps it to its screen; a trip whose payment
		// turned automatic keeps its state, so frmRedirect is made to look again.
		this.applicationManager.addListener(new StateChangeListener() {
			@Override
			public void onStateChanged(BaseState from, BaseState to) {
				// A move from one state to another opens frmRedirect with forced false. A
				// ProgressTripState reported again as itself opens it with forced true, since from
				// == to. Any other state repeated opens nothing.
				if (from != to || to instanceof ProgressTripState)
					openRedirectActivity(from == to);
			}
		});
	}

	public static SessionController getInstance() {
		// Valid only after ClientApplication.onCreate has created the controller.
		return ClientApplication.getInstance().getSessionController();
	}

	/**
	 * Картинка из байтов кэша; null для пустых данных.
	 */
	public static Bitmap decodeBitmap(Object bytes) {
		// null fails instanceof too, so a missing cache entry also gives null; decodeByteArray
		// itself returns null for bytes that are not an image.
		if (!(bytes instanceof byte[]))
			return null;
		byte[] data = (byte[]) bytes;
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	// region Components

	public Settings getSettings() {
		return ClientApplication.getInstance().getSettings();
	}

	public ApplicationManager getApplicationManager() {
		return applicationManager;
	}

	public Analytics getMetrics() {
		return ClientApplication.getInstance().getAnalytics();
	}

	public Executor getExecutor() {
		return executor;
	}

	/**
	 * Клиент создаётся при первом вызове с адресами серверов из настроек.
	 */
	private synchronized TaxiWebClient getWebClient() {
		// The server URLs are read only on this first call; changing them in Settings later does
		// not reach the existing client.
		if (webClient == null) {
			Settings settings = getSettings();
			webClient = new TaxiWebClient(new String[]{settings.getServerURL1(), settings.getServerURL2()});
		}
		return webClient;
	}

	/**
	 * Выполняет серверный вызов: неудача записывается в лог и даёт null. Ошибки соединения
	 * подряд считаются для {@link #isConnectionError()}.
	 */
	private <T> T call(String name, Callable<T> request) {
		try {
			T result = request.call();
			// Reset on success, so isConnectionError sees only an unbroken run: fail, fail,
			// success, fail leaves the count at 1.
			connectionErrors = 0;
			return result;
		} catch (Exception e) {
			// A failure without an IOException in its chain, such as a plain runtime error, is
			// logged but neither raises nor resets the count.
			if (isConnectionFailure(e))
				connectionErrors++;
			logger.logThrowable(false, "Server call " + name + " failed", e);
			// Checks only the thrown exception itself, not its causes.
			stopOnWrongVersion(e);
			// A null answer from the server also gives null, so callers cannot tell it apart from
			// a failed request.
			return null;
		}
	}

	/**
	 * Сервер другой версии протокола: машина состояний закрывается (frmRedirect покажет
	 * WrongApiVersionActivity).
	 */
	private void stopOnWrongVersion(Exception e) {
		// The stop is posted because the manager changes state only on the main thread.
		if (e instanceof WrongAPIProtocolVersionException)
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					applicationManager.stop();
				}
			});
	}

	private static boolean isConnectionFailure(Throwable e) {
		// Walks the cause chain, so a runtime exception wrapping a socket timeout still counts as
		// a connection failure.
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t instanceof IOException)
				return true;
		}
		return false;
	}

	private ParamReqAuthRec getAuthRec() {
		// Read from Settings on every request, so credentials saved after registration are used by
		// the next call.
		return getSettings().getAuthRec();
	}

	private ParamReqOrderAction orderAction(String refId) {
		ParamReqOrderAction req = new ParamReqOrderAction();
		req.setAuthrec(getAuthRec());
		req.setRefid(refId);
		return req;
	}

	private String currentRefId() {
		// The refid of the order the manager holds; runUpdateOrderNow treats null as having no
		// order to poll.
		return applicationManager.getOrderInfo().getRefId();
	}

	// endregion

	// region Registration and profile

	public ParamRespSucces requestPin2(final String phone) {
		return call("requestPin", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				ParamReqRequestPin req = new ParamReqRequestPin();
				req.setPhone(phone);
				// Uses the district of the current config, which must already hold district info.
				req.setConfigid(getSettings().getCurrentConfig().getDistrictInfo().getIdx());
				return getWebClient().requestPin(req);
			}
		});
	}

	public ParamRespSucces registerUser(final String phone, final String pin) {
		return call("registerPin", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				Settings s = getSettings();
				// The auth record pairs the phone and pin just entered with device details and the
				// current district.
				ParamReqAuthRec req = new ParamReqAuthRec(phone, pin, s.getCurrentConfig().getDistrictInfo().getIdx(),
						s.getDeviceid(), s.getDeviceModel(), s.getOsVersion(), s.getAppVersion());
				return getWebClient().registerPin(req);
			}
		});
	}

	public ParamRespUserPrefs getUserPrefs(final ParamReqAuthRec request) {
		return call("getUserPrefences", new Callable<ParamRespUserPrefs>() {
			@Override
			public ParamRespUserPrefs call() {
				return getWebClient().getUserPrefences(request);
			}
		});
	}

	public ParamRespSucces updateUserPrefs(final ParamReqUpdateUserPrefs request) {
		return call("updateUserPreferences", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return getWebClient().updateUserPreferences(request);
			}
		});
	}

	/**
	 * Отправляет на сервер токен push-сообщений; выполняется в фоне.
	 */
	public void sendClientInfo() {
		sendClientInfo(null);
	}

	/**
	 * Отправляет на сервер данный токен push-сообщений (null -- токен, который выдаёт Firebase);
	 * выполняется в фоне.
	 */
	public void sendClientInfo(final String givenToken) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				call("updateClientInfo", new Callable<ParamRespSucces>() {
					@Override
					public ParamRespSucces call() throws Exception {
						String token = givenToken != null ? givenToken : com.google.android.gms.tasks.Tasks.await(
								com.google.firebase.iid.FirebaseInstanceId.getInstance().getInstanceId()).getToken();
						getMetrics().setUninstallToken(token);
						ParamReqUpdateClientInfo req = new ParamReqUpdateClientInfo();
						req.setAuthrec(getAuthRec());
						req.setTokenpush(token);
						return getWebClient().updateClientInfo(req);
					}
				});
			}
		});
	}

	/**
	 * Загружает конфигурацию района: текущего, а во время регистрации -- выбранного.
	 *
	 * @return true, если конфигурация получена и сохранена
	 */
	public boolean loadConfig() {
		ParamRespConfig config = call("getConfig", new Callable<ParamRespConfig>() {
			@Override
			public ParamRespConfig call() {
				Settings s = getSettings();
				// NullConfig is compared by identity. With a real saved config, its district is
				// used; while none is saved yet, as during registration, the district chosen in
				// the registration state is used.
				DistrictInfo district = s.getCurrentConfig() != Settings.NullConfig
						? s.getCurrentConfig().getDistrictInfo()
						: applicationManager.registrationState.getRegistrationData().getDistrictInfo();
				UserInfo user = s.getUserInfo();
				// The stored user's phone and pin authorise the request.
				ParamReqAuthRec req = new ParamReqAuthRec(user.getPhone(), user.getPinCode(), district.getIdx(),
						s.getDeviceid(), s.getDeviceModel(), s.getOsVersion(), s.getAppVersion());
				return getWebClient().getConfig(req);
			}
		});
		// On failure nothing is saved and the previous config stays in use.
		if (config == null)
			return false;
		getSettings().setAndSaveCurrentConfig(config);
		return true;
	}

	/**
	 * Проверяет, что сервер отдаёт конфигурацию для района.
	 */
	public boolean checkDistrictConfig(final DistrictInfo district) {
		// Sends the same request as loadConfig but for the given district; the answer is only
		// tested for null and never saved.
		ParamRespConfig config = call("getConfig", new Callable<ParamRespConfig>() {
			@Override
			public ParamRespConfig call() {
				Settings s = getSettings();
				UserInfo user = s.getUserInfo();
				ParamReqAuthRec req = new ParamReqAuthRec(user.getPhone(), user.getPinCode(), district.getIdx(),
						s.getDeviceid(), s.getDeviceModel(), s.getOsVersion(), s.getAppVersion());
				return getWebClient().getConfig(req);
			}
		});
		return config != null;
	}

	public ParamRespDistricts loadDistricts() {
		return call("getDistricts", new Callable<ParamRespDistricts>() {
			@Override
			public ParamRespDistricts call() {
				// Needs no auth record, so it works before registration.
				return getWebClient().getDistricts();
			}
		});
	}

	public ParamRespSucces registerPromoCode(final String promoCode) {
		return call("registerAsFriend", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				ParamReqRegisterAsFriend req = new ParamReqRegisterAsFriend();
				req.setAuthrec(getAuthRec());
				req.setPromoCode(promoCode);
				return getWebClient().registerAsFriend(req);
			}
		});
	}

	// endregion

	// region Order check and creation

	public ParamRespCheckOrder getCheckOrder2(ComposingOrderData order, final ParamReqOrder request) {
		return call("getCheckOrder", new Callable<ParamRespCheckOrder>() {
			@Override
			public ParamRespCheckOrder call() {
				return getWebClient().getCheckOrder(request);
			}
		});
	}

	/** заказ на любой автомобиль */
	public ParamRespCreateOrder createAutoOrder(ComposingOrderData order) {
		return createOrder(order, true);
	}

	/** заказ на выбранный пользователем автомобиль */
	public ParamRespCreateOrder createManualOrder(ComposingOrderData order) {
		return createOrder(order, false);
	}

	/**
	 * Создаёт заказ на сервере. Заказ, заведённый сервером, читается и передаётся машине состояний
	 * (setOrder); если его не удалось прочитать, машина показывает локальный черновик.
	 */
	private ParamRespCreateOrder createOrder(final ComposingOrderData order, boolean anyCar) {
		EstimCostInfo estim = order.getEstimCostInfo();
		// Without an estimate, the cost reported to analytics is 0.
		long cost = estim != null ? (long) estim.getCost() : 0;
		// Reported before the request, so a submission is recorded even when creation then fails.
		getMetrics().onOrderCreateSubmitted(cost, anyCar);

		ParamRespCreateOrder resp = call("createOrder", new Callable<ParamRespCreateOrder>() {
			@Override
			public ParamRespCreateOrder call() {
				return getWebClient().createOrder(order.getParamReqOrder());
			}
		});
		if (resp == null) {
			// A failed request gives null to the caller, while analytics gets the "no response"
			// cause.
			getMetrics().onOrderCreateFailed("no response", cost);
			return null;
		}
		ParamRespCheckOrder check = resp.getRespCheckOrder();
		// The response is still returned when the check lists errors, so the caller can show them.
		// Analytics records only the first error's code, and the state machine is not touched.
		if (check != null && check.getResponseErrorInfoList() != null && !check.getResponseErrorInfoList().isEmpty()) {
			getMetrics().onOrderCreateFailed(check.getResponseErrorInfoList().get(0).getCode(), cost);
			return resp;
		}
		// Missing estimate data is reported as option 0 with an empty name.
		getMetrics().onOrderCreated(cost, estim != null ? estim.getOptionid() : 0, estim != null ? estim.getOptionname() : "");
		final ParamRespOrderInfo info;
		try {
			// Called directly instead of through call(), because a failure and a null answer lead
			// to different outcomes. The request uses the refid of the draft just submitted.
			info = getWebClient().getCurrentOrderInfo(orderAction(order.getRefid()));
		} catch (Exception e) {
			// заказ принят, но не прочитан: машина покажет черновик, опрос обновит его
			logger.logThrowable(false, "Order info after create failed", e);
			stopOnWrongVersion(e);
			// On failure the manager is told with setOrder(null), and it falls back to the local
			// draft.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					applicationManager.setOrder(null);
				}
			});
			return resp;
		}
		// сервер не завёл заказ (например, выбранный автомобиль отказался)
		if (info == null)
			return resp;
		// Posted so that the manager takes the new order on the main thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				applicationManager.setOrder(info);
			}
		});
		return resp;
	}

	// endregion

	// region Current order

	/**
	 * Подтверждает найденный автомобиль; при успехе машина состояний продолжает заказ.
	 */
	public boolean approveOrder() {
		// Read on the calling thread before the request, so the request targets the order that was
		// current when the call began.
		final String refId = currentRefId();
		ParamRespSucces resp = call("doConfirm", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return getWebClient().doConfirm(orderAction(refId));
			}
		});
		// On failure or an unsuccessful answer, false is returned and the state machine is left as
		// it was.
		if (resp == null || !resp.isSuccess())
			return false;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				applicationManager.resume();
			}
		});
		return true;
	}

	/**
	 * Отменяет текущий заказ на сервере; при успехе и finish машина переходит к новому заказу.
	 */
	public boolean cancelOrder(boolean finish) {
		final String refId = currentRefId();
		ParamRespSucces resp = call("doReject", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return getWebClient().doReject(orderAction(refId));
			}
		});
		if (resp == null || !resp.isSuccess())
			return false;
		// Without finish only the server-side order is cancelled, and the state machine stays
		// where it is.
		if (finish) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					applicationManager.finish();
				}
			});
		}
		return true;
	}

	public ParamRespSucces changeOrder2(final ParamReqOrderChange request) {
		return call("changeOrder", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return getWebClient().changeOrder(request);
			}
		});
	}

	public ParamRespSucces changeOrderOptionToAlternate(final BigDecimal offerCost) {
		// Captured before the request, like the other current-order calls.
		final String refId = currentRefId();
		return call("doChangeOrderOptionToAlternate", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				ParamReqChangeOrderOptionToAlternate req = new ParamReqChangeOrderOptionToAlternate();
				req.setAuthrec(getAuthRec());
				req.setRefid(refId);
				req.setOfferCost(offerCost);
				return getWebClient().doChangeOrderOptionToAlternate(req);
			}
		});
	}

	/**
	 * Подтверждение начала платного ожидания; выполняется в фоне.
	 */
	public void confirmTaxiStartWaitAsync(final String refId) {
		// Fire and forget: the answer is dropped and a failure only reaches the log.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				call("doConfirmTaxStartWait", new Callable<ParamRespSucces>() {
					@Override
					public ParamRespSucces call() {
						return getWebClient().doConfirmTaxStartWait(orderAction(refId));
					}
				});
			}
		});
	}

	/**
	 * Отправляет оценку поездки с отмеченными темами; выполняется в фоне.
	 */
	public void rateOrder(final int rating, final String refId, List<Integer> topics) {
		// Copied now, so changes the caller makes to topics after this returns do not reach the
		// request.
		final List<Integer> topicList = new ArrayList<Integer>(topics);
		getMetrics().onOrderRated(rating);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				call("rateAuto", new Callable<ParamRespSucces>() {
					@Override
					public ParamRespSucces call() {
						ParamReqRateAuto req = new ParamReqRateAuto();
						req.setAuthrec(getAuthRec());
						req.setRefid(refId);
						req.setRating(rating);
						req.setTopics(topicList);
						return getWebClient().rateAuto(req);
					}
				});
			}
		});
	}

	// endregion

	// region Payment and cards

	public ParamRespSucces payByCash2(final String refId) {
		// Uses the refid passed in, whereas payBindCard2 always pays for the current order.
		return call("payByCash", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				ParamReqCardBindPay req = new ParamReqCardBindPay();
				req.setAuthrec(getAuthRec());
				req.setRefid(refId);
				return getWebClient().payByCash(req);
			}
		});
	}

	public ParamRespPayCardBind payBindCard2(final String bindingId, final int tip) {
		final String refId = currentRefId();
		// tip goes to the server unchanged together with the binding id.
		return call("payBindCard", new Callable<ParamRespPayCardBind>() {
			@Override
			public ParamRespPayCardBind call() {
				ParamReqCardBindPay req = new ParamReqCardBindPay();
				req.setAuthrec(getAuthRec());
				req.setBinding(bindingId);
				req.setRefid(refId);
				req.setTip(tip);
				return getWebClient().payBindCard(req);
			}
		});
	}

	public ParamRespSucces deleteBindCard2(final String bindingId) {
		return call("deleteBindCard", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				ParamReqCardBindDelete req = new ParamReqCardBindDelete();
				req.setAuthrec(getAuthRec());
				req.setBinding(bindingId);
				// The local list is updated only after the server reports success.
				ParamRespSucces res = getWebClient().deleteBindCard(req);
				// the stored list the card screens show loses the deleted card
				if (res != null && res.isSuccess()) {
					// A copy of the stored list is edited and saved as a whole; if no card has
					// that binding id, the remove changes nothing.
					List<CardBindInfo> cards = new ArrayList<>(getSettings().getListCardBinds());
					cards.remove(getSettings().getCardByBindingId(bindingId));
					getSettings().setAndSaveListCardBinds(cards);
				}
				return res;
			}
		});
	}

	/**
	 * Читает привязанные карты с сервера и сохраняет их в настройках.
	 *
	 * @return null при ошибке
	 */
	public List<CardBindInfo> readCardBindList() {
		ParamRespCardBinds resp = call("getCardBinds", new Callable<ParamRespCardBinds>() {
			@Override
			public ParamRespCardBinds call() {
				return getWebClient().getCardBinds(getAuthRec());
			}
		});
		if (resp == null)
			return null;
		// The list saved is exactly the one returned to the caller.
		getSettings().setAndSaveListCardBinds(resp.getCardBindList());
		return resp.getCardBindList();
	}

	public ParamRespRegisterCard registerCard2() {
		return call("registerCard", new Callable<ParamRespRegisterCard>() {
			@Override
			public ParamRespRegisterCard call() {
				return getWebClient().registerCard(getAuthRec());
			}
		});
	}

	/**
	 * Отправляет данные карты на страницу банка, полученную в registerCard2.
	 */
	public RegisterCardSBRFResp registerCardSbrf(final ParamRespRegisterCard params, final String pan,
												 final String mm, final String yyyy, final String cvc) {
		return call("registerCardSbrf", new Callable<RegisterCardSBRFResp>() {
			@Override
			public RegisterCardSBRFResp call() throws Exception {
				// The card data goes straight to the bank URL and order id from the registerCard2
				// response, without an auth record. A failure here still counts toward
				// connectionErrors through call().
				return new RegisterCardClient().registerCard(params.getRegCardUrl(), params.getOrderId(), pan, mm, yyyy, cvc);
			}
		});
	}

	// endregion

	// region History, track and feedback

	public ParamRespOrderHistory getOrderHistory2() {
		return call("getOrderHistory", new Callable<ParamRespOrderHistory>() {
			@Override
			public ParamRespOrderHistory call() {
				return getWebClient().getOrderHistory(getAuthRec());
			}
		});
	}

	public ParamRespSucces deleteHistoryOrder2(final String refId) {
		return call("deleteHistoryOrder", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return getWebClient().deleteHistoryOrder(orderAction(refId));
			}
		});
	}

	public ParamRespTrackData getTrackData2(final String refId, final Long startTimestamp) {
		return call("getTrackData", new Callable<ParamRespTrackData>() {
			@Override
			public ParamRespTrackData call() {
				ParamReqTrackData req = new ParamReqTrackData();
				req.setAuthrec(getAuthRec());
				req.setRefId(refId);
				// startTimestamp is a Long and is passed as is, null included.
				req.setStarttimestamp(startTimestamp);
				return getWebClient().getTrackData(req);
			}
		});
	}

	public ParamRespFeedbackData getFeedbackData2(final String refId) {
		return call("getFeedbackData", new Callable<ParamRespFeedbackData>() {
			@Override
			public ParamRespFeedbackData call() {
				return getWebClient().getFeedbackData(new ParamReqFeedbackData(getAuthRec(), refId));
			}
		});
	}

	public ParamRespSucces sendFeedbackMessage2(final String refId, final String title, final String message) {
		return call("sendFeedbackMessage", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				ParamReqFeedbackMessage req = new ParamReqFeedbackMessage();
				req.setAuthrec(getAuthRec());
				req.setRefid(refId);
				req.setTitle(title);
				req.setMessage(message);
				return getWebClient().sendFeedbackMessage(req);
			}
		});
	}

	// endregion

	// region Addresses

	public ParamRespAddress getAddressesInfo(final ParamReqAddressInfoList request) {
		return call("getInfoAdr", new Callable<ParamRespAddress>() {
			@Override
			public ParamRespAddress call() {
				return getWebClient().getInfoAdr(request);
			}
		});
	}

	public List<RespAddressInfo> getSuggestAddresses(final ParamReqSuggestAdr request) {
		ParamRespAddress resp = call("getSuggestAdr", new Callable<ParamRespAddress>() {
			@Override
			public ParamRespAddress call() {
				return getWebClient().getSuggestAdr(request);
			}
		});
		// Returns null on failure, unlike the two methods below, which return an empty list.
		return resp != null ? resp.getAdrlist() : null;
	}

	/**
	 * @return пустой список, если сервер ничего не вернул
	 */
	public List<RespAddressInfo> getSuggestAddressDetails(final ParamReqSuggestAdrDetail request) {
		ParamRespAddress resp = call("getSuggestAdrDetail", new Callable<ParamRespAddress>() {
			@Override
			public ParamRespAddress call() {
				return getWebClient().getSuggestAdrDetail(request);
			}
		});
		// A failed call and an answer without a list both give a new empty list.
		if (resp == null || resp.getAdrlist() == null)
			return new ArrayList<RespAddressInfo>();
		return resp.getAdrlist();
	}

	public List<RespAddressInfo> getNearestAddresses(final ParamReqNearestAdr request) {
		ParamRespAddress resp = call("getNearestAdr", new Callable<ParamRespAddress>() {
			@Override
			public ParamRespAddress call() {
				return getWebClient().getNearestAdr(request);
			}
		});
		if (resp == null || resp.getAdrlist() == null)
			return new ArrayList<RespAddressInfo>();
		return resp.getAdrlist();
	}

	public Point getNearestMapPoint(final Point point) {
		ParamRespNearestMapAdr resp = call("getNearestMapAdr", new Callable<ParamRespNearestMapAdr>() {
			@Override
			public ParamRespNearestMapAdr call() {
				ParamReqNearestMapAdr req = new ParamReqNearestMapAdr();
				req.setAuthrec(getAuthRec());
				req.setCoord(point);
				return getWebClient().getNearestMapAdr(req);
			}
		});
		// Returns null when the call fails.
		return resp != null ? resp.getCoord() : null;
	}

	/**
	 * Ближайший к точке адрес из истории в пределах rangeKm.
	 */
	public Address getClosestHistoryAddress(double lat, double lon, double rangeKm) {
		Address closest = null;
		// The search radius is the starting best distance, so an address beyond rangeKm never
		// qualifies; with no address in range, the result is null.
		double closestDist = rangeKm;
		for (HistoryAddressRec rec : AddressHistoryProvider.getInstance().getHistoryList()) {
			Point p = rec.getAddress().point();
			// History entries without a point are skipped.
			if (p == null)
				continue;
			double dist = distanceKm(lat, lon, p.getLat(), p.getLon());
			// The check uses <=, so an entry exactly at the current best replaces it. For example,
			// with rangeKm 0.5 and two entries each 0.3 km away, the later one in the list wins.
			if (dist <= closestDist) {
				closest = rec.getAddress();
				closestDist = dist;
			}
		}
		return closest;
	}

	// endregion

	// region Images

	/**
	 * Загружает картинку автомобиля: мини-картинку в первичный кэш, большую -- во вторичный.
	 */
	public void loadAutoImage(final int autoIdx, final int kind) {
		byte[] data = call("getAutoImage", new Callable<byte[]>() {
			@Override
			public byte[] call() {
				ParamReqAutoImage req = new ParamReqAutoImage();
				req.setAuthrec(getAuthRec());
				req.setAutoid(autoIdx);
				req.setPictureType(kind);
				return getWebClient().getAutoImage(req);
			}
		});
		if (data == null)
			return;
		// BIGPICTURE selects the secondary cache, and every other kind goes to the primary one.
		LruCache<Integer, byte[]> cache = kind == ParamReqAutoImage.BIGPICTURE ? secondaryImageCache : primaryImageCache;
		// Writes lock on the cache object itself, since several executor threads may load pictures
		// at once.
		synchronized (cache) {
			cache.put(autoIdx, data);
		}
	}

	public LruCache<Integer, byte[]> getPrimaryImageCache() {
		return primaryImageCache;
	}

	public LruCache<Integer, byte[]> getSecondaryImageCache() {
		return secondaryImageCache;
	}

	/**
	 * Адрес картинки заказа для Picasso.
	 */
	public String getOrderImageUrl(String refId) {
		// May create the web client if no request has done so yet.
		return getWebClient().getOrderImageUrl(refId);
	}

	/**
	 * Заранее загружает картинку заказа в кэш Picasso.
	 */
	public void loadOrderImageAsync(String refId, Callback callback) {
		// fetch downloads into Picasso's cache without a target, so a later load of the same URL
		// can be served from there; callback reports the outcome.
		ImageUtils.getPicasso().load(getOrderImageUrl(refId)).fetch(callback);
	}

	// endregion

	// region Order polling

	/**
	 * Цикл опроса текущего заказа: каждый ответ сервера передаётся машине состояний
	 * (updateOrder) в главном потоке. Данные из push-сообщения передаются так же.
	 */
	public class OrderUpdateTask implements Runnable {
		/**
		 * Read by the loop thread and by runnables posted to the main thread.
		 */
		private volatile boolean stopped = false;
		/**
		 * Guarded by this task's monitor, which setDelay also holds.
		 */
		private int delay = ORDER_POLL_INTERVAL;

		@Override
		public void run() {
			while (!stopped) {
				runUpdateOrderNow();
				synchronized (this) {
					// Checked under the lock because a stop during the poll already ran its
					// notifyAll. Waiting now would otherwise take a full interval before the loop
					// ends.
					if (stopped)
						break;
					try {
						// wait(0) ждал бы бесконечно: нулевая задержка -- опрос сразу
						if (delay > 0)
							wait(delay);
					} catch (InterruptedException e) {
						// An interrupt ends the loop the same way stop does.
						break;
					}
					// Reset after each wait so that a changed delay lasts for one cycle only. For
					// example, setDelay(0) during a poll skips the next wait, and the cycle after
					// that waits 5000 ms again.
					delay = ORDER_POLL_INTERVAL;
				}
			}
		}

		/**
		 * Hands data from outside the loop, such as a push message, to the manager on the main
		 * thread. The data is dropped if the task has been stopped by the time the post runs.
		 */
		public void updateOrderData(final ParamRespOrderInfo orderInfo) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!stopped)
						applicationManager.updateOrder(orderInfo);
				}
			});
		}

		synchronized void setDelay(int delay) {
			// notifyAll ends a wait in progress, so the next poll starts at once. If the task is
			// polling instead, the value sets the coming wait, and 0 skips it.
			this.delay = delay;
			notifyAll();
		}

		synchronized void stop() {
			// Wakes a waiting loop so it leaves without sleeping out the interval; a poll already
			// running still finishes.
			stopped = true;
			notifyAll();
		}
	}

	/**
	 * Запрашивает заказ сейчас и передаёт ответ машине состояний. Ошибка соединения ничего не
	 * меняет; пустой ответ означает, что заказа больше нет.
	 */
	public void runUpdateOrderNow() {
		final String refId = currentRefId();
		// A null refid means no current order, so nothing is fetched.
		if (refId == null)
			return;
		final ParamRespOrderInfo info;
		try {
			// Called directly instead of through call() so that a failure can be told apart from
			// the server's empty answer.
			info = getWebClient().getCurrentOrderInfo(orderAction(refId));
			connectionErrors = 0;
		} catch (Exception e) {
			if (isConnectionFailure(e))
				connectionErrors++;
			logger.logThrowable(false, "Order update failed", e);
			stopOnWrongVersion(e);
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// ответ мог прийти уже для другого заказа
				if (refId.equals(currentRefId()))
					applicationManager.updateOrder(info);
			}
		});
	}

	/**
	 * Задержка до следующего опроса заказа, мс; 0 -- опросить сейчас.
	 */
	public void setDelay(int delay) {
		// Read into a local so the field cannot turn null between the check and the call.
		OrderUpdateTask task = orderUpdateTask;
		if (task != null)
			task.setDelay(delay);
	}

	public boolean isConnectionError() {
		// Compares the run of consecutive connection failures with the limit in Settings.
		return connectionErrors >= Settings.MAX_CONNECTION_ERRORS_TO_INFORM_USER;
	}

	/**
	 * Запускает службу заказа с уведомлением и цикл опроса заказа.
	 */
	public void startOrderService() {
		// Only one poll loop is kept; a second start reuses the running one but still starts the
		// service.
		if (orderUpdateTask == null) {
			orderUpdateTask = new OrderUpdateTask();
			executor.execute(orderUpdateTask);
		}
		// ContextCompat uses startForegroundService where the platform has it and startService
		// otherwise.
		ContextCompat.startForegroundService(context, new Intent(context, OrderService.class));
	}

	public void stopOrderService() {
		OrderUpdateTask task = orderUpdateTask;
		// Cleared before stopping, so a later startOrderService builds a fresh loop instead of
		// reusing the stopped one.
		orderUpdateTask = null;
		if (task != null)
			task.stop();
		TrackUpdateTask track = trackUpdateTask;
		trackUpdateTask = null;
		if (track != null)
			track.stop();
		if (orderService != null)
			orderService.stopOrderService();
		else
			context.stopService(new Intent(context, OrderService.class));
	}

	/** обновляет текст уведомления (изменилось время подачи) */
	public void refreshOrderService() {
		if (orderService != null)
			orderService.updateNotification();
	}

	/** появился альтернативный вариант: уведомление обновляется и заказ опрашивается сейчас */
	public void triggerOrderService() {
		refreshOrderService();
		// A delay of 0 wakes the waiting loop, or skips its next wait, so the order is fetched at
		// once.
		setDelay(0);
	}

	public void setOrderService(OrderService orderService) {
		this.orderService = orderService;
	}

	/**
	 * Обновляет в фоне данные для нового заказа: конфигурацию района и привязанные карты.
	 */
	public void refreshOrderDataAsync() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs in sequence: the config is loaded first, and the cards are read even if
				// loading the config fails.
				loadConfig();
				readCardBindList();
			}
		});
	}

	// endregion

	// region Track polling

	/**
	 * Цикл опроса трека поездки, пока машина состояний в поездке.
	 */
	private class TrackUpdateTask implements Runnable {
		private volatile boolean stopped = false;

		@Override
		public void run() {
			// The state is checked on every pass, so the loop ends by itself once the trip state
			// is left.
			while (!stopped && applicationManager.getCurrentState() instanceof ProgressTripState) {
				ProgressTripState trip = (ProgressTripState) applicationManager.getCurrentState();
				// Sends the trip's last timestamp as the start of the requested track.
				final ParamRespTrackData track = getTrackData2(trip.getOrder().getRefId(), trip.getLastTimestamp());
				if (track != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// A post that runs after stop is dropped.
							if (!stopped)
								applicationManager.updateTrack(track);
						}
					});
				}
				synchronized (this) {
					if (stopped)
						break;
					try {
						// Unlike the order loop, this wait is always the fixed interval.
						wait(TRACK_POLL_INTERVAL);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
			// Clears the field only if it still points to this loop, so a newer loop started
			// meanwhile is left in place.
			if (trackUpdateTask == this)
				trackUpdateTask = null;
		}

		synchronized void stop() {
			stopped = true;
			notifyAll();
		}
	}

	public void startTrackDataLoop() {
		// Starts a loop only during a trip and only if none is running.
		if (trackUpdateTask == null && applicationManager.getCurrentState() instanceof ProgressTripState) {
			trackUpdateTask = new TrackUpdateTask();
			executor.execute(trackUpdateTask);
		}
	}

	// endregion

	// region Location

	public Location getLastLocation() {
		return lastLocation;
	}

	public void updateLastKnownLocation(Location location) {
		if (location != null)
			lastLocation = location;
	}

	public LocationListener getLocationListener() {
		return locationListener;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Расстояние по большому кругу, км.
	 */
	public double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Haversine formula on a sphere of radius 6371 km. For example, one degree of latitude
		// along a meridian gives about 111.19 km.
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public boolean isNetworkUnavailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network also counts as unavailable.
		return info == null || !info.isConnected();
	}

	// endregion

	// region UI plumbing

	public void showMessage(int count) {
		// Same as showMessage(count, false).
		AlertPlayer.playAndVibrate(count, context, false);
	}

	public void showMessage(int count, boolean checkSession) {
		AlertPlayer.playAndVibrate(count, context, checkSession);
	}

	public void playRingtone() {
		Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// getRingtone returns null when no ringtone can be made for the default URI, and then
		// nothing plays.
		if (ringtone != null)
			ringtone.play();
	}

	/**
	 * Открывает экран-маршрутизатор; forced заставляет его перейти даже без смены состояния.
	 */
	public void openRedirectActivity(boolean forced) {
		Intent intent = new Intent(context, frmRedirect.class);
		intent.putExtra("flag_forced", forced);
		// The context is not an Activity, so NEW_TASK is needed. CLEAR_TOP with SINGLE_TOP brings
		// an existing frmRedirect to the front and hands it this intent, instead of stacking a
		// second instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	public int dpToPx(int dp) {
		// Scales by screen density and rounds: at density 1.5, 15 dp gives 22.5, which rounds to
		// 23 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	// endregion
}
