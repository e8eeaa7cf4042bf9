package lime.taxi.key.lib.service;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * When the push token refreshes, the client info is resent through the session controller.
 */
public class LimeFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        SessionController.getInstance().sendClientInfo();
    }
}
