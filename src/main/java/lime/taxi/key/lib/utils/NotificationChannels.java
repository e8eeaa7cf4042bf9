/*
 * Registers the app's two notification channels, order progress and default, with names and
 * descriptions from string resources. Both steps do nothing below Android O, where channels do not
 * exist. Creating a channel whose id already exists does not add a second one, so createChannels
 * can run on every start.
 */
package lime.taxi.key.lib.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import lime.taxi.saturn.R;

public class NotificationChannels {

    public static void createChannels(Context ctx) {
        createOrderProgressChannel(ctx);
        createDefaultChannel(ctx);
    }

    private static void createOrderProgressChannel(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "limetaxi_notification_channel_id147";
            // Importance 2 is one step below the default channel's 3, so order progress
            // notifications are less intrusive.
            NotificationChannel channel = new NotificationChannel(
                    id,
                    ctx.getString(R.string.channel_order_progress_name),
                    2
            );
            channel.setDescription(ctx.getString(R.string.channel_order_progress_description));
            ctx.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    private static void createDefaultChannel(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The default channel's id comes from a string resource, while the order progress id
            // is fixed in code.
            String id = ctx.getString(R.string.notification_channel_default_id);
            NotificationChannel notificationChannel = new NotificationChannel(
                    id,
                    ctx.getString(R.string.channel_default_name),
                    3
            );
            notificationChannel.setDescription(ctx.getString(R.string.channel_default_description));
            ctx.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
    }
}
