/*
 * Drives whole games through GameTestBase. play starts a mode, board replaces the sprites with
 * three known rows, and frames and taps advance the game the way its render thread and touch input
 * would. The tests cover a drag that clears a group, both ways a game ends, the item button and
 * the score at which the payment screen opens. Each step is checked by reading the game's static
 * fields.
 */
package com.landanix.xiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

/** Play on the board, game over, the item button and the paywall. */
public class BoardTest extends GameTestBase {
    @Test
    public void liftDragAndDropMakesAGroupThatIsClearedAndScored() {
        play(MenuTest.COLUMNS);
        board();
        // Three type-3 soldiers on row 3, above the 21 placed by board, which puts no two
        // neighbours of one type together.
        put(0, 3, 3);
        put(1, 3, 3);
        Soldier moved = put(4, 3, 3);
        // Index 8 is a board soldier: row 1, column 1, type (1 + 3) % 7 = 4.
        Soldier boxed = (Soldier) LevelScreen.mainSprites.elementAt(8);
        frames(1);

        // A tap on a board soldier leaves it at state 0, while a press on moved lifts it to state
        // 1.
        tap(boxed.soldierPosX, boxed.soldierPosY);
        assertEquals(0, boxed.state);
        touch(MotionEvent.ACTION_DOWN, 294, 549);
        assertEquals(1, moved.state);
        touch(MotionEvent.ACTION_MOVE, 190, 545);
        assertEquals(190, moved.soldierPosX);
        touch(MotionEvent.ACTION_UP, 190, 545);
        // On release the dragged x of 190 snaps to 182 and y settles at 549.
        assertEquals(182, moved.soldierPosX);
        assertEquals(549, moved.soldierPosY);

        int score = LevelScreen.score;
        // Three soldiers, moved among them, are removed: the count falls from 24 back to 21 and
        // the score rises by 200.
        assertTrue(framesUntil(200, () -> LevelScreen.mainSprites.size() == 21));
        assertFalse(LevelScreen.mainSprites.contains(moved));
        assertEquals(score + 200, LevelScreen.score);
    }

    int[] ranking() {
        // The second value of the first two high-score entries for the current mode.
        return new int[] {GameView.highScores[LevelScreen.mode][0][1], GameView.highScores[LevelScreen.mode][1][1]};
    }

    @Test
    public void fullColumnsEndAColumnsGameAndTheRankingKeepsTheScore() throws Exception {
        play(MenuTest.COLUMNS);
        board();
        LevelScreen.score = 1234;
        // Every column at 540 ends the game on the next frame, in scene 5.
        Arrays.fill(LevelScreen.columnFill, (short) 540);
        frames(1);
        assertEquals(5, LevelScreen.scene);
        assertEquals(1234, ranking()[0]);
        try (DataInputStream in = new DataInputStream(activity.openFileInput("qitian"))) {
            in.readByte();
            in.readByte();
            // The score is stored as one byte: (byte) 1234 is 1234 - 1280 = -46.
            assertEquals((byte) 1234, in.readByte());
        }
        // Ten frames pass before the tap; it then leads through loading to a fresh level with
        // score 0.
        frames(10);
        tap(360, 600);
        frames(2);
        assertEquals(GameView.sceneLoading, GameView.scene);
        frames(42);
        assertEquals(1, LevelScreen.scene);
        assertEquals(0, LevelScreen.score);
    }

    @Test
    public void timeRunningOutEndsATimedGameAndExitEndsTheApp() {
        play(MenuTest.TIMED);
        board();
        LevelScreen.score = 50;
        LevelScreen.timeLeft = 1;
        frames(6);
        assertEquals(5, LevelScreen.scene);
        assertEquals(50, ranking()[0]);
        // A tap two frames after the end is ignored; after ten more frames the same spot exits.
        tap(160, 600);
        frames(2);
        assertFalse(GameView.exitRequested);
        frames(10);
        tap(160, 600);
        frames(2);
        assertTrue(GameView.exitRequested);
    }

    @Test
    public void itemButtonTurnsTheMiddleSoldierIntoAMagnet() {
        play(MenuTest.TIMED);
        board();
        LevelScreen.level = 7;
        // With bonusCount 0 the item tap changes nothing.
        tap(120, 40);
        Soldier middle = (Soldier) LevelScreen.mainSprites.elementAt(LevelScreen.mainSprites.size() / 2);
        assertFalse(middle.active);

        LevelScreen.bonusCount = 2;
        // With two items, one is used, making the middle sprite active with hits 15 and lastAction
        // 3.
        tap(120, 40);
        assertEquals(1, LevelScreen.bonusCount);
        assertTrue(middle.active);
        assertEquals(15, middle.hits);
        assertEquals(3, middle.lastAction);
    }

    @Test
    public void passing100000OpensThePaymentScreenUnlessPaid() throws Exception {
        play(MenuTest.TIMED);
        // A score above 100000 switches to the payment scene on the next frame.
        LevelScreen.score = 100001;
        frames(1);
        assertEquals(GameView.scenePay, GameView.scene);
        try (ExitTrap trap = new ExitTrap()) {
            // The following frame starts ExternalPartner and calls System.exit, which ExitTrap
            // turns into the caught SecurityException.
            frames(1);
            fail();
        } catch (SecurityException exited) {
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("dorriLix.ExternalPartner", started.getComponent().getClassName());

        // Writes 1 the way ExternalPartner.onPaySuccess writes payResult; a new GameView then lets
        // the same score stay in the game.
        try (DataOutputStream out = new DataOutputStream(activity.openFileOutput("palyerData1.dat", Context.MODE_PRIVATE))) {
            out.writeInt(1);
        }
        view = new GameView(activity);
        play(MenuTest.TIMED);
        LevelScreen.score = 100001;
        frames(2);
        assertEquals(GameView.sceneGame, GameView.scene);
    }
}
