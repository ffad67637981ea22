/*
 * Runs the title menu. update maps each type 1 touch event into a 960 by 1600 camera and routes it
 * to the first button region it hits, which starts play, opens another activity or opens a store
 * page; with no hit, the Level animates. present draws the Level's actors through a 12 by 20 unit
 * camera, then draws the menu background and two labels over them with alpha blending on the
 * larger camera. pause saves GameData.
 */
package com.galvinor.game.secretguard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galvinor.game.framework.Game;
import com.galvinor.game.framework.TouchEvent;
import com.galvinor.game.framework.gl.Camera2D;
import com.galvinor.game.framework.gl.SpriteBatcher;
import com.galvinor.game.framework.impl.GLScreen;
import com.galvinor.game.util.Collision;
import com.galvinor.game.util.Rect;
import com.galvinor.game.util.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MenuScreen extends GLScreen {
    GameHost host;
    Level level;
    Rect startBounds;
    Rect optionBounds;
    Rect howToBounds;
    Rect rankBounds;
    Rect comBounds;
    Rect modeBounds;
    Rect storeBounds;

    Vector2 touchPoint;
    Camera2D worldCamera;
    Camera2D overlayCamera;
    SpriteBatcher spriteBatch;
    Intent screenIntent;
    /**
     * Taken from gameActivity when the screen is built; every intent here is started from it.
     */
    Activity activity=gameActivity;

    public MenuScreen (Game game) {
        super(game);
        game.setMenuState(true);

        // Touches and menu art share this 960 by 1600 space, which is also the space the bounds
        // below are written in.
        worldCamera=new Camera2D(this.glGraphics, 960, 1600);
        spriteBatch = new SpriteBatcher(this.glGraphics, 100);

        startBounds=new Rect(400, 440, 440, 360);
        howToBounds=new Rect(120, 640, 160, 160);
        comBounds=new Rect(120, 440, 160, 160);
        optionBounds=new Rect(120, 240, 160, 160);
        rankBounds=new Rect(400, 240, 160, 160);
        modeBounds=new Rect(680, 240, 160, 160);
        storeBounds=new Rect(0, 1440, 480, 160);
        touchPoint=new Vector2();

        // Level spawns its walkers and buttons on its first update, not here.
        host = new MenuHost(this);
        level = new Level(host);
    }

    @Override
    public void update(float deltaTime) {
        List<TouchEvent> events = this.app.getInput().getTouchEvents();
        // Key events are fetched and not used.
        this.app.getInput().getKeyEvents();
        int length = events.size();

        for (int i = 0; i < length; ++i) {
            TouchEvent event = events.get(i);
            // Only events of type 1 act; all others are skipped.
            if (event.type == 1) {
                touchPoint.set(event.x, event.y);
                // touchToWorld rewrites touchPoint in place into camera units, and this must
                // happen before any bounds test.
                worldCamera.touchToWorld(touchPoint);

                // Regions are tested in this order and the first hit wins; each return skips the
                // remaining events and level.update for that frame.
                if(Collision.containsPoint(storeBounds, touchPoint)){
                    Resources.playSound(Resources.clickSound);
                    openStorePage();
                    return;

                }else if(Collision.containsPoint(startBounds, touchPoint)) {
                    Resources.playSound(Resources.clickSound);
                    // The start and mode buttons differ only in the GameData.gameMode value set
                    // before startGame.
                    GameData.gameMode=0;
                    startGame();
                    return;

                }else if(Collision.containsPoint(howToBounds, touchPoint)) {
                    Resources.playSound(Resources.clickSound);
                    // subScreenOpen is set before the activity starts, the same way for all four
                    // sub-screen buttons.
                    Resources.subScreenOpen=true;
                    screenIntent=new Intent(activity, HowToScreen.class);
                    activity.startActivity(screenIntent);
                    return;

                }else if(Collision.containsPoint(comBounds, touchPoint)) {
                    Resources.playSound(Resources.clickSound);
                    Resources.subScreenOpen=true;
                    screenIntent=new Intent(activity, ComScreen.class);
                    activity.startActivity(screenIntent);
                    return;

                }else if(Collision.containsPoint(optionBounds, touchPoint)) {
                    Resources.playSound(Resources.clickSound);
                    Resources.subScreenOpen=true;
                    screenIntent=new Intent(activity, OptionScreen.class);
                    activity.startActivity(screenIntent);
                    return;

                }else if(Collision.containsPoint(rankBounds, touchPoint)) {
                    Resources.playSound(Resources.clickSound);
                    Resources.subScreenOpen=true;
                    screenIntent=new Intent(activity, RankScreen.class);
                    activity.startActivity(screenIntent);
                    return;

                }else if(Collision.containsPoint(modeBounds, touchPoint)) {
                    Resources.playSound(Resources.clickSound);
                    GameData.gameMode=1;
                    startGame();
                    return;

                }
            }
        }
        // Runs only on frames where no button was hit.
        level.update(deltaTime);
    }

    @Override
    public void resume() {
    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // A new 12 by 20 unit camera is built on every present call; its space fits the
        // 12-unit-wide buttons that Level creates.
        overlayCamera=new Camera2D(this.glGraphics, 12, 20);
        overlayCamera.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Entities are drawn first, so the blended menu sprites drawn afterwards lie over them.
        drawEntities(gl, spriteBatch);

        worldCamera.setViewportAndMatrices();

        spriteBatch.beginBatch(Resources.backMenuTexture);
        // Spans the whole 960 by 1600 view; the two label sprites then go in a second batch on the
        // same texture.
        spriteBatch.drawSprite(480, 800, 960, 1600, Resources.backTopLeft);

        spriteBatch.endBatch();
        spriteBatch.beginBatch(Resources.backMenuTexture);

        spriteBatch.drawSprite(760, 1280, 400, 240, Resources.digitSprite);
        spriteBatch.drawSprite(255, 1518, 510, 175, Resources.labelSprite);
        spriteBatch.endBatch();
        gl.glDisable(GL10.GL_BLEND);
    }

    @Override
    public void pause() {
       // GameData is saved every time the screen pauses.
       GameData.save(this.app.getFileIO());
    }

    private void startGame() {
        Resources.playSound(Resources.clickSound);
        PlayScene scene=new PlayScene(this.app);
        this.app.setScreen(scene);
    }

    private void openStorePage() {
        // Opens the game's store listing through an ACTION_VIEW intent started from the stored
        // activity.
        Uri url = Uri.parse("https://play.google.com/store/apps/details?id=com.example.ghosthunter");
        final Intent it = new Intent(android.content.Intent.ACTION_VIEW,url);
        activity.startActivity(it);
   }

    @Override
    public void dispose() {

    }

    private void drawEntities(GL10 gl, SpriteBatcher spriteBatch) {
        // Both buttons Level spawns are needed, so nothing is drawn before Level's first update.
        if (this.level.buttons.size() < 2) {
            return;
        }

        // Button 0 goes behind the walkers and button 1 over them, so the order in which Level
        // adds them sets the layering.
        int length = level.walkers.size();

        ((Button)this.level.buttons.get(0)).draw(spriteBatch);

        // Each walker draws itself, then its carrier on top.
        for (int i = 0; i < length; ++i) {
            ((Ball)this.level.walkers.get(i)).draw(gl, spriteBatch);
            ((Ball)this.level.walkers.get(i)).drawCarrier(gl, spriteBatch);
        }

        ((Button)this.level.buttons.get(1)).draw(spriteBatch);
    }
}
