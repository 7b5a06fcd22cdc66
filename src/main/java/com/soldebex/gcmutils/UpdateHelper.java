package com.soldebex.gcmutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.soldebex.app.BaseApplication;
import com.soldebex.updates.Update;
import com.soldebex.updates.VisitingCustomer;
import com.soldebex.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

/**
 * Updates from a push or the fetch_updates feed; unread ids are kept as ",id1,id2,".
 */
public class UpdateHelper {

    // A push that cannot be read gives an update without customers, which shows no notification.
    public static Update parseUpdate(Bundle bundle) {
        try {
            // Push extras arrive as strings and are put into JSON, so pushes and the feed share
            // one parser. A missing update_id, update_type or timestamp leaves that key out, so
            // the parse throws and an empty Update is returned.
            return parseUpdate(new JSONObject()
                    .put("update_id", bundle.getString("update_id"))
                    .put("update_type", bundle.getString("update_type"))
                    .put("timestamp", bundle.getString("timestamp"))
                    .put("total_views", bundle.getString("total_views", "0"))
                    .put("customers", new JSONArray(bundle.getString("customers", "[]"))));
        } catch (JSONException | RuntimeException e) {
            AppLogger.logError(e, e.getMessage());
            return new Update();
        }
    }

    public static Update parseUpdate(JSONObject json) throws JSONException {
        Update update = new Update(json.getString("update_type"), json.getString("update_id"), json.getString("timestamp"));
        // optInt gives 0 when total_views is absent or not a number, and a numeric string such as
        // "12" is read as 12.
        update.totalViews = json.optInt("total_views");
        JSONArray customers = json.optJSONArray("customers");
        // The customers array may be absent, in which case the update has no customers.
        for (int i = 0; customers != null && i < customers.length(); i++) {
            JSONObject c = customers.getJSONObject(i);
            VisitingCustomer customer = new VisitingCustomer();
            customer.firstName = c.optString("first_name");
            customer.lastName = c.optString("last_name");
            customer.phoneNumber = c.optString("phone_number");
            // fb_picture stays null when absent, while the other fields default to an empty
            // string.
            customer.fbPicture = c.optString("fb_picture", null);
            JSONArray products = c.optJSONArray("products");
            if (products != null) {
                customer.products = BaseApplication.getInstance().getGson()
                        .fromJson(products.toString(), AppHelper.productListType());
            }
            update.customers.add(customer);
        }
        return update;
    }

    // A pushed update is new: it joins the unread ids (the dashboard counter, the feed's dots, the reminder).
    public static void saveUpdateId(Context context, String updateId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The default "," means no unread ids. Each id is followed by a comma, so adding 42 to
        // ",17," gives ",17,42,".
        String unread = prefs.getString("UNREAD_UPDATES", ",");
        // Matching with a comma on each side keeps "4" from matching inside "42", and a repeated
        // push is not stored twice.
        if (!unread.contains("," + updateId + ",")) {
            prefs.edit().putString("UNREAD_UPDATES", unread + updateId + ",").apply();
        }
    }

    // Saves the customers with a phone number that are not yet in the phone's contacts; returns those added.
    public static ArrayList<VisitingCustomer> addCustomersToContacts(ArrayList<VisitingCustomer> customers, Context context) {
        AppHelper appHelper = new AppHelper(context);
        ArrayList<VisitingCustomer> added = new ArrayList<>();
        for (VisitingCustomer customer : customers) {
            // Customers without a number, or already saved, are skipped, and a customer is
            // returned only when the add itself reports success.
            if (!TextUtils.isEmpty(customer.phoneNumber) && !appHelper.hasContact(customer.phoneNumber)
                    && appHelper.addContact(customer.getFullName(), customer.phoneNumber, context)) {
                added.add(customer);
            }
        }
        return added;
    }

    // The snackbar text for the contacts added, or null when none was.
    public static String buildContactsAddedMessage(ArrayList<VisitingCustomer> added) {
        if (added.isEmpty()) return null;
        StringBuilder names = new StringBuilder(added.get(0).getFullName());
        for (int i = 1; i < added.size(); i++) {
            // For A, B and C the result is "A, B and C were added to your contacts"; a single name
            // gives "A was added to your contacts".
            names.append(i == added.size() - 1 ? " and " : ", ").append(added.get(i).getFullName());
        }
        return names + (added.size() == 1 ? " was" : " were") + " added to your contacts";
    }

    // Run on the main thread for each notified update, as MessageTask tracks each push.
    static void processUpdate(Update update) {
        BaseApplication app = BaseApplication.getInstance();
        Map<String, Object> props = new HashMap<>();
        props.put("Update ID", update.getUpdateId());
        props.put("Update Type", update.getUpdateType());
        // Counts every received update on the user's profile, in addition to the per-update event
        // below.
        app.incrementPeopleProperty("Total Updates Received", 1.0);
        app.getMixpanelApi().trackMap("Update Received", props);
    }
}
