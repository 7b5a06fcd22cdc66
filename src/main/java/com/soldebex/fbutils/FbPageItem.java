// A Facebook page of the user: name, id and page access token, and the page details the shop import reads.
// Kept with Parceler and Gson; timestamp (seconds) is when the item was made, for FbShareActivity's metadata cache.
package com.soldebex.fbutils;

import org.parceler.Parcel;

/**
 * Parceler's FbPageItem$$Parcelable reads and writes these package-private fields directly, so any
 * field added here must be written and read there as well, in the same order.
 */
@Parcel
public class FbPageItem {
    String pageName;
    String pageId;
    String accessToken;
    String pageCategory;
    String email;
    String about;
    String city;
    String phone;
    /**
     * Starts as an empty string rather than null.
     */
    String profilePictureUrl = "";
    boolean silhouette;
    boolean isDefault;
    /**
     * Seconds since the epoch at construction; reading from a parcel overwrites it with the stored
     * value.
     */
    long timestamp = System.currentTimeMillis() / 1000;

    /**
     * Used by the parcel reader, which creates the item empty and then sets every field.
     */
    public FbPageItem() {
    }

    /**
     * Sets only name, id and token. The other strings stay null, profilePictureUrl stays empty and
     * timestamp is the construction time.
     */
    public FbPageItem(String name, String id, String accessToken) {
        this.pageName = name;
        this.pageId = id;
        this.accessToken = accessToken;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPageCategory() {
        return pageCategory;
    }

    public void setPageCategory(String pageCategory) {
        this.pageCategory = pageCategory;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public boolean isSilhouette() {
        return silhouette;
    }

    public void setSilhouette(boolean silhouette) {
        this.silhouette = silhouette;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Prints only the page id and name.
        return "FbPageItem{" + pageId + ", " + pageName + "}";
    }
}
