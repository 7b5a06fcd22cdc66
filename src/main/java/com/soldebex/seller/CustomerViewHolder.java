package com.soldebex.seller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldebex.R;

public class CustomerViewHolder extends RecyclerView.ViewHolder {

    ImageView thumbnail;
    TextView nameView;
    TextView phoneView;
    TextView timeView;
    LinearLayout phoneLayout;

    CustomerViewHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(R.id.image);
        nameView = (TextView) itemView.findViewById(R.id.name);
        phoneView = (TextView) itemView.findViewById(R.id.phone_number);
        timeView = (TextView) itemView.findViewById(R.id.time);
        phoneLayout = (LinearLayout) itemView.findViewById(R.id.ll_phone);
    }

}
