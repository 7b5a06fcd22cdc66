// Stand-in for the Android support library's AppCompatActivity (android.support.v7.app.AppCompatActivity):
// a FragmentActivity whose support action bar is the framework action bar (a Toolbar set with setSupportActionBar, or the window's).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // Makes a new wrapper on each call, unlike the library.
        return bar == null ? null : new ActionBar(bar);
    }
}
