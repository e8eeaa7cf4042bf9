/*
 * Keeps the app's client-side state in one object: the server config, the logged-in user, bound
 * cards, promo and license data, cached cost estimates and some timestamps. Most of these are
 * persisted as JSON strings in the private "settings" SharedPreferences file. The constructor
 * restores that state, migrating an older config format when needed. Later setters update the
 * field and write it back in one call. Every read and write goes through
 * readObjectFromSharedPreferences and writeObjectToSharedPreferences, which share one Jackson
 * mapper. The class also sets up logging, picks an address provider from a resource string, and
 * rebuilds currency formatters whenever the config changes.
 */
package lime.taxi.key.lib.dao;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.currency.Currency;
import lime.taxi.key.lib.comm.ClientAgreeLicense;
import lime.taxi.key.lib.format.FormatterSet;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.address.provider.GoogleAddressProvider;
import lime.taxi.key.lib.ngui.address.provider.LimeAddressProvider;
import lime.taxi.key.lib.ngui.address.provider.YandexAddressProvider;
import lime.taxi.key.lib.ngui.utils.AddressBaseType;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv1.Config;
import lime.taxi.taxiclient.webAPIv2.BonusInfoRef;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespCardBinds;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ReadUserProfile;

public class Settings {

  public static class CardBindListChangedEvent {
  }

  public static class CurrentConfigChangedEvent {
  }

  public static int MIN_CLOSEST_SEARCH_COUNT = 30;

  public static double CLOSEST_RANGE_KM = 0.5;
  public static double CLOSEST_RANGE_SEARCH_KM = 0.15;

  //максимальное расстояние для поиска подходящих адресов
  public static double MAX_RANGE_SEARCH_KM = 5;

  public static final int MAX_CONNECTION_ERRORS_TO_INFORM_USER = 3;

  public static final int MAX_PREDVAR_DAYS_IN_FUTURE = 14;

  //таймаут после которого считаем, что заказ потерян на сервере после перезапуска приложения
  public static long TIMEOUT_RUNAPP_LOSTSTATEEXECUTINGONSERVER = 12 * 60 * 60 * 1000L;

  /**
   * 2 h × 60 min × 60 s × 1000 ms = 7,200,000 ms.
   */
  public static long TIMEOUT_USERINACTIVITY_EXITAPP = 2 * 60 * 60 * 1000L;

  public static final double TOO_LOW_BONUS = 0.01d;

  public static final int AUTO_BIGIMAGE_CACHE_SIZE = 10;
  public static final int AUTO_MINIIMAGE_CACHE_SIZE = 50;

  public static final int ADDRESS_DB_VERSION = 5;
  public static String ADDRESS_DB_NAME = "limetaxiclientdb_adr";

  public static String ADDRESS_DB_NAME_LOAD = "limetaxiclientdb_adr_load";


  public static final int OTHER_DB_VERSION = 6;

  public static final String OTHER_DB_NAME = "limetaxiclientdb";

  /**
   * Compared by identity: setAndSaveCurrentConfig stores JSON null in its place, so only this
   * exact instance counts as absent; a separately built empty ParamRespConfig would be saved as a
   * real config.
   */
  public static final ParamRespConfig NullConfig = new ParamRespConfig(); //этот конфиг надо считать отсутствующим и не использовать (при ошибке или после обнуления)
  /**
   * The same identity rule applies in setAndSaveUserInfo: this instance is never persisted, so
   * after a restart a missing userInfo entry falls back to it again.
   */
  public static final UserInfo NullUserInfo = new UserInfo("8", "", null, 1, new ReadUserProfile()); //платежный профиль по умолчанию - наличка

  public static final int TIME_BETWEEN_GEOWARNING_MINUTE = 6 * 60; // not more geowarning than one per 6 hours
  private ClientAgreeLicense clientAgreedLicense;

  public static class PromoSettings {
    public Integer fromShowLastNum;
    public Long formShowLastDate;
  }

