/*
 * Drives the coupons RecyclerView. updateViewTypes turns the coupon list into a parallel list of
 * row types and inserts one header row before the first expired coupon; the row count and each
 * row's type come from that list. onBindViewHolder maps a row position back to a coupon index by
 * skipping the header. It then fills ordinary and expired rows with text and up to three Picasso
 * images, and wires click listeners for share and flip rows. resetRowStates turns expanded share
 * and flip rows back into their plain forms without adding or removing rows.
 */
package com.soldebex.coupon;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import logging.core.AppLogger;

public class CouponListAdapter extends RecyclerView.Adapter<CouponViewHolder> {
    // Row view types
    static final int TYPE_ORDINARY_COUPON = 1;
    static final int TYPE_EXPIRED_COUPON = 2;
    static final int TYPE_SHARE_COUPON = 3;
    static final int TYPE_FLIP_EXPIRED_COUPON = 4;
    /**
     * The header row has no coupon of its own, so every row after it sits one position past its
     * coupon's index.
     */
    static final int TYPE_EXPIRED_COUPON_HEADER = 5;

    /**
     * The constructor replaces this with the caller's list, which CouponsActivity also holds, so
     * coupons the activity adds are read straight from here.
     */
    ArrayList<Coupon> coupons = new ArrayList<>();
    /**
     * One entry per adapter row: a type per coupon in list order, plus at most one header, so it
     * can be one longer than coupons.
     */
    List<Integer> viewTypes = new ArrayList<>();
    Context context;
    OnCouponActionListener listener;
    /**
     * Index in viewTypes of the expired header, or -1 when no coupon is expired; onBindViewHolder
     * uses it to shift positions.
     */
    int expiredRowPosition = -1;

    public CouponListAdapter(ArrayList<Coupon> coupons, Context context) {
        this.coupons = coupons;
        this.context = context;
    }

