/*
 * Touch handler on a product's selection area. While the adapter is in either selection mode, it
 * toggles the product in selectedPositions. Keys are product indexes rather than adapter
 * positions, so they stay valid however many header rows precede the products. Each toggle flips
 * the row's checkmark and reports the new selection size to the selection listener. With WhatsApp
 * as the share target, no more than ten products can be selected.
 */
package com.soldebex.supply;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.soldebex.R;

class ProductSelectTouchListener implements View.OnTouchListener {
    final ProductsAdapter adapter;
    final ProductViewHolder holder;

    ProductSelectTouchListener(ProductsAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // In both selection modes every touch is consumed, not just ACTION_UP, so the view gets no
        // other handling from it. In other modes, returning false lets normal touch handling run.
        if (adapter.getMode() == SelectionMode.SELECT_TO_ADD || adapter.getMode() == SelectionMode.SELECT_TO_SHARE) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (SelectionMode.SELECT_TO_ADD.equals(adapter.getMode())) {
                    int productIndex = adapter.toProductIndex(holder.getAdapterPosition());
                    if (adapter.selectedPositions.containsKey(productIndex)) {
                        holder.checkedView.setVisibility(View.GONE);
                        adapter.selectedPositions.remove(Integer.valueOf(productIndex));
                    } else {
                        holder.checkedView.setVisibility(View.VISIBLE);
                        adapter.selectedPositions.put(productIndex, true);
                    }

                    adapter.selectionListener.updateSelectedCount(adapter.selectedPositions.size());
                } else if (SelectionMode.SELECT_TO_SHARE.equals(adapter.getMode())) {
                    int productIndex = adapter.toProductIndex(holder.getAdapterPosition());
                    if (adapter.selectedPositions.containsKey(productIndex)) {
                        holder.checkedView.setVisibility(View.GONE);
                        adapter.selectedPositions.remove(Integer.valueOf(productIndex));
                    } else {
                        // The cap applies only when adding. With 10 already selected, an eleventh
                        // tap shows a toast and returns without selecting. Deselecting still works
                        // at any count.
                        if (ShareType.SHARE_TYPE_WHATSAPP.equals(adapter.selectedShareType) && adapter.selectedPositions.size() >= 10) {
                            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.seller_products_max_whatsapp_limit), Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        holder.checkedView.setVisibility(View.VISIBLE);
                        adapter.selectedPositions.put(productIndex, true);
                    }

                    adapter.selectionListener.updateSelectedCount(adapter.selectedPositions.size());
                }
            }

            return true;
        }

        return false;
    }
}
