/*
 * Draws one decorative sprite that tilts with the Player: update copies player.angle and
 * recomputes a rotated drawing origin, and draw translates to that origin, rotates by the same
 * angle and picks a frame table by walker.mode. init must run before update or draw, since both
 * read the Player and, through it, its walker and orbiter. Player.setPosition drives setCenter,
 * half a unit below the player.
 */
package com.galvinor.game.secretguard;

import android.util.FloatMath;

import com.galvinor.game.framework.GameObject;
import com.galvinor.game.framework.gl.SpriteBatcher;
import com.galvinor.game.util.Vector2;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Companion extends GameObject {

    /**
     * Index into the selected frame table, set by init: 0 to 9 when walker.phase is 1, otherwise
     * 10 to 14.
     */
    public int kind=0;

    private final float radius = 0.5F;
    private float angle = 0.0F;
    private float offsetX = 0.0F;
    private float offsetY = 0.0F;

    private Player player;

    public Companion(float x, float y, float width, float height) {
        // The passed width and height are ignored; the size is fixed at 2 by 3 units.
        super(x, y, 2.0F, 3.0F);
    }

    // shift the drawing origin so the sprite swings around a pivot one radius above it
    private void updateOrbitOffset() {
        // Works on the absolute angle and restores the sign through offsetX, so the origin is
        // position rotated by angle about (x, y − radius). Example: angle 30 with radius 0.5 gives
        // dx 0.25 and dy about 0.433, so offsetX = x − 0.25 and offsetY is about y − 0.067; angle
        // −30 gives offsetX = x + 0.25.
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
        // Reads player.walker, so the walker must already be linked; Player.attach assigns it
        // before calling init.
        if(player.walker.phase==1) kind = random.nextInt(10);
        else kind = random.nextInt(5)+10;
    }

    public void draw(GL10 gl, SpriteBatcher batch) {
        // Skipped entirely when walker.status is 2 and the orbiter's kind is 18 to 22, the same
        // case in which Player.draw switches the head to frame 8.
        if(2!= player.walker.status||player.orbiter.kind<18||22<player.orbiter.kind){
            gl.glPushMatrix();
            gl.glTranslatef(offsetX, offsetY, 0.0F);
            gl.glRotatef(angle, 0.0F, 0.0F, 1.0F);
            // Modes other than 1, 2, 3, 8 and 9 draw nothing here but still push and pop the
            // matrix.
            if(1== player.walker.mode){
                batch.beginBatch(Resources.expressTexture);
                batch.drawSprite(0, 0, size.width, size.height, Resources.expressFramesA[kind]);
                batch.endBatch();
            }else if(2== player.walker.mode){
                batch.beginBatch(Resources.expressTexture);
                batch.drawSprite(0, 0, size.width, size.height, Resources.expressFramesB[kind]);
                batch.endBatch();
            }else if(3== player.walker.mode){
                batch.beginBatch(Resources.expressTexture);
                batch.drawSprite(0, 0, size.width, size.height, Resources.expressFramesC[kind]);
                batch.endBatch();
            }else if(8== player.walker.mode){
                batch.beginBatch(Resources.expressTexture);
                if(player.walker.tier==0) {
                    batch.drawSprite(0, 0, size.width, size.height, Resources.expressFramesD[kind]);
                }else{
                    // When tier is nonzero the width is passed negative, so the mode 8 frame is
                    // drawn with its horizontal extent reversed.
                    batch.drawSprite(0, 0, -size.width, size.height, Resources.expressFramesD[kind]);
                }
                batch.endBatch();
            }else if(9== player.walker.mode){
                batch.beginBatch(Resources.expressTexture);
                // Mode 9 draws 0.6 units higher in the rotated frame, matching the head and
                // orbiter in that mode.
                batch.drawSprite(0, 0.6F, size.width, size.height, Resources.expressFramesE[kind]);
                batch.endBatch();
            }
            gl.glPopMatrix();
        }
    }

}
