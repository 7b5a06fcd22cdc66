package com.soldebex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.soldebex.Host;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import stubserver.SellerApiServer;

/** Shared steps of the sign-in and onboarding tests. */
public final class SignIn {
    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private SignIn() {
    }

    /** Starts the app (LauncherActivity) and opens the screen it routes to. */
    public static Activity start() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher finishes once it has routed, and follow then opens the activity it started.
        Host.waitFor(launcher::isFinishing);
        return Host.follow(launcher);
    }

    /** Lets the app's clock run on by ms, for delayed posts (dialog delays, Picasso's batched deliveries). */
    public static void idleFor(long ms) {
        // Moves the main looper's clock on by ms, so tasks posted with a delay of up to ms run
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until a view is shown, letting the clock run. */
    public static boolean waitShown(View view) {
        return Host.waitFor(() -> {
            // The clock advances 50 ms on each poll, so a view that a delayed post reveals can
            // appear during the wait.
            idleFor(50);
            return view.isShown();
        });
    }

    /** Runs the service of the given class that the activity started (null if it started none). */
    public static Intent runService(Activity activity, Class<? extends Service> type) {
        // Each call consumes started services from the queue. Services of other types ahead of the
        // match are dropped, and a later call will not find them.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                return intent;
            }
        }
        return null;
    }

    /** Posts a JSON body to the stand-in server, as another device or an earlier session would. */
    public static JSONObject post(SellerApiServer server, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        // Writing a body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request, and a status of 400 or above throws here.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A seller who signed up with Facebook (user 101, seller 501) and made shop 301 earlier. */
    public static void sellerWithShop(SellerApiServer server) throws Exception {
        // The password is the Facebook token that LoginManager hands out by default, so the app's
        // own sign-in later finds this same user.
        post(server, "api/1.0/connect", new JSONObject().put("service", "fb").put("login_id", "fb_10154321")
                .put("password", "test-user-token").put("name", "Priya Sharma").put("is_seller", "1"));
        post(server, "api/1.0/seller/add_store", new JSONObject().put("seller_id", "501").put("store_name", "Priya's Boutique")
                .put("phone", "9812345678").put("identifier", "priyas"));
        // Drops the two setup posts, so tests see only the requests the app makes.
        server.requests.clear();
    }

    /** Facebook's stand-in back to its first state: nobody logged in, the test user logs in and grants all. */
    public static void resetFacebook() {
        // With no current token, the app has to log in through LoginManager again.
        AccessToken.setCurrentAccessToken(null);
        LoginManager.testToken = "test-user-token";
        LoginManager.testGranted = null;
        LoginManager.testCancel = false;
        LoginManager.testRefuse = false;
    }
}
