package com.soldebex.seller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.model.ItemInfo;

import java.util.List;

public class CustomerListAdapter extends RecyclerView.Adapter {
    private final String logTag = "LOCAL_WIZARD:" + this.getClass().getName();
    private Context context;
    private List<ItemInfo> customers;
    static ItemSelectionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCustomer((CustomerViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomerViewHolder(parent, viewType);
    }

    public CustomerListAdapter(Context context, List<ItemInfo> customers) {
        this.context = context;
        this.customers = customers;
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    public CustomerViewHolder createCustomerViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.customer_list_row_layout, parent, false);

        return new CustomerViewHolder(itemView);
    }

    public void bindCustomer(CustomerViewHolder holder, int position) {

        ItemInfo customer = customers.get(position);
            if (customer.label.length() > 0) {
                com.squareup.picasso.Picasso.with(context).load(customer.label).fit().centerCrop().tag(getClass().getName()).into(holder.thumbnail);
            } else {
                holder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.silhouette));
            }
        holder.nameView.setText(customer.title);
        holder.phoneView.setText(customer.description);
        holder.timeView.setText(customer.getFormattedDate());
        holder.phoneLayout.setOnClickListener(new RowClickListener(this, position, customer));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setListener(ItemSelectionListener listener) {
        this.listener = listener;
    }
}
