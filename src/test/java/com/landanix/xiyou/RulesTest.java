/*
 * Drives the game's static level state through the GameTestBase helpers and checks the numeric
 * rule behind each mechanic. Each test enters a mode, lays a board, and then either calls a rule
 * directly or steps frames and reads LevelScreen and GameView fields back. The state is static, so
 * a test sets every field it relies on (level, elapsedTicks, progress, riseToggle) before stepping
 * frames. The cell helper matches exact grid coordinates, so it sees only soldiers that have
 * settled on a column and row.
 */
package com.landanix.xiyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;

/** The rules the jobs rest on: combos, items, rows, column fill, the timer, the ranking and the frame loop. */
public class RulesTest extends GameTestBase {
    /**
     * Scans the whole sprite list and returns the first soldier whose x and y equal the column's
     * and row's coordinates exactly; a soldier still sliding between rows matches no cell.
     */
    Soldier cell(int col, int row) {
        for (Object o : LevelScreen.mainSprites) {
            Soldier s = (Soldier) o;
            if (s.soldierPosX == LevelScreen.columnX[col] && s.soldierPosY == LevelScreen.rowY[row]) {
                return s;
            }
        }
        // Null means the cell is empty or its soldier has not yet arrived, which the framesUntil
        // conditions below rely on.
        return null;
    }

    @Test
    public void combosScoreFromTheSecondAndLapseAfter50Ticks() {
        play(MenuTest.TIMED);
        board();
        // Each entry records the score gained by one addCombo call.
        int[] bonus = new int[5];
        for (int i = 0; i < 5; i++) {
            int before = LevelScreen.score;
            LevelScreen.addCombo();
            bonus[i] = LevelScreen.score - before;
        }
        // The first combo pays nothing, then 500, 1000, 1600 and 2300, so the step between bonuses
        // runs 500, 500, 600, 700.
        assertArrayEquals(new int[] {0, 500, 1000, 1600, 2300}, bonus);
        assertTrue(playing(9));
        // At 5 frames per tick, 49 ticks keep the combo at 5, and the 50th tick, 5 frames later,
        // drops it to 0.
        frames(5 * 49);
        assertEquals(5, LevelScreen.combo);
        frames(5);
        assertEquals(0, LevelScreen.combo);
    }

    /** A soldier carrying item action, in the middle of a filled board, is cleared. */
    Soldier strike(int action) {
        play(MenuTest.TIMED);
        board();
        // Row 3 is filled so the column and line strikes have a cell below the item to reach, and
        // so the bomb can be shown to stop one row short of it.
        for (int col = 0; col < 7; col++) {
            put(col, 3, (col + 2) % 7);
        }
        Soldier item = cell(3, 1);
        item.soldierAction = (byte) action;
        // Going through setState rather than assigning the field is what fires the action, since
        // the tests read the results without stepping a frame.
        item.setState((byte) -1);
        return item;
    }

    @Test
    public void bombClearsTheEightAround() {
        strike(0);
        // These are the eight neighbours of the item at (3,1); (3,3) two rows down and (1,1) two
        // columns left stay 0, which fixes the reach at one cell.
        for (int[] c : new int[][] {{2, 0}, {3, 0}, {4, 0}, {2, 1}, {4, 1}, {2, 2}, {3, 2}, {4, 2}}) {
            assertEquals(-1, cell(c[0], c[1]).state);
        }
        assertEquals(0, cell(3, 3).state);
        assertEquals(0, cell(1, 1).state);
        // A bomb also starts an 8-frame shake and scores 300.
        assertEquals(8, LevelScreen.shakeTimer);
        assertEquals(300, LevelScreen.score);
    }

    @Test
    public void columnStrikeHitsTheWholeColumn() {
        strike(1);
        for (int row : new int[] {0, 2, 3}) {
            // A column strike marks its cells with state 7 rather than -1.
            assertEquals(7, cell(3, row).state);
        }
        assertEquals(0, cell(2, 1).state);
    }

