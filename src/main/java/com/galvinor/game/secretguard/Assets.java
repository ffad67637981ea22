/*
 * Keeps one engine reference in a public static field shared program-wide.
 */
package com.galvinor.game.secretguard;

import com.galvinor.game.framework.Engine;

public class Assets {
    public static Engine engine;
}
