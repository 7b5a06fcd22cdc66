/*
 * Dialog fragment that lets the seller share the shop link through Facebook or WhatsApp and then
 * finish with a done button. The Facebook path uses the SDK share dialog, whose result reaches
 * shareCallback only because onActivityResult forwards it to the callback manager created in
 * onCreate. The WhatsApp path starts a send intent and counts the share as done at the next
 * onResume. Preferences read in onAttach supply the logo URL, store name and link, and the dialog
 * is not cancelable and swallows back.
 */
package com.soldebex.onboarding;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.soldebex.R;
import com.soldebex.utils.AppHelper;
import timber.log.Timber;

public class ShareShopDialog extends DialogFragment {

    CardView shareFacebookCard;
    CardView shareWhatsappCard;
    LinearLayout facebookTick;
    LinearLayout whatsappTick;

    Button doneButton;

    /**
     * Set once any share is counted as complete; onResume then relabels the done button.
     */
    boolean shared;

    /**
     * Context captured in onAttach and used to read string resources.
     */
    Context context;

    /**
     * Receives the Facebook share dialog's results forwarded from onActivityResult.
     */
    com.facebook.CallbackManager callbackManager;

    com.facebook.share.widget.ShareDialog shareDialog;

    SharedPreferences prefs;

    /**
     * Logo URL from preferences, empty when none is stored.
     */
    String logoUrl;

    /**
     * Set after launching WhatsApp; onResume turns it into a completed share, since the send
     * intent returns no result.
     */
    boolean pendingWhatsappShare;

    /**
     * Listeners are built at field initialisation and attached to the views in onCreateDialog.
     */
    View.OnClickListener facebookClickListener = new FragmentShowClickListener(this);

    View.OnClickListener whatsappClickListener = new FragmentToggleClickListener(this);

    View.OnClickListener doneClickListener = new FragmentDismissClickListener(this);

    com.facebook.FacebookCallback shareCallback = new FacebookLoginCallback(this);

    /**
     * Shows a new instance under the tag SHARE_SHOP_DIALOG on the activity's support fragment
     * manager.
     */
    public static void show3(AppCompatActivity activity) {
        android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
        DialogFragment dialog = new ShareShopDialog();
        dialog.show(fm, "SHARE_SHOP_DIALOG");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share dialog and its callback are set up here, before onCreateDialog builds the
        // views that can launch a share.
        initFacebookShare();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_share_shop, true)
                .cancelable(false)
                .build();

        // Views are looked up on the built dialog, which holds the inflated custom layout.
        shareFacebookCard = (CardView) dialog.findViewById(R.id.card_view_fb_share);
        shareWhatsappCard = (CardView) dialog.findViewById(R.id.card_view_whatsapp_share);
        facebookTick = (LinearLayout) dialog.findViewById(R.id.tick_mark_fb);
        whatsappTick = (LinearLayout) dialog.findViewById(R.id.tick_mark_whatsapp);
        doneButton = (Button) dialog.findViewById(R.id.btn_cta);

        shareFacebookCard.setOnClickListener(facebookClickListener);
        shareWhatsappCard.setOnClickListener(whatsappClickListener);
        doneButton.setOnClickListener(doneClickListener);
        // Together with cancelable(false) this keeps back and outside taps from closing the
        // dialog.
        dialog.setOnKeyListener(new DismissOnBackListener(this));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate and onCreateDialog, so preferences and context are ready
        // for both.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
        this.logoUrl = this.prefs.getString("SHOP_LOGO_URL", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");
        if (pendingWhatsappShare) {
            shared = true;
            pendingWhatsappShare = false;
            // isAdded guards the tick view when the fragment is no longer attached.
            if (isAdded()) {
                whatsappTick.setVisibility(View.VISIBLE);
            }

        }

        // The button reads DONE once anything has been shared.
        if (shared) {
            doneButton.setText("done".toUpperCase());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook share callback would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    final void shareViaWhatsapp(String imagePath) {

        String tagline = prefs.getString("SELLER_STORE_IDENTIFIER", "");
        String storeName = prefs.getString("STORE_NAME", "");
        final String storeLinkUrl = AppHelper.subscribeUrl(getActivity());
        // The message embeds the subscribe link through the share_shop_msg format string.
        String text = context.getResources().getString(R.string.share_shop_msg, storeLinkUrl);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        // setPackage limits the send intent to WhatsApp, so ActivityNotFoundException means the
        // app is not installed and a toast says so.
        sendIntent.setPackage("com.whatsapp");
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Please install WhatsApp.", Toast.LENGTH_SHORT).show();
        }
        // Set whether or not WhatsApp started; the next onResume reads it.
        pendingWhatsappShare = true;

    }


    private void initFacebookShare() {

        callbackManager = com.facebook.CallbackManager.Factory.create();

        shareDialog = new com.facebook.share.widget.ShareDialog(this);

        // Share results from the SDK dialog reach shareCallback through callbackManager.
        shareDialog.registerCallback(callbackManager, shareCallback);
    }

    final void shareViaFacebook(String imagePath) {

        // When the SDK cannot show link content, nothing happens.
        if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
            String tagline = prefs.getString("SELLER_STORE_IDENTIFIER", "");
            // The title is the stored store name plus a fixed suffix; e.g. Blue Mug becomes Blue
            // Mug | Storefront Shop.
            String storeName = prefs.getString("STORE_NAME", "") + " | Storefront Shop";
            final String storeLinkUrl = AppHelper.subscribeUrl(getActivity());
            // imagePath is parsed as a URI and used as the link preview image, beside the
            // subscribe link as content URL.
            ShareLinkContent linkContent = new com.facebook.share.model.ShareLinkContent.Builder()
                    .setContentTitle(storeName)
                    .setContentDescription("Subscribe to stay in touch with new products and offers")
                    .setContentUrl(Uri.parse(storeLinkUrl))
                    .setImageUrl(Uri.parse(imagePath))
                    .build();
            shareDialog.show(linkContent);
        }
    }


}
