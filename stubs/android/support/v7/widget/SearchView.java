// Stand-in for the Android support library's SearchView (android.support.v7.widget.SearchView): the framework SearchView,
// whose OnQueryTextListener and OnCloseListener the callers reach as SearchView.X.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
