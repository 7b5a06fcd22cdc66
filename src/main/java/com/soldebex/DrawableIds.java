/*
 * Re-exports the six onboarding drawable resource ids from R as int constants of a final class, so
 * other code can refer to them through DrawableIds.
 */
package com.soldebex;

public final class DrawableIds {
    public static final int onboarding_1 = R.drawable.onboarding_1;
    public static final int onboarding_2 = R.drawable.onboarding_2;
    public static final int onboarding_3 = R.drawable.onboarding_3;
    public static final int onboarding_4 = R.drawable.onboarding_4;
    public static final int onboarding_5 = R.drawable.onboarding_5;
    public static final int onboarding_6 = R.drawable.onboarding_6;
}
