/*
 * Tracks each opening of MainActivity's drawer. It updates the last menu-click date and sends an
 * "App Menu Clicked" event. It writes the first menu-click date only once, using the
 * FIRST_MENU_CLICK preference it shares with DrawerItemClickListener. Slide and close events are
 * ignored.
 */
package com.soldebex.main;

import android.view.View;

import com.soldebex.utils.AppHelper;

class DrawerListener implements com.mikepenz.materialdrawer.Drawer.OnDrawerListener {
    final MainActivity activity;

    DrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        String tappedDate = AppHelper.utcTimestamp();

        if (activity.prefs.getBoolean("FIRST_MENU_CLICK", true)) {
            activity.prefs.edit().putBoolean("FIRST_MENU_CLICK", false).apply();
            activity.mApplication.registerSuperProperty("First Menu Click Date", tappedDate);
            activity.mixpanelAPI.getPeople().set("First Menu Click Date", tappedDate);
        }

        activity.mApplication.registerSuperProperty("Last Menu Click Date", tappedDate);
        activity.mixpanelAPI.getPeople().set("Last Menu Click Date", tappedDate);
        activity.mixpanelAPI.track("App Menu Clicked");
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

}