  private String deviceid, promoCode;
  private List<Address> addressListRefererCreateOrder = new ArrayList<>();
  private boolean needShowDialogConfirmEmail = false;
  private boolean terminateFlag = false;

  private AddressProvider addressProvider;
  public AddressBaseType addressBaseType;
  private AppLogger logger = AppLogger.getInstance();

  /**
   * Single mapper for all persistence; the constructor registers the Kotlin module on it before
   * the first read, so stored JSON is read with the same configuration used to write it.
   */
  ObjectMapper jsonMapper = new ObjectMapper();


  // следующие данные храняться на постоянку
  private ParamRespConfig currentConfig = NullConfig; //информация о карте и параметрах для нее полученная с сервера
  private UserInfo userInfo = NullUserInfo; //информация о текущем залогиненом юзере

  List<CardBindInfo> listCardBinds = new ArrayList<>(); //привязанные к юзеру карты

  private long lastShowGeoWarningTime = 0; // момент когда последний раз был показан geowarning
  private PromoSettings promoSettings;

  /**
   * Starts with an unknown currency and is replaced by updateFormatters each time currentConfig is
   * restored or set.
   */
  private FormatterSet formatters = new FormatterSet(Currency.UNKNOWN);

  /**
   * Restored by initCacheEstimList; if reading or parsing fails, it stays this empty list.
   */
  private List<EstimCostInfo> cacheEstimCostInfoList = new ArrayList<>();


  /**
   * These strings are the names under which values sit in the preferences file; changing one
   * leaves data saved under the old name unreachable.
   */
  private static final String
          PREF_deviceid = "deviceid",
          PREF_promoSettings = "promoSettings",
          PREF_clientAgreedLicense = "clientAgreedLicense",
          PREF_caсheEstimCostList = "caсheEstimCostList",
          PREF_currentConfig = "currentConfig",
          PREF_listCardBinds = "listCardBinds",
          PREF_lastShowGeoWarningTime = "lastShowGeoWarningTime",
          PREF_userInfo = "userInfo",
          PREF_lastSavedOrderData = "lastSavedOrderData",  // последний сохраненный заказ
          PREF_lastUserActivityTS = "lastUserActivityTS";  // момент последней активности пользователя

  private Context context;


