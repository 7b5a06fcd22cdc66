// Stand-in for FloatingView's FloatingViewListener (jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener):
// onFinishFloatingView is called when the user drops the head on the trash and it closes.
package jp.co.recruit_lifestyle.android.floatingview;

public interface FloatingViewListener {
    void onFinishFloatingView();
}
