/*
 * One OpenGL game screen driven by an integer state: 0 shows a tap-to-start title, 1 runs the
 * board, 2 is paused and 4 is the end-of-game score view. Each update clamps the time step, checks
 * for the back key, then runs the current state's handler; present draws the board through
 * GameRenderer before overlaying buttons and text with this scene's camera. Touches are converted
 * into a 960x1600 world before any rectangle test. The score is stored once per game, guarded by
 * scoreSent, and retry rebuilds board and renderer and returns to the title.
 */
package com.galvinor.game.secretguard;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.galvinor.game.framework.Game;
import com.galvinor.game.framework.KeyEvent;
import com.galvinor.game.framework.TouchEvent;
import com.galvinor.game.framework.gl.Camera2D;
import com.galvinor.game.framework.gl.SpriteBatcher;
import com.galvinor.game.util.Collision;
import com.galvinor.game.util.Rect;
import com.galvinor.game.util.Vector2;
import com.galvinor.game.framework.impl.GLScreen;

public class PlayScene extends GLScreen {
    Camera2D camera;
    Vector2 touchPoint;
    Rect pauseButton;
    Rect playButton;
    Rect menuButton;
    Rect retryButton;
    Rect tapArea;
    /**
     * Takes 0 (title), 1 (playing), 2 (paused) or 4 (score) in this class.
     */
    int state;
    GameRenderer renderer;
    GameBoard board;
	
	String scoreText = "";

	SpriteBatcher batch;
	MoveListener listener;

	/**
	 * Set once the finished game's score is stored, so later frames in state 4 do not insert or
	 * save it again; reset on retry.
	 */
	boolean scoreSent = false;

    public PlayScene(Game game) {
        super(game);
        game.setMenuState(false);
        state = 0;
        camera = new Camera2D(glGraphics, 960, 1600);
        touchPoint = new Vector2();
        batch = new SpriteBatcher(glGraphics, 1000);
        // The board reports moves through a SceneCallback holding this scene.
        listener = new SceneCallback(this);
        this.board = new GameBoard(listener);
        renderer = new GameRenderer(glGraphics, batch, this.board);
		
		this.board.level = 0;
		scoreText = String.valueOf(this.board.level);
		scoreSent = false;
		
        pauseButton = new Rect(800, 1440, 160, 160);
        playButton = new Rect(80, 640, 1440, 160);
        menuButton = new Rect(80, 400, 1440, 160);
        // Same rectangle as playButton; they never conflict because one is tested only while
        // paused and the other only in the score state.
        retryButton = new Rect(80, 640, 1440, 160);
        tapArea = new Rect(80, 160, 800, 1440);
    }

    private void updatePlaying(float deltaTime){
        List<TouchEvent> touchEvents = app.getInput().getTouchEvents();
        boolean touched = false;
        int len = touchEvents.size();
        for(int i = 0; i < len; i++){
            TouchEvent event = touchEvents.get(i);
            // A type 1 event inside the pause box pauses at once; the return skips the remaining
            // events and the board update for this frame.
            if(event.type == 1){
                touchPoint.set(event.x, event.y);
                camera.touchToWorld(touchPoint);
                if(Collision.containsPoint(pauseButton, touchPoint)){
                    Resources.playSound(Resources.clickSound);
                    state = 2;
                    if(GameData.soundEnabled && Resources.music.isPlaying()){
                        Resources.music.pause();
                    }
                    return;
                }
            } else if(event.type == 0){
                touchPoint.set(event.x, event.y);
                camera.touchToWorld(touchPoint);
               	// Each type 0 event updates the board; only the frame's first one advances its time.
               	board.update(touched ? 0 : deltaTime, touchPoint, true);
                touched = true;
            }
        }
        // With no type 0 event the board still advances, using the last converted touchPoint and a
        // false flag.
        if(!touched){
            board.update(deltaTime, touchPoint, false);
        }
        // A level of 999999 gets an extra prefix in the shown score.
        if(board.level == 999999){
            scoreText = "Awesome! " + String.valueOf(board.level);
        } else {
            scoreText = String.valueOf(board.level);
        }
        if(board.phase == 4) {
            state = 4;
            // A board phase of 4 ends the game; scoreSent lets the insert and save run on the
            // first such frame only, and scoreText drops any prefix.
            if(!scoreSent){
                scoreSent = true;
                scoreText = String.valueOf(board.level);
				GameData.insertScore(board.level);
				GameData.save(app.getFileIO());
            }
        }
    }

