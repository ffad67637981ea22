/*
 * Game object with a kind and frame number, fixed at two by two units whatever is passed.
 */
package com.galvinor.game.secretguard;

import com.galvinor.game.framework.GameObject;

public class Pickup extends GameObject {

    public int kind = 0;
    public int frame = 1;

    public Pickup(float x, float y, float width, float height) {
        super(x, y, 2.0F, 2.0F);
    }

}
