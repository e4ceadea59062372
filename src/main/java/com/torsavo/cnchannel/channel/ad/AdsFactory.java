/*
 * Returns one lazily built ad module per slot from a single shared factory. getAdInstance is
 * synchronized, so two threads asking for the same slot get the same object.
 */
package com.torsavo.cnchannel.channel.ad;

import com.torsavo.cnchannel.base.ad.IAd;

/**
 * Gives this build's ad module for slots 1 and 2. Each slot's module is made once and kept.
 */
public class AdsFactory {
    private static final AdsFactory sInstance = new AdsFactory();
    /**
     * Indexed by slot number, so index 0 is never filled and slots 1 and 2 use indexes 1 and 2.
     */
    private final IAd[] mAds = new IAd[3];

    public static AdsFactory getInstance() {
        return sInstance;
    }

    /**
     * @return the ad of slot 1 or 2, or null for any other slot
     */
    public synchronized IAd getAdInstance(int slot, String adConfig) {
        if (slot != 1 && slot != 2) {
            return null;
        }
        if (mAds[slot] == null) {
            mAds[slot] = new StubAd(slot);
        }
        return mAds[slot];
    }
}