    /**
     * Must run after coupons changes, since the row count comes only from viewTypes. Example:
     * coupons [active, expired, expired] gives [1, 2, 2] with expiredRowPosition 1, and after the
     * insert [1, 5, 2, 2]. Only the first expired coupon places the header, so [expired, active]
     * gives [5, 2, 1].
     */
    public void updateViewTypes() {
        viewTypes.clear();
        int i = 0;
        expiredRowPosition = -1;
        AppLogger.debug("coupons.size %d", coupons.size());
        for (Coupon coupon : coupons) {
            if (coupon.isExpired()) {
                AppLogger.debug("i %d expiredRowPosition %d", i, expiredRowPosition);
                viewTypes.add(TYPE_EXPIRED_COUPON);
                if (expiredRowPosition == -1) {
                    expiredRowPosition = viewTypes.size() - 1;
                }
            } else {
                viewTypes.add(TYPE_ORDINARY_COUPON);
            }
            i += 1;
        }

        // The insert comes after the loop, so the recorded index is exactly where the header lands
        // and the first expired row moves down by one.
        if (expiredRowPosition != -1) {
            viewTypes.add(expiredRowPosition, TYPE_EXPIRED_COUPON_HEADER);
        }

        notifyDataSetChanged();
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        AppLogger.debug("viewType %d", viewType);
        if (viewType == TYPE_ORDINARY_COUPON || viewType == TYPE_EXPIRED_COUPON) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_coupon, parent, false);
        } else if (viewType == TYPE_SHARE_COUPON) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_coupon_share, parent, false);
        } else if (viewType == TYPE_FLIP_EXPIRED_COUPON) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flip_coupon_expired, parent, false);
        } else if (viewType == TYPE_EXPIRED_COUPON_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_coupon_expired, parent, false);
        }
        return new CouponViewHolder(view, viewType, new CouponStatusClickListener(this));
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        // Turns the row position into a coupon index. Example: rows [1, 5, 2, 2] with the header
        // at 1, so position 3 becomes coupon 2. The header row keeps its position and returns just
        // below.
        if (expiredRowPosition != -1 && position > expiredRowPosition) {
            position -= 1;
        }

        if (holder.viewType == TYPE_EXPIRED_COUPON_HEADER) {
            return;
        }

        // Compares the shifted index with the row count minus one; when it is reached, the
        // listener's refresh is called, and a null listener skips it.
        if (position >= getItemCount() - 1) {
            if (listener != null) {
                listener.refresh();
            }
        }

        if (holder.viewType == TYPE_ORDINARY_COUPON || holder.viewType == TYPE_EXPIRED_COUPON) {
            Coupon coupon = coupons.get(position);
            setDiscountAndCode(holder, coupon.getDiscountPercentage(), coupon.getCode());
            setCounts(holder, coupon.getProductCount(), coupon.getCatalogCount());
            setExpiry(holder, coupon.getCouponReadableDate());

            int productCount = coupon.getProductCount();
            int catalogCount = coupon.getCatalogCount();
            int totalCount = productCount + catalogCount;

            // The first cover image is always loaded, so images needs at least one entry. Case 1
            // needs one, case 2 needs two, and every other count, zero included, falls to default
            // and needs three.
            ArrayList<String> images = coupon.getCoverImages();
            Picasso.with(context).load(images.get(0)).into(holder.productImage1Target);
            switch (totalCount) {
                case 1:
                    holder.secondaryImageRow.setVisibility(View.GONE);
                    holder.extraFrame.setVisibility(View.GONE);
                    // INVISIBLE, unlike GONE, keeps the badge's space in the layout while hiding
                    // it.
                    holder.remainingView.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.secondaryImageRow.setVisibility(View.VISIBLE);
                    holder.extraFrame.setVisibility(View.GONE);
                    Picasso.with(context).load(images.get(1)).into(holder.productImage2Target);
                    holder.remainingView.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    holder.secondaryImageRow.setVisibility(View.VISIBLE);
                    holder.extraFrame.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(images.get(1)).into(holder.productImage2Target);
                    Picasso.with(context).load(images.get(2)).into(holder.productImage3Target);
                    holder.remainingView.setVisibility(View.INVISIBLE);
                    break;
                // Four or more items show three images, and the badge counts what lies beyond the
                // first two; totalCount 7 gives "+5".
                default:
                    holder.secondaryImageRow.setVisibility(View.VISIBLE);
                    holder.extraFrame.setVisibility(View.VISIBLE);
                    holder.remainingView.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(images.get(1)).into(holder.productImage2Target);
                    Picasso.with(context).load(images.get(2)).into(holder.productImage3Target);
                    holder.remainingView.setText(String.format("+%d", totalCount - 2));
                    break;
            }

            // Both branches set background, alpha, label and color, because holders are recycled;
            // a value set on only one side would carry an expired look into an active row, or the
            // reverse.
            if (coupon.isExpired()) {
                holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.meesho_gray_light_70));
                holder.rootLayout.setAlpha(0.6f);
                holder.tapActionView.setText("Tap To Activate");
                holder.tapActionView.setTextColor(ContextCompat.getColor(context, R.color.meesho_gray_dark));
            } else {
                holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.rootLayout.setAlpha(1f);
                holder.tapActionView.setText("Tap To Share");
                holder.tapActionView.setTextColor(ContextCompat.getColor(context, R.color.meesho_gray));
            }
        } else if (holder.viewType == TYPE_SHARE_COUPON) {
            // Share and flip rows only get click listeners here, each bound to the shifted coupon
            // index; none of their text is set.
            holder.editAction.setOnClickListener(new EditClickListener(this, position));
            holder.deleteAction.setOnClickListener(new ActivateClickListener(this, position));
            holder.shareFbWallAction.setOnClickListener(new ShareFacebookWallClickListener(this, position));
            holder.shareFbPageAction.setOnClickListener(new ShareFacebookPageClickListener(this, position));
            holder.shareWhatsAppAction.setOnClickListener(new ShareWhatsAppClickListener(this, position));
            holder.shareCommonAction.setOnClickListener(new ShareCommonClickListener(this, position));
        } else if (holder.viewType == TYPE_FLIP_EXPIRED_COUPON) {
            holder.activateAction.setOnClickListener(new DeleteClickListener(this, position));
            holder.deleteAction.setOnClickListener(new ActivateCouponClickListener(this, position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.size() == 0 ? 0 : viewTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return viewTypes.size();
    }

    public void setListener(OnCouponActionListener listener) {
        this.listener = listener;
    }

    /**
     * Share rows go back to ordinary and flip rows back to expired, each with notifyItemChanged so
     * only those rows rebind. The header and plain rows are untouched, and expiredRowPosition
     * stays valid because no row is added or removed.
     */
    public void resetRowStates() {
        for (int i = 0; i < viewTypes.size(); i++) {
            if (viewTypes.get(i) == TYPE_SHARE_COUPON) {
                viewTypes.set(i, TYPE_ORDINARY_COUPON);
                notifyItemChanged(i);
            } else if (viewTypes.get(i) == TYPE_FLIP_EXPIRED_COUPON) {
                viewTypes.set(i, TYPE_EXPIRED_COUPON);
                notifyItemChanged(i);
            }
        }
    }

    void setCounts(CouponViewHolder holder, int productCount, int catalogCount) {
        holder.inventoryCountView.setText(String.format("Products: %d | Catalogs: %d", productCount, catalogCount));
    }

    void setDiscountAndCode(CouponViewHolder holder, String discount, String code) {
        // discount is a string and %% prints a literal percent sign, so discount "20" and code
        // "ABC" give "20% Off | Code: #ABC".
        holder.titleView.setText(String.format("%s%% Off | Code: #%s", discount, code));
    }

    void setExpiry(CouponViewHolder holder, String expiry) {
        holder.expiryDateView.setText(String.format("Expiry Date: %s", expiry));
    }
}
