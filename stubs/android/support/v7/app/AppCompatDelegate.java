// Stand-in for the Android support library's AppCompatDelegate (android.support.v7.app.AppCompatDelegate):
// only the vector-drawable switch, which has nothing to do here (the framework inflates vector drawables itself).
package android.support.v7.app;

public class AppCompatDelegate {

    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }
}
