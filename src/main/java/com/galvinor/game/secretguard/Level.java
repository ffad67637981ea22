/*
 * Holds the menu's actors. On the first update with no walkers it creates three Ball walkers along
 * y = 13 and two Buttons, then each update advances every walker. MenuScreen draws these lists
 * directly, so the order of buttons matters there.
 */
package com.galvinor.game.secretguard;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Level {

    /**
     * Raw list of Ball; updateWalkers and MenuScreen cast each element.
     */
    public final List walkers = new ArrayList();
    public final List buttons = new ArrayList();
    public final GameHost host;
    public final Random random;

    public Level(GameHost host) {
        this.host = host;
        this.random = new Random();
    }

    private void spawnActors() {
        // In practice this runs once, since walkers stays non-empty after the first call.
        if (this.walkers.size() < 1){
            Ball walker1 = new Ball(2.0F, 13.0F, 0.0F, 0.0F);
            walker1.initWithRandom(this.random);
            this.walkers.add(walker1);

            Ball walker2 = new Ball(6.0F, 13.0F, 0.0F, 0.0F);
            walker2.initWithRandom(this.random);
            this.walkers.add(walker2);

            Ball walker3 = new Ball(10.0F, 13.0F, 0.0F, 0.0F);
            walker3.initWithRandom(this.random);
            this.walkers.add(walker3);

            // Index 0, drawn behind the walkers; the button added next is drawn over them.
            Button button = new Button(6.0F, 12.5F, 12.0F,11.0F);
            button.setImages(Resources.backMenuTexture, Resources.backMiddleRight);
            buttons.add(button);

            button = new Button(6.0F, 11.0F, 12.0F,3.0F);
            button.setImages(Resources.backMenuTexture, Resources.backTopRight);
            buttons.add(button);
        }
    }

    private void updateWalkers(float deltaTime) {
        int walkersLen = this.walkers.size();

        for (int i = 0; i < walkersLen; ++i) {
            ((Ball)this.walkers.get(i)).update(deltaTime);
        }
    }

    public void update(float deltaTime) {
        // Spawning comes first so that the very first update already has walkers to advance.
        spawnActors();
        updateWalkers(deltaTime);
    }

}
