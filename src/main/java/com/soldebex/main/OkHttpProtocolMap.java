/*
 * Maps each OkHttp Protocol constant's ordinal to a fixed case number from 1 to 4. Each entry is
 * set in its own try block, so a constant that is absent at runtime leaves only its slot at 0
 * instead of failing class setup.
 */
package com.soldebex.main;

import okhttp3.Protocol;

/**
 * Ordinal lookup table used when switching over OkHttp protocols.
 */
class OkHttpProtocolMap {
    /**
     * The array is sized from the runtime enum, so any constants not listed here get slots that
     * stay at 0.
     */
    static final int[] $SwitchMap$okhttp3$Protocol = new int[Protocol.values().length];

    static {
        try {
            $SwitchMap$okhttp3$Protocol[Protocol.HTTP_1_0.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$okhttp3$Protocol[Protocol.HTTP_1_1.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$okhttp3$Protocol[Protocol.SPDY_3.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$okhttp3$Protocol[Protocol.HTTP_2.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
