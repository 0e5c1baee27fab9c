/*
 * Callback whose one method receives a red-dot type string and a count.
 */
package com.game.sdk.interfaces;

public interface LiulianCenterDotListener {
    public void onBack(String redDotTypes, int dotSize);
}