    @Test
    public void lineStrikeHitsTheRowAndTheColumn() {
        strike(2);
        for (int[] c : new int[][] {{0, 1}, {2, 1}, {6, 1}, {3, 0}, {3, 3}}) {
            // A line strike marks its row and its column with state 8; the diagonal cell (2,2) is
            // untouched.
            assertEquals(8, cell(c[0], c[1]).state);
        }
        assertEquals(0, cell(2, 2).state);
    }

    @Test
    public void magnetPullsUpTo15Soldiers() {
        Soldier magnet = strike(3);
        assertTrue(magnet.active);
        assertEquals(15, magnet.hits);
        int score = LevelScreen.score;
        frames(1);
        // All 15 pulls score on the next frame at 600 each, 15 * 600 = 9000 above the earlier
        // score.
        assertEquals(score + 15 * 600, LevelScreen.score);
        assertTrue(framesUntil(60, () -> !magnet.active));
    }

    @Test
    public void droppedRowFallsFromTheTopAndRisingRowPushesUp() {
        play(MenuTest.TIMED);
        board();
        // Level 1, elapsedTicks 0 and progress 1 make the next frame stage a dropped row in
        // logic.topRow.
        LevelScreen.level = 1;
        LevelScreen.elapsedTicks = 0;
        GameView.progress = 1;
        frames(1);
        Soldier[] staged = GameView.logic.topRow;
        for (int col = 0; col < 7; col++) {
            staged[col].soldierType = (byte) ((col + 2) % 7);
        }
        // The staged row starts at y 173, above the board.
        assertEquals(173, staged[0].soldierPosY);
        assertTrue(framesUntil(5 * 11, () -> staged[0].state == 6));
        // The 21 soldiers from board() plus the 7 dropped ones give 28, four full rows.
        assertTrue(framesUntil(5 * 31, () -> LevelScreen.mainSprites.size() == 28));
        assertTrue(framesUntil(100, () -> cell(0, 3) != null && cell(0, 3).state == 0));

        // Level 0, riseToggle false and elapsedTicks 80 make the next frame push a row up from the
        // bottom instead.
        LevelScreen.level = 0;
        board();
        // Removing one soldier leaves 20, so the 7 risen soldiers land at list indices 20 through
        // 26, for a size of 27.
        LevelScreen.mainSprites.removeElement(cell(6, 2));
        Soldier bottom = cell(0, 0);
        GameView.logic.riseToggle = false;
        LevelScreen.elapsedTicks = 80;
        GameView.progress = 1;
        frames(1);
        assertEquals(27, LevelScreen.mainSprites.size());
        for (int i = 20; i < 27; i++) {
            Soldier risen = (Soldier) LevelScreen.mainSprites.elementAt(i);
            assertEquals(773, risen.soldierPosY);
            risen.soldierType = (byte) ((i - 20 + 4) % 7);
        }
        // The rise is complete once the old bottom soldier sits on row 1 and a new one fills row
        // 0.
        assertTrue(framesUntil(30, () -> bottom.soldierPosY == LevelScreen.rowY[1] && cell(0, 0) != null));
    }

