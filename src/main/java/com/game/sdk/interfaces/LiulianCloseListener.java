/*
 * Callback whose one method receives an int identifying the close type.
 */
package com.game.sdk.interfaces;

public interface LiulianCloseListener {
    void onClose(int type);
}
