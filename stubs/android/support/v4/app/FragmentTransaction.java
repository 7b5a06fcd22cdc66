// Stand-in for the Android support library's FragmentTransaction (android.support.v4.app.FragmentTransaction): wraps the framework FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
    final android.app.FragmentTransaction ft;

    FragmentTransaction(android.app.FragmentTransaction ft) {
        this.ft = ft;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        ft.replace(containerViewId, fragment);
        return this;
    }

    public int commit() {
        return ft.commit();
    }
}
