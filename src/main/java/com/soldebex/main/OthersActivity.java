/*
 * Wires each row of the screen to its own click listener class, which calls back into this
 * activity through its package-private fields and methods such as sendSupportEmail. When the
 * launching intent sets OPEN_MEESHO_HEAD_PROMPT, a global layout listener is added to the bubble
 * row container, so its work runs once that row has been laid out. Back and the up button share
 * one rule: a launch with DEEP_LINK_SET_BACK_TO_HOME replaces the task with a fresh MainActivity
 * instead of returning to the previous screen.
 */
package com.soldebex.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.soldebex.R;

// "More" screen: bubble settings, Facebook groups, referrals, FAQ, terms and contact us.
public class OthersActivity extends AppCompatActivity {
    Context context;
    Activity activity;
    /**
     * Kept as fields so the listener classes can reach these rows after onCreate.
     */
    View rowBubble;
    View rowBubbleLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others);
        context = this;
        activity = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rowBubble = findViewById(R.id.row_bubble);
        rowBubbleLl = findViewById(R.id.row_bubble_ll);
        rowBubble.setOnClickListener(new BubbleClickListener(this));
        findViewById(R.id.row_fb_groups).setOnClickListener(new FbGroupsClickListener(this));
        findViewById(R.id.row_referrals).setOnClickListener(new ReferralsClickListener(this));
        findViewById(R.id.row_faq).setOnClickListener(new FaqClickListener(this));
        findViewById(R.id.row_terms).setOnClickListener(new TermsClickListener(this));
        findViewById(R.id.row_contact_us).setOnClickListener(new ContactUsClickListener(this));

        if (getIntent().getBooleanExtra("OPEN_MEESHO_HEAD_PROMPT", false)) {
            rowBubbleLl.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }
    }

    final void sendSupportEmail() {
        // ACTION_SENDTO with a mailto: address limits the choice to email apps; when none is
        // installed startActivity throws and a toast is shown instead of a crash.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Support request");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Please install an email app.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so the deep-link rule below applies to both.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("DEEP_LINK_SET_BACK_TO_HOME", false)) {
            // Clearing the task makes the new MainActivity the only screen, so a later back leaves
            // the app.
            startActivity(new Intent(context, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
