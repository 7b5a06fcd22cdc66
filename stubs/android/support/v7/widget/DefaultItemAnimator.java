// Stand-in for the support recyclerview library's DefaultItemAnimator (android.support.v7.widget.DefaultItemAnimator):
// no animations; RecyclerView shows item changes at once.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
