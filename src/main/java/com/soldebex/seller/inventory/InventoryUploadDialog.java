/*
 * Shows a two-choice dialog for adding either a product or a catalogue. newInstance stores the
 * copy-product flag in the arguments, and onCreate reads it back and fetches the analytics client.
 * The two click listeners read both fields when tapped, so they depend on onCreate having run.
 * Each choice is wired to two views, and onResume sizes the window from the screen width.
 */
package com.soldebex.seller.inventory;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.soldebex.R;
import com.soldebex.app.BaseApplication;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class InventoryUploadDialog extends DialogFragment {

    private BaseApplication app;
    MixpanelAPI mixpanelAPI;

    /**
     * Field initialisers run at construction, so both listeners exist before any view is created,
     * and each keeps a reference to this fragment.
     */
    View.OnClickListener catalogueClickListener = new CatalogueClickListener(this);
    boolean copyProductEnabled;
    View.OnClickListener productClickListener = new ProductClickListener3(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs arguments set by newInstance; the flag defaults to false when the key is
        // missing.
        copyProductEnabled = getArguments().getBoolean("SELLER_ENABLE_COPY_PRODUCT", false);
        app = (BaseApplication) getActivity().getApplication();
        mixpanelAPI = app.getMixpanelApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_item_upload, container, false);
        view.findViewById(R.id.add_product).setOnClickListener(productClickListener);
        view.findViewById(R.id.add_catalogue).setOnClickListener(catalogueClickListener);
        view.findViewById(R.id.btn_add_product).setOnClickListener(productClickListener);
        view.findViewById(R.id.btn_add_catalogue).setOnClickListener(catalogueClickListener);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // For example, a screen 1080 pixels wide gives a width of 1026 and a height of 789, since
        // 1026 / 1.3 is about 789.2 and the cast truncates.
        int width = (int) (metrics.widthPixels * 0.95f);
        int height = (int) (width / 1.3f);
        // getDialog() is null when the fragment is not shown as a dialog, and sizing is skipped
        // then.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(width, height);
        }
    }

    /**
     * Passing the flag through the arguments bundle keeps it available when the system re-creates
     * the fragment.
     */
    public static InventoryUploadDialog newInstance(boolean enableCopyProduct) {
        InventoryUploadDialog frag = new InventoryUploadDialog();
        Bundle args = new Bundle();
        args.putBoolean("SELLER_ENABLE_COPY_PRODUCT", enableCopyProduct);
        frag.setArguments(args);
        return frag;
    }
}
