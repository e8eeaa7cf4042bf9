/*
 * Drives user registration. Choosing a district starts a new registration flow and clears the
 * stored user. A pin accepted at flow step 8 saves the new user, starts a fresh order and posts a
 * sticky registration event.
 */
package lime.taxi.key.lib.service.state;

import de.greenrobot.event.EventBus;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.service.task.PinAuthFlow;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ReadUserProfile;

/**
 * Состояние, когда пользователь регистрируется.
 */
public class RegistrationState extends BaseState {
	
    PinAuthFlow registrationData;

	public RegistrationState(ApplicationManager context) {
		super(context);
	}
	
	/**
	 * обработчик установки района во время регистрации 
	 */
	public void onDistrictSelected(DistrictInfo info) {
		ParamRespConfig currentConfig = getServiceLocator().getSettings().getCurrentConfig();
		// A stored config for a different district index is dropped; one for the same district is
		// kept.
		if(currentConfig != Settings.NullConfig) {
			if(currentConfig.getDistrictInfo().getIdx() != info.getIdx()) {
				getServiceLocator().getSettings().setAndSaveCurrentConfig(Settings.NullConfig);
			}
		}
		
		// Read before the user info is cleared below, so the phone number and profile carry over
		// into the new flow with an empty pin.
		final UserInfo oldUserInfo = getServiceLocator().getSettings().getUserInfo();
		registrationData = new PinAuthFlow(oldUserInfo.getPhone(), "", info, oldUserInfo.getUserProfile());
		enterState();
		
		getServiceLocator().getSettings().setAndSaveUserInfo(Settings.NullUserInfo);
	}
	
	/**
	 * сохраняет телефон и пин пользователя, если регистрация дошла до шага 8
	 */
	@Override
	public void onRegisterPin(String phone, String pin) {
	    
	    // Calls made before step 8 return without any effect.
	    if (getRegistrationData().getStep() != 8)
	    {
	        return;
	    }
	    
		getServiceLocator().getMetrics().onRegistrationSuccess();
		UserInfo userInfo = new UserInfo(phone, pin, null, 1, registrationData.getUserProfile());
		getServiceLocator().getSettings().setAndSaveUserInfo(userInfo);
		context.mapState.createOrder(false);
		EventBus.getDefault().postSticky(new RegistrationEvent());
	}

	@Override
	public void onEnter() {
		super.onEnter();
		getServiceLocator().getMetrics().onRegistrationBegin();
	}
	
	public static class RegistrationEvent {};

	public PinAuthFlow getRegistrationData() {
	    // Created lazily with empty values so that callers such as onRegisterPin never get null.
	    if (registrationData == null) {
	        registrationData = new PinAuthFlow("", "", null , new ReadUserProfile());
	    }
	    
        return registrationData;
	}
}
