/*
 * Feeds the supply product list to a RecyclerView whose rows depend on SelectionMode. DEFAULT and
 * SHARE_OPTIONS show a header at 0 and, while some product has no shop id, an add-catalog row at
 * 1. SELECT_TO_SHARE shows one header before all products. SELECT_TO_ADD shows one header before
 * only the products with no shop id. visiblePositions drives header counts and index mapping, so
 * it must be current. setMode clears the selection and sends row-level notifications, and the row
 * listeners created here read and write this adapter's fields.
 */
package com.soldebex.supply;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.model.Product;
import com.soldebex.utils.AppHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each id is distinct. getItemViewType returns them and onCreateViewHolder switches on them;
     * only VIEW_TYPE_PRODUCT rows are bound with data.
     */
    private static final int VIEW_TYPE_PRODUCT = 0x01;
    private static final int VIEW_TYPE_SHARE_CATALOG = 0x02;
    private static final int VIEW_TYPE_ADD_CATALOG = 0x03;
    private static final int VIEW_TYPE_MULTI_SHARE_OPTIONS = 0x04;
    private static final int VIEW_TYPE_SELECT_TO_SHARE = 0x05;
    private static final int VIEW_TYPE_SELECT_TO_ADD = 0x06;

    /**
     * Selected products keyed by product index and used as a set, since every value put is true.
     * It is cleared on every mode change.
     */
    ArrayMap<Integer, Boolean> selectedPositions = new ArrayMap<>();
    /**
     * Ascending indexes into products of the items with a null shop id, filled by
     * rebuildVisiblePositions. When empty, it hides the add-catalog row and moves product rows up
     * one in DEFAULT and SHARE_OPTIONS. In SELECT_TO_ADD it lists exactly the products shown.
     */
    List<Integer> visiblePositions = new ArrayList<>();
    LayoutInflater inflater;
    ArrayList<Product> products;
    boolean selectable = false;
    SupplyProductsActivity activity;
    /**
     * The same object as activity, seen through its SupplyProductsView interface. It receives
     * selected counts, action-bar refreshes and detail-open requests.
     */
    SupplyProductsView selectionListener;
    /**
     * Target picked in the share-options row. It is reset to null on entering DEFAULT,
     * SHARE_OPTIONS or SELECT_TO_ADD, and kept on entering SELECT_TO_SHARE.
     */
    ShareType selectedShareType;
    private SelectionMode mode = SelectionMode.DEFAULT;

    public ProductsAdapter(SupplyProductsActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        products = new ArrayList<>();
        selectionListener = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_PRODUCT:
                holder = createProductViewHolder(parent);
                break;

            case VIEW_TYPE_SHARE_CATALOG:
                holder = createShareCatalogViewHolder(parent);
                break;

            case VIEW_TYPE_ADD_CATALOG:
                holder = createAddCatalogViewHolder(parent);
                break;

            case VIEW_TYPE_MULTI_SHARE_OPTIONS:
                holder = createShareOptionsViewHolder(parent);
                break;

            case VIEW_TYPE_SELECT_TO_SHARE:
                holder = createSelectToShareViewHolder(parent);
                break;

            case VIEW_TYPE_SELECT_TO_ADD:
                holder = createSelectToAddViewHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only product rows carry per-item data; the header rows are fully set up when created.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_PRODUCT:
                bindProductViewHolder(getProductAt(toProductIndex(position)), (ProductViewHolder) holder);
                break;
        }
    }

    // Maps an adapter position to an index into products, skipping the header rows of the current mode.
    int toProductIndex(int position) {
        // Example: in DEFAULT with the add-catalog row, position 2 is product 0; without that row,
        // position 1 is product 0 (the -2 + 1). SELECT_TO_ADD maps through visiblePositions. With
        // products [in shop, not, not], visiblePositions is [1, 2], so position 1 gives product 1.
        switch (getMode()) {
            case DEFAULT:
            case SHARE_OPTIONS:
                if (visiblePositions.size() == 0) {
                    position = position - 2 + 1;
                } else {
                    position = position - 2;
                }
                break;

            case SELECT_TO_SHARE:
                position = position - 1;
                break;

            case SELECT_TO_ADD:
                position = visiblePositions.get(position - 1);
                break;
        }

        return position;
    }

    // Inverse of toProductIndex.
    private int toAdapterPosition(int position) {
        // Other modes add back the header offsets that toProductIndex subtracts. SELECT_TO_ADD
        // searches visiblePositions for the index. With [1, 2], product 2 sits at adapter position
        // 2.
        switch (getMode()) {
            case DEFAULT:
            case SHARE_OPTIONS:
                if (visiblePositions.size() == 0) {
                    position = position + 2 - 1;
                } else {
                    position = position + 2;
                }
                break;

            case SELECT_TO_SHARE:
                position = position + 1;
                break;

            case SELECT_TO_ADD:
                for (int i = 0; i < visiblePositions.size(); i++) {
                    if (position == visiblePositions.get(i)) {
                        position = i + 1;
                        break;
                    }
                }
                break;
        }

        return position;
    }

    Product getProductAt(int position) {
        return products.get(position);
    }

    /**
     * In SELECT_TO_ADD only products with no shop id are shown, so the count is the size of
     * visiblePositions. getItemCount and the submit handler rely on this.
     */
    public int getProductCount() {
        return SelectionMode.SELECT_TO_ADD.equals(getMode()) ? visiblePositions.size() : products.size();
    }

    /**
     * The old mode is kept so the notifications describe just the rows that change. Clearing the
     * selection first means no selection ever carries across a mode change.
     */
    public void setMode(SelectionMode mode) {
        SelectionMode oldState = this.mode;
        this.mode = mode;
        selectedPositions.clear();
        switch (mode) {
            case DEFAULT:
                selectedShareType = null;
                // Only the header row differs between SHARE_OPTIONS and DEFAULT.
                if (SelectionMode.SHARE_OPTIONS.equals(oldState)) {
                    notifyItemChanged(0);
                } else if (SelectionMode.SELECT_TO_SHARE.equals(oldState)) {
                    // Leaving SELECT_TO_SHARE sends the header back to the share-catalog row. The
                    // add-catalog row is re-inserted at 1 when visiblePositions is non-empty, and
                    // product rows are rebound so their buttons reappear.
                    if (visiblePositions.size() == 0)  {
                        notifyItemChanged(0);
                        notifyItemRangeChanged(1, getProductCount());
                    } else {
                        notifyItemChanged(0);
                        notifyItemInserted(1);
                        notifyItemRangeChanged(2, getProductCount());
                    }
                } else if (SelectionMode.SELECT_TO_ADD.equals(oldState)) {
                    // Leaving SELECT_TO_ADD restores the add-catalog row at 1 and every product
                    // row from 2 on. Products with a shop id were hidden, so they are inserted;
                    // the rest were shown, so they are rebound. Positions ascend in list order, so
                    // each insert lands at its final row.
                    notifyItemChanged(0);
                    notifyItemInserted(1);
                    for (int i = 0; i < products.size(); ++i) {
                        if (products.get(i).getShopId() != null) {
                            notifyItemInserted(i + 2);
                        } else {
                            notifyItemChanged(i + 2);
                        }
                    }
                } else {
                    // There is no earlier mode to diff against, for example DEFAULT to DEFAULT, so
                    // every row is redrawn.
                    notifyDataSetChanged();
                }
                break;
            case SHARE_OPTIONS:
                selectedShareType = null;
                notifyItemChanged(0);
                break;
            case SELECT_TO_SHARE:
                // Row 0 becomes the select-to-share header, and the add-catalog row at 1 is
                // removed when present. Product rows are rebound to hide their buttons. The count
                // reported is 0, since the selection was just cleared.
                notifyItemChanged(0);
                if (visiblePositions.size() == 0) {
                    notifyItemRangeChanged(1, getProductCount());
                } else {
                    notifyItemRemoved(1);
                    notifyItemRangeChanged(1, getProductCount());
                }
                selectionListener.updateSelectedCount(selectedPositions.size());
                break;
            case SELECT_TO_ADD:
                selectedShareType = null;
                // Row 0 is removed, and the row that slides into 0 is rebound as the select-to-add
                // header. itemsRemoved shifts later positions. Example: with the add-catalog row
                // present and products [A in shop, B not, C in shop], rows header, add, A, B, C
                // become header, B. A is removed at 1, B is changed at 1, and C is removed at 2.
                notifyItemRemoved(0);
                notifyItemChanged(0);
                int itemsRemoved = 0;
                for (int i = 0; i < products.size(); ++i) {
                    if (products.get(i).getShopId() != null) {
                        notifyItemRemoved(i + 1 - itemsRemoved);
                        itemsRemoved++;
                    } else {
                        notifyItemChanged(i + 1 - itemsRemoved);
                    }
                }
                selectionListener.updateSelectedCount(selectedPositions.size());
                break;
        }

        // Runs after every mode change, whichever branch was taken.
        selectionListener.updateActionBar();
    }

    /**
     * Call this after products or their shop ids change, because item counts, positions and view
     * types all read visiblePositions.
     */
    void rebuildVisiblePositions() {
        visiblePositions.clear();
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getShopId() == null) {
                visiblePositions.add(i);
            }
        }
    }

    public SelectionMode getMode() {
        return mode;
    }

    /**
     * When nothing is selected, this falls back to every product with no shop id in SELECT_TO_ADD,
     * and to every product otherwise. ProductsSubmitListener compares the size with
     * getProductCount to tell whether the whole list was chosen.
     */
    public ArrayList<Product> getSelectedProducts() {
        ArrayList<Product> selectedProducts = new ArrayList<>();
        if (selectedPositions.size() > 0) {
            for (Integer position : selectedPositions.keySet()) {
                selectedProducts.add(getProductAt(position));
            }
        } else if (SelectionMode.SELECT_TO_ADD.equals(getMode())) {
            for (Product product : products) {
                if (product.getShopId() == null) {
                    selectedProducts.add(product);
                }
            }
        } else {
            selectedProducts.addAll(products);
        }

        return selectedProducts;
    }

    /**
     * Linear search by supply product id. A missing id throws IllegalStateException rather than
     * returning null.
     */
    public Product findProduct(String productId) {
        for (Product product : products) {
            if (product.getSupplyProductId().equals(productId)) {
                return product;
            }
        }
        throw new IllegalStateException("No product with matching id found.");
    }

    /**
     * Returns the adapter row of the first product with this id, header offsets included. It
     * throws IllegalStateException when no product matches.
     */
    public int findAdapterPosition(String productId) {
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getSupplyProductId().equals(productId)) {
                return toAdapterPosition(i);
            }
        }
        throw new IllegalStateException("No position with matching id found.");
    }

    public ShareType getSelectedShareType() {
        return selectedShareType;
    }

    /**
     * Each product holder gets its own listeners, which reach back into this adapter. The holder's
     * PriceTextWatcher is rebound to the row on every bind.
     */
    private ProductViewHolder createProductViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_supply_product, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view, new PriceTextWatcher(this));
        holder.itemView.setOnClickListener(new ProductItemClickListener(this, holder));
        holder.priceField.setOnFocusChangeListener(new ProductEditFocusListener(this, holder));
        holder.selectionView.setOnTouchListener(new ProductSelectTouchListener(this, holder));
        holder.priceView.setOnClickListener(new FocusFieldClickListener(this, holder));
        holder.addToShopButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.compound_add_to_shop, 0, 0, 0);
        holder.addToShopButton.setOnClickListener(new ProductSelectClickListener(this, holder));
        holder.shareButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_white, 0, 0, 0);
        holder.shareButton.setOnClickListener(new ProductClickListener(this, holder));
        holder.infoView.setOnClickListener(new SelectionToggleClickListener(this));
        return holder;
    }

    private EmptyViewHolder createShareCatalogViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_share_catalog, parent, false);
        EmptyViewHolder holder = new EmptyViewHolder(view);
        holder.itemView.setOnClickListener(new ShareOptionsClickListener(this));
        return holder;
    }

    private BatchViewHolder createAddCatalogViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_add_catalog_to_shop, parent, false);
        BatchViewHolder holder = new BatchViewHolder(view);
        holder.itemView.setOnClickListener(new SelectToAddClickListener(this));
        return holder;
    }

    private SearchViewHolder createSelectToShareViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_select_to_share, parent, false);
        SearchViewHolder holder = new SearchViewHolder(view);
        return holder;
    }

    private ShareViewHolder createSelectToAddViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_select_to_add, parent, false);
        ShareViewHolder holder = new ShareViewHolder(view);
        return holder;
    }

    private ShareTargetViewHolder createShareOptionsViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.products_multi_share_options_row_layout, parent, false);
        ShareTargetViewHolder holder = new ShareTargetViewHolder(itemView);
        // Treats the inflated root as a CardView inside a RecyclerView and gives it 8dp margins on
        // the sides and top, with none at the bottom.
        RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) ((CardView) holder.itemView).getLayoutParams());
        int margin = AppHelper.dpToPx(8);
        layoutParams.setMargins(margin, margin, margin, 0);
        holder.facebookWallView.setOnClickListener(new FacebookWallClickListener(this));
        holder.facebookPageView.setOnClickListener(new FacebookPageClickListener(this));
        holder.whatsappView.setOnClickListener(new WhatsappClickListener(this));
        return holder;
    }

    private void bindProductViewHolder(final Product product, ProductViewHolder holder) {
        final Context context = holder.itemView.getContext();
        // Loads the first image, so each product needs at least one image.
        Picasso.with(context).load(product.getImages().get(0)).fit().centerInside().into(holder.productImage);

        holder.titleView.setText(product.getTitle());
        holder.wholesalePriceView.setText(product.getWholesalePrice());
        // Without an offer price, the wholesale price is shown plain. With one, the offer is shown
        // and the wholesale price gets a strikethrough background and 5dp side padding. Both
        // branches set every one of these properties, so a recycled view keeps nothing from its
        // previous product.
        if (product.getWholesaleOfferPrice() == null) {
            holder.wholesaleOfferPriceView.setVisibility(View.GONE);
            holder.wholesalePriceView.setBackground(null);
            holder.wholesalePriceView.setPadding(0, 0, 0, 0);
        } else {
            holder.wholesaleOfferPriceView.setVisibility(View.VISIBLE);
            holder.wholesaleOfferPriceView.setText(product.getWholesaleOfferPriceText());
            holder.wholesalePriceView.setBackground(ContextCompat.getDrawable(context, R.drawable.text_strikethrough));
            holder.wholesalePriceView.setPadding(AppHelper.dpToPx(5), 0, AppHelper.dpToPx(5), 0);
        }
        holder.marketPriceView.setText(product.getMarketPrice());

        // The watcher is bound to this row's views first. The price field is editable and
        // focusable only for a product with no shop id.
        holder.priceWatcher.bind(holder.getAdapterPosition(), holder.marginView, holder.priceField, holder.tooltipView);
        holder.priceField.setEnabled(product.getShopId() == null);
        holder.priceField.setText(product.getSellingPrice() == null ? "" : product.getSellingPrice());
        holder.priceField.setFocusableInTouchMode(product.getShopId() == null);
        holder.priceField.setFocusable(product.getShopId() == null);

        // Checkmark visibility is recomputed from selectedPositions on every bind, so recycled
        // rows show the current selection.
        int adapterPosition = toProductIndex(holder.getAdapterPosition());
        holder.checkedView.setVisibility(selectedPositions.containsKey(adapterPosition) ? View.VISIBLE : View.GONE);

        // Per-product buttons are hidden in both selection modes. Otherwise, Add to shop is
        // disabled and relabelled once the product has a shop id.
        if (SelectionMode.SELECT_TO_SHARE.equals(getMode()) || SelectionMode.SELECT_TO_ADD.equals(getMode())) {
            holder.addToShopButton.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.GONE);
        } else {
            holder.addToShopButton.setVisibility(View.VISIBLE);
            holder.shareButton.setVisibility(View.VISIBLE);

            holder.addToShopButton.setEnabled(product.getShopId() == null);
            holder.addToShopButton.setText(product.getShopId() == null ? "Add to shop" : "Added to shop");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the current mode's header. Row 1 is the add-catalog row only in DEFAULT
        // and SHARE_OPTIONS, and only while visiblePositions is non-empty.
        switch (getMode()) {
            case DEFAULT:
                if (position == 0) {
                    return VIEW_TYPE_SHARE_CATALOG;
                } else if (visiblePositions.size() != 0 && position == 1) {
                    return VIEW_TYPE_ADD_CATALOG;
                } else {
                    return VIEW_TYPE_PRODUCT;
                }

            case SHARE_OPTIONS:
                if (position == 0) {
                    return VIEW_TYPE_MULTI_SHARE_OPTIONS;
                } else if (visiblePositions.size() != 0 && position == 1) {
                    return VIEW_TYPE_ADD_CATALOG;
                } else {
                    return VIEW_TYPE_PRODUCT;
                }

            case SELECT_TO_SHARE:
                if (position == 0) {
                    return VIEW_TYPE_SELECT_TO_SHARE;
                } else {
                    return VIEW_TYPE_PRODUCT;
                }

            case SELECT_TO_ADD:
                if (position == 0) {
                    return VIEW_TYPE_SELECT_TO_ADD;
                } else {
                    return VIEW_TYPE_PRODUCT;
                }

            default:
                return -1;
        }
    }

    // Product rows plus the header rows shown in the current mode; no rows at all without products.
    @Override
    public int getItemCount() {
        // Example: 5 products with 2 not in the shop give 7 rows in DEFAULT, and all 5 in the shop
        // give 6. SELECT_TO_ADD with 2 not in the shop gives 2 + 1 = 3, and gives 0 when every
        // product is in the shop.
        if (getProductCount() == 0) {
            return 0;
        }

        switch (getMode()) {
            case DEFAULT:
            case SHARE_OPTIONS:
                if (visiblePositions.size() == 0) {
                    return getProductCount() + 1;
                } else {
                    return getProductCount() + 2;
                }

            case SELECT_TO_SHARE:
            case SELECT_TO_ADD:
                return getProductCount() + 1;

            default:
                return getProductCount();
        }
    }

    /**
     * With clearAll, the list is replaced and fully redrawn. Otherwise products are appended and
     * the new rows are announced from the old end. Example: 10 products with the add-catalog row
     * make 12 rows; appending 3 inserts 3 rows at 12. visiblePositions is not rebuilt here, so
     * header counts use its current content.
     */
    public void loadProducts(List<Product> products, boolean clearAll) {
        if (clearAll) {
            this.products.clear();
            this.products.addAll(products);
            notifyDataSetChanged();
        } else {
            int previousCount = getItemCount();
            this.products.addAll(products);
            notifyItemRangeInserted(previousCount, getItemCount() - previousCount);
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Each product whose supply product id matches an update is replaced and its row rebound;
     * updates with no match are ignored. Row positions are computed with the old visiblePositions,
     * which is rebuilt only afterwards.
     */
    public void updateProducts(List<Product> updatedProducts) {
        for (int i = 0; i < products.size(); ++i) {
            for (Product product : updatedProducts) {
                if (products.get(i).getSupplyProductId().equals(product.getSupplyProductId())) {
                    products.set(i, product);
                    notifyItemChanged(toAdapterPosition(i));
                    break;
                }
            }
        }

        // If the last product without a shop id has just gained one, the add-catalog row at 1
        // disappears in DEFAULT and SHARE_OPTIONS, so its removal is announced.
        boolean hadAddCatalogRow = visiblePositions.size() != 0
                && (SelectionMode.DEFAULT.equals(getMode()) || SelectionMode.SHARE_OPTIONS.equals(getMode()));
        rebuildVisiblePositions();
        if (hadAddCatalogRow && visiblePositions.size() == 0) {
            notifyItemRemoved(1);
        }
    }
}
