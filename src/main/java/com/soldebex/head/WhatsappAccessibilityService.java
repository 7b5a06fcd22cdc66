/*
 * Runs the bubble's lifecycle from three entry points. The settings switch reaches onStartCommand
 * through an ENABLED extra, onServiceConnected restores or sets up the BUBBLE_SWITCH preference,
 * and window-state events add or remove the floating view. saveBubbleState stores and tracks the
 * switch, while updateServiceInfo turns event delivery on or off, so a disabled bubble stops
 * receiving events altogether. headClosed and bubbleShown together keep a trashed head from coming
 * back until another app has come to the front.
 */
package com.soldebex.head;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.soldebex.R;
import com.soldebex.app.BaseApplication;
import com.soldebex.utils.AppHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Arrays;
import java.util.List;

import logging.core.AppLogger;

/**
 * Accessibility service that shows the floating head while WhatsApp is in the
 * foreground and closes it when another app comes to the front.
 * <p/>
 * Implements the floating view listener in order to hear when the head is closed.
 * <p/>
 */
public class WhatsappAccessibilityService extends AccessibilityService implements jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener {

    /**
     * Static, so a screen can register through setHeadCallback without a service reference;
     * hideBubble and onFinishFloatingView call it to dismiss that screen.
     */
    private static HeadCallback headCallback;
    /**
     * Assigned in showBubble and set back to null in hideBubble.
     */
    private jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager bubble;
    private DisplayMetrics displayMetrics;
    /**
     * Set when the user trashes the head; it blocks showBubble until a window from another app
     * resets it.
     */
    private boolean headClosed = false;
    private SharedPreferences prefs;
    private boolean bubbleShown = false;
    private AppHelper utils;
    private MixpanelAPI tracker;
    private BaseApplication app;
    static boolean running = false;
    /**
     * Head positions in pixels, computed once in onCreate: posX,posY is the start spot, and
     * altPosX,altPosY is a lower spot at the same x.
     */
    int posX, posY, altPosX, altPosY;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.log("onCreate");
        running = true;
        app = (BaseApplication) getApplication();
        tracker = app.getMixpanelApi();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        utils = new AppHelper(this);
        displayMetrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // posX is 60 dp in from the right edge; on a 2000 px tall screen posY is 1400 and altPosY
        // is 1800, that is 30% and 10% of the height above the bottom.
        posX = displayMetrics.widthPixels - AppHelper.dpToPx(60);
        posY = (int) (displayMetrics.heightPixels - displayMetrics.heightPixels * 0.3f);
        altPosX = posX;
        altPosY = (int) (displayMetrics.heightPixels - displayMetrics.heightPixels * 0.1f);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Without the extra the command changes nothing.
        if (intent != null && intent.hasExtra("ENABLED")) {
            // has called startService by user off/on switch, enable/disable AccessibilityService
            boolean shouldEnable = intent.getBooleanExtra("ENABLED", false);
            AppLogger.log("%s MH", shouldEnable ? "enabling" : "disabling");

            // It acts only while the system accessibility setting is on, and enables the bubble
            // only if the user asked for it and overlay drawing is allowed.
            if (utils.isAccessibilityServiceEnabled()) {
                final boolean isDrawPermissionAllowed = AppHelper.canDrawOverlays(this);
                saveBubbleState(shouldEnable && isDrawPermissionAllowed);
                updateServiceInfo(shouldEnable && isDrawPermissionAllowed);
            }
        }
        // REDELIVER_INTENT has the system resend the last intent if the process is killed, so the
        // requested state is applied again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Losing overlay permission at any time turns event delivery off and records the bubble as
        // off.
        if (!AppHelper.canDrawOverlays(this)) {
            updateServiceInfo(false);
            saveBubbleState(false);
        } else {
            final int eventType = event.getEventType();
            switch (eventType) {
                case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                    AppLogger.log("access: %s %s", event.toString(), event.getText());

                    final CharSequence packageNameSeq = event.getPackageName();
                    final CharSequence classNameSeq = event.getClassName();

                    // Events without a package or class name cannot be classified, so the bubble
                    // is left as it is.
                    if (packageNameSeq == null || classNameSeq == null) {
                        return;
                    }
                    // if upcoming window is the head screen, a plain frame of this app, system UI
                    // or the soft input window, ignore
                    if (shouldIgnoreEvent(packageNameSeq.toString(), classNameSeq.toString())) {
                        return;
                    }
                    // user has just switched to a different package, which is whatsapp
                    if (packageNameSeq.toString().equalsIgnoreCase(getString(R.string.whatsapp_pkg))) {
                        showBubble();
                    } else {
                        // Any other app in front resets headClosed, so trashing the head lasts
                        // only until WhatsApp is left and reopened.
                        headClosed = false;
                        hideBubble();
                    }
                    break;
            }
        }
    }

    private void showActivationDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("Shopora Bubble Activated")
                .content("Proceed to WhatsApp to start sharing products")
                .theme(Theme.LIGHT)
                .positiveText("Open WhatsApp")
                .callback(new WhatsappDialogCallback(this)).build();
        // The dialog is shown from a service with no activity window, so it is typed as a system
        // alert.
        dialog.getWindow()
                .setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // no saved switch state means the user has just switched on the service

        final boolean userSwitchedOnBubble = !prefs.contains("BUBBLE_SWITCH");
        AppLogger.log("Service connected. userSwitchedOnBubble %s", userSwitchedOnBubble);
        // A first connection turns on event delivery and shows the dialog only when overlays are
        // allowed; otherwise it saves the switch as off.
        if (userSwitchedOnBubble) {
            // enable only if drawing over other apps is allowed
            final boolean isDrawPermissionAllowed = AppHelper.canDrawOverlays(this);

            updateServiceInfo(isDrawPermissionAllowed);
            saveBubbleState(isDrawPermissionAllowed);
            // show popup dialog
            if (AppHelper.canDrawOverlays(this))
                showActivationDialog();
        } else {
            final boolean bubbleSwitchOn = prefs.getBoolean("BUBBLE_SWITCH", false);
            AppLogger.log("switching %s bubble, after service restart",
                    (bubbleSwitchOn ? "on" : "off"));
            // On a restart only event delivery is restored; the saved preference and tracking stay
            // as they are.
            updateServiceInfo(bubbleSwitchOn);
        }
    }

    /**
     * Stores the switch under BUBBLE_SWITCH and mirrors it, together with the system accessibility
     * state, into Mixpanel super and people properties; the On event fires only when both are
     * true, and flush sends the queued events.
     */
    void saveBubbleState(boolean enabled) {
        AppLogger.log("trackAndSaveFlags %s", enabled);
        AppLogger.log("draw permission %s", AppHelper.canDrawOverlays(this));
        final boolean isAccessibilityOn = utils.isAccessibilityServiceEnabled();
        prefs.edit().putBoolean("BUBBLE_SWITCH", enabled).apply();

        app.registerSuperProperty("MH Switch", enabled);
        tracker.getPeople().set("MH Switch", enabled);

        app.registerSuperProperty("System Accessibility Switch", isAccessibilityOn);
        tracker.getPeople().set("System Accessibility Switch", isAccessibilityOn);
        if (enabled && isAccessibilityOn) {
            tracker.track("MH Switched On");
        } else {
            tracker.track("MH Switched Off");
        }
        tracker.flush();
    }

    void updateServiceInfo(boolean enable) {
        // A new info object with no event types set turns event delivery off.
        final AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        if (enable) {
            info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
            info.feedbackType = AccessibilityServiceInfo.FEEDBACK_VISUAL;
            // Events of this type arrive at most once per 300 ms.
            info.notificationTimeout = 300;
        }
        setServiceInfo(info);
    }

    void moveHead(int x1, int y1) {
        // Animates from the fixed start spot posX,posY to the target, wherever the head is now; it
        // needs a bubble that is currently shown.
        bubble.floatingView.moveTo(posX, posY, x1, y1, true);
    }

    private void showBubble() {
        // Adds the head only once per WhatsApp visit, not after the user has trashed it, and only
        // when a seller store id is saved.
        if (!bubbleShown && !headClosed &&
                prefs.getString("SELLER_STORE_ID", null) != null) {
            AppLogger.log("Whatsapp detected in foreground, now showing MH");
            // present bubble because in whatsapp
            final ImageView cachedHead = (ImageView) LayoutInflater
                    .from(this)
                    .inflate(R.layout.meesho_head, null, false);

            cachedHead.setOnClickListener(new BubbleClickListener(this));

            bubble = new jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager(this, this);
            bubble.setFixedTrashIconImage(R.drawable.ic_head_trash_fixed);
            bubble.setActionTrashIconImage(R.drawable.ic_head_trash_action);
            jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager.Options params = new jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager.Options();
            params.shape = 1.0f;
            params.overMargin = (int) (16 * displayMetrics.density);
            params.floatingViewX = posX;
            params.floatingViewY = posY;
            bubble.addViewToWindow(cachedHead, params);
            bubbleShown = true;
            // Once bubbleShown is set, further WhatsApp events skip inflating and adding another
            // head.
            headClosed = false;
        }
    }

    void hideBubble() {
        if (bubbleShown) {
            // close head because not in whatsapp
            AppLogger.log("App is not foreground, so closing MH");
            if (null != bubble) {
                bubble.removeAllViewToWindow();
                bubble = null;
                bubbleShown = false;
            }
            // The registered screen is dismissed together with the bubble.
            if (null != headCallback) {
                headCallback.dismiss();
            } else {
                AppLogger.log("headCallback is null");
            }
        }
    }

    @Override
    public void onFinishFloatingView() {
        // Runs when the head is dropped on the trash; headClosed stops showBubble from adding it
        // again while WhatsApp stays in front.
        headClosed = true;
        bubbleShown = false;
        if (null != headCallback) {
            headCallback.dismiss();
        } else {
            AppLogger.log("headCallback is null");
        }
        // Add person property: times closed
        app.incrementPeopleProperty("MH Times Closed", 1.0);
        tracker.getPeople().increment("MH Times Closed", 1.0);
        tracker.track("MH Close");
        tracker.flush();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.log("onDestroy");
        // Clearing the saved switch makes the next connection count as a fresh switch-on.
        prefs.edit().remove("BUBBLE_SWITCH").apply();
        running = false;
        tracker.flush();
    }

    /**
     * True for this app's own head activity and plain container or progress windows, so opening
     * the head activity does not hide the bubble.
     */
    public boolean isAllowedOverlay(String packageName, String className) {
        String[] allowed = new String[]{
                MeeshoHeadActivity.class.getName(),
                "android.widget.FrameLayout",
                "android.widget.LinearLayout",
                "android.app.ProgressDialog"};
        final List<String> allow = Arrays.asList(allowed);
        return packageName.equals("com.soldebex") && allow.contains(className);
    }

    public boolean isSoftInputWindow(String className) {
        return className.equalsIgnoreCase("android.inputmethodservice.SoftInputWindow");
    }

    /**
     * System UI windows are ignored except the recents screen, which counts as leaving WhatsApp
     * and hides the bubble.
     */
    public boolean isSystemUiNotRecents(String packageName, String className) {
        return "com.android.systemui".equalsIgnoreCase(packageName)
                && !isRecentsActivity(packageName, className);
    }

    public boolean isRecentsActivity(String packageName, String className) {
        return "com.android.systemui.recents.RecentsActivity"
                .equalsIgnoreCase(className)
                && "com.android.systemui".equalsIgnoreCase(packageName);
    }

    /**
     * The last callback registered replaces any earlier one.
     */
    public static void setHeadCallback(HeadCallback callback) {
        headCallback = callback;
    }

    /**
     * The soft-input window check applies only on API 24 and above.
     */
    private boolean shouldIgnoreEvent(String packageName, String className) {
        return isAllowedOverlay(packageName, className) ||
                isSystemUiNotRecents(packageName, className)
                || Build.VERSION.SDK_INT >= 24 && (isSoftInputWindow(className));
    }
}
