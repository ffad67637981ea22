/*
 * Callback the board calls when a touch lands a piece.
 */
package com.galvinor.game.secretguard;

public interface MoveListener {
    abstract void onPlayerMove();
}
