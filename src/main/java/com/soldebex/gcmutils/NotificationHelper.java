/*
 * Turns one NotificationData into a ready-to-post notification builder. buildNotification first
 * calls createPendingIntent, which maps the data's screen string to a NotificationScreen, picks
 * the target intent, may start side work (an order tracking service, update processing on the main
 * thread) and may rewrite the data's title, message, components and extras. Only then are title,
 * message and image checked and the builder filled. After the switch the same data object is
 * wrapped with Parceler into the NOTIFICATION_DATA extra, so changes made in the switch reach the
 * opened activity. A null result means the update carried no customers and nothing should be
 * shown.
 */
package com.soldebex.gcmutils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;

import com.soldebex.R;
import com.soldebex.coupon.CouponGenerateActivity;
import com.soldebex.head.MeeshoHeadSettingsActivity;
import com.soldebex.main.FaqActivity;
import com.soldebex.main.FbGroupsActivity;
import com.soldebex.main.LauncherActivity;
import com.soldebex.main.MainActivity;
import com.soldebex.main.ReferralsActivity;
import com.soldebex.seller.PanUploadActivity;
import com.soldebex.seller.ProductsAnalyticsActivity;
import com.soldebex.seller.inventory.ActiveProductsFragment;
import com.soldebex.seller.inventory.InventoryActivity;
import com.soldebex.seller.order.SingleOrderActivity;
import com.soldebex.supply.SupplyCatalogsActivity;
import com.soldebex.supply.SupplyProductsActivity;
import com.soldebex.updates.Update;
import com.soldebex.updates.UpdatesActivity;
import com.soldebex.utils.OrderTrackService;
import com.soldebex.utils.Pair;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import org.parceler.Parcels;

public class NotificationHelper {
    /**
     * Holds the intent chosen by the last createPendingIntent call; toString also prints it.
     */
    private Intent resultIntent;
    private Context context;
    private NotificationData notificationData;
    /**
     * Drawn once per helper and used as the PendingIntent request code, so notifications from
     * different helpers get distinct PendingIntents and FLAG_UPDATE_CURRENT does not overwrite an
     * earlier notification's extras; any int, negative included, is accepted.
     */
    private int random;

    public NotificationHelper(Context context, NotificationData notificationData) {
        this.context = context;
        this.notificationData = notificationData;
        random = new Random().nextInt();
    }

