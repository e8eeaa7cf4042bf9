/*
 * Takes a trip ended by OrderJobTest.tripEnded, pays in cash, rates the driver 1, chooses a
 * complaint topic and sends a message, then checks the stub server logged it. The server is then
 * told to reply, and the reply is found through the drawer's Feedback item. OrderJobTest.follow
 * advances the looper and waits for each expected screen in turn.
 */
package lime.taxi.key.lib.trip;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.stub.server.TaxiServer;

import static org.junit.Assert.assertTrue;

/** Feedback on a finished trip written from its rating, and the dispatcher's reply read through the drawer's Feedback. */
@RunWith(AppTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void feedbackSentFromTheRatingAndReplyShown() throws Exception {
        // The trip's payment screen, with the order ended at 250.
        Activity a = OrderJobTest.tripEnded("9132000001");
        AppDriver.view(a, R.id.btnPayCash).performClick();
        AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE);
        a = OrderJobTest.follow(a, screen -> AppDriver.shows(screen, "Rate the driver"));
        // The order's refId is captured while the order info still belongs to this trip; the reply
        // command below is addressed by it.
        String refId = SessionController.getInstance().getApplicationManager().getOrderInfo().getRefId();
        ((RatingBar) AppDriver.view(a, R.id.rbVoditel)).setRating(1);
        AppDriver.row(a, "Other").performClick();
        // follow waits until the "Водитель" topic is shown before that row is clicked.
        AppDriver.row(OrderJobTest.follow(a, screen -> AppDriver.shows(screen, "Водитель")), "Водитель").performClick();
        a = OrderJobTest.follow(a, screen -> AppDriver.shows(screen, "Расскажите, что произошло"));
        ((EditText) AppDriver.view(a, R.id.edtMessage)).setText("Курил в салоне");
        AppDriver.view(a, R.id.btnSendMessage).performClick();
        // Sending returns the app to the map screen, whose "Order from here" marks the end of the
        // flow.
        a = OrderJobTest.follow(a, screen -> AppDriver.shows(screen, "Order from here"));
        // The server log line ends with the topic and the message joined by ": ".
        assertTrue(TaxiServer.log().stream().anyMatch(line -> line.endsWith(": Водитель: Курил в салоне")));
        // The reply command is "reply", the refId and the text, separated by spaces.
        AppDriver.server().command("reply " + refId + " Водитель наказан");
        AppDriver.view(a, R.id.liFeedback).performClick();
        OrderJobTest.follow(a, screen -> AppDriver.view(screen, R.id.llTripHistoryItem) != null);
        AppDriver.view(a, R.id.llTripHistoryItem).performClick();
        // The opened feedback shows the server's text under an "Answer" label.
        OrderJobTest.follow(a, screen -> AppDriver.shows(screen, "Водитель наказан") && AppDriver.shows(screen, "Answer"));
    }
}
