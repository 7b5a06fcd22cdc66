/*
 * Holds one seller update, made of its id, a type code, a display timestamp, a total view count
 * and the visiting customers involved, and turns these into a title and message for display. The
 * string constructor parses the type code and reformats the server timestamp. getUpdateMessage
 * picks a template by type; for the activity types it uses getCustomersNamesMessage to build a
 * list of names.
 */
package com.soldebex.updates;

import com.soldebex.model.Product;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.parceler.Parcel;

import logging.core.AppLogger;

/**
 * Update$$Parcelable reads and writes these non-private fields directly and in a set order. A new
 * field that must survive parcelling has to be added there as well.
 */
@Parcel
public class Update {

    public static final int TYPE_SUBSCRIBER = 0;
    public static final int TYPE_PRODUCT_ENQUIRY = 1;
    public static final int TYPE_SHOP_ENQUIRY = 2;
    public static final int TYPE_NIGHT_ACTIVITY = 3;
    /**
     * This shares the value 3 with TYPE_NIGHT_ACTIVITY, so the same switch cases serve both
     * constants.
     */
    public static final int TYPE_HOURLY_ACTIVITY = 3;
    public static final int TYPE_DAILY_ACTIVITY = 4;

    /**
     * In these templates %1$s is the full name, %2$s the first name and %3$s the product name,
     * matching the arguments passed in getUpdateMessage.
     */
    static final String UPDATES_NEW_SUBSCRIBER_MSG = "%1$s has subscribed to your shop. They will get your product updates via Messenger.";
    static final String UPDATES_NEW_PRODUCT_ENQUIRY_MSG = "Received an enquiry from %1$s on %3$s. Chat with %2$s to sell your products.";
    static final String UPDATES_NEW_SHOP_ENQUIRY_MSG = "Received an enquiry from %1$s on your shop. Chat with %2$s to sell your products.";

    String updateId;
    public int totalViews;
    public ArrayList<VisitingCustomer> customers = new ArrayList<>();
    int updateType;
    String timestamp; //display timestamp (dd MMM, hh:mm a)

    public Update() { }

    public Update(String updateTypeStr, String updateId, String timestamp) {
        // Throws NumberFormatException when the type string is not an integer.
        this.updateType = Integer.parseInt(updateTypeStr);
        this.updateId = updateId;
        formatTimestamp(timestamp);
    }

    private void formatTimestamp(String timestamp) {
        // The parser expects 24-hour server text, and the display uses day, short month and
        // 12-hour time. If parsing fails, the error is logged and timestamp stays null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        DateFormat displayFormat = new SimpleDateFormat("dd MMM, hh:mm a", Locale.US);
        try {
            Date date = dateFormat.parse(timestamp);
            this.timestamp = displayFormat.format(date);
        } catch (ParseException e) {
            AppLogger.logError(e, e.getMessage());
        }
    }

    public String getUpdateTitle() {
        String title = null;
        // Any type code without a case leaves the title null.
        switch (updateType) {
            case TYPE_SUBSCRIBER:
                title = "New Subscriber";
                break;
            case TYPE_PRODUCT_ENQUIRY:
                title = "New Product Enquiry";
                break;
            case TYPE_SHOP_ENQUIRY:
                title = "New Shop Enquiry";
                break;
            case TYPE_NIGHT_ACTIVITY:
                title = "Customer Activity";
                break;
            case TYPE_DAILY_ACTIVITY:
                title = "Daily Views Update";
                break;
        }

        return title;
    }

    public String getUpdateMessage() {
        String updateMessage = null;
        VisitingCustomer customer = null;
        Product product = null;

        if(customers.size() > 0) {
            customer = customers.get(0);
            // Only the first customer, and that customer's first product, feed the templates.
            if(customer.products.size() > 0) {
                product = customer.products.get(0);
            }
        }

        // Returns null when a subscriber, product enquiry or shop enquiry has no customer, or when
        // a product enquiry's customer has no product, since those templates need them.
        if ((customer == null && (updateType == TYPE_SUBSCRIBER || updateType == TYPE_PRODUCT_ENQUIRY || updateType == TYPE_SHOP_ENQUIRY))
                || (product == null && updateType == TYPE_PRODUCT_ENQUIRY)) {
            return updateMessage;
        }

        switch (updateType) {
            case TYPE_SUBSCRIBER:
                updateMessage = String.format(UPDATES_NEW_SUBSCRIBER_MSG, customer.getFullName());
                break;
            case TYPE_PRODUCT_ENQUIRY:
                updateMessage = String.format(UPDATES_NEW_PRODUCT_ENQUIRY_MSG, customer.getFullName(), customer.firstName, product.getName());
                break;
            case TYPE_SHOP_ENQUIRY:
                updateMessage = String.format(UPDATES_NEW_SHOP_ENQUIRY_MSG, customer.getFullName(), customer.firstName);
                break;
            case TYPE_NIGHT_ACTIVITY:
                updateMessage = getCustomersNamesMessage() + " visited your shop.";
                break;

            case TYPE_DAILY_ACTIVITY:
                updateMessage = getCustomersNamesMessage() + " visited your shop in the past 24 hours.";
                break;
        }

        return updateMessage;
    }

    public String getUpdateId() {
        return updateId;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getCustomersNamesMessage() {
        // For example, 5 customers with totalViews 7 list 3 names followed by "and 4 more",
        // because 7 - 3 = 4. With 2 customers and totalViews 2 the remainder is 0, so only the
        // names appear.
        int maxDisplayNameCount = Math.min(customers.size(), 3);
        StringBuilder message = new StringBuilder();

        if (maxDisplayNameCount > 0) {
            int displayCount = 0;

            for (VisitingCustomer customer : customers) {
                if (displayCount >= maxDisplayNameCount)
                    break;

                message.append(customer.getFullName()).append(", ");
                ++displayCount;
            }

            // Removes the trailing comma and space left after the last name.
            message
                    .deleteCharAt(message.length() - 1)
                    .deleteCharAt(message.length() - 1);

            int remainder = totalViews - maxDisplayNameCount;
            if(remainder > 0) {
                message.append(" and ").append(remainder).append(" more");
            }

        } else {
            // With no customers only the count is shown: 1 gives "1 person", and any other value
            // gives "N people".
            if (totalViews == 1)
                message.append(totalViews).append(" person");
            else
                message.append(totalViews).append(" people");
        }

        return message.toString();
    }
}
