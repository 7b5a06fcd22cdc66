/*
 * Test helpers that play the system's part for the accessibility service, plus one test of the
 * floating head over WhatsApp; the settings test reuses the helpers. connect enables the service
 * and overlay drawing in settings, then connects it. front delivers a window-state event only if
 * the service currently asks for such events. head finds the floating view among the windows added
 * to the window manager. The test checks that connecting turns BUBBLE_SWITCH on and shows a dialog
 * whose button launches WhatsApp, and that a tap on the head opens the picker. The head stays
 * while the picker or system UI is in front, and it goes when the launcher comes forward, which
 * also finishes the picker. It returns when WhatsApp is in front again.
 */
package com.soldebex.head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.soldebex.Host;
import com.soldebex.share.ShareTestBase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class WhatsappAccessibilityServiceTest extends ShareTestBase {

    /** The system's part: the seller turned the service on in the accessibility settings and allowed drawing over apps. */
    static WhatsappAccessibilityService connect() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // Marks accessibility as on, then lists this service as an enabled "package/class"
        // component.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.soldebex/" + WhatsappAccessibilityService.class.getName());
        WhatsappAccessibilityService service = Robolectric.buildService(WhatsappAccessibilityService.class).create().get();
        service.onServiceConnected();
        return service;
    }

    /** The system's part: a window of this app comes to the front; told only while the service asks for such events. */
    static void front(WhatsappAccessibilityService service, String pkg, String cls) throws Exception {
        // Reads AccessibilityService's private mInfo by reflection: the service info the service
        // set for itself, whose eventTypes is a bitmask.
        Field info = AccessibilityService.class.getDeclaredField("mInfo");
        info.setAccessible(true);
        AccessibilityServiceInfo asked = (AccessibilityServiceInfo) info.get(service);
        // Like the system, this drops the event when the service has set no info or its mask lacks
        // window-state changes.
        if (asked == null || (asked.eventTypes & AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) == 0) return;
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(cls);
        service.onAccessibilityEvent(event);
    }

    /** The head shown over other apps, or null. */
    static View head(Context context) {
        WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists every view added through the window manager; the first FloatingView is
        // taken to be the head.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof jp.co.recruit_lifestyle.android.floatingview.FloatingView) return view;
        }
        return null;
    }

    @Test
    public void headOverWhatsappOpensThePicker() throws Exception {
        products(3);
        // A launchable WhatsApp activity is registered, so a launch intent for that package can be
        // resolved.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.whatsapp", "com.whatsapp.Main"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("com.whatsapp", "com.whatsapp.Main"),
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        WhatsappAccessibilityService service = connect();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(service).getBoolean("BUBBLE_SWITCH", false));
        // Connecting shows an activation dialog; it is the latest dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Shopora Bubble Activated\nProceed to WhatsApp to start sharing products\nOpen WhatsApp\n", Host.screenText(dialog));
        click(dialog, "Open WhatsApp");
        assertEquals("com.whatsapp", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        front(service, "com.whatsapp", "com.whatsapp.HomeActivity");
        View head = head(service);
        ((android.view.ViewGroup) head).getChildAt(0).performClick(); // a tap on the bubble
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MeeshoHeadActivity.class.getName(), opened.getComponent().getClassName());
        MeeshoHeadActivity picker = Robolectric.buildActivity(MeeshoHeadActivity.class, opened).setup().get();
        Host.waitFor(() -> picker.products.size() == 3);
        front(service, "com.soldebex", MeeshoHeadActivity.class.getName()); // the picker over WhatsApp keeps the head
        front(service, "com.android.systemui", "android.widget.FrameLayout");
        // The same view instance, so the head was neither removed nor re-added while the picker
        // and system UI were in front.
        assertTrue(head == head(service));

        front(service, "com.android.launcher3", "com.android.launcher3.Launcher"); // WhatsApp left
        assertNull(head(service));
        // WhatsApp leaving also finishes the picker.
        assertTrue(picker.isFinishing());
        front(service, "com.whatsapp", "com.whatsapp.Conversation");
        assertFalse(head(service) == null);
    }
}
