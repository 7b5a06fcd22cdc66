// Stand-in for the Android support library's Fragment (android.support.v4.app.Fragment): the framework Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
