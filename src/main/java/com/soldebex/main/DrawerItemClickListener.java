/*
 * Handles taps on MainActivity's navigation drawer. Positions 0 and 2 replace the fragment
 * container with a HomeFragment titled with the item's name. Position 1 asks the user to confirm
 * logout, and position 3 shows the assessment dialog. Every tap also updates the first and last
 * menu-click dates and sends an "App Menu Item Clicked" event with the item name. It shares the
 * FIRST_MENU_CLICK preference with DrawerListener.
 */
package com.soldebex.main;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.soldebex.R;
import com.soldebex.fragment.AppAssessDialogFragment;
import com.soldebex.fragment.HomeFragment;
import com.soldebex.utils.AppHelper;
import com.mikepenz.materialdrawer.Drawer;

import java.util.HashMap;
import java.util.Map;

class DrawerItemClickListener implements Drawer.OnDrawerItemClickListener {
    final MainActivity activity;

    DrawerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View view, int i, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem drawerItem) {

        // Positions 1 and 3 open dialogs rather than screens, so the toolbar is left unchanged for
        // them.
        if (i != 3 && i != 1) {
            activity.setToolbar(drawerItem, i);
        }

        String tappedDate = AppHelper.utcTimestamp();

        Map<String, Object> snackMap = new HashMap<>();
        // The cast requires every drawer item to be Nameable, with its name given as a string
        // resource.
        snackMap.put("Menu Item Chosen", activity.getResources().getString(((com.mikepenz.materialdrawer.model.interfaces.Nameable) drawerItem).getName().getTextRes()));

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        switch (i) {

            case 0:
                transaction.replace(R.id.fragment_container,
                        HomeFragment.newInstance(activity.getResources()
                                        .getString(((com.mikepenz.materialdrawer.model.interfaces.Nameable) drawerItem).getName().getTextRes()), i)
                ).commit();
                break;
            case 1:
                activity.showLogoutConfirmation();
                break;
            case 2:
                transaction.replace(R.id.fragment_container,
                        HomeFragment.newInstance(activity.getResources()
                                        .getString(((com.mikepenz.materialdrawer.model.interfaces.Nameable) drawerItem).getName().getTextRes()), i)
                ).commit();
                break;
            case 3:
                AppAssessDialogFragment.show(activity.activity);
                break;
        }

        // FIRST_MENU_CLICK defaults to true and is set false here, so the first-click date is
        // written once. DrawerListener reads the same flag, so whichever of the two runs first
        // records it.
        if (activity.prefs.getBoolean("FIRST_MENU_CLICK", true)) {
            activity.prefs.edit().putBoolean("FIRST_MENU_CLICK", false).apply();
            activity.mApplication.registerSuperProperty("First Menu Click Date", tappedDate);
            activity.mixpanelAPI.getPeople().set("First Menu Click Date", tappedDate);
        }

        activity.mApplication.registerSuperProperty("Last Menu Click Date", tappedDate);
        activity.mixpanelAPI.getPeople().set("Last Menu Click Date", tappedDate);

        activity.mixpanelAPI.trackMap("App Menu Item Clicked", snackMap);
        // Returning false tells the drawer library the click was not consumed, so the library
        // still runs its default handling.
        return false;
    }
}
