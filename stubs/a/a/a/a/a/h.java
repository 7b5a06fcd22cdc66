// Stand-in for FloatingView's FloatingViewManager.Options (jp.co.recruit_lifestyle.android.floatingview), named h
// as the code calls it: a shape (1.0f circle), b over-margin in px, c/d the head's start x/y (from the screen's
// left/bottom edge).
package a.a.a.a.a;

public class h {
    public float a;
    public int b;
    public int c;
    public int d;
}
