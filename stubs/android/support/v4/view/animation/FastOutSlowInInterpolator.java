// Stand-in for the Android support library's FastOutSlowInInterpolator (android.support.v4.view.animation.FastOutSlowInInterpolator):
// the material fast-out-slow-in curve, as a cubic Bezier path interpolator.
package android.support.v4.view.animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class FastOutSlowInInterpolator implements Interpolator {
    private final PathInterpolator curve = new PathInterpolator(0.4f, 0f, 0.2f, 1f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
