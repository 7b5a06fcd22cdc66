// Stand-in for the Android support annotations' Nullable (android.support.annotation.Nullable): a marker annotation.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
