/*
 * Maps each ShareChannel ordinal to a fixed case number, FACEBOOK 1 through OTHER 4, so switches
 * over the channel don't depend on declaration order. Each slot is set in its own try block, and a
 * constant absent at runtime leaves its slot at 0.
 */
package com.soldebex.main;

class ShareTargetSwitchMap {
    static final int[] $SwitchMap$com$soldebex$main$ShareChannel = new int[ShareChannel.values().length];

    static {
        try {
            $SwitchMap$com$soldebex$main$ShareChannel[ShareChannel.FACEBOOK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$soldebex$main$ShareChannel[ShareChannel.WHATSAPP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$soldebex$main$ShareChannel[ShareChannel.SMS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$soldebex$main$ShareChannel[ShareChannel.OTHER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
