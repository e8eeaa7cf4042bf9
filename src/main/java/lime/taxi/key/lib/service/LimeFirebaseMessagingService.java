/*
 * Handles incoming push messages and push-token changes. Messages carrying the uninstall-tracking
 * key are dropped. For the rest, the title, body, payload and payloadtype keys are copied into an
 * intent for the frmFcmMessage screen. Most messages count a metric and open that screen. Payload
 * type 3 instead parses the payload JSON as order info and applies it to the current session,
 * either by saving it and redirecting or by passing it to the running order update task.
 */
package lime.taxi.key.lib.service;

import android.content.Intent;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

import lime.taxi.key.lib.ngui.frmFcmMessage;
import lime.taxi.key.lib.service.state.ActiveOrderState;
import lime.taxi.key.lib.service.state.BaseState;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class LimeFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Such messages are ignored before any logging or intent building.
        if(remoteMessage.getData().containsKey("af-uinstall-tracking"))
            return;

        Log.d("LimeFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("LimeFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            logShortLivedTaskDone();
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("LimeFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        boolean simpleMsg = false;

        Intent intent = new Intent();
        intent.setClass(this, frmFcmMessage.class);
        // NEW_TASK is needed to start an activity from a service context. Combined with
        // MULTIPLE_TASK, it opens a separate task for each message.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        for (String key : remoteMessage.getData().keySet()) {
            String value = (String) remoteMessage.getData().get(key);

            // Keys other than these four are not passed to the screen.
            if (key.equals("title") || key.equals("body") || key.equals("payload") || key.equals("payloadtype")) {
                intent.putExtra(key, value);

                // A payloadtype value that is not an integer makes parseInt throw out of this
                // method.
                if (key.equals("payloadtype") && Integer.parseInt(value) == 3) {
                    simpleMsg = true;
                }
            }
        }

        // Type 3 messages neither count in the metrics nor open a screen.
        if (!simpleMsg) {
            SessionController.getInstance().getMetrics().onFcmReceived();
            startActivity(intent);
        } else {
            // Payload type 3 carries updated order info
            ParamRespOrderInfo orderInfo = null;

            ObjectMapper om = new ObjectMapper();
            try {
                // If parsing fails, orderInfo stays null and updateOrderData returns without any
                // change.
                orderInfo = om.readValue(intent.getExtras().getString("payload"), ParamRespOrderInfo.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            updateOrderData(orderInfo);
        }
    }

    /**
     * The served Firebase reports a refreshed push token here; it is sent to the server like
     * LimeFirebaseInstanceIDService does, as given.
     */
    @Override
    public void onNewToken(String token) {
        SessionController.getInstance().sendClientInfo(token);
    }

    private void logShortLivedTaskDone() {
        String TAG = "LimeFirebaseMsgService";
        Log.d(TAG, "Short lived task is done.");
    }

    private void updateOrderData(ParamRespOrderInfo orderInfo) {
        Log.d("LimeFirebaseMsgService", "updateOrderData start");
        Log.d("LimeFirebaseMsgService", "updateOrderData orderInfo=" + orderInfo);
        SessionController instance = SessionController.getInstance();

        // Update data is applied only when its refId equals the refId of the last saved order. For
        // example, a saved order "A" ignores a push for order "B".
        if (orderInfo == null || instance.getSettings().readLastSavedOrderData() == null || instance.getSettings().readLastSavedOrderData().getRefId() == null || !instance.getSettings().readLastSavedOrderData().getRefId().equals(orderInfo.getRefId())) {
            return;
        }

        BaseState st = instance.getApplicationManager().getCurrentState();

        Log.d("LimeFirebaseMsgService", "updateOrderData st=" + st);
        // In the initial state, the new data is saved and the redirect screen is reopened so it
        // can act on that data.
        if (st == instance.getApplicationManager().initialState) {
            instance.getSettings().saveLastOrderData(orderInfo);
            instance.openRedirectActivity(false);
        }



        // This check is separate from the initial-state branch. An active order with a running
        // update task gets the new data directly.
        if (st instanceof ActiveOrderState && instance.orderUpdateTask != null) {
            Log.d("LimeFirebaseMsgService", "updateOrderData try set new OI");

            instance.orderUpdateTask.updateOrderData(orderInfo);
        }

        Log.d("LimeFirebaseMsgService", "updateOrderData end");

    }
}
