/*
 * Callbacks through which update rows report user actions, each carrying the row position, phone
 * number or product involved.
 */
package com.soldebex.updates;

import com.soldebex.model.Product;

public interface UpdatesListener {
    void onMoreDetailsClick(int position);

    void onPhoneClick(int position, String phoneNumber);

    void onPhoneLongClick(int position, String phoneNumber);

    void onProductClick(Product product);

    void onWhatsAppClick(int position, String phoneNumber);
}
