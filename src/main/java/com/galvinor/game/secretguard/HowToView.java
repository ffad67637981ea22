/*
 * Surface view for the how-to screen of HowToScreen, sharing that activity's screen bitmap,
 * renderer and scale factors. When the surface is created it renders regions of Assets.engine
 * through the shared Graphics and then stretches the activity's bitmap across the whole canvas,
 * with no later redraw. Touch releases are scaled into layout coordinates and tested against two
 * fixed boxes: the back box finishes the activity, and the story box, active only for a Japanese
 * default language, opens a dialog with the story text and a close button wired to
 * DismissListener.
 */
package com.galvinor.game.secretguard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvinor.game.framework.Graphics;

import java.util.Locale;

public class HowToView extends SurfaceView implements SurfaceHolder.Callback{
    /**
     * The constructor casts its Context to HowToScreen, so this view can only be built inside that
     * activity.
     */
    HowToScreen activity;
    SurfaceHolder holder;
    Bitmap background;


    Graphics graphics;
    /**
     * Read once at construction and never reassigned here, so every language check in this view
     * uses the same value.
     */
    String language = Locale.getDefault().getLanguage();

    public HowToView(Context context){
        super(context);
        activity = (HowToScreen) context;
        background = activity.screenBitmap;
        graphics = activity.renderer;
        init();
    }

    /**
     * Scales the raw touch position by the activity's factors, then requires it to lie strictly
     * inside the box; for x=25, w=50 only scaled x from 26 to 73 hits, so pixels 25 and 74 miss.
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

    private void drawButtons() {
        graphics.drawPixmap(Assets.engine, 0, 0, 0, 0, 300, 500);
        graphics.drawPixmap(Assets.engine, 25, 25, 0, 500, 250, 300);
        graphics.drawPixmap(Assets.engine, 25, 375, 800, 0, 50, 50);
        // The story button is drawn only for a Japanese default language, matching the check in
        // onTouchEvent.
        if (language.equals(Locale.JAPANESE.getLanguage())) {
            graphics.drawPixmap(Assets.engine, 100, 375, 600, 0, 175, 50);
        }
    }

    private void showStoryDialog(){
        Matrix matrix = new Matrix();
        // Inverse of the activity's scale, so the cropped close icon is resized opposite to the
        // way touches are scaled.
        matrix.postScale(1/activity.scaleX, 1/activity.scaleY);

        //ストーリーのダイアログ
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.story);
        TextView textStory = (TextView) dialog.findViewById(R.id.textStory);
        textStory.setText(getStoryText());
        ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.btnClose);
        Bitmap temp = Assets.engine.crop(875, 0, 50, 50);
        btnClose.setImageBitmap(Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true));//元画像は変化なくて、表示だけ拡縮
        btnClose.setOnClickListener(new DismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Returns the empty string for any other language; showStoryDialog is reached only after the
     * Japanese check in onTouchEvent.
     */
    private String getStoryText(){
        String txt = "";

        if (language.equals(Locale.JAPANESE.getLanguage())) {
            txt = "世界中から集まったＶＩＰ(超重要人物)達の秘密を守るのが君の任務だ。\n\n" +
                    "今、某国の大統領が演説をしている。我々のクライアントはとても退屈していて気が緩んでいるようだ。「うっかり」秘密がバレてしまいかねない危険な状況だ。\n" +
                    "世界中に生中継されている国際会議場で「うっかり、ちゃっかり」秘密がバレてしまったらどうなることやら。\n\n" +
                    "そこで君の出番だ。ＳＧＳ（シークレット・ガード・サービス）の一員になり、彼らの秘密を守るんだ！\n\n" +
                    "任務を遂行するには優れた「映像記憶能力」が必要だ。ＳＧＳの一員として日々訓練をすれば、君も一流の「能力」を身に付けることができるだろう。\n\n" +
                    "まぁ、とりあえず任務を楽しんでくれ。\n\n" +
                    "君の活躍を期待している。\n\n" +
                    "■■■[アプリの目的]■■■\n\n" +
                    "このアプリは右脳にある「映像記憶能力」を強化できたらいいな～という思いで開発されました。\n\n" +
                    "「映像記憶能力」とは、例えば「喫茶店に入るとしましょう。客の一人は右利きでオノを左手に持ち、カウンターの横には武器になりそうな頑丈な傘が立てかけてあり、非常口は食料品のダンボールでふさがれている。窓際の老婆は拳銃を懐に隠し持っている。」こういった情報を一瞬に映像として記憶する能力を「映像記憶能力」といいます。まるでスパイ映画のようですね。\n\n" +
                    "是非、みなさんもこのアプリで遊びながら「映像記憶能力」を強化して、そのすばらしさを体感してみてください。\n" +
                    "本当に強化されるのか、このやり方が正しいのかどうかは保証しませんが・・・￣ｍ￣　\n\n" +
                    "最後までお読み頂きありがとうございました。 今後もSample Studio.をよろしくお願いします。m(o・ω・o)m";
        }

        return txt;
    }

    public void init(){
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Only the release of a touch acts, so a touch is judged by where the finger lifts.
        if(MotionEvent.ACTION_UP == event.getAction()){
            if(hitTest(event, 100, 375, 175, 50)){
                if (language.equals(Locale.JAPANESE.getLanguage())) {
                    Resources.playSound(Resources.clickSound);
                    showStoryDialog();
                }
            } else if(hitTest(event, 25, 375, 50, 50)){
                Resources.playSound(Resources.clickSound);
                // Cleared before finishing so the shared flag no longer reports a sub-screen as
                // open.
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
        // Fills src with the canvas bounds, which become the destination; the null source
        // rectangle draws all of background stretched to fit.
        canvas.getClipBounds(src);
        canvas.drawBitmap(background, null, src, null);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
