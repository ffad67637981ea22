/*
 * Uses the same swinging scheme as Companion, with a 2 unit radius and a 4 by 6 size: update
 * copies the Player's angle and recomputes the origin, and draw rotates the chosen baldFrames
 * sprite there. Player.setPosition places it one unit above the player, and Player.draw calls draw
 * only when walker.status is 2.
 */
package com.galvinor.game.secretguard;

import android.util.FloatMath;

import com.galvinor.game.framework.GameObject;
import com.galvinor.game.framework.gl.SpriteBatcher;
import com.galvinor.game.util.Vector2;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Orbiter extends GameObject {

    public int kind=0;

    private final float radius = 2.0F;
    private float angle = 0.0F;
    private float offsetX = 0.0F;
    private float offsetY = 0.0F;

    private Player player;

    public Orbiter(float x, float y, float width, float height) {
        // The width and height arguments are ignored; the size is fixed at 4 by 6.
        super(x, y, 4.0F, 6.0F);
    }

    // shift the drawing origin so the sprite swings around a pivot one radius above it
    private void updateOrbitOffset() {
        // With radius 2, angle 30 gives dx 1 and dy about 1.73, so offsetX = x − 1 and offsetY is
        // about y − 0.27.
        float radians = (this.angle < 0.0F ? -this.angle : this.angle) * Vector2.DEG_TO_RAD;
        float dx = radius * FloatMath.sin(radians);
        float dy = radius * FloatMath.cos(radians);

        if (this.angle > 0.0F) this.offsetX = position.x - dx;
        else this.offsetX = position.x + dx;
        this.offsetY = position.y - (radius - dy);

    }

    public void update(float deltaTime) {
        this.angle = player.angle;
        updateOrbitOffset();
    }

    public void setCenter(float x, float y) {
        position.x=x;
        position.y=y;
    }

    public void init(Random random, Player player) {
        this.player=player;

        // Three of the twelve outcomes, a quarter of the time, pick a kind from 5 to
        // baldFrames.length − 1; otherwise the kind is 0 to 4. baldFrames must hold more than five
        // frames, or nextInt rejects its bound.
        int kindPivot = random.nextInt(12);
        if (kindPivot < 3){
            this.kind = random.nextInt(Resources.baldFrames.length-5)+5;
        }else{
            this.kind = random.nextInt(5);
        }
    }

    public void draw(GL10 gl, SpriteBatcher batch) {
        gl.glPushMatrix();
        {
            gl.glTranslatef(offsetX, offsetY, 0.0F);
            gl.glRotatef(angle, 0.0F, 0.0F, 1.0F);

            // Mode 9 lifts the sprite 0.6 units, as Companion and the head do.
            if(player.walker.mode == 9){
                batch.beginBatch(Resources.baldTexture);
                batch.drawSprite(0, 0.6F, size.width, size.height, Resources.baldFrames[kind]);
            }
            else{
                batch.beginBatch(Resources.baldTexture);
                batch.drawSprite(0, 0, size.width, size.height, Resources.baldFrames[kind]);
            }

            batch.endBatch();
        }
        gl.glPopMatrix();
    }

}
