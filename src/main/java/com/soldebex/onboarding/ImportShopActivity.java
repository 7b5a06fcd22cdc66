// Lists the user's Facebook pages as cards to import as the shop (CreateShopActivity filled from the page);
// the last card sets up a shop without a page. Logs in for manage_pages first when needed.
package com.soldebex.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.soldebex.R;
import com.soldebex.fbutils.FbPageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

/**
 * Keeps the page list and a pending action so a Facebook login round trip can resume: onCreate
 * asks for pages, resumePendingAction fetches or starts a login, and onActivityResult passes the
 * login result to the registered PageLoginCallback.
 */
public class ImportShopActivity extends AppCompatActivity {
    /**
     * Shared by reference with the adapter, so changes to this list are what the adapter shows.
     */
    List<FbPageItem> pageItems = new ArrayList<>();
    PageListAdapter pagesAdapter;
    /**
     * Starts at NONE, is set to SELECT_PAGE in onCreate, and returns to NONE once a fetch starts.
     */
    PendingAction pendingAction = PendingAction.PENDING_ACTION_NONE;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_shop);
        // the last card stands for "no Facebook page"; fetched pages go in before it
        pageItems.add(new FbPageItem());
        // Cards are sized at 60% of the screen width; for example, a 1080 px wide screen gives 648
        // px.
        int imageSize = (int) (getResources().getDisplayMetrics().widthPixels * 0.6f);
        pagesAdapter = new PageListAdapter(pageItems, this, imageSize);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(pagesAdapter);

        // Must exist before resumePendingAction runs, since a login started there reports back
        // through this manager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new PageLoginCallback(this));
        pendingAction = PendingAction.PENDING_ACTION_SELECT_PAGE;
        resumePendingAction();
    }

    void resumePendingAction() {
        // Does nothing unless a page selection is waiting, so a call after the fetch has started
        // is ignored.
        if (pendingAction != PendingAction.PENDING_ACTION_SELECT_PAGE) return;
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Fetches only with a token that already has manage_pages; otherwise it logs in asking for
        // that permission, and the fetch waits until this method runs again.
        if (token != null && token.getPermissions().contains("manage_pages")) {
            // Cleared before the task starts, so a later call does not fetch twice.
            pendingAction = PendingAction.PENDING_ACTION_NONE;
            new FetchPagesTask(this).execute();
        } else {
            LoginManager.getInstance().setDefaultAudience(DefaultAudience.EVERYONE)
                    .logInWithPublishPermissions(this, Collections.singletonList("manage_pages"));
        }
    }

    void onFetchFailed() {
        Toast.makeText(this, "Could not fetch your Facebook pages. Please make sure you are connected to internet.",
                Toast.LENGTH_LONG).show();
    }

    void openPageSetup() {
        startActivity(new Intent(this, CreateShopActivity.class));
    }

    /**
     * position indexes pageItems and must be below its size. The chosen page travels wrapped with
     * Parceler, together with the import flag.
     */
    void importPage(int position) {
        Intent intent = new Intent(this, CreateShopActivity.class);
        intent.putExtra("IMPORT_EXISTING_SHOP", true);
        intent.putExtra("FB_PAGE_ITEM", Parcels.wrap(pageItems.get(position)));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the login result never reaches the callback registered in
        // onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
