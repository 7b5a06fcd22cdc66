package com.soldebex.updates;

import com.soldebex.model.Product;

public interface UpdatesListener {
    void onMoreDetailsClick(int i);

    void onPhoneClick(int i, String str);

    void onPhoneLongClick(int i, String str);

    void onProductClick(Product product);

    void onWhatsAppClick(int i, String str);
}
