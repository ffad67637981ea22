/*
 * Loads the game's textures, sprites, number animation, sounds and looping music, and holds them
 * in static fields. load builds each texture and cuts it into sprites by pixel rectangles, then
 * starts the music if GameData.soundEnabled is set. refreshAll reloads those same texture objects
 * and restarts the music, so load must run before it. playSound and each music start read
 * GameData.soundEnabled at the moment of the call. sceneReady and subScreenOpen are flags for
 * other code, and markSceneReady sets the first back to true.
 */
package com.galvinor.game.secretguard;

import com.galvinor.game.framework.Music;
import com.galvinor.game.framework.Sound;
import com.galvinor.game.framework.graphics.Animation;
import com.galvinor.game.framework.gl.Sprite;
import com.galvinor.game.framework.gl.Texture;
import com.galvinor.game.framework.impl.Game;

import java.util.Locale;

/**
 * contains all the art and sound resources
 * 
 */
public class Resources {
	
	public static boolean sceneReady = true;
	public static boolean subScreenOpen = false;
	
	/**
	 * Added to the x of every menu-sheet sprite except the five background pieces; it is 0, and
	 * nothing here changes it.
	 */
	private static int xOffset = 0;
	
	public static Sprite backTopLeft;
	public static Sprite backBottomLeft;
	public static Sprite backMiddleRight;
	public static Sprite backBottomRight;
	public static Sprite backTopRight;
	
	public static Sprite menuButtonMiddle;
	public static Sprite menuButtonUpper;
	public static Sprite menuButtonLower;
	public static Sprite menuButtonRight;
	public static Sprite menuButtonLarge;
	public static Sprite menuButtonSmall;
	public static Sprite iconLeft;
	public static Sprite iconRight;
	public static Sprite menuButtonFirst;
	public static Sprite iconSmall;

	public static Texture backMenuTexture;
	public static Texture numbersTexture;

	public static Texture bodyBaseTexture;
	public static Texture headTexture;
	public static Texture expressTexture;
	public static Texture wigTexture;
	public static Texture baldTexture;

	public static Sprite[] bodyFrames;
	public static Sprite[] headFramesA;
	public static Sprite[] headFramesB;
	public static Sprite[] wigFrames;
	public static Sprite[] baldFrames;
	public static Sprite[] expressFramesA;
	public static Sprite[] expressFramesB;
	public static Sprite[] expressFramesC;
	public static Sprite[] expressFramesD;
	public static Sprite[] expressFramesE;

	
	public static Sprite labelSprite;
	public static Sprite logoSprite;
	public static Sprite panelSprite;
	public static Sprite digitSprite;
	
	public static Music music;
	public static Sound clickSound;
	public static Sound catchSound;
	public static Sound chimeSound;
	public static Animation numberAnimation;
	
	
	/**
	 * Each texture must already have been created by load, or reload is called on null. The
	 * sprites keep referring to the same Texture objects, so they need no rebuilding.
	 */
	public static void refreshAll(){
		backMenuTexture.reload();
		numbersTexture.reload();

		bodyBaseTexture.reload();
		headTexture.reload();
		expressTexture.reload();
		wigTexture.reload();
		baldTexture.reload();
		
		// Music is restarted only when sound is on; it is not stopped here when sound is off.
		if(GameData.soundEnabled){ 
			music.play();
		}

	}
	
