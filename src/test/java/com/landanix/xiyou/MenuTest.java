/*
 * Steps through the menus by taps, back keys and surface callbacks. Each step asserts GameView's
 * static scene, LevelScreen's mode and which sound players are playing. Coordinates are those of
 * the 480x800 screen from GameTestBase. frames(31) brings up the title, and two frames then 42
 * carry a mode through loading into the game. The Play surface shadow gives the view a holder, so
 * surfaceCreated and surfaceDestroyed can be called directly.
 */
package com.landanix.xiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The title, loading, the pause menu, help, the back key, suspend and the settings file. */
@Config(shadows = Play.ScreenSurfaceView.class)
public class MenuTest extends GameTestBase {
    /**
     * Y coordinates of the two mode buttons on the title, tapped at x 200.
     */
    static final int COLUMNS = 540, TIMED = 650;

    /**
     * Calls the view directly, with no matching key-up.
     */
    void back() {
        view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void titleButtonsStartEachModeAndToggleSound() {
        frames(31);
        // Top-right buttons: x 390 toggles music and x 450 toggles effects.
        tap(390, 30);
        frames(2);
        assertFalse(GameView.soundPlayer.musicEnabled);
        assertFalse(playing(0));
        tap(450, 30);
        frames(2);
        assertFalse(GameView.soundPlayer.effectsEnabled);

        // Pressing a button and releasing elsewhere starts nothing, so the title stays.
        touch(MotionEvent.ACTION_DOWN, 200, COLUMNS);
        touch(MotionEvent.ACTION_UP, 200, 300);
        frames(3);
        assertEquals(GameView.sceneTitle, GameView.scene);

        tap(200, COLUMNS);
        frames(2);
        assertEquals(GameView.sceneLoading, GameView.scene);
        // The columns button gives mode 2, the timed button mode 1.
        assertEquals(2, LevelScreen.mode);

        GameView.setScene(GameView.sceneTitle);
        tap(200, TIMED);
        frames(2);
        assertEquals(GameView.sceneLoading, GameView.scene);
        assertEquals(1, LevelScreen.mode);

        // sounds that fail to load leave their slots empty, and the game goes on silent
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        // With no media info every sound fails to load; the constructor still completes, with
        // player slot 0 null.
        view = new GameView(activity);
        assertNull(GameView.soundPlayer.players[0]);
        GameView.setScene(GameView.sceneTitle);
    }

    @Test
    public void loadingBuildsTheLevelAndPlaysTheModesMusic() {
        play(COLUMNS);
        assertEquals(GameView.sceneGame, GameView.scene);
        // The columns level has 7 columns and 9 rows, with the lowest row at y 717.
        assertEquals(7, LevelScreen.columnX.length);
        assertEquals(9, LevelScreen.rowY.length);
        assertEquals(717, LevelScreen.rowY[0]);
        // Columns mode plays sound 2, and the title's sound 0 has stopped.
        assertTrue(playing(2));
        assertFalse(playing(0));
    }

    @Test
    public void pauseMenuRestartResumeEffectsHelpAndExit() {
        play(TIMED);
        assertTrue(playing(1));
        // The pause button sits at (40, 40).
        tap(40, 40);
        assertEquals(GameView.scenePauseMenu, GameView.scene);

        tap(270, 500);
        frames(2);
        assertEquals(GameView.sceneRestartDialog, GameView.scene);
        // In the restart dialog, (350, 410) cancels back to the pause menu and (150, 410)
        // confirms, starting loading again.
        tap(350, 410);
        frames(2);
        assertEquals(GameView.scenePauseMenu, GameView.scene);
        tap(270, 500);
        frames(2);
        tap(150, 410);
        frames(2);
        assertEquals(GameView.sceneLoading, GameView.scene);
        frames(42);

        tap(40, 40);
        // Pause menu rows by y: restart 500, effects 570, resume 590, exit 680, help 690.
        tap(110, 570);
        frames(2);
        assertFalse(GameView.soundPlayer.effectsEnabled);
        tap(270, 590);
        frames(2);
        assertEquals(GameView.sceneGame, GameView.scene);

        tap(40, 40);
        tap(110, 690);
        assertEquals(GameView.sceneHelp, GameView.scene);
        // The bottom-right corner leaves help for the pause menu.
        tap(450, 780);
        frames(2);
        assertEquals(GameView.scenePauseMenu, GameView.scene);

        LevelScreen.bonusCount = 3;
        tap(270, 680);
        frames(2);
        assertTrue(GameView.exitRequested);
        LevelScreen.bonusCount = 0;
        // bonusCount is saved on exit: zeroed here, it comes back as 3 in a new GameView.
        new GameView(activity);
        assertEquals(3, LevelScreen.bonusCount);
    }

    @Test
    public void helpPagesTurnOnTaps() {
        play(TIMED);
        tap(40, 40);
        tap(110, 690);
        frames(1);
        // Each tap turns one page: the first gives page 1, and two more bring it back to 0 while
        // the scene stays help.
        tap(240, 400);
        assertEquals(1, GameView.selection);
        tap(240, 400);
        tap(240, 400);
        assertEquals(0, GameView.selection);
        frames(1);
        assertEquals(GameView.sceneHelp, GameView.scene);
    }

    @Test
    public void backKeyExitsTitleAsksInGameAndWaitsWhileLoading() {
        frames(31);
        tap(200, TIMED);
        frames(2);
        // Back while loading is ignored.
        back();
        assertEquals(GameView.sceneLoading, GameView.scene);
        frames(42);

        back();
        assertEquals(GameView.sceneQuitDialog, GameView.scene);
        // The quit dialog uses the same buttons: (350, 410) cancels, and (150, 410) goes through
        // loading back to the title and its sound 0.
        tap(350, 410);
        frames(2);
        assertEquals(GameView.sceneGame, GameView.scene);

        back();
        tap(150, 410);
        frames(2 + 42);
        assertEquals(GameView.sceneTitle, GameView.scene);
        assertTrue(playing(0));
        assertFalse(GameView.exitRequested);
        // Back on the title requests exit.
        back();
        assertTrue(GameView.exitRequested);
    }

    @Test
    public void lostSurfaceSuspendsAndANewOneResumes() throws Exception {
        play(TIMED);
        // Losing the surface suspends the game and pauses the mode's sound 1.
        view.surfaceDestroyed(view.getHolder());
        assertEquals(GameView.sceneSuspended, GameView.scene);
        assertFalse(playing(1));

        RenderThread old = GameView.renderThread;
        view.surfaceCreated(view.getHolder());
        // A new surface starts a new render thread and resumes the sound; destroying it again lets
        // that thread end within two seconds.
        assertNotSame(old, GameView.renderThread);
        assertTrue(GameView.renderThread.isAlive());
        assertTrue(playing(1));
        view.surfaceDestroyed(view.getHolder());
        GameView.renderThread.join(2000);
        assertFalse(GameView.renderThread.isAlive());

        // A tap at the screen's middle leaves suspension for the game.
        tap(240, 400);
        assertEquals(GameView.sceneGame, GameView.scene);

        // lost under the quit dialog: after the resume, cancel still leads back to the game
        back();
        view.surfaceDestroyed(view.getHolder());
        tap(240, 200);
        // The game resumes into the quit dialog, not the game, so cancel still works.
        assertEquals(GameView.sceneQuitDialog, GameView.scene);
        tap(350, 410);
        frames(2);
        assertEquals(GameView.sceneGame, GameView.scene);
    }
}
