/*
 * Holds the child views of one update row, so binding does not search the layout again each time.
 * The constructor takes the view type the row was inflated for and looks up only the views that
 * layout is expected to have. Fields for other types stay null, and UpdatesAdapter touches only
 * the fields that match the type it binds.
 */
package com.soldebex.updates;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldebex.R;

public class UpdateViewHolder2 extends RecyclerView.ViewHolder {
    View itemView;
    LinearLayout column2;
    ImageView customerImage1;
    ImageView customerImage2;
    ImageView customerImage3;
    ImageView customerImage4;
    ImageView customerImage;
    Button viewMoreButton;
    Button whatsAppButton;
    Button phoneButton;
    TextView productTitle;
    TextView productPrice;
    LinearLayout productDetails;
    TextView timestamp;
    ImageView productThumbnail;
    TextView updateMessage;
    TextView unreadIndicator;

    /**
     * i is the view type. Every type gets the message, timestamp, customer picture and unread
     * indicator, and type 1 also gets the product views.
     */
    public UpdateViewHolder2(View view, int i) {
        super(view);
        this.itemView = view;
        this.updateMessage = (TextView) view.findViewById(R.id.update_msg);
        this.timestamp = (TextView) view.findViewById(R.id.timestamp);
        this.customerImage = (ImageView) view.findViewById(R.id.fb_picture);
        this.unreadIndicator = (TextView) view.findViewById(R.id.unread_indicator);
        if (i == 1) {
            this.productThumbnail = (ImageView) view.findViewById(R.id.card_thumbnail_image);
            this.productDetails = (LinearLayout) view.findViewById(R.id.product_details);
            this.productTitle = (TextView) view.findViewById(R.id.title);
            this.productPrice = (TextView) view.findViewById(R.id.price);
        }
        // Types 3 and 4 get column2, the four avatar images and the view-more button, then return
        // early. Only the other types, type 1 among them, get the WhatsApp and phone buttons.
        if (i == 4 || i == 3) {
            this.column2 = (LinearLayout) view.findViewById(R.id.column_2);
            this.customerImage1 = (ImageView) view.findViewById(R.id.customer_image_1);
            this.customerImage2 = (ImageView) view.findViewById(R.id.customer_image_2);
            this.customerImage3 = (ImageView) view.findViewById(R.id.customer_image_3);
            this.customerImage4 = (ImageView) view.findViewById(R.id.customer_image_4);
            this.viewMoreButton = (Button) view.findViewById(R.id.btn_view_more);
            return;
        }
        this.whatsAppButton = (Button) view.findViewById(R.id.btn_wa);
        this.phoneButton = (Button) view.findViewById(R.id.btn_phone);
    }
}
