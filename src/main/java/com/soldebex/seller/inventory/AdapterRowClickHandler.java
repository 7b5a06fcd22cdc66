/*
 * Handles a tap on a whole image row. The full-width add row reports an add click. A plain image
 * row (type 2) switches to its edit/delete form (type 3).
 */
package com.soldebex.seller.inventory;

import android.view.View;

class AdapterRowClickHandler implements ItemClickCallback{
    final ImageRowAdapter adapter;

    AdapterRowClickHandler(ImageRowAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onItemClick(View view, int position) {
        if(adapter.viewTypes.get(position)==0){
            //Full-width add view
            if(adapter.listener!=null)
                adapter.listener.onAddClick(view);
        }
        else if(adapter.viewTypes.get(position)==2){
            //Image View
            adapter.viewTypes.set(position, 3);
            adapter.notifyItemChanged(position);
        }

        // This runs for every row type. A tap on the add row therefore reports both an add click
        // and an image click at position 0.
        if(adapter.listener!=null) {
            adapter.listener.onImageClick(view, position);
        }
    }
}