    private void checkSceneChange(){
        List<KeyEvent> keyEvents = app.getInput().getKeyEvents();
        int len = keyEvents.size();
        for(int i = 0; i < len; i++){
            KeyEvent event = keyEvents.get(i);
            // Back returns to the menu from any state, first restarting music if sound is on and
            // it is not playing.
            if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK){
                if(!Resources.music.isPlaying() && GameData.soundEnabled){
                    Resources.music.play();
                }
                app.setScreen(new MenuScreen(app));
            }
        }
    }

	/**
	 * Seconds spent in the score state; update zeroes it whenever state is 0, and every path into
	 * state 4 passes through state 0.
	 */
	private float elapsed = 0;
	private final float stepInterval = 0.6F;

    private void updateScore(float deltaTime){
        List<TouchEvent> touchEvents = app.getInput().getTouchEvents();

		elapsed += deltaTime;
		// Taps are ignored until elapsed reaches stepInterval; with the 0.1 s clamp this takes at
		// least six frames.
		if(!(stepInterval > elapsed)){
			int len = touchEvents.size();
			for(int i = 0; i < len; i++){
				TouchEvent event = touchEvents.get(i);
				if(event.type == 1){
					touchPoint.set(event.x, event.y);
					camera.touchToWorld(touchPoint);
					if(Collision.containsPoint(retryButton, touchPoint)){
						Resources.playSound(Resources.clickSound);
						state = 0;
						// Retry builds a new board and renderer around the same listener and
						// returns to the title, where the next update zeroes elapsed.
						board = new GameBoard(listener);
						renderer = new GameRenderer(glGraphics, batch, board);
						
						board.level = 0;
						scoreSent = false;
						return;
					}
					if(Collision.containsPoint(menuButton, touchPoint)){
						Resources.playSound(Resources.clickSound);
						app.setScreen(new MenuScreen(app));
						return;
					}
				}
			}
		}
	}

    private void updateTitle(){
        List<TouchEvent> touchEvents = app.getInput().getTouchEvents();
        int len = touchEvents.size();
        for(int i = 0; i < len; i++){
            TouchEvent event = touchEvents.get(i);
            // The title reacts to type 0 events, unlike the buttons in the other states, which
            // react to type 1.
            if(event.type == 0){
                touchPoint.set(event.x, event.y);
                camera.touchToWorld(touchPoint);
                if(Collision.containsPoint(tapArea, touchPoint)){
                    Resources.playSound(Resources.clickSound);
                    state = 1;
                    return;
                }
            }
        }
    }

	private void updatePaused(){
		List<TouchEvent> touchEvents = app.getInput().getTouchEvents();
		int len = touchEvents.size();
		for(int i = 0; i < len; i++){
			TouchEvent event = touchEvents.get(i);
			if(event.type == 1){
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);
				if(Collision.containsPoint(playButton, touchPoint)){
					Resources.playSound(Resources.clickSound);
					state = 1;
					// Restarts music only if it is stopped and sound is enabled, undoing the pause
					// made when entering state 2.
					if(!Resources.music.isPlaying() && GameData.soundEnabled){
						Resources.music.play();
					}
					return;
				}
				if(Collision.containsPoint(menuButton, touchPoint)){
					Resources.playSound(Resources.clickSound);
					if(!Resources.music.isPlaying() && GameData.soundEnabled){
						Resources.music.play();
					}
					app.setScreen(new MenuScreen(app));
					return;
				}
			}
		}
	}

    private void drawTitle(){
        batch.beginBatch(Resources.backMenuTexture);
        batch.drawSprite(480, 800, 320, 160, Resources.menuButtonRight);
        batch.endBatch();
    }

    private void drawPlaying(){
        batch.beginBatch(Resources.backMenuTexture);
        batch.drawSprite(880, 1520, 160, 160, Resources.logoSprite);
        batch.endBatch();


        batch.beginBatch(Resources.numbersTexture);
        // A gameMode of 1 replaces the score with a fixed label.
        if(GameData.gameMode == 1) {
            // Text x is half a glyph plus 40 and y is half a glyph below the 1600 top; a glyph 40
            // wide and 60 tall would be placed at (60, 1570).
            Resources.numberAnimation.drawText(batch, "RELAX MODE",
                    Resources.numberAnimation.glyphWidth / 2 + 40, 1600 - Resources.numberAnimation.glyphHeight / 2);
        } else {
            Resources.numberAnimation.drawText(batch, scoreText + " pt",
                    Resources.numberAnimation.glyphWidth / 2 + 40, 1600 - Resources.numberAnimation.glyphHeight / 2);
        }
        batch.endBatch();
    }

    private void drawPaused(){
        batch.beginBatch(Resources.backMenuTexture);
        batch.drawSprite(480, 720, 320, 160, Resources.menuButtonMiddle);
        batch.drawSprite(480, 480, 320, 160, Resources.panelSprite);
        batch.endBatch();
    }

    private void drawScore(){
        batch.beginBatch(Resources.backMenuTexture);
        batch.drawSprite(480, 720, 320, 160, Resources.menuButtonUpper);
        batch.drawSprite(480, 480, 320, 160, Resources.panelSprite);
        batch.endBatch();


        batch.beginBatch(Resources.numbersTexture);
        Resources.numberAnimation.drawText(batch, scoreText + " pt",
                Resources.numberAnimation.glyphWidth / 2 + 40, 1600 - Resources.numberAnimation.glyphHeight / 2);
        batch.endBatch();
    }

    @Override
    public void pause() {
        // When the screen is paused only the playing state switches to paused; the other states
        // are kept.
        if(state == 1){
            state = 2;
        }
    }

    @Override
    public void update(float deltaTime) {
        // Clamping a long frame to 0.1 s keeps the board from jumping forward after a stall.
        if(deltaTime > 0.1f){
            deltaTime = 0.1f;
        }
        checkSceneChange();
        switch (state){
            case 0:
				elapsed = 0;
                updateTitle();
                break;
            case 1:
                updatePlaying(deltaTime);
                break;
            case 2:
                updatePaused();
                break;
            case 4:
				updateScore(deltaTime);
                break;
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);


        switch (state){
            case 0:
                renderer.renderBackground();
                // The camera is set after the renderer draws so the overlay uses this scene's
                // 960x1600 projection whatever the renderer left in place.
                camera.setViewportAndMatrices();
                drawTitle();
                break;
            case 1:
                renderer.render(gl);
                camera.setViewportAndMatrices();
                drawPlaying();
                break;
            case 2:
                renderer.render(gl);
                camera.setViewportAndMatrices();
                drawPaused();
                break;
            case 4:
                renderer.render(gl);
                camera.setViewportAndMatrices();
                drawScore();
                break;
        }
        // Blending is turned off again at the end of every frame; texturing stays enabled.
        gl.glDisable(GL10.GL_BLEND);
    }

    @Override
    public void dispose() {

    }
}
