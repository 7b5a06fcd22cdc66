/*
 * Two browser layouts; the logo picker opens the album chooser only outside half-browser mode.
 */
package com.soldebex.onboarding;

enum BrowserMode {
    HALF_BROWSER, FULL_BROWSER
}