    /**
     * Returns null only for an UPDATE whose server extras parse to an update with no customers;
     * throws NullPointerException for a missing screen and IllegalArgumentException for a string
     * fromValue does not know, e.g. "orders" instead of "new_order".
     */
    PendingIntent createPendingIntent() {
        if (notificationData.getScreen() == null) {
            throw new NullPointerException("Notification screen is null.");
        }
        final NotificationScreen notificationScreen = NotificationScreen.fromValue(notificationData.getScreen());
        Bundle extras = null;
        // fromValue returns null for any unknown string, and switching on a null enum would throw
        // a bare NullPointerException, so this check turns it into a descriptive exception first.
        if (notificationScreen == null) {
            throw new IllegalArgumentException(String.format("Notification screen is invalid:%s", notificationData.getScreen()));
        }
        switch (notificationScreen) {
            case DASHBOARD:
                // createIntent copies the data's extras as they stand now; extras chosen later in
                // this switch are attached to the data only afterwards, so they reach the activity
                // inside the wrapped NOTIFICATION_DATA rather than as top-level intent extras.
                resultIntent = createIntent(MainActivity.class);
                notificationData.setComponent("SectionFragment");
                break;
            case REFERRAL:
                resultIntent = createIntent(ReferralsActivity.class);
                break;
            case INVENT_UPLOAD:
                resultIntent = createIntent(InventoryActivity.class);
                // Two components are set in order, the fragment name then the dialog name, and
                // travel inside the wrapped data.
                notificationData.setComponents(Arrays.asList(ActiveProductsFragment.class.getSimpleName(), "InventoryUploadDialog"));
                // Overrides any showDialog value the server sent for this screen.
                notificationData.setShowDialog(false);
                break;
            case INVENT_SHARE:
                resultIntent = createIntent(InventoryActivity.class);
                extras = new Bundle();
                extras.putBoolean("FLIP_MOST_RECENT_PRODUCT_ROW", true);
                break;
            case UPDATE:
                resultIntent = createIntent(UpdatesActivity.class);
                // Without server extras the UPDATE case keeps the original title and message and
                // opens UpdatesActivity plainly.
                if (notificationData.getServerExtras() != null) {
                    final Update update = UpdateHelper.parseUpdate(notificationData.getServerExtras());
                    // An update with an empty customer list yields no notification: the method
                    // returns null before the update id is saved or any extras are set.
                    if (!update.customers.isEmpty()) {
                        // processUpdate is posted to the main looper, so it runs later on the main
                        // thread while this method carries on in the caller's thread.
                        new Handler(Looper.getMainLooper()).post(new NotificationUpdateTask(this, update));
                        UpdateHelper.saveUpdateId(context, update.getUpdateId());
                        notificationData.setTitle(update.getUpdateTitle());
                        notificationData.setMessage(update.getUpdateMessage());
                        // addCustomersToContacts runs here, synchronously, and its result becomes
                        // the snackbar text passed to the activity.
                        final String snackText = UpdateHelper.buildContactsAddedMessage(UpdateHelper.addCustomersToContacts(update.customers, context));
                        extras = new Bundle();
                        extras.putString("CUSTOMERS_CONTACTS_ADDED_SNACK", snackText);
                        extras.putString("UPDATE_ID", update.getUpdateId());
                    } else {
                        return null;
                    }
                }
                break;
            case ORDER:
                resultIntent = createIntent(SingleOrderActivity.class);
                // ORDER requires server extras; Bundle.getString yields null if order_id is
                // absent, and that null is passed on unchanged to OrderTrackService, which starts
                // now, before the user taps anything.
                final String orderId = notificationData.getServerExtras().getString("order_id");
                final Intent orderTrackService = new Intent(context, OrderTrackService.class);
                orderTrackService.putExtra("ORDER_ID", orderId);
                context.startService(orderTrackService);

                extras = new Bundle();
                extras.putString("ORDER_ID", orderId);
                break;
            case COUPON:
                resultIntent = createIntent(CouponGenerateActivity.class);
                break;
            case PAN:
                 resultIntent = createIntent(PanUploadActivity.class);
                 break;
            case FB_GROUPS:
                resultIntent = createIntent(FbGroupsActivity.class);
                 break;
            case FAQ:
                // FAQ, PRODUCTS_ANALYTICS and BUBBLE put DEEP_LINK_SET_BACK_TO_HOME directly on
                // the intent, unlike the bundles below, which go inside the wrapped data.
                resultIntent = createIntent(FaqActivity.class).putExtra("DEEP_LINK_SET_BACK_TO_HOME", true);
                break;
            case PRODUCTS_ANALYTICS:
                resultIntent = createIntent(ProductsAnalyticsActivity.class).putExtra("DEEP_LINK_SET_BACK_TO_HOME", true);
                break;
            case BUBBLE:
                resultIntent = createIntent(MeeshoHeadSettingsActivity.class).putExtra("DEEP_LINK_SET_BACK_TO_HOME", true);
                break;
            case EXHIBITION:
                resultIntent = createIntent(MainActivity.class);
                notificationData.setComponent("BannerShareDialog");
                break;
            case OPEN:
                resultIntent = createIntent(LauncherActivity.class);
                break;
            case APP_UPDATE:
                // APP_UPDATE opens the store listing through a market: URI instead of an app
                // activity, so none of createIntent's flags or copied extras apply.
                resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.soldebex"));
                break;
            case SUPPLY:
                resultIntent = createIntent(SupplyCatalogsActivity.class);
                break;
            case SUPPLY_CATALOG:
                resultIntent = createIntent(SupplyProductsActivity.class);
                // The catalog id and name from server extras become a Pair; a missing key gives a
                // null member rather than failing here.
                final Pair<String, String> idName = Pair.create(notificationData.getServerExtras().getString("supply_catalog_id"), notificationData.getServerExtras().getString("catalog_name"));
                extras = new Bundle();
                // Sets the class loader this intent uses when its extras are unparceled, so the
                // Pair class can be resolved.
                resultIntent.setExtrasClassLoader(Pair.class.getClassLoader());
                extras.putSerializable("EXTRA_ID_NAME", idName);
                break;
            case FB_SHOP_URL_CTA:
                resultIntent = createIntent(MainActivity.class);
                notificationData.setComponent("SectionFragment");
                extras = new Bundle();
                extras.putBoolean("FB_SHOP_URL_CTA", true);
                break;
            // Every NotificationScreen constant has a case above, so this is reached only if the
            // enum gains a value without a matching case.
            default:
                throw new IllegalArgumentException(String.format("Notification screen is invalid:%s", notificationData.getScreen()));
        }

        // Attach the extras to the notification data
        if (extras != null) {
            // Only screens that built a bundle change the data's extras; the others keep whatever
            // extras the data already had.
            notificationData.setExtras(extras);
        }

        // APP_UPDATE is excluded, so the store intent carries only its URI.
        if (notificationScreen != NotificationScreen.APP_UPDATE) {
            resultIntent.putExtra("NOTIFICATION_DATA", Parcels.wrap(notificationData));
        }
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code and
        // intent take these new extras instead of keeping stale ones.
        return PendingIntent.getActivity(context, random, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A null class yields an empty Intent with no component; every switch case above passes a real
     * activity class.
     */
    Intent createIntent(Class activityClass) {
        Intent intent;
        if (activityClass != null) {
            intent = new Intent(context, activityClass);
        } else {
            intent = new Intent();
        }
        // CLEAR_TASK together with NEW_TASK clears the target's task before the activity starts,
        // so tapping the notification opens the screen on a fresh stack rather than above whatever
        // was open.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Extras already on the data at call time are copied flat onto the intent; this copy
        // happens once, at creation.
        if (notificationData.getExtras() != null) {
            intent.putExtras(notificationData.getExtras());
        }
        return intent;
    }

    /**
     * @throws IOException if the notification image cannot be downloaded
     */
    public NotificationCompat.Builder buildNotification() throws IOException {
        // The pending intent must be built first: for UPDATE it may fill in the title and message
        // checked below, and a null result means no notification.
        final PendingIntent pendingIntent = createPendingIntent();
        if (pendingIntent == null)
            return null;
        // Title, message and screen are all required; the exception message lists all three, e.g.
        // "title:null|msg:Hi|screen:faq".
        if (notificationData.getTitle() == null || notificationData.getMessage() == null || notificationData.getScreen() == null) {
            throw new NullPointerException(String.format("title:%s|msg:%s|screen:%s", notificationData.getTitle(), notificationData.getMessage(), notificationData.getScreen()));
        }
        // Only a string matching Patterns.WEB_URL is accepted; a null image simply means no
        // picture.
        if (notificationData.getImage() != null && !Patterns.WEB_URL.matcher(notificationData.getImage()).matches()) {
            throw new IllegalArgumentException(String.format("unexpected image URL:%s", notificationData.getImage()));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(notificationData.getTitle());
        builder.setContentText(notificationData.getMessage());
        final NotificationCompat.Style style;
        if (notificationData.getImage() != null) {
            // Picasso's get() downloads the image synchronously and throws IOException on failure,
            // so this method blocks and must run off the main thread.
            style = new NotificationCompat.BigPictureStyle().bigPicture(Picasso.with(context).load(notificationData.getImage()).get());
        } else {
            // Without an image the expanded view shows the full message text.
            style = new NotificationCompat.BigTextStyle().bigText(notificationData.getMessage());
        }
        builder.setStyle(style);
        builder.setSmallIcon(R.drawable.ic_notification_silhouette);
        builder.setColor(ContextCompat.getColor(context, R.color.meesho));
        builder.setLargeIcon(loadLauncherIcon());
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        return builder;
    }

    private Bitmap loadLauncherIcon() {
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    @Override
    public String toString() {
        return "NotificationHelper{" +
                "resultIntent=" + resultIntent +
                ", ctx=" + context +
                ", random=" + random +
                ", notifData=" + notificationData +
                '}';
    }
}
