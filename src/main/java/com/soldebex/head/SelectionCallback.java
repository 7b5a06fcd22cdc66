/*
 * Passes product selection events from the adapter to the head activity, recounting how many
 * loaded products are selected.
 */
package com.soldebex.head;

import android.view.View;
import android.widget.Toast;

import com.soldebex.model.Product;
import com.soldebex.seller.SelectionListener;

class SelectionCallback implements SelectionListener {

  private final MeeshoHeadActivity activity;

  SelectionCallback(MeeshoHeadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemToggled(View selectedView, boolean isSelected, int position) {
    // The count is rebuilt from scratch rather than adjusted by isSelected, so it always equals
    // the loaded products whose ids are in selectedProductIds; the toggle arguments are not used.
    activity.selectedCount = 0;
    for (int i = 0; i < activity.products.size(); i++) {
      if (activity.selectedProductIds.contains(activity.products.get(i).getId())) activity.selectedCount++;
    }
    activity.updateSelectedCount(activity.selectedCount);
  }

  @Override
  public void onSelectAllToggled(boolean selected) {

  }

  @Override
  public void onItemClick(View clickedView) {
    // Every item click only shows this toast, with the limit fixed at 10.
    Toast.makeText(activity.context, String.format("You can select a maximum " +
        "of %d Products", 10), Toast.LENGTH_SHORT).show();
  }
}
