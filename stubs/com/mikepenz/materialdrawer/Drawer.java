// Stand-in for MaterialDrawer's Drawer (com.mikepenz.materialdrawer.Drawer): a panel at the start edge of the activity's
// content listing the items by name; a tap on a row calls the item click listener, then closes unless it returned true.
// Not named by the first commit; it is for the missing MainActivity's drawer.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.materialdrawer.d.a.c_2;

public class Drawer implements View.OnClickListener {
    private final DrawerBuilder builder;
    private final LinearLayout panel;

    Drawer(DrawerBuilder b) {
        builder = b;
        Activity activity = b.activity;
        float density = activity.getResources().getDisplayMetrics().density;
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        panel.setVisibility(View.GONE);
        for (int i = 0; i < b.items.size(); i++) {
            TextView row = new TextView(activity);
            if (b.items.get(i) instanceof c_2) {
                row.setText(((c_2) b.items.get(i)).u().a());
            }
            row.setPadding((int) (16 * density), (int) (14 * density), (int) (16 * density), (int) (14 * density));
            row.setTag(i);
            row.setOnClickListener(this);
            panel.addView(row);
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel,
                new FrameLayout.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public void openDrawer() {
        panel.setVisibility(View.VISIBLE);
        if (builder.drawerListener != null) {
            builder.drawerListener.a(panel);
        }
    }

    public void closeDrawer() {
        panel.setVisibility(View.GONE);
        if (builder.drawerListener != null) {
            builder.drawerListener.b(panel);
        }
    }

    public boolean isDrawerOpen() {
        return panel.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View row) {
        int position = (Integer) row.getTag();
        if (builder.itemClickListener == null || !builder.itemClickListener.a(row, position, builder.items.get(position))) {
            closeDrawer();
        }
    }
}
