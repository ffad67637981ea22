/*
 * Empty interface; Level keeps a GameHost and MenuHost implements it.
 */
package com.galvinor.game.secretguard;

public interface GameHost {
}
