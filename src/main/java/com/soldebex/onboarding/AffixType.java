/*
 * Chooses whether an affix drawable paints its text as a prefix or a suffix.
 */
package com.soldebex.onboarding;

enum AffixType {
    SUFFIX, PREFIX;
}
