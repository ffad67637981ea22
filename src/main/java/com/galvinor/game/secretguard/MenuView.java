/*
 * Surface view for the ComScreen menu, sharing that activity's screen bitmap, renderer and scale
 * factors. On surface creation it renders a panel and five buttons from Assets.engine through the
 * shared Graphics, then stretches the activity's bitmap over the canvas once. A touch release is
 * scaled into layout coordinates and checked against the button boxes from top to bottom; the four
 * 250x50 buttons each launch an ACTION_VIEW intent (another game's store page, this game's store
 * page, a LINE share, a Twitter share) and the 50x50 back box finishes the activity.
 */
package com.galvinor.game.secretguard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galvinor.game.framework.Graphics;

import java.util.Locale;

public class MenuView extends SurfaceView implements SurfaceHolder.Callback{
    ComScreen activity;
    SurfaceHolder holder;
    Bitmap background;

    Graphics graphics;

    public MenuView(Context context){
        super(context);
        // The cast means this view can only be built with a ComScreen as its context.
        activity = (ComScreen) context;
        background = activity.screenBitmap;
        graphics = activity.renderer;
        init();
    }

    /**
     * Same strict test as in the how-to view: for the first button (25, 25, 250, 50) only scaled
     * points with x from 26 to 273 and y from 26 to 73 hit.
     */
    private boolean hitTest(MotionEvent event, int x, int y, int w, int h){
        int intX, intY;
        intX = (int)(event.getX() * activity.scaleX);
        intY = (int)(event.getY() * activity.scaleY);
        if(intX > x && intX < x+w-1 && intY > y && intY < y+h-1){
            return true;
        } else {
            return false;
        }
    }

    private void drawButtons(){
        Locale l = Locale.getDefault();
        graphics.drawPixmap(Assets.engine, 0, 0, 0, 0, 300, 500);
        // Locale.JAPAN compares both language and country, so only a Japan locale gets the
        // alternate art for the top two buttons; their hit boxes are the same either way.
        if (l.equals(Locale.JAPAN)) {
            graphics.drawPixmap(Assets.engine, 25, 25, 325, 75, 250, 50);
            graphics.drawPixmap(Assets.engine, 25, 100, 325, 225, 250, 50);
        } else {
            graphics.drawPixmap(Assets.engine, 25, 25, 325, 0, 250, 50);
            graphics.drawPixmap(Assets.engine, 25, 100, 325, 150, 250, 50);
        }

        graphics.drawPixmap(Assets.engine, 25, 175, 325, 300, 250, 50);
        graphics.drawPixmap(Assets.engine, 25, 250, 325, 375, 250, 50);
        graphics.drawPixmap(Assets.engine, 25, 375, 800, 0, 50, 50);
    }

    /**
     * Each share or store helper builds a fixed URI and hands it to the system with ACTION_VIEW,
     * letting the device pick the app that opens it.
     */
    private void shareOnLine(){
        Uri uri = Uri.parse("http://line.naver.jp/R/msg/text/?Check it out! https://play.google.com/store/apps/details?id=com.example.secretguard");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(i);
    }

    private void shareOnTwitter(){
        Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=Check it out! https://play.google.com/store/apps/details?id=com.example.secretguard");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(i);
    }

    private void openStore(){
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.secretguard");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(i);
    }

    private void openGhostHunterStore(){
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.ghosthunter");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(i);
    }

    public void init(){
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Boxes are tested top to bottom and at most one action runs per release.
        if(MotionEvent.ACTION_UP == event.getAction()){
            if(hitTest(event, 25, 25, 250, 50)){
                Resources.playSound(Resources.clickSound);
                openGhostHunterStore();
            } else if(hitTest(event, 25, 100, 250, 50)){
                Resources.playSound(Resources.clickSound);
                openStore();
            } else if(hitTest(event, 25, 175, 250, 50)){
                Resources.playSound(Resources.clickSound);
                shareOnLine();
            } else if(hitTest(event, 25, 250, 250, 50)){
                Resources.playSound(Resources.clickSound);
                shareOnTwitter();
            } else if(hitTest(event, 25, 375, 50, 50)){
                Resources.playSound(Resources.clickSound);
                // subScreenOpen is cleared before the activity finishes.
                Resources.subScreenOpen = false;
                activity.finish();
            }
        }
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder){
        Rect src = new Rect();
        Canvas canvas = holder.lockCanvas();
        drawButtons();
        canvas.getClipBounds(src);
        canvas.drawBitmap(background, null, src, null);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
