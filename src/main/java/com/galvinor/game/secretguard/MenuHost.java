/*
 * Implements GameHost for the menu and keeps the MenuScreen that built it.
 */
package com.galvinor.game.secretguard;

class MenuHost implements GameHost {
    final MenuScreen menu;

    MenuHost(MenuScreen menu) {
        this.menu=menu;
    }
}
