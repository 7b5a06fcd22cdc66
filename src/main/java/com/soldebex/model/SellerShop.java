/*
 * Plain data holder for one seller's store. The constructor takes every setting as a string and
 * converts only the flag arguments. All other values are stored as given, with no parsing or null
 * checks.
 */
package com.soldebex.model;

/**
 * The shop's settings; the "1"/"0" flags become booleans.
 */
public class SellerShop {
    public String storeId;
    public String subdomain;
    public boolean valid;
    public String storeName;
    public String aboutUs;
    public String phone;
    public String addressLine1;
    public String addressLine2;
    public String city;
    public String pin;
    public String cover;
    public String logoUrl;
    public String bankAccountName;
    public String bankAccountNumber;
    public String bankAccountIfsc;
    public boolean bankTransferEnabled;
    public boolean gatewayChargesIncluded;
    public boolean codEnabled;
    /**
     * Kept as text and never parsed, even when codEnabled is false.
     */
    public String codCharges;
    public String email;
    /**
     * No constructor argument sets this, so it stays false unless code assigns it after
     * construction.
     */
    public boolean defaultResellingEnabled;

    /**
     * All twenty parameters are strings, so argument order matters: storeIdentifier goes to
     * subdomain and logo goes to logoUrl. A swapped pair still compiles but lands in the wrong
     * field.
     */
    public SellerShop(String storeId, String storeIdentifier, String valid, String storeName, String aboutUs,
            String phone, String addressLine1, String addressLine2, String city, String pin, String cover,
            String logo, String bankAccountName, String bankAccountNumber, String bankAccountIfsc,
            String enableBankTransfer, String includeGatewayCost, String enableCod, String codCharges, String email) {
        this.storeId = storeId;
        this.subdomain = storeIdentifier;
        // Only exactly "1" gives true; "0", any other text or null gives false, and a null never
        // throws because equals is called on the literal.
        this.valid = "1".equals(valid);
        this.storeName = storeName;
        this.aboutUs = aboutUs;
        this.phone = phone;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.city = city;
        this.pin = pin;
        this.cover = cover;
        this.logoUrl = logo;
        this.bankAccountName = bankAccountName;
        this.bankAccountNumber = bankAccountNumber;
        this.bankAccountIfsc = bankAccountIfsc;
        this.bankTransferEnabled = "1".equals(enableBankTransfer);
        this.gatewayChargesIncluded = "1".equals(includeGatewayCost);
        this.codEnabled = "1".equals(enableCod);
        this.codCharges = codCharges;
        this.email = email;
    }
}
