// Stand-in for PagerSlidingTabStrip's OnTabReselectedListener, named only obfuscated in the code (com.astuetz.d):
// told when the tab of the page already shown is tapped.
package com.astuetz;

public interface d {
    void a(int position);
}
