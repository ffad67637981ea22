/*
 * Draws one fixed sprite at its position and size: setImages supplies the texture and region, and
 * draw renders them as a batch of its own, so setImages must come before draw.
 */
package com.galvinor.game.secretguard;

import com.galvinor.game.framework.GameObject;
import com.galvinor.game.framework.gl.Sprite;
import com.galvinor.game.framework.gl.SpriteBatcher;
import com.galvinor.game.framework.gl.Texture;

public class Button extends GameObject {

    private Texture texture;
    private Sprite region;

    public Button(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public void moveLeft(float deltaTime) {
        // Moves left by exactly deltaTime units, which is one unit per unit of elapsed time.
        this.position.x -= deltaTime;
    }

    public void draw(SpriteBatcher batch) {
        batch.beginBatch(texture);
        batch.drawSprite(this.position.x, this.position.y, this.size.width, this.size.height, region);
        batch.endBatch();
    }

    public void setImages(Texture texture, Sprite region) {
        this.texture=texture;
        this.region=region;
    }

    public void setX(float x) {
        this.position.x = x;
    }

}
