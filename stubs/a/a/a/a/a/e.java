// Stand-in for FloatingView's FloatingViewListener (jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener),
// named e as the code calls it: b() is called when the user drops the head on the trash and it closes.
package a.a.a.a.a;

public interface e {
    void b();
}
