/*
 * Callbacks reporting an effect index that changed or was reset.
 */
package com.km.selfiescamera.selfiepip.common;

public interface EffectListener {
    void onIndexChanged(int currentIndex);

    void onIndexReset(int currentIndex);
}
