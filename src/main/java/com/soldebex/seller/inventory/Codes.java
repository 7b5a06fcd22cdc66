package com.soldebex.seller.inventory;

final class Codes {
    // the "share general" request to ProductListShareActivity; 1/2/3 are the FB wall/page/WhatsApp requests
    static final int EXTRA_CODE_SHARE = 4;

    /**
     * Holds constants only; the private constructor blocks instantiation.
     */
    private Codes() {
    }
}
