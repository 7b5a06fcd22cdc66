package com.soldebex.main;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.soldebex.R;
import com.soldebex.fragment.AppAssessDialogFragment;
import com.soldebex.fragment.HomeFragment;
import com.soldebex.utils.AppHelper;
import com.mikepenz.materialdrawer.d_2;

import java.util.HashMap;
import java.util.Map;

class DrawerItemClickListener implements d_2 {
    final MainActivity activity;

    DrawerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(View view, int i, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {

        if (i != 3 && i != 1) {
            activity.setToolbar(drawerItem, i);
        }

        String tappedDate = AppHelper.utcTimestamp();

        Map<String, Object> snackMap = new HashMap<>();
        snackMap.put("Menu Item Chosen", activity.getResources().getString(((com.mikepenz.materialdrawer.d.a.c_2) drawerItem).u().a()));

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        switch (i) {

            case 0:
                transaction.replace(R.id.fragment_container,
                        HomeFragment.newInstance(activity.getResources()
                                        .getString(((com.mikepenz.materialdrawer.d.a.c_2) drawerItem).u().a()), i)
                ).commit();
                break;
            case 1:
                activity.showLogoutConfirmation();
                break;
            case 2:
                transaction.replace(R.id.fragment_container,
                        HomeFragment.newInstance(activity.getResources()
                                        .getString(((com.mikepenz.materialdrawer.d.a.c_2) drawerItem).u().a()), i)
                ).commit();
                break;
            case 3:
                AppAssessDialogFragment.show(activity.activity);
                break;
        }

        if (activity.prefs.getBoolean("FIRST_MENU_CLICK", true)) {
            activity.prefs.edit().putBoolean("FIRST_MENU_CLICK", false).apply();
            activity.mApplication.registerSuperProperty("First Menu Click Date", tappedDate);
            activity.mixpanelAPI.getPeople().set("First Menu Click Date", tappedDate);
        }

        activity.mApplication.registerSuperProperty("Last Menu Click Date", tappedDate);
        activity.mixpanelAPI.getPeople().set("Last Menu Click Date", tappedDate);

        activity.mixpanelAPI.trackMap("App Menu Item Clicked", snackMap);
        return false;
    }
}
