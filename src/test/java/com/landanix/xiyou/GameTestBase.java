package com.landanix.xiyou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

/** Starts SanguomiaoActivity on a 480x800 screen and drives its GameView as RenderThread and a finger would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class GameTestBase {
    SanguomiaoActivity activity;
    GameView view;
    final Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

    @Before
    public void startGame() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the game's state is static and outlives one test
        GameView.progress = 0;
        GameView.exitRequested = false;
        GameView.savedScore = 0;
        GameView.highScores = new int[3][5][2];
        LevelScreen.bonusCount = 0;
        LevelScreen.slideY = 0;
        Arrays.fill(LevelScreen.hintsEnabled, false);
        activity = Robolectric.buildActivity(SanguomiaoActivity.class).setup().get();
        view = activity.gameView;
    }

    /** One RenderThread frame: draw, then count it. */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            view.onDraw(screen);
            GameView.progress++;
        }
    }

    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** From the title: press a mode button and let loading run to the game. */
    void play(int buttonY) {
        frames(31);
        tap(200, buttonY);
        frames(2 + 42);
    }

    /** An empty board with its bottom three rows filled, no two neighbours of one colour. */
    void board() {
        LevelScreen.mainSprites.removeAllElements();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 7; col++) {
                put(col, row, (col + 3 * row) % 7);
            }
        }
    }

    Soldier put(int col, int row, int type) {
        Soldier soldier = new Soldier(LevelScreen.columnX[col], LevelScreen.rowY[row], (byte) type, (byte) 0, (byte) -1);
        LevelScreen.mainSprites.addElement(soldier);
        return soldier;
    }

    /** Frames until the condition holds; false if it does not within the limit. */
    boolean framesUntil(int limit, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < limit && !condition.getAsBoolean(); i++) {
            frames(1);
        }
        return condition.getAsBoolean();
    }

    boolean playing(int sound) {
        return GameView.soundPlayer.players[sound].isPlaying();
    }
}
