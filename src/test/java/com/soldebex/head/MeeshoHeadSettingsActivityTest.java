/*
 * Tests the settings screen for the WhatsApp bubble, reusing the accessibility helpers from
 * WhatsappAccessibilityServiceTest. In the first test the service is connected, so the head shows
 * over WhatsApp and hides over this app's own screens. Settings is opened from OthersActivity, and
 * flipping its switch turns BUBBLE_SWITCH off and then on, with the head following. In the second
 * test a push with screen "bubble" opens settings while accessibility is off. The switch then
 * reveals a help hint instead of starting a service, and the hint leads to an intro whose done
 * button opens the accessibility settings and starts a tip overlay service. The overlay goes away
 * when tapped or after eight seconds.
 */
package com.soldebex.head;

import static com.soldebex.head.WhatsappAccessibilityServiceTest.connect;
import static com.soldebex.head.WhatsappAccessibilityServiceTest.front;
import static com.soldebex.head.WhatsappAccessibilityServiceTest.head;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.gcmutils.MyGcmListenerService;
import com.soldebex.main.LauncherActivity;
import com.soldebex.main.OthersActivity;
import com.soldebex.share.ShareTestBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MeeshoHeadSettingsActivityTest extends ShareTestBase {

    /**
     * False when never stored.
     */
    private static boolean bubbleSwitch() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("BUBBLE_SWITCH", false);
    }

    /** Flips the switch; the service intent it sends (if any) reaches the running service. */
    private static void flip(Activity settings, WhatsappAccessibilityService service) {
        // Robolectric does not deliver a started-service intent to an already running service, so
        // flip forwards it by hand. A click that sends no intent leaves the service untouched.
        settings.findViewById(R.id.whatsapp_bubble_switch).performClick();
        Intent sent = shadowOf(settings).getNextStartedService();
        if (sent != null) service.onStartCommand(sent, 0, 1);
    }

    @Test
    public void fromOthersTheSwitchTurnsTheHeadOffAndOn() throws Exception {
        WhatsappAccessibilityService service = connect();
        front(service, "com.whatsapp", "com.whatsapp.HomeActivity");
        assertFalse(head(service) == null);

        Activity others = Robolectric.buildActivity(OthersActivity.class).setup().get();
        front(service, "com.soldebex", OthersActivity.class.getName());
        // Over this app's own screen the head is taken down.
        assertNull(head(service));
        others.findViewById(R.id.row_bubble).performClick();
        Activity settings = Host.follow(others);
        assertEquals("WhatsApp bubble\n", screen(settings).substring(0, 16));
        // Checked because connect turned BUBBLE_SWITCH on.
        assertTrue(((android.widget.Checkable) settings.findViewById(R.id.whatsapp_bubble_switch)).isChecked());

        flip(settings, service);
        // After the first flip the screen shows the off label.
        assertTrue(screen(settings).contains(settings.getString(R.string.whatsapp_bubble_switch_off) + "\n"));
        assertFalse(bubbleSwitch());
        front(service, "com.whatsapp", "com.whatsapp.HomeActivity");
        // A WhatsApp window no longer brings the head back once the switch is off.
        assertNull(head(service));

        flip(settings, service);
        assertTrue(screen(settings).contains(settings.getString(R.string.whatsapp_bubble_switch_on) + "\n"));
        assertTrue(bubbleSwitch());
        front(service, "com.whatsapp", "com.whatsapp.HomeActivity");
        assertFalse(head(service) == null);
    }

    @Test
    public void fromThePushTheHintLeadsToTheIntroAndItsTip() throws Exception {
        MyGcmListenerService gcm = Robolectric.buildService(MyGcmListenerService.class).create().get();
        Bundle push = new Bundle();
        push.putString("screen", "bubble");
        push.putString("title", "Share from WhatsApp");
        push.putString("message", "Turn on the Soldebex bubble");
        gcm.onMessageReceived("gcm", push);
        // Five seconds covers the window in which pushes are gathered before posting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Notification notification = Host.notification("Share from WhatsApp");
        Activity settings = Robolectric.buildActivity(MeeshoHeadSettingsActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        // This test never connected the service, so accessibility is off and the switch starts
        // unchecked.
        assertFalse(((android.widget.Checkable) settings.findViewById(R.id.whatsapp_bubble_switch)).isChecked());

        settings.findViewById(R.id.whatsapp_bubble_switch).performClick(); // accessibility is off: the hint instead
        View hint = settings.findViewById(R.id.image_help);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // No service is started while accessibility is off.
        assertNull(shadowOf(settings).getNextStartedService());
        hint.performClick();
        Activity intro = Host.follow(settings);
        assertTrue(screen(intro).startsWith("The WhatsApp bubble needs the Accessibility permission"));

        // Overlay permission is granted first, so the tip service can add its view over other
        // apps.
        ShadowSettings.setCanDrawOverlays(true);
        intro.findViewById(R.id.btn_done).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(intro).getNextStartedActivity().getAction());
        Intent tipIntent = shadowOf(intro).getNextStartedService();
        // The controller is kept so the service can be destroyed after it stops itself.
        ServiceController<AccessibilityTipService> tipped = Robolectric.buildService(AccessibilityTipService.class, tipIntent).create();
        AccessibilityTipService tip = tipped.get();
        assertEquals("Tap Soldebex, then turn the switch on to use the WhatsApp bubble.\n", Host.screenText(tip.tipView));
        assertTrue(tip.tipView.isAttachedToWindow());
        tip.tipView.performClick(); // tapped away
        assertTrue(Host.waitFor(() -> !tip.tipView.isAttachedToWindow()));
        assertTrue(shadowOf(tip).isStoppedBySelf());
        tipped.destroy(); // as the system does after stopSelf

        // A second tip from the same intent, this time left untapped.
        AccessibilityTipService again = Robolectric.buildService(AccessibilityTipService.class, tipIntent).create().get();
        // Seven seconds in, the tip is still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(again.tipView.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // gone by itself after 8 s
        assertFalse(again.tipView.isAttachedToWindow());

        settings.onBackPressed(); // opened from the push: back goes home
        assertEquals(LauncherActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
