package com.soldebex.seller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class TextViewHolder extends RecyclerView.ViewHolder {

    public TextView label;

    public TextViewHolder(View itemLayoutView, int resourceId) {
        super(itemLayoutView);
        label = (TextView) itemLayoutView.findViewById(resourceId);
    }

}
