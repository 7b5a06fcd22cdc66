/*
 * Each time an intent is handled, this sends one POST request to the exhibition endpoint. The
 * response listener gets this service and an editor of the default shared preferences. The body
 * carries an access token and a timestamp. The request goes on the application's shared Volley
 * queue, so onHandleIntent returns before any response or error arrives.
 */
package com.soldebex.main;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import timber.log.Timber;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionService extends IntentService {

  /**
   * Evaluates to com.soldebexEXHIBITION_FETCH_COMPLETE, and any receiver must compare against this
   * exact string.
   */
  public static final String FETCH_COMPLETE_ACTION = "com.soldebex".concat("EXHIBITION_FETCH_COMPLETE");

  public ExhibitionService() {
    super(ExhibitionService.class.getSimpleName());
    // Makes the system restart the service with the same intent if its process is killed before
    // onHandleIntent returns.
    setIntentRedelivery(true);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    final SharedPreferences.Editor editor = sharedPref.edit();

    JSONObject hashMapObject = new JSONObject();
    try {
      hashMapObject.put("access_token", "YOUR_ACCESS_TOKEN");
      hashMapObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());

      JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
          ApiConfig.exhibitionUrl, hashMapObject,
          new ExhibitionResponseListener(this, editor, this),
          new ExhibitionErrorListener(this));

      // Adding request to request queue
      request.setRetryPolicy(new DefaultRetryPolicy(30000,
          0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      // The retry policy above sets a 30-second timeout and zero retries, and caching is off here,
      // so each handled intent makes one network attempt.
      request.setShouldCache(false);
      BaseApplication.getInstance().getRequestQueue().add(request);
    } catch (JSONException e) {
      Timber.e(e, e.getMessage());
    }
  }
}
