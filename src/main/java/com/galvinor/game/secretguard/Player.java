/*
 * Assembles a player figure from a walker Ball, a list of Missile tails, an Orbiter and a
 * Companion, and keeps them placed and tilted together. attach must run first: it links the walker
 * and creates the first tail and both followers, which every later method reads. Each frame
 * updateParts derives the tilt from the walker and updates the parts, setPosition moves them all,
 * and draw layers head, companion, orbiter and tails according to walker.status. Index 0 of tails
 * holds the newest tail.
 */
package com.galvinor.game.secretguard;

import android.util.FloatMath;

import com.galvinor.game.framework.GameObject;
import com.galvinor.game.framework.gl.SpriteBatcher;
import com.galvinor.game.util.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Player extends GameObject {
    public Ball walker;
    public Orbiter orbiter;
    public Companion companion;

    /**
     * Missiles are inserted at index 0; updateParts drops the older of two once its phase reaches
     * 4.
     */
    public List tails=new ArrayList();

    public int frameIndex=0;
    public int jumpIndex=0;

    public final float speed=0.6F;
    public boolean facingRight=true;
    public boolean jumping=false;

    private final float radius=1.0F;
    public float angle=0.0F;
    /**
     * Added to four times the walker angle; randomizeSwing sets it to ±10, and resetSwing and
     * clearSwing set it to zero.
     */
    public float swing=0.0F;
    private float drawX = 0.0F;
    private float drawY = 0.0F;
    public int kind=0;

    public Player(float x, float y, float width, float height) {
        // The size is fixed at 4 by 4 whatever is passed.
        super(x, y, 4.0F, 4.0F);
    }

    private void randomizeSwing(Random random) {
        if(random.nextInt(2)==1) this.swing=10;
        else this.swing=-10;
    }

    // shift the drawing origin so the sprite swings around a pivot above it
    private void updateDrawPosition() {
        // The same rotation as Companion with radius 1: angle −30 gives drawX = x + 0.5 and drawY
        // about y − 0.13.
        float radians = (this.angle < 0.0F ? -this.angle : this.angle) * Vector2.DEG_TO_RAD;
        float dx = radius * FloatMath.sin(radians);
        float dy = radius * FloatMath.cos(radians);

        if (this.angle > 0.0F) this.drawX = position.x - dx;
        else this.drawX = position.x + dx;
        this.drawY = position.y - (radius - dy);

    }

    /**
     * Saves the head tail's image index for a later addTail to compare against, and sets that
     * tail's phase to 2.
     */
    public void rememberTail(){
        this.jumpIndex=((Missile) tails.get(0)).imageIndex;
        ((Missile) tails.get(0)).phase=2;
    }

    public void updateParts(float deltaTime) {
        // Example: walker angle 5 with swing 10 gives 30 degrees; this has to come before
        // updateDrawPosition, which reads angle.
        this.angle = walker.angle* 4 + this.swing;
        updateDrawPosition();

        int tailsLen=tails.size();
        for (int i = 0; i < tailsLen; ++i) {
            ((Missile) tails.get(i)).update(deltaTime);
        }
        // Only the second of exactly two tails is dropped, and only after the loop has updated it
        // into phase 4.
        if(tailsLen==2&&((Missile) tails.get(1)).phase==4) tails.remove(1);
        // A head tail in phase 1 sets walker.status to 1; reset sets that phase when it reuses the
        // tail.
        if(((Missile) tails.get(0)).phase==1) walker.status =1;
        // The followers update after angle is set, since both copy player.angle.
        orbiter.update(deltaTime);
        companion.update(deltaTime);
    }

    public void setPosition(float x, float y) {
        position.x=x;
        position.y=y;
        int tailsLen=tails.size();
        for (int i = 0; i < tailsLen; ++i) {
            ((Missile) tails.get(i)).setPosition(position.x,position.y+1.0F);

        }
        // Tails and orbiter sit one unit above position and the companion half a unit below,
        // matching where attach creates them.
        orbiter.setCenter(position.x,position.y+1.0F);
        companion.setCenter(position.x,position.y-0.5F);
    }

    /**
     * Launches a new Missile toward (x, y) with 12 and 18 as its last arguments and puts it at the
     * front; facingRight records whether index equals the value rememberTail saved.
     */
    public void addTail(int index, float x, float y) {
        Missile tail=new Missile(position.x,position.y+1.0F, 0,0);
        tail.launch(this, index, x,y, 12.0F, 18.0F);
        tails.add(0,tail);
        if(index!=this.jumpIndex) this.facingRight=false;
        else this.facingRight=true;
    }

    public void reset(Random random) {
        // With no tails, builds one carrying the current kind; otherwise reuses the head by
        // restoring its image index and setting phase 1, which updateParts turns into
        // walker.status 1.
        if(tails.size()==0){
            Missile tail=new Missile(position.x,position.y+1.0F, 4.0F,6.0F);
            tail.initWithCarrier(random,this);
            tail.imageIndex=this.kind;
            tails.add(tail);

        }else{
            ((Missile) tails.get(0)).imageIndex=kind;
            ((Missile) tails.get(0)).phase=1;
        }
        this.facingRight=true;
        this.jumping=false;
        randomizeSwing(random);
    }

    public void attach(Random random, Ball walker) {
        this.walker=walker;
        // Head frames 0 to 7; frame 8 is drawn only through the special case in draw.
        this.frameIndex=random.nextInt(8);
        this.randomizeSwing(random);
        Missile tail=new Missile(position.x,position.y+1.0F, 4.0F,6.0F);
        tail.initWithCarrier(random,this);
        tails.add(0,tail);
        // kind copies the first tail's image index so that reset can restore it later.
        kind=tail.imageIndex;

        // The followers are built after walker is set, since both init methods read player.walker.
        orbiter=new Orbiter(position.x,position.y+1.0F, 4.0F, 6.0F);
        orbiter.init(random,this);

        companion=new Companion(position.x,position.y-0.5F, 2.0F, 3.0F);
        companion.init(random,this);
    }

    public void draw(GL10 gl, SpriteBatcher batch) {
        gl.glPushMatrix();
        {
            gl.glTranslatef(drawX, drawY, 0.0F);
            gl.glRotatef(angle, 0.0F, 0.0F, 1.0F);

            if(9== walker.mode) {
                // In mode 9 the head switches to frame 8 for orbiter kinds 18 to 22 unless status
                // is 1; in other modes it switches only when status is 2.
                if(1!= walker.status && orbiter.kind >= 18 && 22 >= orbiter.kind) {
                    batch.beginBatch(Resources.headTexture);
                    batch.drawSprite(0, 0.6F, size.width, size.height, Resources.headFramesB[8]);
                }else {
                    batch.beginBatch(Resources.headTexture);
                    batch.drawSprite(0, 0.6F, size.width, size.height, Resources.headFramesB[frameIndex]);
                }
            }else {
                if(2== walker.status && orbiter.kind >= 18 && 22 >= orbiter.kind) {
                    batch.beginBatch(Resources.headTexture);
                    batch.drawSprite(0, 0, size.width, size.height, Resources.headFramesA[8]);
                }else {
                    batch.beginBatch(Resources.headTexture);
                    batch.drawSprite(0, 0, size.width, size.height, Resources.headFramesA[frameIndex]);
                }
            }
            batch.endBatch();
        }
        gl.glPopMatrix();

        // Draw order sets the layering: head, then companion, then orbiter when status is 2, then
        // tails.
        companion.draw(gl, batch);

        if(2== walker.status) orbiter.draw(gl, batch);

        if(1== walker.status||2== walker.status) {
            // Tails are drawn from the last index down, so the newest, index 0, ends up on top.
            for (int i = tails.size()-1; i >= 0; --i) {
                ((Missile) tails.get(i)).draw(gl, batch);
            }
        }
    }

    public void resetSwing() {
        this.swing=0;
    }

    public void clearSwing() {
        this.swing=0;
    }

}
