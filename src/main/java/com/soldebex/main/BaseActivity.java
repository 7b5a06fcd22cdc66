// Base of the app's AppCompat screens: a blocking progress dialog and the connection-error toast.
package com.soldebex.main;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first show and reused for every later message.
     */
    ProgressDialog pDialog;

    /**
     * The dialog cannot be closed with back or by a touch outside, so the screen stays blocked
     * until hideProgressDialog is called.
     */
    public void showProgressDialog(String message) {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }
        pDialog.setMessage(message);
        pDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if the dialog was never created or is not showing.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    public void showConError() {
        Toast.makeText(this, "Internet connection error. Please make sure you are connected and try again.", Toast.LENGTH_LONG).show();
    }
}