	public static void load(Game game){
		// set coordinates on a 300 x 500 basis (background)
		backMenuTexture = new Texture(game, "s_back_menu.png");
		backTopLeft = new Sprite(backMenuTexture, 0, 0, 300, 500);
		backBottomLeft = new Sprite(backMenuTexture, 0, 500, 300, 500);
		backMiddleRight = new Sprite(backMenuTexture, 300, 500, 300, 275);
		backBottomRight = new Sprite(backMenuTexture, 300, 775, 300, 225);
		backTopRight = new Sprite(backMenuTexture, 600, 500, 300, 75);
		
		numbersTexture = new Texture(game, "numbers.png");
		
		// Only a default locale exactly equal to ja_JP picks the alternate label and logo
		// rectangles. Any other locale gets the default rectangles, including Japanese with a
		// different country.
		if (Locale.getDefault().equals(Locale.JAPAN)){
			labelSprite = new Sprite(backMenuTexture, (xOffset + 560), 0, 200, 120);
			logoSprite = new Sprite(backMenuTexture, (xOffset + 600), 200, 240, 80);
		}
		else{
			labelSprite = new Sprite(backMenuTexture, (xOffset + 760), 0, 200, 120);
			logoSprite = new Sprite(backMenuTexture, (xOffset + 600), 120, 240, 80);
		}
		
		panelSprite = new Sprite(backMenuTexture, (xOffset + 480), 80, 80, 80);
		digitSprite = new Sprite(backMenuTexture, (xOffset + 640), 280, 200, 120);
		
		menuButtonUpper = new Sprite(backMenuTexture, (xOffset + 320), 240, 160, 80); 
		menuButtonMiddle = new Sprite(backMenuTexture, (xOffset + 320), 320, 160, 80); 
		menuButtonLower = new Sprite(backMenuTexture, (xOffset + 320), 400, 160, 80);
		menuButtonRight = new Sprite(backMenuTexture, (xOffset + 480), 320, 160, 80);

		menuButtonLarge = new Sprite(backMenuTexture, (xOffset + 320), 80, 160, 120);
		menuButtonSmall = new Sprite(backMenuTexture, (xOffset + 320), 200, 160, 40);
		iconLeft = new Sprite(backMenuTexture, (xOffset + 600), 600, 80, 80);
		iconRight = new Sprite(backMenuTexture, (xOffset + 680), 600, 80, 80);
		menuButtonFirst = new Sprite(backMenuTexture, (xOffset + 320), 0, 160, 80);
		iconSmall = new Sprite(backMenuTexture, (xOffset + 480), 0, 80, 80);
		

		bodyBaseTexture = new Texture(game, "s_body_base.png");
		headTexture = new Texture(game, "s_head.png");
		expressTexture = new Texture(game, "s_express.png");
		wigTexture = new Texture(game, "s_wig_normal.png");
		baldTexture =  new Texture(game, "s_bald_normal.png");
		
		// These array lengths decide how many frames splitFrames cuts, because it fills each given
		// array in place and returns it.
		bodyFrames = new Sprite[25];
		headFramesA = new Sprite[9];
		headFramesB = new Sprite[9];
    	wigFrames = new Sprite[22];
    	baldFrames = new Sprite[24];
    	expressFramesA = new Sprite[15];
    	expressFramesB = new Sprite[15];
		expressFramesC = new Sprite[15];
		expressFramesD = new Sprite[15];
		expressFramesE = new Sprite[15];


		// Example: bodyFrames has 25 frames in 6 columns of 160 x 80. Frame 7 is at col 1, row 1,
		// so x 160, y 80. The last frame, 24, is at col 0, row 4, so y 320.
		bodyFrames = splitFrames(0, 0, bodyBaseTexture, bodyFrames, 6, 160, 80);
		expressFramesA = splitFrames(0, 0, expressTexture, expressFramesA, 6, 80, 120);
		expressFramesB = splitFrames(480, 0, expressTexture, expressFramesB, 6, 80, 120);
		expressFramesC = splitFrames(0, 360, expressTexture, expressFramesC, 6, 80, 120);
		expressFramesD = splitFrames(480, 360, expressTexture, expressFramesD, 6, 80, 120);
		// With 12 columns, the 15 frames fill one row of 12 at y 720 and put three more at y 840.
		expressFramesE = splitFrames(0, 720, expressTexture, expressFramesE, 12, 80, 120);
		headFramesA = splitFrames(0, 0, headTexture, headFramesA, 3, 160, 160);
		headFramesB = splitFrames(480, 0, headTexture, headFramesB, 3, 160, 160);
		wigFrames = splitFrames(0, 0, wigTexture, wigFrames, 6, 160, 240);
		baldFrames = splitFrames(0, 0, baldTexture, baldFrames, 6, 160, 240);

		numberAnimation = new Animation(numbersTexture, 0,0, 14, 72, 136);
		numberAnimation.setDrawSize(54, 102);

		clickSound = game.getAudio().newSound("click.ogg");
		catchSound =game.getAudio().newSound("catchsound.ogg");
		chimeSound = game.getAudio().newSound("chime_w.ogg");
		music = game.getAudio().newMusic("music.mp3");
		// Music loops at half volume. It starts here only when sound is enabled, and refreshAll
		// restarts it under the same check.
		music.setLooping(true);
		music.setVolume(0.5f);
		
		if(GameData.soundEnabled){ 
			music.play();
		}

	}
	
	/**
	 * Plays at volume 0.8 only when sound is enabled; otherwise the call does nothing.
	 */
	public static void playSound(Sound sound){
		if(GameData.soundEnabled){ 
			sound.play(0.8f);
		}
	}
	
	/*
	 * creates sprite array from xy origin, columns, width and height
	 */
	private static Sprite[] splitFrames(int x, int y, Texture texture, Sprite frames[], int columns, int width, int height) {
        // Fills frames in row-major order: each cell is at (col * width + x, row * height + y),
        // and col wraps to 0 and row advances after every columns cells. Each slot of the given
        // array is overwritten. For example, headFramesB has 9 frames in 3 columns of 160 starting
        // at x 480, so its last frame lands at x 800, y 320.
        int len = frames.length;
 
        int col = 0;
        int row = 0;
        for (int index = 0; index < len; index++)
        {
                frames[index] = new Sprite(texture, (col * width) + x,  (row * height) + y, width, height);
                col++;
                if(col == columns){
                	col = 0;
                	row++;
                }
        }
 
        return frames;
	}
	
	/**
	 * Only ever sets the flag to true; no code in this class sets sceneReady to false.
	 */
	public static void markSceneReady(){
		sceneReady = true;
	}

}