    @Test
    public void columnsFillWithTimeAndClearingLowersThem() {
        play(MenuTest.COLUMNS);
        board();
        assertEquals(0, LevelScreen.columnFill[0]);
        frames(5);
        // In columns mode, every column's fill grows by 1 each 5-frame tick.
        assertEquals(1, LevelScreen.columnFill[0]);

        short[] fill = {500, 500, 100, 500, 500, 500, 500};
        System.arraycopy(fill, 0, LevelScreen.columnFill, 0, 7);
        put(5, 3, 1);
        put(6, 3, 2);
        // The number of soldiers cleared in each column, counted from row 0 upward; row 3 in
        // column 6 comes from the put above.
        int[] cleared = {1, 0, 2, 0, 3, 0, 4};
        for (int col = 0; col < 7; col++) {
            for (int row = 0; row < cleared[col]; row++) {
                cell(col, row).state = -1;
            }
        }
        GameView.progress = 1;
        frames(1);
        // The expected values fit a drop of 50, 100, 150, and so on for the first, second and
        // third soldier cleared in a column, floored at 0: column 0 loses 50 (450), column 4 loses
        // 300 (200), column 6 loses exactly 500, and column 2 would lose 150 from 100 but stops at
        // 0.
        assertArrayEquals(new short[] {450, 500, 0, 500, 200, 500, 0}, LevelScreen.columnFill);

        // two cleared soldiers side by side in the list both leave in one frame
        put(1, 3, 1).state = -1;
        put(1, 4, 2).state = -1;
        int size = LevelScreen.mainSprites.size();
        frames(1);
        assertEquals(size - 2, LevelScreen.mainSprites.size());
        // Two soldiers cleared in column 1 lower it by 50 + 100 = 150, from 500 to 350.
        assertEquals(350, LevelScreen.columnFill[1]);

        // With five columns at 540, the next frame ends play, the same outcome the timed clock
        // gives.
        System.arraycopy(new short[] {540, 540, 540, 540, 540, 0, 0}, 0, LevelScreen.columnFill, 0, 7);
        frames(1);
        assertTrue(playing(12));
        assertEquals(1, LevelScreen.scene);
    }

    @Test
    public void timedModeClockTicksEveryFifthFrameAndWarnsNearTheEnd() {
        play(MenuTest.TIMED);
        board();
        assertEquals(3000, LevelScreen.timeLeft);
        frames(5);
        // The clock loses 1 for every 5 frames.
        assertEquals(2999, LevelScreen.timeLeft);
        assertFalse(playing(12));
        // At 300 the next tick sets off the end-of-time warning and scene 1.
        LevelScreen.timeLeft = 300;
        frames(5);
        assertTrue(playing(12));
        assertEquals(1, LevelScreen.scene);
    }

    @Test
    public void rankingInsertsInOrderAndIgnoresATieWithTheLast() {
        // Each row is {player, score}, kept in descending score order.
        int[][] table = {{1, 500}, {1, 400}, {1, 300}, {1, 200}, {1, 100}};
        // A score that only ties the last entry is not inserted.
        GameView.updateRanking(table, 2, 100);
        assertEquals(1, table[4][0]);
        // 350 goes between 400 and 300, the rows below it shift down, and the old last row drops
        // off.
        GameView.updateRanking(table, 3, 350);
        assertArrayEquals(new int[] {3, 350}, table[2]);
        assertArrayEquals(new int[] {1, 300}, table[3]);
        assertArrayEquals(new int[] {1, 200}, table[4]);
        // A score that ties the top goes after the existing entry, not before it.
        GameView.updateRanking(table, 4, 500);
        assertArrayEquals(new int[] {1, 500}, table[0]);
        assertArrayEquals(new int[] {4, 500}, table[1]);
    }

    @Test
    public void renderThreadCountsFramesAndEndsTheProcessOnExit() throws Exception {
        // 31 frames bring the game to the title scene, as StartTest shows.
        frames(31);
        GameView.surfaceReady = true;
        // a surface that is gone now and then hands out no canvas
        RenderThread thread = new RenderThread(view, new Play.Screen() {
            int locks;

            @Override
            public Canvas lockCanvas(Rect dirty) {
                // Every second lock returns null, so the thread must skip those frames and keep
                // counting.
                return ++locks % 2 == 0 ? null : super.lockCanvas(dirty);
            }
        }, view);
        try (ExitTrap trap = new ExitTrap()) {
            thread.start();
            long until = System.currentTimeMillis() + 5000;
            // Polls for up to 5 seconds until 40 frames have been counted.
            while (GameView.progress < 40 && System.currentTimeMillis() < until) {
                Thread.sleep(10);
            }
            assertTrue(GameView.progress >= 40);
            // Once the exit flag is set, the thread has to stop within 2 seconds and set
            // trap.exited.
            GameView.exitRequested = true;
            thread.join(2000);
            assertFalse(thread.isAlive());
            assertTrue(trap.exited);
        }
    }
}