  ///////////////////////////////////////////////////////////////////////////
  //////////////////////// prefs core functions /////////////////////////////
  ///////////////////////////////////////////////////////////////////////////
  public Settings(Context context) {
    this.context = context;

    logger.info("Create new Prefs");
    jsonMapper.registerModule(new KotlinModule.Builder().build());

    // Disables HTTP keep-alive for the whole process and routes uncaught exceptions from any
    // thread to the logger, which also writes to app.log in internal storage.
    System.setProperty("http.keepAlive", "false");
    Thread.setDefaultUncaughtExceptionHandler(logger);
    logger.setDebugEnabled(true);
    logger.setLogFile(new java.io.File(context.getFilesDir(), "app.log").getPath());

    // The config is restored (and formatters built) before the address provider, promo settings,
    // license and estimate cache are loaded.
    readAllSettingsFromPersistent();
    initAddressProvider();
    promoSettings = readObjectFromSharedPreferences(PREF_promoSettings, PromoSettings.class);

    // ANDROID_ID from the platform; it is later sent in every auth record through getDeviceid.
    deviceid = android.provider.Settings.Secure.getString(this.context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    logger.log(false, "deviceid=" + deviceid);

    initClientAgreedLicense();
    initCacheEstimList();

  }

  /**
   * The license is stored as a JSON string that itself holds serialized JSON, so it is read as a
   * String first and then parsed a second time; if either step fails, the catch leaves the field
   * null.
   */
  private void initClientAgreedLicense() {
    String json = readObjectFromSharedPreferences(PREF_clientAgreedLicense, String.class);

    try {
      clientAgreedLicense = jsonMapper.readValue(json, ClientAgreeLicense.class);
    } catch (Exception e) {
      Log.e("parse clientAgreed", e.toString());
    }
  }

  /**
   * Uses the same two-step decode as the license; on any failure the field keeps its initial empty
   * list.
   */
  private void initCacheEstimList() {
    String json = readObjectFromSharedPreferences(PREF_caсheEstimCostList, String.class);

    try {
      cacheEstimCostInfoList= jsonMapper.readValue(json, new TypeReference<List<EstimCostInfo>>() {
      });
    } catch (Exception e) {
      Log.e("parce cacheEstimList", e.toString());
    }
  }

  /**
   * Matches the config_address_base_type resource against the enum names; if it matches none of
   * the three, addressProvider and addressBaseType stay null.
   */
  private void initAddressProvider() {
    String s = ClientApplication.getInstance().getResources().getString(R.string.config_address_base_type);

    if (s.equals(AddressBaseType.LIME.toString())) {
      addressBaseType = AddressBaseType.LIME;
      addressProvider = new LimeAddressProvider();
    }

    if (s.equals(AddressBaseType.YANDEX.toString())) {
      addressBaseType = AddressBaseType.YANDEX;
      addressProvider = new YandexAddressProvider();
    }

    if (s.equals(AddressBaseType.GOOGLE.toString())) {
      addressBaseType = AddressBaseType.GOOGLE;
      addressProvider = new GoogleAddressProvider();
    }
  }

  public String getServerURL1() {
    return context.getResources().getString(R.string.config_app_serverurl);
  }

  public String getServerURL2() {
    return context.getResources().getString(R.string.config_app_serverurl2);
  }

  public Context getContext() {
    return context;
  }

  public ParamRespConfig getCurrentConfig() {
    return currentConfig;
  }

  /**
   * A null argument is treated as NullConfig, which is written as JSON null so the next start
   * finds no config and falls back. Formatters are rebuilt before listeners receive
   * CurrentConfigChangedEvent on the default EventBus.
   */
  public void setAndSaveCurrentConfig(ParamRespConfig cfg) {
    if (cfg == null) {
      cfg = NullConfig;
    }

    currentConfig = cfg;
    updateFormatters();
    writeObjectToSharedPreferences(PREF_currentConfig,
            cfg == NullConfig ? null : cfg);
    EventBus.getDefault().post(new CurrentConfigChangedEvent());
  }

  public List<CardBindInfo> getListCardBinds() {
    return listCardBinds;
  }

  // если ключ-карта не найден - возвращает null
  public CardBindInfo getCardByBindingId(List<CardBindInfo> cardBindInfos, String bindingId) {
    for (CardBindInfo q : cardBindInfos) {
      if (q.getBindingId().equals(bindingId))
        return q;
    }
    return null;
  }

  public CardBindInfo getCardByBindingId(String bindingId) {
    return getCardByBindingId(listCardBinds, bindingId);
  }

  /**
   * Copies into a fresh list so later changes to the caller's list are not seen; null becomes an
   * empty list. The list is saved wrapped in ParamRespCardBinds, the shape
   * readAllSettingsFromPersistent reads back.
   */
  public void setAndSaveListCardBinds(List<CardBindInfo> cb) {
    listCardBinds = new ArrayList<>();
    if (cb != null)
      listCardBinds.addAll(cb);
    ParamRespCardBinds r = new ParamRespCardBinds();
    r.setCardBindList(listCardBinds);
    writeObjectToSharedPreferences(PREF_listCardBinds, r);
  }

  public long getLastShowGeoWarningTime() {
    return lastShowGeoWarningTime;
  }

  /**
   * Stored as a Long, matching the Long read at startup, where a missing value becomes 0.
   */
  public void setLastShowGeoWarningTime(long v) {
    lastShowGeoWarningTime = v;
    writeObjectToSharedPreferences(PREF_lastShowGeoWarningTime, v);
  }

  /**
   * Restores config, user, cards and geo-warning time. The config is first tried in the current
   * format and rejected when it is absent, unparsable or has district idx 0; the same key is then
   * read as the older Config class.
   */
  public void readAllSettingsFromPersistent() {
    logger.init();

    currentConfig = readObjectFromSharedPreferences(PREF_currentConfig, ParamRespConfig.class);

    if (currentConfig == null || currentConfig.getDistrictInfo() == null || currentConfig.getDistrictInfo().getIdx() == 0) { // ищем без успеха, тогда ищем в другом формате - Config
      Config oldConfig = readObjectFromSharedPreferences(PREF_currentConfig, Config.class);

      if (oldConfig == null || oldConfig.getIdx() == 0) { // если и тут нет конфига
        currentConfig = NullConfig; // значит не было конфигов

      } else {  // кое-что нашли
        // Copies the district bounds and general fields, and the referral texts only when that
        // flag is set. The result is written back in the new format so later starts take the first
        // branch; for example, a stored Config with idx 7 becomes a ParamRespConfig whose district
        // idx is 7.
        currentConfig = new ParamRespConfig();

        currentConfig.getDistrictInfo().setIdx(oldConfig.getIdx());
        currentConfig.getDistrictInfo().setBound_latne(oldConfig.getBound_latne());
        currentConfig.getDistrictInfo().setBound_lonne(oldConfig.getBound_lonne());
        currentConfig.getDistrictInfo().setBound_latsw(oldConfig.getBound_latsw());
        currentConfig.getDistrictInfo().setBound_lonsw(oldConfig.getBound_lonsw());
        currentConfig.setBonusEnabled(oldConfig.getBonusEnabled());
        currentConfig.setDefaultcityid(oldConfig.getDefaultcityid());
        currentConfig.setFeedback_email(oldConfig.getFeedback_email());
        currentConfig.setUrl_abouttaxi(oldConfig.getUrl_abouttaxi());
        currentConfig.setUrl_abouttarrifs(oldConfig.getUrl_abouttarrifs());
        currentConfig.setTaxiphone(oldConfig.getTaxiphone());

        if (oldConfig.getRefBonusEnabled()) {
          currentConfig.setBonusInfoRef(new BonusInfoRef());
          currentConfig.getBonusInfoRef().setRefBonusFriendInfo(oldConfig.getRefBonusFriendInfo());
          currentConfig.getBonusInfoRef().setRefBonusInviteInfoBody(oldConfig.getRefBonusInviteInfoBody());
          currentConfig.getBonusInfoRef().setRefBonusInviteInfoSubj(oldConfig.getRefBonusInviteInfoSubj());
          currentConfig.getBonusInfoRef().setRefBonusInviterInfo(oldConfig.getRefBonusInviterInfo());
        }

        writeObjectToSharedPreferences(PREF_currentConfig, currentConfig);
      }
    }
    // Must run after the config is read so the formatters use the restored currency.
    updateFormatters();

    userInfo = readObjectFromSharedPreferences(PREF_userInfo, UserInfo.class);
    if (userInfo == null) {
      userInfo = NullUserInfo;
    }

    ParamRespCardBinds r = readObjectFromSharedPreferences(PREF_listCardBinds, ParamRespCardBinds.class);
    if (r == null || r.getCardBindList() == null) {
      listCardBinds = new ArrayList<>();
    } else {
      listCardBinds = r.getCardBindList();
    }

    Long lastGeoWarningTime = readObjectFromSharedPreferences(PREF_lastShowGeoWarningTime, Long.class);
    if (lastGeoWarningTime == null) {
      lastShowGeoWarningTime = 0;
    } else {
      lastShowGeoWarningTime = lastGeoWarningTime;
    }


  }

  ///////////////////////////////////////////////////////////////////////////
  //////////////////////// sharedPref hepers /////////////////////////////
  ///////////////////////////////////////////////////////////////////////////
  public <T> T readObjectFromSharedPreferences(String key, Class<T> clazz) {
    // All keys live in one private file named settings. Returns null when the key is absent or the
    // JSON does not parse into clazz, so callers supply their own defaults.
    SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    String json = sp.getString(key, null);
    // данные пользователя содержат пин-код, в лог не пишем
    logger.info("reading setting " + key + " json=" + (PREF_userInfo.equals(key) ? "***" : json));

    if (json == null) return null;

    try {
      return jsonMapper.readValue(json, clazz);
    } catch (Exception e) {
      logger.logError("error parsing json", e);
      return null;
    }

  }

  /**
   * Serializes with the shared mapper; a null object becomes the JSON text null, which reads back
   * as null. Returns false without touching storage if serialization fails; commit writes
   * synchronously.
   */
  public boolean writeObjectToSharedPreferences(String key, Object object) {
    // данные пользователя содержат пин-код, в лог не пишем
    logger.info("writting setting " + key + " data=" + (PREF_userInfo.equals(key) ? "***" : object));

    String json;

    try {
      json = jsonMapper.writeValueAsString(object);
    } catch (Exception e) {
      logger.logError("error searialization to json", e);
      return false;
    }
    logger.info("writting setting json=" + (PREF_userInfo.equals(key) ? "***" : json));

    SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(key, json);
    editor.commit();
    return true;

  }

  /**
   * Returns null when no order has been saved or the stored JSON no longer parses.
   */
  public ParamRespOrderInfo readLastSavedOrderData() {
    logger.init();
    return readObjectFromSharedPreferences(PREF_lastSavedOrderData, ParamRespOrderInfo.class);
  }

  public boolean saveLastOrderData(ParamRespOrderInfo order) {
    logger.init();
    return writeObjectToSharedPreferences(PREF_lastSavedOrderData, order);
  }

  /**
   * Lazily loaded: the cached field is used first, then storage, and finally a new empty
   * PromoSettings, which is persisted only once savePromoSettings is called.
   */
  public PromoSettings getPromoSettings() {
    logger.init();
    if (promoSettings != null) return promoSettings;
    promoSettings = readObjectFromSharedPreferences(PREF_promoSettings, PromoSettings.class);
    if (promoSettings != null) return promoSettings;
    promoSettings = new PromoSettings();
    return promoSettings;
  }

  public boolean savePromoSettings() {
    logger.init();
    return savePromoSettings(getPromoSettings());
  }

  public boolean savePromoSettings(PromoSettings promoSettings) {
    logger.init();
    return writeObjectToSharedPreferences(PREF_promoSettings, promoSettings);
  }

  ///////////////////////////////////////////////////////////////////////////
  //////////////////////// App properties getters /////////////////////////////
  ///////////////////////////////////////////////////////////////////////////
  public AddressProvider getAddressProvider() {
    return addressProvider;
  }

//////////// delegate to settings storage and build pararms /////////////////////////

  public ParamReqAuthRec getAuthRec() {
    // Built fresh on each call from the current user, the config's district idx and device
    // details, so it reflects the latest setAndSave calls.
    return new ParamReqAuthRec(userInfo.getPhone(), userInfo.getPinCode(), getCurrentConfig().getDistrictInfo().getIdx(),
            getDeviceid(), getDeviceModel(), getOsVersion(), getAppVersion());
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }

  /**
   * NullUserInfo is kept in memory but stored as JSON null, which replaces the saved user entry,
   * so a restart also falls back to NullUserInfo.
   */
  public void setAndSaveUserInfo(UserInfo userInfo) {
    if (userInfo == null) {
      userInfo = NullUserInfo;
    }
    this.userInfo = userInfo;
    writeObjectToSharedPreferences(PREF_userInfo,
            userInfo == null || userInfo == NullUserInfo ? null : userInfo);
  }

  /**
   * Returns the package versionName followed by /Android, or (n/a)/Android when the package info
   * cannot be found.
   */
  public String getAppVersion() {
    ClientApplication cl = ClientApplication.getInstance();

    try {
      return (cl.getPackageManager().getPackageInfo(cl.getPackageName(), 0).versionName + "/Android");
    } catch (PackageManager.NameNotFoundException e) {
      return ("(n/a)/Android");
    }
  }

  public String getOsVersion() {
    return "Android: " + android.os.Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
  }

  public String getDeviceid() {
    return deviceid;
  }

  public String getDeviceModel() {
    // Returns the build fingerprint string, not Build.MODEL.
    return android.os.Build.FINGERPRINT;
  }

  public String getAdrIdents() {
    return context.getResources().getString(R.string.adr_title_idents);
  }

  public void updateLastUserActivityTS() {//обновляет таймстамп последней активности пользователя
    // Stores wall-clock epoch milliseconds; getLastUserActivityTS returns null until this has been
    // called once.
    writeObjectToSharedPreferences(PREF_lastUserActivityTS, System.currentTimeMillis());
  }

  public Long getLastUserActivityTS(){
    return readObjectFromSharedPreferences(PREF_lastUserActivityTS, Long.class);
  }

  /**
   * Maps the config's currency value through Currency.fromValue; called after every config restore
   * or change.
   */
  private void updateFormatters() {
    Currency c = Currency.fromValue(currentConfig.getCurrency());
    formatters = new FormatterSet(c);
  }

  public FormatterSet getFormatters() {
    return formatters;
  }

  public String getPromoCode(){
    return promoCode;
  }

  public void setPromoCode(String promoCode){
    this.promoCode = promoCode;
  }

  public List<Address> getAddressListRefererCreateOrder() {
    return addressListRefererCreateOrder;
  }

  public void setAddressListRefererCreateOrder(List<Address> addressListRefererCreateOrder) {
    this.addressListRefererCreateOrder = addressListRefererCreateOrder;
  }

  public boolean isNeedShowDialogConfirmEmail(){
    return needShowDialogConfirmEmail;
  }

  public void setNeedShowDialogConfirmEmail(boolean needShowDialogConfirmEmail){
    this.needShowDialogConfirmEmail=needShowDialogConfirmEmail;
  }

  /**
   * Writes the already serialized JSON as a string value, which initClientAgreedLicense unwraps on
   * the next start; serialization errors are only logged, and the in-memory field is already set
   * by then.
   */
  public void setClientAgreedLicense(ClientAgreeLicense license) {
    clientAgreedLicense = license;
    try {
      writeObjectToSharedPreferences(PREF_clientAgreedLicense, jsonMapper.writeValueAsString(clientAgreedLicense));
    } catch (Exception e) {
      Log.e("write clientAgreed", e.toString());
    }
  }

  public ClientAgreeLicense getClientAgreedLicense() {
    return clientAgreedLicense;
  }

  //проводим подготовку списка для возврата
  public List<EstimCostInfo> getCacheEstimCostInfoList() {
    // Resets every cached estimate's cost to 0.0 in place, so both the caller and this cache see
    // zero costs; the other fields are returned unchanged.
    for (EstimCostInfo i : cacheEstimCostInfoList) {
      i.setCost(0.0);
    }
    return cacheEstimCostInfoList;
  }

  /**
   * Stored as a JSON string of the list, the form initCacheEstimList expects; the reference is
   * kept as given, not copied.
   */
  public void setCacheEstimCostInfoList(List<EstimCostInfo> cacheEstimCostInfoList) {
    this.cacheEstimCostInfoList = cacheEstimCostInfoList;
    try {
      writeObjectToSharedPreferences(PREF_caсheEstimCostList, jsonMapper.writeValueAsString(cacheEstimCostInfoList));
    } catch (Exception e) {
      Log.e("write cacheEstimList", e.toString());
    }
  }
}
