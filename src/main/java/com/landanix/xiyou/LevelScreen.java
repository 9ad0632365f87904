package com.landanix.xiyou;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public final class LevelScreen {
    /**
     * Frame counter for the current animation, reset to 0 by setScene: scene 5 uses it for its ten
     * slide-in frames, scene 3 waits for 80, and the score and level banners run until 22 and 24.
     */
    static int frameCount;
    static int slideY;
    /**
     * Game mode: 0 advances by reaching levelTargets, 1 runs a countdown and levels up on score
     * thresholds, 2 fills the columnFill gauges that clearing tiles drains.
     */
    static byte mode;
    /**
     * Pixel x centres of the seven columns, 70 to 406 in steps of 56, built by load(20);
     * snapColumn and every column scan read it.
     */
    static short[] columnX;
    /**
     * Pixel y centres of the nine rows, bottom first: rowY[0] is 717 and rowY[8] is 269, built by
     * load(20).
     */
    static short[] rowY;
    /**
     * Set by the constructor to the most recently created screen.
     */
    static LevelScreen instance;
    /**
     * Drawn beside the HUD only when level is above 6, GameView.scene is 6 and the count is
     * positive.
     */
    static short bonusCount;
    /**
     * Mode 0 progress toward levelTargets[level]; update resets it to 0 on reaching the target,
     * and draw eases shownProgress up toward it.
     */
    static short progress;
    /**
     * Every tile on the board, by pixel centre. Grid lookups such as soldierAt, hasNeighbor and
     * indexAt scan this whole vector and return the first match, so with two tiles on one spot the
     * earlier one wins.
     */
    static Vector mainSprites = new Vector<>();
    /**
     * Effect entries drawn over the tiles and under the HUD; strikeLine adds its beams here. Each
     * entry is the int[7] built by addEffect.
     */
    public static Vector effectEntries = new Vector<>();
    /**
     * Effect entries drawn after the HUD; addCombo puts its combo count and bonus popups here.
     */
    public static Vector particleEntries = new Vector<>();
    /**
     * Counts play ticks: update adds one on every fifth GameView.progress value while scene 1
     * runs. The rise, drop and idle-animation intervals are measured in these ticks, and the
     * result panel reads 600 of them as a minute and 10 as a second.
     */
    static int elapsedTicks = 0;
    /**
     * Mode 2 tick count, reset by load(16); every 750 ticks it adds one more to each column's fill
     * per tick.
     */
    static int fillTicks = 0;
    /**
     * Mode 0 progress needed to clear each level, indexed by level 0..98 (99 entries).
     */
    static byte[] levelTargets = {20, 23, 26, 29, 32, 32, 35, 38, 41, 43, 43, 45, 47, 49, 51, 51, 53, 55, 57, 59, 59, 60,
            61, 62, 63, 63, 64, 65, 66, 67, 63, 64, 65, 66, 67, 67, 68, 69, 70, 71, 71, 72, 73, 74, 75, 75, 76, 77, 78,
            79, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 97, 98, 99, 99, 99, 99,
            99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 97, 98, 99, 99, 99, 99, 99, 99, 99};
    static int score = 0;
    static int bonusPoints = 0;
    /**
     * Award from the latest addCombo call, shown by its popup.
     */
    static int comboBonus = 0;
    /**
     * Ticks since the last addCombo; when it reaches 50 the combo ends.
     */
    static int comboTimer = 0;
    /**
     * Consecutive clears counted by addCombo; cleared by update after 50 ticks without one and by
     * load(16).
     */
    static short combo = 0;
    static short comboExtra = 0;
    /**
     * Vertical pixel offset shared by the sliding result panel and the banners; setScene zeroes
     * it, scene 5 starts it at -580, and draw moves it every frame.
     */
    static int overlayOffset = 0;
    /**
     * Pixel offsets added to the HUD, result panel and banner positions and passed to
     * GameView.fillBackground.
     */
    static int cameraX = 0;
    static int cameraY = 0;
    /**
     * Frames of screen shake left; startShake sets 8 and update counts it down.
     */
    static byte shakeTimer = 0;
    /**
     * Horizontal jitter in pixels, 0 or 5 while shaking, added to the time bar and fill gauges.
     */
    static byte shakeOffset = 0;
    /**
     * Board scene: update runs play in 1 and the ending countdown in 3, and draw shows the result
     * panel in 5 and overlays in 6, 7 and 10.
     */
    static byte scene = 0;
    static byte reservedState = 0;
    /**
     * Scene that was current before the last setScene call.
     */
    static byte prevScene = 0;
    /**
     * Mode 1 countdown in play ticks; load(2) sets 3000, which is five minutes at the result
     * panel's 600 ticks per minute.
     */
    static int timeLeft = 0;
    /**
     * Full value of the time bar; the bar is drawn only when this is not 0.
     */
    static int timeLimit = 0;
    /**
     * Mode 2 gauge per column in pixels of bar height. update raises it every tick until it
     * reaches 540, when the column counts as full, and lowers it when tiles in that column are
     * removed; it can end slightly above 540.
     */
    static short[] columnFill = new short[7];
    /**
     * Tiles removed from each column in the current frame, zeroed at the start of each mode 2
     * frame and read after the removal pass.
     */
    static byte[] columnClears = new byte[7];
    /**
     * Zero-based level; screens show level + 1. Mode 0 stops at 98 and mode 1 at 100.
     */
    static byte level = 0;
    static byte reservedLevel = 0;
    static boolean reservedFlag = false;
    /**
     * Per-hint switches: entry 0 gates the hint shown when play starts, entry 2 the one shown when
     * a staged row gets an item tile.
     */
    static boolean[] hintsEnabled = {true, true, true, true};
    /**
     * Chosen hint; drawOverlay draws image 158 plus this value while scene 7 is shown.
     */
    static byte hintIndex = 0;
    /**
     * True when no tile is mid-transition and each of the bottom three rows holds at least four
     * tiles; only then are matched groups set clearing. Recomputed every play frame.
     */
    static boolean boardSettled = true;
    static boolean reservedToggle = true;
    /**
     * Set by setScene(5) when the final score beats an entry of the mode's high-score table; draw
     * then plays the record sound as the panel lands.
     */
    static boolean newRecord = false;
    /**
     * Set in a play frame when 53 or more cells are occupied or, in mode 2, five or more columns
     * are full; cleared at the start of each play frame.
     */
    boolean warning;
    /**
     * Count of cells holding a tile whose centre sits exactly on them; mode 2 reuses it for the
     * number of full columns.
     */
    short filledCount;
    /**
     * Tiles on exact cells in the bottom three rows; 21 means all three rows are full, and then no
     * row rises.
     */
    short bottomFilledCount;
    byte reservedMode;
    /**
     * Set when item setup runs at mode 0 level 10; the next top-row staging makes column 4 an item
     * tile, may show hint 2, and clears it.
     */
    boolean tutorialPending;
    /**
     * Seven tiles staged above the board at y 173 (rowY[8] - 96) before they drop in; slots are
     * reused through reset rather than recreated.
     */
    Soldier[] topRow;
    /**
     * Seven tiles staged just under the board at y 773 (rowY[0] + 56) when the bottom rows run
     * thin; drawn before the frame images.
     */
    Soldier[] refillRow;
    /**
     * Seven tiles staged at y 773 for the timed rising row; they are copied into mainSprites in
     * the same frame they are staged.
     */
    Soldier[] risingRow;
    /**
     * Tile types randomColor draws from with about equal chance; set per level by load(12).
     */
    short[] colorPool;
    final byte columnCount;
    final byte rowLimit;
    /**
     * Index into riseIntervals; after a rise, riseToggle is flipped only when the entry it picks
     * is above 0.
     */
    byte toggleIndex;
    /**
     * Index into riseIntervals choosing how many ticks apart rows rise; index 0 holds 0, meaning
     * no rising rows.
     */
    byte intervalIndex;
    /**
     * Ticks between rising rows for each pacing step; 0 disables rising.
     */
    short[] riseIntervals;
    /**
     * Index into itemChances that also sets the item cap (itemLevel - 1) * 3 + 5; chosen by
     * load(4).
     */
    byte itemLevel;
    /**
     * Percent chance per staged row that one of its tiles becomes an item; entry 0 means none.
     */
    byte[] itemChances;
    short reservedX;
    short reservedY;
    short reservedTime;
    short comboShown;
    /**
     * Frames of background flashing left; update alternates flashColorA and flashColorB while it
     * is above 0.
     */
    byte flashTimer;
    byte flashColorA;
    byte flashColorB;
    /**
     * Direction codes matching those taken by hasNeighbor, isNear, findFreeSlot and strikeLine.
     */
    final byte dirNone;
    final byte dirUp;
    final byte dirDown;
    final byte dirLeft;
    final byte dirRight;
    byte reservedIndex;
    byte spawnColumns;
    byte spawnRows;
    byte reservedCount;
    /**
     * Per-column flags telling update to copy the staged refillRow tile into mainSprites this
     * frame.
     */
    boolean[] refillPending;
    boolean[] risePending;
    /**
     * Ticks since the top row was staged: at 10 its tiles enter state 6, at 40 they fall in.
     */
    short dropTimer;
    /**
     * True from staging the top row until it falls in; while true no new top row is staged.
     */
    boolean dropActive;
    /**
     * Per-column flags for top-row tiles to copy into mainSprites; a column stays false when its
     * top cell is taken by a resting, idling or held tile.
     */
    boolean[] dropPending;
    /**
     * Rows rise only while this is false; top-row drops and some rises flip it, so the two kinds
     * of new row can alternate.
     */
    boolean riseToggle;
    /**
     * Group id markGroup hands out next; 0 means ungrouped.
     */
    byte currentGroup;
    /**
     * Size of the group markGroup is currently filling.
     */
    byte groupSize;
    /**
     * Mode 0 level-up banner, run by draw over 24 frames.
     */
    boolean levelBanner;
    /**
     * Mode 1 level-up banner, run by draw over 22 frames.
     */
    boolean scoreBanner;
    /**
     * Amount shownProgress climbs per drawn frame.
     */
    byte progressStep;
    /**
     * Progress as drawn, trailing progress.
     */
    short shownProgress;
    GameView game;
    BirdBoardData birdBoardData;

    /**
     * Fills the per-screen constants and pacing tables, keeps the owning GameView, creates the
     * BirdBoardData animation tables and publishes itself through instance. Static state such as
     * mainSprites and score is left as it is; load(0) and load(2) clear it.
     */
    public LevelScreen(GameView game) {
        columnCount = 7;
        rowLimit = 11;
        toggleIndex = 0;
        intervalIndex = 0;
        riseIntervals = new short[] { 0, 80, 50, 30, 20, 10 };
        itemLevel = 0;
        itemChances = new byte[] { 0, 10, 15, 20 };
        reservedX = 0;
        reservedY = 0;
        reservedTime = 0;
        comboShown = 0;
        flashTimer = 0;
        flashColorA = 0;
        flashColorB = 0;
        dirNone = -1;
        dirUp = 0;
        dirDown = 1;
        dirLeft = 2;
        dirRight = 3;
        reservedIndex = 0;
        spawnColumns = 7;
        spawnRows = 5;
        reservedCount = 0;
        refillPending = new boolean[7];
        risePending = new boolean[7];
        dropTimer = 0;
        dropActive = false;
        dropPending = new boolean[7];
        riseToggle = true;
        currentGroup = 1;
        groupSize = 0;
        levelBanner = false;
        scoreBanner = false;
        progressStep = 1;
        shownProgress = 0;
        this.game = game;
        birdBoardData = new BirdBoardData();
        instance = this;
    }

    /**
     * Counts a clear toward the combo and, from the second in a row, awards (combo - 2) * ((combo
     * - 3) * 50 + 500) + 500 points: 500 for combo 2, 1000 for 3, 1600 for 4, 2300 for 5. The
     * first clear of a chain awards nothing. Zeroing comboTimer restarts the 50-tick window that
     * update allows before the next clear.
     */
    static void addCombo() {
        comboTimer = 0;
        if (++combo > 1) {
            comboBonus = (combo - 2) * ((combo - 3) * 50 + 500) + 500;
            score += comboBonus;
            // Popup type 9 shows the combo count near the top right and type 8 shows the points
            // further down, both with duration 20.
            addEffect(particleEntries, cameraX + 345, cameraY + 268, 9, 20, combo);
            addEffect(particleEntries, cameraX + 240 + 81, cameraY + 400, 8, 20, comboBonus);
            if (combo == 2) {
                GameView.soundPlayer.play(6, GameView.soundPlayer.musicEnabled, GameView.soundPlayer.effectsEnabled);
            } else if (combo == 3) {
                GameView.soundPlayer.play(7, GameView.soundPlayer.musicEnabled, GameView.soundPlayer.effectsEnabled);
            } else if (combo == 4) {
                GameView.soundPlayer.play(8, GameView.soundPlayer.musicEnabled, GameView.soundPlayer.effectsEnabled);
            } else if (combo > 4) {
                GameView.soundPlayer.play(9, GameView.soundPlayer.musicEnabled, GameView.soundPlayer.effectsEnabled);
            }
        }
    }

    /**
     * Switches the board's scene, remembers the previous one, and restarts frameCount and
     * overlayOffset so the new scene's animation begins at its first frame.
     */
    public static void setScene(byte newScene) {
        int i1 = 0;
        prevScene = scene;
        scene = newScene;
        frameCount = 0;
        slideY = 0;
        overlayOffset = 0;
        switch (scene) {
            case 5:
                // The result panel starts 580 px up; draw adds 58 per frame for ten frames,
                // landing it at 0.
                overlayOffset = -580;
                newRecord = false;
                for (; i1 < GameView.highScores.length; i1++) {
                    // newRecord is decided before updateRanking changes the table, so it compares
                    // against the scores as they were.
                    if (score > GameView.highScores[mode][i1][1]) {
                        newRecord = true;
                    }
                }
                // Records level and score in the current mode's table once newRecord has been
                // decided.
                GameView.updateRanking(GameView.highScores[mode], level, score);
                break;
            case 6:
            case 7:
                // Entering scene 6 or 7 releases any held tile: it becomes state 3 and is snapped
                // to the grid cell within 28 px, as dropHeld does.
                for (int i2 = 0; i2 < mainSprites.size(); i2++) {
                    Soldier soldier = (Soldier) mainSprites.elementAt(i2);
                    if (soldier.state == 1) {
                        soldier.setState((byte) 3);
                        soldier.soldierPosX = (short) snapColumn(soldier.soldierPosX);
                        soldier.soldierPosY = (short) snapRow(soldier.soldierPosY);
                    }
                }
                break;
            default:
                break;
        }
    }

    // Knocks out the eight cells around the given cell.
    static void explodeAround(int x, int y) {
        // Each hasNeighbor test runs before soldierAt, so soldierAt never returns null here. Only
        // movable tiles are hit, with hitType 0 and state -1, the state the removal pass in update
        // looks for.
        if (hasNeighbor(x, y, 0) && soldierAt(x, y - 56).isMovable()) {
            soldierAt(x, y - 56).hitType = 0;
            soldierAt(x, y - 56).setState((byte) -1);
        }
        if (hasNeighbor(x, y, 1) && soldierAt(x, y + 56).isMovable()) {
            soldierAt(x, y + 56).hitType = 0;
            soldierAt(x, y + 56).setState((byte) -1);
        }
        if (hasNeighbor(x, y, 2) && soldierAt(x - 56, y).isMovable()) {
            soldierAt(x - 56, y).hitType = 0;
            soldierAt(x - 56, y).setState((byte) -1);
        }
        if (hasNeighbor(x, y, 3) && soldierAt(x + 56, y).isMovable()) {
            soldierAt(x + 56, y).hitType = 0;
            soldierAt(x + 56, y).setState((byte) -1);
        }
        // Diagonal cells are found by testing for a left or right neighbour of the cell one row up
        // or down, so they are hit even when the cell between is empty.
        if (hasNeighbor(x, y - 56, 2) && soldierAt(x - 56, y - 56).isMovable()) {
            soldierAt(x - 56, y - 56).hitType = 0;
            soldierAt(x - 56, y - 56).setState((byte) -1);
        }
        if (hasNeighbor(x, y - 56, 3) && soldierAt(x + 56, y - 56).isMovable()) {
            soldierAt(x + 56, y - 56).hitType = 0;
            soldierAt(x + 56, y - 56).setState((byte) -1);
        }
        if (hasNeighbor(x, y + 56, 2) && soldierAt(x - 56, y + 56).isMovable()) {
            soldierAt(x - 56, y + 56).hitType = 0;
            soldierAt(x - 56, y + 56).setState((byte) -1);
        }
        if (hasNeighbor(x, y + 56, 3) && soldierAt(x + 56, y + 56).isMovable()) {
            soldierAt(x + 56, y + 56).hitType = 0;
            soldierAt(x + 56, y + 56).setState((byte) -1);
        }
    }

    // Hits every cell above (0) or below (1) the given cell.
    static void strikeColumn(int x, int y, byte direction) {
        while (true) {
            switch (direction) {
                case 0:
                    // Each pass hits the cell next to y, then moves y one cell on. Going up the
                    // walk stops once y reaches 269, after testing the empty spot at 213; going
                    // down it stops at y 661, after hitting the bottom row at 717. Any other
                    // direction returns at once.
                    if (hasNeighbor(x, y, (int) direction) && soldierAt(x, y - 56).isMovable()) {
                        soldierAt(x, y - 56).hitType = 1;
                        soldierAt(x, y - 56).setState((byte) 7);
                    }
                    if (y - 56 > 213) {
                        y -= 56;
                        continue;
                    }
                    break;
                case 1:
                    if (hasNeighbor(x, y, (int) direction) && soldierAt(x, y + 56).isMovable()) {
                        soldierAt(x, y + 56).hitType = 1;
                        soldierAt(x, y + 56).setState((byte) 7);
                    }
                    if (y + 56 < 717) {
                        y += 56;
                        continue;
                    }
                    break;
                default:
                    break;
            }
            return;
        }
    }

    private static void drawOverlay(Canvas canvas, Paint paint, int type) {
        // Draws image 68 over the board area, then the hint picked by hintIndex for type 1 or
        // image 26 for type 2; type 0 draws only the base image.
        SpriteView.drawBitmap(canvas, paint, 68, 0, 137, 0);
        switch (type) {
            case 1:
                SpriteView.drawBitmap(canvas, paint, hintIndex + 158, 240, 250, 17);
                break;
            case 2:
                SpriteView.drawBitmap(canvas, paint, 26, 240, 400, 3);
                break;
            default:
                break;
        }
    }

    // Draws a number digit by digit; anchor 36 lays digits out left to right, 40 right to left.
    private static void drawNumber(Canvas canvas, Paint paint, int image, short[][] digits, int value, int x, int y,
            int spacing, int anchor) {
        int count = 0;
        int[] digitValues = new int[10];
        // Digits are stored least significant first; the do-while makes a value of 0 still yield
        // one digit. Ten slots fit every non-negative int. An anchor other than 36 or 40 draws
        // nothing.
        do {
            digitValues[count] = value % 10;
            value /= 10;
            count++;
        } while (value > 0);
        switch (anchor) {
            // Left to right: start at the most significant digit and move x right by that digit's
            // third table entry plus spacing. For 305 the digits go 3, 0, 5.
            case 36:
                {
                    int index = count - 1;
                    while (index >= 0) {
                        SpriteView.drawBitmapTransformed(canvas, paint, image, digits[digitValues[index]][0],
                                digits[digitValues[index]][1], digits[digitValues[index]][2],
                                digits[digitValues[index]][3], x, y, 0, anchor);
                        index--;
                        x += digits[digitValues[index + 1]][2] + spacing;
                    }
                    break;
                }
            // Right to left: start at the least significant digit and move left, so x marks the
            // right end of the number.
            case 40:
                {
                    int index = 0;
                    while (index <= count - 1) {
                        SpriteView.drawBitmapTransformed(canvas, paint, image, digits[digitValues[index]][0],
                                digits[digitValues[index]][1], digits[digitValues[index]][2],
                                digits[digitValues[index]][3], x, y, 0, anchor);
                        index++;
                        x -= digits[digitValues[index - 1]][2] + spacing;
                    }
                    break;
                }
            default:
                break;
        }
    }

    // Effect entry layout: {x, y, type, frame, flipped, duration, value}.
    private void drawEffects(Canvas canvas, Paint paint, Vector vector) {
        // Draws every entry of an effect list, newest first, so older entries land on top. Types 0
        // to 6, 9 and 10 play a frame animation from BirdBoardData at frame entry[3] and flip
        // entry[4]; types 7 and 8 draw only a number, and 9 and 10 add their value as digits
        // beside the animation. Each number switches between three digit sets as its frame
        // advances.
        for (int i1 = vector.size() - 1; i1 >= 0; i1--) {
            int[] entry = (int[]) vector.elementAt(i1);
            int[][] images = null;
            short[][] frames = null;
            short[][] sequence;
            switch (entry[2]) {
                case 0:
                    frames = birdBoardData.effect0Frames;
                    sequence = birdBoardData.effect0Sequence;
                    images = new int[][]{{182}, {183}, {184}, {185}, {186}, {187}};
                    break;
                case 1:
                    frames = birdBoardData.effect1Frames;
                    sequence = birdBoardData.effect1Sequence;
                    images = new int[][]{{5}, {6}, {7}, {8}, {9}, {10}, {11}, {12}};
                    break;
                case 2:
                    frames = birdBoardData.effect2Frames;
                    sequence = birdBoardData.effect2Sequence;
                    images = new int[][]{{82}, {83}, {87}, {86}, {85}, {84}};
                    break;
                case 3:
                    frames = birdBoardData.effect3Frames;
                    sequence = birdBoardData.effect3Sequence;
                    images = new int[][]{{139}, {140}, {138}};
                    break;
                case 4:
                    frames = birdBoardData.horizontalBeamFrames;
                    sequence = birdBoardData.horizontalBeamSequence;
                    images = new int[][]{{142}, {143}, {141}};
                    break;
                case 5:
                    frames = birdBoardData.verticalBeamFrames;
                    sequence = birdBoardData.verticalBeamSequence;
                    images = new int[][]{{142}, {143}, {141}};
                    break;
                case 6:
                    frames = birdBoardData.effect6Frames;
                    sequence = birdBoardData.effect6Sequence;
                    images = new int[][]{{70}, {81}, {72}, {73}, {71}, {74}, {75}, {76}, {77}, {78}, {79}, {80}};
                    break;
                case 9:
                    frames = birdBoardData.comboFrames;
                    sequence = birdBoardData.comboSequence;
                    images = new int[][]{{176}};
                    break;
                case 10:
                    frames = birdBoardData.effect10Frames;
                    sequence = birdBoardData.effect10Sequence;
                    images = new int[][]{{177}};
                    break;
                default:
                    sequence = null;
                    break;
            }
            // Type 7 draws the value left to right from its position, with the first digit set
            // before frame 8, the second before frame 10 and the third after.
            if (entry[2] == 7) {
                if (entry[3] < 8) {
                    drawNumber(canvas, paint, 95, birdBoardData.comboDigits1, entry[6], entry[0], entry[1], 0, 36);
                } else if (entry[3] < 10) {
                    drawNumber(canvas, paint, 95, birdBoardData.comboDigits2, entry[6], entry[0], entry[1], 0, 36);
                } else {
                    drawNumber(canvas, paint, 95, birdBoardData.comboDigits3, entry[6], entry[0], entry[1], 0, 36);
                }
            } else if (entry[2] == 8) {
                // Type 8 draws the value right-aligned and rising 5 px per frame, for example 20
                // px up at frame 4, then holds 40 px up from frame 9.
                if (entry[3] < 8) {
                    drawNumber(canvas, paint, 93, birdBoardData.popupDigits1, entry[6], entry[0],
                            entry[1] - (entry[3] < 9 ? entry[3] * 5 : 40), 0, 40);
                } else if (entry[3] < 10) {
                    drawNumber(canvas, paint, 93, birdBoardData.popupDigits2, entry[6], entry[0],
                            entry[1] - (entry[3] < 9 ? entry[3] * 5 : 40), 0, 40);
                } else {
                    drawNumber(canvas, paint, 93, birdBoardData.popupDigits3, entry[6], entry[0],
                            entry[1] - (entry[3] < 9 ? entry[3] * 5 : 40), 0, 40);
                }
            } else {
                SpriteView.drawFrame(canvas, paint, images, entry[0], entry[1], entry[3], frames, sequence,
                        entry[4] == 1);
            }
            // Type 9 draws its value right-aligned 95 px left of and 22 px below the animation,
            // switching digit sets at frames 8 and 12.
            if (entry[2] == 9) {
                if (entry[3] < 8) {
                    drawNumber(canvas, paint, 93, birdBoardData.popupDigits1, entry[6], entry[0] - 95, entry[1] + 22,
                            2, 40);
                } else if (entry[3] < 12) {
                    drawNumber(canvas, paint, 93, birdBoardData.popupDigits2, entry[6], entry[0] - 95, entry[1] + 22,
                            2, 40);
                } else {
                    drawNumber(canvas, paint, 93, birdBoardData.popupDigits3, entry[6], entry[0] - 95, entry[1] + 22,
                            2, 40);
                }
            }
            // Type 10 rises 5 px per frame until two frames before its sequence ends, then holds
            // at (length - 3) * 5; a 10-frame sequence tops out 35 px up. Digit sets switch at
            // frames 6 and 10.
            if (entry[2] == 10) {
                if (entry[3] < 6) {
                    drawNumber(canvas, paint, 94, birdBoardData.bonusDigits1, entry[6], entry[0] - 65,
                            entry[1] + 30 - (entry[3] < sequence.length - 2 ? entry[3] * 5 : (sequence.length - 3) * 5),
                            2, 40);
                } else if (entry[3] < 10) {
                    drawNumber(canvas, paint, 94, birdBoardData.bonusDigits2, entry[6], entry[0] - 65,
                            entry[1] + 30 - (entry[3] < sequence.length - 2 ? entry[3] * 5 : (sequence.length - 3) * 5),
                            2, 40);
                } else {
                    drawNumber(canvas, paint, 94, birdBoardData.bonusDigits3, entry[6], entry[0] - 65,
                            entry[1] + 30 - (entry[3] < sequence.length - 2 ? entry[3] * 5 : (sequence.length - 3) * 5),
                            2, 40);
                }
            }
        }
    }

    // Flood-fills the current match group through same-typed neighbours.
    private void markGroup(Soldier soldier) {
        // A tile already grouped or not matchable stops the recursion. Setting matchGroup before
        // recursing keeps each tile counted once, so groupSize ends at the group's size; the
        // recursion goes as deep as the group is large.
        if (soldier.isMatchable() && soldier.matchGroup == 0) {
            soldier.matchGroup = currentGroup;
            groupSize++;
            // For every tile in the list, check whether it sits in one of this tile's four
            // orthogonal cells with the same soldierType, matchable and ungrouped, and if so pull
            // it into the group.
            for (int i1 = 0; i1 < mainSprites.size(); i1++) {
                Soldier other = (Soldier) mainSprites.elementAt(i1);
                if (other.soldierPosX == soldier.soldierPosX && other.soldierPosY == soldier.soldierPosY - 56
                        && other.isMatchable() && other.soldierType == soldier.soldierType && other.matchGroup == 0) {
                    markGroup(soldierAt(soldier.soldierPosX, soldier.soldierPosY - 56));
                }
                if (other.soldierPosX == soldier.soldierPosX && other.soldierPosY == soldier.soldierPosY + 56
                        && other.isMatchable() && other.soldierType == soldier.soldierType && other.matchGroup == 0) {
                    markGroup(soldierAt(soldier.soldierPosX, soldier.soldierPosY + 56));
                }
                if (other.soldierPosX == soldier.soldierPosX - 56 && other.soldierPosY == soldier.soldierPosY
                        && other.isMatchable() && other.soldierType == soldier.soldierType && other.matchGroup == 0) {
                    markGroup(soldierAt(soldier.soldierPosX - 56, soldier.soldierPosY));
                }
                if (other.soldierPosX == soldier.soldierPosX + 56 && other.soldierPosY == soldier.soldierPosY
                        && other.isMatchable() && other.soldierType == soldier.soldierType && other.matchGroup == 0) {
                    markGroup(soldierAt(soldier.soldierPosX + 56, soldier.soldierPosY));
                }
            }
            return;
        }
    }

    private void updateEffects(Vector vector) {
        // Advances each effect one frame and removes finished ones, walking from the end so a
        // removal does not shift entries still to visit. For the looping types entry[6] counts
        // passes, so entries added with value 0, as strikeLine does, play the full count.
        for (int i1 = vector.size() - 1; i1 >= 0; i1--) {
            int[] entry = (int[]) vector.elementAt(i1);
            short[][] sequence = null;
            switch (entry[2]) {
                case 0:
                    sequence = birdBoardData.effect0Sequence;
                    break;
                case 1:
                    sequence = birdBoardData.effect1Sequence;
                    break;
                case 2:
                    sequence = birdBoardData.effect2Sequence;
                    break;
                case 3:
                    sequence = birdBoardData.effect3Sequence;
                    break;
                case 4:
                    sequence = birdBoardData.horizontalBeamSequence;
                    break;
                case 5:
                    sequence = birdBoardData.verticalBeamSequence;
                    break;
                case 6:
                    sequence = birdBoardData.effect6Sequence;
                    break;
                case 9:
                    sequence = birdBoardData.comboSequence;
                    break;
                case 10:
                    sequence = birdBoardData.effect10Sequence;
                    break;
                default:
                    break;
            }
            // An animated type ends when its frame reaches the sequence length: type 2 restarts at
            // 0 until it has played twice, types 3, 4 and 5 restart at frame 2 for a second pass,
            // type 6 restarts at 0 until four passes, and the rest are removed after one pass.
            if (entry[2] != 7 && entry[2] != 8) {
                if (++entry[3] != sequence.length) {
                    continue;
                }
                switch (entry[2]) {
                    case 2:
                        entry[3] = 0;
                        if (++entry[6] == 2) {
                            break;
                        }
                        continue;
                    case 3:
                    case 4:
                    case 5:
                        entry[3] = 2;
                        if (++entry[6] == 2) {
                            break;
                        }
                        continue;
                    case 6:
                        entry[3] = 0;
                        if (++entry[6] == 4) {
                            break;
                        }
                        continue;
                    default:
                        break;
                }
            } else if (++entry[3] != 12) {
                continue;
            }
            vector.removeElementAt(i1);
        }
    }

    public static void addEffect(Vector vector, int x, int y, int type, int duration, int value) {
        // New entries start at frame 0 unflipped; value is the number shown by types 7 to 10 and
        // the pass counter for types 2 to 6.
        vector.addElement(new int[]{x, y, type, 0, 0, duration, value});
    }

    // Direction: 0 up, 1 down, 2 left, 3 right.
    private static boolean hasNeighbor(int x, int y, int direction) {
        boolean found = false;
        if (direction >= 0 || direction <= 3) {
            // Returns true as soon as any tile sits exactly one cell away in that direction,
            // whatever its state; tiles between cells do not count.
            for (int i4 = 0; i4 < mainSprites.size(); i4++) {
                Soldier soldier = (Soldier) mainSprites.elementAt(i4);
                switch (direction) {
                    case 0:
                        if (soldier.soldierPosX == x && soldier.soldierPosY == y - 56) {
                            return true;
                        }
                        break;
                    case 1:
                        if (soldier.soldierPosX == x && soldier.soldierPosY == y + 56) {
                            return true;
                        }
                        break;
                    case 2:
                        if (soldier.soldierPosX == x - 56 && soldier.soldierPosY == y) {
                            return true;
                        }
                        break;
                    case 3:
                        if (soldier.soldierPosX == x + 56 && soldier.soldierPosY == y) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return found;
    }

    private static int snapColumn(int x) {
        short column;
        // Returns the column centre within 28 px of x, taking the left column on a shared edge, or
        // -1 off the grid: 150 gives 126, 98 gives 70 and 30 gives -1.
        for (int i2 = 0; i2 < columnX.length; i2++) {
            if (x >= columnX[i2] - 28 && x <= columnX[i2] + 28) {
                column = columnX[i2];
                return column;
            }
        }
        column = -1;
        return column;
    }

    public static void tap(int x, int y) {
        // Picks up the tile under a touch if it has an open side: an empty cell above below the
        // top row, below above the bottom row, or left or right inside the board. A plain tile
        // (rank 0) that is resting, idling or already held becomes held with sound 16; an item
        // tile or a boxed-in tile plays sound 21 instead, and tiles in other states are left
        // alone.
        int index = indexAt(x, y);
        if (index != -1) {
            Soldier soldier = (Soldier) mainSprites.elementAt(index);
            if (!hasNeighbor(soldier.soldierPosX, soldier.soldierPosY, 0) && soldier.soldierPosY > 269
                    || !hasNeighbor(soldier.soldierPosX, soldier.soldierPosY, 1) && soldier.soldierPosY < 717
                    || !hasNeighbor(soldier.soldierPosX, soldier.soldierPosY, 2) && soldier.soldierPosX > 70
                    || !hasNeighbor(soldier.soldierPosX, soldier.soldierPosY, 3) && soldier.soldierPosX < 406) {
                if (soldier.state == 0 || soldier.state == 2 || soldier.state == 1) {
                    if (soldier.soldierRank == 0) {
                        soldier.setState((byte) 1);
                        GameView.soundPlayer.play(16, GameView.soundPlayer.musicEnabled,
                                GameView.soundPlayer.effectsEnabled);
                    } else {
                        GameView.soundPlayer.play(21, GameView.soundPlayer.musicEnabled,
                                GameView.soundPlayer.effectsEnabled);
                    }
                }
            } else {
                GameView.soundPlayer.play(21, GameView.soundPlayer.musicEnabled, GameView.soundPlayer.effectsEnabled);
            }
        }
    }

    // Hits every cell in one direction and leaves a beam effect along the way.
    static void strikeLine(int x, int y, byte direction) {
        while (direction >= 0 || direction <= 3) {
            switch (direction) {
                case 0:
                    // Each step hits the next cell, if filled and movable, with hitType 2 and
                    // state 8, then lays a beam on it and moves on while the next cell lies within
                    // rows 269 to 717 or columns 70 to 406. Vertical beams are type 5 and
                    // horizontal ones type 4, both with duration 11. From column 182 going right,
                    // the cells 238 to 406 get four beams.
                    if (hasNeighbor(x, y, (int) direction) && soldierAt(x, y - 56).isMovable()) {
                        soldierAt(x, y - 56).hitType = 2;
                        soldierAt(x, y - 56).setState((byte) 8);
                    }
                    if (y - 56 >= 269) {
                        addEffect(effectEntries, x, y - 56, 5, 11, 0);
                        y -= 56;
                        continue;
                    }
                    break;
                case 1:
                    if (hasNeighbor(x, y, (int) direction) && soldierAt(x, y + 56).isMovable()) {
                        soldierAt(x, y + 56).hitType = 2;
                        soldierAt(x, y + 56).setState((byte) 8);
                    }
                    if (y + 56 <= 717) {
                        addEffect(effectEntries, x, y + 56, 5, 11, 0);
                        y += 56;
                        continue;
                    }
                    break;
                case 2:
                    if (hasNeighbor(x, y, (int) direction) && soldierAt(x - 56, y).isMovable()) {
                        soldierAt(x - 56, y).hitType = 2;
                        soldierAt(x - 56, y).setState((byte) 8);
                    }
                    if (x - 56 >= 70) {
                        addEffect(effectEntries, x - 56, y, 4, 11, 0);
                        x -= 56;
                        continue;
                    }
                    break;
                case 3:
                    if (hasNeighbor(x, y, (int) direction) && soldierAt(x + 56, y).isMovable()) {
                        soldierAt(x + 56, y).hitType = 2;
                        soldierAt(x + 56, y).setState((byte) 8);
                    }
                    if (x + 56 <= 406) {
                        addEffect(effectEntries, x + 56, y, 4, 11, 0);
                        x += 56;
                        continue;
                    }
                    break;
                default:
                    break;
            }
            break;
        }
    }

    private static boolean isNear(int x, int y, int direction) {
        boolean found = false;
        // Like hasNeighbor but with a 28 px tolerance around the neighbouring cell's centre, so
        // tiles still moving between cells count; the whole list is scanned before answering.
        if (direction >= 0 || direction <= 3) {
            found = false;
            for (int i4 = 0; i4 < mainSprites.size(); i4++) {
                Soldier soldier = (Soldier) mainSprites.elementAt(i4);
                switch (direction) {
                    case 0:
                        if (soldier.soldierPosX > x - 28 && soldier.soldierPosX < x + 28
                                && soldier.soldierPosY >= y - 56 - 28 && soldier.soldierPosY <= y - 56 + 28) {
                            found = true;
                        }
                        break;
                    case 1:
                        if (soldier.soldierPosX > x - 28 && soldier.soldierPosX < x + 28
                                && soldier.soldierPosY > y + 56 - 28 && soldier.soldierPosY < y + 56 + 28) {
                            found = true;
                        }
                        break;
                    case 2:
                        if (soldier.soldierPosX > x - 56 - 28 && soldier.soldierPosX < x - 56 + 28
                                && soldier.soldierPosY > y - 28 && soldier.soldierPosY < y + 28) {
                            found = true;
                        }
                        break;
                    case 3:
                        if (soldier.soldierPosX > x + 56 - 28 && soldier.soldierPosX < x + 56 + 28
                                && soldier.soldierPosY > y - 28 && soldier.soldierPosY < y + 28) {
                            found = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            return found;
        }
        return found;
    }

    private static int snapRow(int y) {
        short row;
        // Returns the row centre within 28 px of y, or -1: 500 gives 493, 745 gives 717 and 200
        // gives -1.
        for (int i2 = 0; i2 < rowY.length; i2++) {
            if (y >= rowY[i2] - 28 && y <= rowY[i2] + 28) {
                row = rowY[i2];
                return row;
            }
        }
        row = -1;
        return row;
    }

    private int findFreeSlot(int x, int y, int direction) {
        // Returns the coordinate one cell away in the given direction, y for up and down and x for
        // left and right, when isNear finds no tile there. When a tile is there the method ends
        // with 0, which update and onDrag treat as no slot.
        switch (direction) {
            case 0:
                if (isNear(x, y, direction)) {
                    findFreeSlot(x, y - 56, direction);
                    break;
                }
                return y - 56;
            case 1:
                if (isNear(x, y, direction)) {
                    findFreeSlot(x, y + 56, direction);
                    break;
                }
                return y + 56;
            case 2:
                if (isNear(x, y, direction)) {
                    findFreeSlot(x - 56, y, direction);
                    break;
                }
                return x - 56;
            case 3:
                if (isNear(x, y, direction)) {
                    findFreeSlot(x + 56, y, direction);
                    break;
                }
                return x + 56;
            default:
                break;
        }
        return 0;
    }

    public static void dropHeld() {
        // Releases every held tile: each becomes state 3 and is snapped to the column and row
        // within 28 px.
        for (int i1 = 0; i1 < mainSprites.size(); i1++) {
            Soldier soldier = (Soldier) mainSprites.elementAt(i1);
            if (soldier.state == 1) {
                soldier.setState((byte) 3);
                soldier.soldierPosX = (short) snapColumn(soldier.soldierPosX);
                soldier.soldierPosY = (short) snapRow(soldier.soldierPosY);
            }
        }
    }

    private static Soldier soldierAt(int x, int y) {
        Soldier soldier;
        // First tile whose centre is exactly (x, y), or null for an empty cell; callers test
        // hasNeighbor first.
        for (int i3 = 0; i3 < mainSprites.size(); i3++) {
            soldier = (Soldier) mainSprites.elementAt(i3);
            if (soldier.soldierPosX == x && soldier.soldierPosY == y) {
                return soldier;
            }
        }
        soldier = null;
        return soldier;
    }

    public static void startShake() {
        // Starts an 8-frame shake only when none is running, so repeated calls do not prolong it.
        if (shakeTimer == 0) {
            shakeTimer = 8;
        }
    }

    private static int indexAt(int x, int y) {
        int index;
        // Index of the first tile whose 57 by 57 px box, its centre plus or minus 28 inclusive,
        // contains the point, or -1.
        for (index = 0; index < mainSprites.size(); index++) {
            Soldier soldier = (Soldier) mainSprites.elementAt(index);
            if (x >= soldier.soldierPosX - 28 && x <= soldier.soldierPosX + 28 && y >= soldier.soldierPosY - 28
                    && y <= soldier.soldierPosY + 28) {
                return index;
            }
        }
        index = -1;
        return index;
    }

    private boolean shouldSpawnItem() {
        boolean result = false;
        byte itemCount = 0;
        // Decides whether a newly staged row gets an item. Items (rank 1) on the board are capped
        // at (itemLevel - 1) * 3 + 5, which is 5, 8 and 11 for item levels 1 to 3, and item level
        // 0 has chance 0. Under the cap, a SpriteView.nextRandom(100) roll below
        // itemChances[itemLevel], that is 10, 15 or 20, says yes.
        for (int i1 = 0; i1 < mainSprites.size(); i1++) {
            if (((Soldier) mainSprites.elementAt(i1)).soldierRank == 1) {
                itemCount++;
            }
        }
        return itemCount < (itemLevel - 1) * 3 + 5 && itemChances[itemLevel] > 0
                && SpriteView.nextRandom(100) < itemChances[itemLevel] ? true : result;
    }

    private byte randomColor() {
        byte color = 0;
        // Splits a roll from SpriteView.nextRandom(1000) into colorPool.length ranges, each
        // starting at i * 1000 / length and 1000 / length wide, and returns the type of the range
        // it falls in. With four types the ranges are 0-249, 250-499, 500-749 and 750-999; a roll
        // in no range returns 0.
        int roll = SpriteView.nextRandom(1000);
        for (int i1 = 0; i1 < colorPool.length; i1++) {
            if (i1 * 1000 / colorPool.length <= roll && roll < i1 * 1000 / colorPool.length + 1000 / colorPool.length) {
                color = (byte) colorPool[i1];
                break;
            }
        }
        return color;
    }

    public final void load(int step) {
        int playScene = 1;
        int row = 0;
        // Builds a level in steps keyed by step; only 0, 1, 2, 4, 8, 12, 16, 20 and 36 do
        // anything. Step 0 clears the board, 1 loads bitmaps, 2 starts a new game, 4, 8 and 12
        // pick items, rise pacing and tile types from mode and level, 16 resets per-level
        // counters, 20 builds the grid and 36 starts play. draw runs 4, 8, 12 and 16 again during
        // a level-up banner.
        loading: switch (step) {
            case 0:
                // Drops the staged rows and all tiles and effects, so nothing from the last game
                // is updated or drawn.
                GameView.recycleAll();
                topRow = null;
                refillRow = null;
                risingRow = null;
                mainSprites.removeAllElements();
                effectEntries.removeAllElements();
                particleEntries.removeAllElements();
                break;
            case 1:
                // Loads image 170, images 66 and 67 and images 82 to 89, which draw and
                // drawEffects use for the banner, HUD, effects and gauges.
                SpriteView.loadBitmap(GameView.instance, 170);
                for (int i4 = 66; i4 < 68; i4++) {
                    SpriteView.loadBitmap(GameView.instance, i4);
                }
                for (int i4 = 82; i4 < 90; i4++) {
                    SpriteView.loadBitmap(GameView.instance, i4);
                }
                break;
            case 2:
                level = 0;
                score = 0;
                levelBanner = false;
                scoreBanner = false;
                dropActive = false;
                // Mode 1 gets a 3000-tick countdown; mode 2 empties every gauge instead.
                if (mode == 1) {
                    timeLimit = 3000;
                    timeLeft = 3000;
                    break;
                }
                if (mode == 2) {
                    for (int i4 = 0; i4 < columnFill.length; i4++) {
                        columnFill[i4] = 0;
                    }
                }
                break;
            case 4:
                {
                    // Item level by mode and level: mode 0 levels 0-9 get 0, 10-34 get 1, 35-69
                    // get 2 and 70-98 get 3; modes 1 and 2 get 0. The labelled breaks leave the
                    // whole switch, so only the level 0-9 and mode 1 and 2 paths reach the
                    // itemLevel = 0 below.
                    byte currentMode = mode;
                    byte currentLevel = level;
                    switch (currentMode) {
                        case 0:
                            // Level 10 is where items start, so a tutorial item is queued for the
                            // next top row.
                            if (currentLevel == 10) {
                                tutorialPending = true;
                            }
                            if (currentLevel >= 0 && currentLevel < 10) {
                                break;
                            }
                            if (currentLevel >= 10 && currentLevel < 35) {
                                itemLevel = 1;
                                break loading;
                            }
                            if (currentLevel >= 35 && currentLevel < 70) {
                                itemLevel = 2;
                                break loading;
                            }
                            if (currentLevel >= 70 && currentLevel < 99) {
                                itemLevel = 3;
                            }
                            break loading;
                        case 1:
                        case 2:
                            break;
                        default:
                            break loading;
                    }
                    itemLevel = 0;
                    break;
                }
            case 8:
                {
                    // Rise pacing: mode 0 gives 80 ticks between rows at levels 0-4, none at 5-14,
                    // 80 again from 15, 50 from 30, 30 from 45, 20 from 80 and 10 from 90. Mode 1
                    // uses 80 ticks; mode 2 uses 80 ticks with toggleIndex 1.
                    byte currentMode = mode;
                    byte currentLevel = level;
                    switch (currentMode) {
                        case 0:
                            if (currentLevel >= 0 && currentLevel < 5) {
                                toggleIndex = 0;
                                intervalIndex = 1;
                            } else if (currentLevel >= 5 && currentLevel < 15) {
                                toggleIndex = 1;
                                intervalIndex = 0;
                            } else if (currentLevel >= 15 && currentLevel < 20) {
                                toggleIndex = 1;
                                intervalIndex = 1;
                            } else if (currentLevel >= 20 && currentLevel < 30) {
                                toggleIndex = 2;
                                intervalIndex = 1;
                            } else if (currentLevel >= 30 && currentLevel < 45) {
                                toggleIndex = 2;
                                intervalIndex = 2;
                            } else if (currentLevel >= 45 && currentLevel < 50) {
                                toggleIndex = 2;
                                intervalIndex = 3;
                            } else if (currentLevel >= 50 && currentLevel < 80) {
                                toggleIndex = 3;
                                intervalIndex = 3;
                            } else if (currentLevel >= 80 && currentLevel < 90) {
                                toggleIndex = 4;
                                intervalIndex = 4;
                            } else if (currentLevel >= 90 && currentLevel < 98) {
                                toggleIndex = 5;
                                intervalIndex = 5;
                            }
                            // With both indices above 0 riseToggle keeps its value; levels 0 to 4
                            // clear it so rows can rise at once, and levels 5 to 14 set it.
                            if (toggleIndex > 0 && intervalIndex > 0) {
                                break;
                            }
                            if (toggleIndex == 0) {
                                riseToggle = false;
                                break;
                            }
                            riseToggle = true;
                            break;
                        case 1:
                            intervalIndex = 1;
                            break;
                        case 2:
                            toggleIndex = 1;
                            intervalIndex = 1;
                            break;
                        default:
                            break;
                    }
                    break;
                }
            case 12:
                {
                    // Tile types by mode and level: mode 0 uses types 0-3 at levels 0-4, 0-4 at
                    // 5-14, 0-5 at 15-29 and 0-6 from 30; mode 1 uses 0-6 and mode 2 uses 0-5.
                    // Mode 0 levels 15-29 drop through to the same six-type pool as mode 2.
                    byte currentMode = mode;
                    byte currentLevel = level;
                    switch (currentMode) {
                        case 0:
                            if (currentLevel >= 0 && currentLevel < 5) {
                                short[] colors = new short[4];
                                colors[1] = 1;
                                colors[2] = 2;
                                colors[3] = 3;
                                colorPool = colors;
                                break loading;
                            }
                            if (currentLevel >= 5 && currentLevel < 15) {
                                short[] colors = new short[5];
                                colors[1] = 1;
                                colors[2] = 2;
                                colors[3] = 3;
                                colors[4] = 4;
                                colorPool = colors;
                                break loading;
                            }
                            if (currentLevel >= 15 && currentLevel < 30) {
                                break;
                            }
                            if (currentLevel >= 30 && currentLevel < 45) {
                                short[] colors = new short[7];
                                colors[1] = 1;
                                colors[2] = 2;
                                colors[3] = 3;
                                colors[4] = 4;
                                colors[5] = 5;
                                colors[6] = 6;
                                colorPool = colors;
                                break loading;
                            }
                            if (currentLevel >= 45 && currentLevel < 99) {
                                short[] colors = new short[7];
                                colors[1] = 1;
                                colors[2] = 2;
                                colors[3] = 3;
                                colors[4] = 4;
                                colors[5] = 5;
                                colors[6] = 6;
                                colorPool = colors;
                            }
                            break loading;
                        case 1:
                            {
                                short[] colors = new short[7];
                                colors[1] = 1;
                                colors[2] = 2;
                                colors[3] = 3;
                                colors[4] = 4;
                                colors[5] = 5;
                                colors[6] = 6;
                                colorPool = colors;
                                break loading;
                            }
                        case 2:
                            break;
                        default:
                            break loading;
                    }
                    short[] colors = new short[6];
                    colors[1] = 1;
                    colors[2] = 2;
                    colors[3] = 3;
                    colors[4] = 4;
                    colors[5] = 5;
                    colorPool = colors;
                    break;
                }
            case 16:
                // Per-level counters (combo, progress, tick counts, shake and flash) start from
                // zero.
                combo = 0;
                comboShown = 0;
                comboExtra = 0;
                elapsedTicks = 0;
                fillTicks = 0;
                progress = 0;
                shownProgress = progress;
                comboBonus = 0;
                shakeTimer = 0;
                flashTimer = 0;
                shakeOffset = 0;
                break;
            case 20:
                // Grid centres: columns 70, 126, ..., 406 and rows from 717 up to 269, each 56 px
                // apart.
                columnX = new short[7];
                rowY = new short[9];
                for (int i4 = 0; i4 < columnX.length; i4++) {
                    columnX[i4] = (short) (i4 * 56 + 70);
                }
                for (; row < rowY.length; row++) {
                    rowY[row] = (short) (717 - row * 56);
                }
                break;
            case 36:
                // Play begins in scene 7 with hint 0 when that hint is on, otherwise straight in
                // scene 1.
                hintIndex = 0;
                setScene(hintsEnabled[0] ? (byte) 7 : (byte) playScene);
                break;
            default:
                break;
        }
    }

    public final void draw(Canvas canvas, Paint paint) {
        // Draws one frame and also advances the shown progress, result panel and banners, so those
        // animations run at draw rate. Layers go from the background and refill row, through the
        // frame images, time bar and gauges, top row and board tiles, board effects, HUD and
        // particles, to the scene overlay and banners. Staged and board tiles are drawn in two
        // passes, flag false then true, so every first-pass image lies under every second-pass
        // image.
        GameView.fillBackground(cameraX, cameraY, 8665402);
        if (refillRow != null) {
            for (int i1 = 0; i1 < refillRow.length; i1++) {
                refillRow[i1].draw(canvas, paint, false);
            }
        }
        if (refillRow != null) {
            for (int i1 = 0; i1 < refillRow.length; i1++) {
                refillRow[i1].draw(canvas, paint, true);
            }
        }
        SpriteView.drawBitmap(canvas, paint, 2, 0, 0, 20);
        SpriteView.drawBitmap(canvas, paint, 4, 9, 137, 0);
        if (timeLimit != 0) {
            // The bar's width follows the time left: 1500 of 3000 ticks gives 1500 * 407 / 3000 =
            // 203 px.
            SpriteView.drawBitmapTransformed(canvas, paint, 67, 0, 0, timeLeft * 407 / timeLimit, 18, shakeOffset + 36, 230, 0,
                    36);
        }
        if (mode == 2) {
            for (int i1 = 0; i1 < columnFill.length; i1++) {
                // Each gauge is columnFill[i] px tall, placed at the column centre on the grid's
                // bottom edge, y 745.
                SpriteView.drawBitmapTransformed(canvas, paint, 88, 0, 0, 101, columnFill[i1],
                        cameraX + columnX[i1] + shakeOffset, cameraY + rowY[0] + 28, 0, 33);
            }
        }
        if (topRow != null) {
            for (int i1 = 0; i1 < topRow.length; i1++) {
                topRow[i1].draw(canvas, paint, false);
            }
        }
        for (int i1 = 0; i1 < mainSprites.size(); i1++) {
            ((Soldier) mainSprites.elementAt(i1)).draw(canvas, paint, false);
        }
        if (topRow != null) {
            for (int i1 = 0; i1 < topRow.length; i1++) {
                topRow[i1].draw(canvas, paint, true);
            }
        }
        for (int i1 = 0; i1 < mainSprites.size(); i1++) {
            ((Soldier) mainSprites.elementAt(i1)).draw(canvas, paint, true);
        }
        drawEffects(canvas, paint, effectEntries);
        int x = cameraX;
        int y = cameraY;
        SpriteView.drawBitmap(canvas, paint, 66, x + 313, y, 0);
        // Score is right-aligned at x + 424 with the level number above it; mode 0 repeats the
        // level left-aligned.
        drawNumber(canvas, paint, 92, birdBoardData.hudDigits, score, x + 424, y + 46 + 20, 1, 40);
        drawNumber(canvas, paint, 92, birdBoardData.hudDigits, level + 1, x + 436, y + 40, 3, 40);
        if (mode == 0) {
            drawNumber(canvas, paint, 92, birdBoardData.hudDigits, level + 1, x + 390, y + 63, 5, 36);
        }
        switch (mode) {
            case 0:
                // The shown progress climbs toward progress by progressStep per frame. A drop is
                // never animated here.
                if (progress > shownProgress) {
                    if (Math.abs(progress - shownProgress) > progressStep) {
                        shownProgress += progressStep;
                        break;
                    }
                    shownProgress = progress;
                }
                break;
            default:
                break;
        }
        SpriteView.drawBitmap(canvas, paint, 25, x, y, 0);
        // The bonus counter appears only from level 7 while GameView is in scene 6.
        if (level > 6 && GameView.scene == 6 && bonusCount > 0) {
            SpriteView.drawBitmap(canvas, paint, 35, x + 85, y, 20);
            drawNumber(canvas, paint, 96, birdBoardData.largeDigits, bonusCount, x + 167 - 10, y + 72, 0, 40);
        }
        drawEffects(canvas, paint, particleEntries);
        switch (scene) {
            case 5:
                {
                    // Scene 5 result panel: every element is offset by overlayOffset so the whole
                    // panel slides in together.
                    int baseX = cameraX;
                    int baseY = cameraY;
                    SpriteView.drawBitmap(GameView.canvas, GameView.paint, 69, 240, 400, 3);
                    SpriteView.drawBitmap(canvas, paint, 61, baseX + 240, baseY + 400 + overlayOffset, 3);
                    SpriteView.drawBitmap(canvas, paint, 155, baseX + 156, baseY + 323 + overlayOffset, 33);
                    drawNumber(canvas, paint, 92, birdBoardData.hudDigits, level + 1, baseX + 270,
                            baseY + 312 + overlayOffset, 5, 36);
                    if (mode == 0) {
                        drawNumber(canvas, paint, 96, birdBoardData.largeDigits, level + 1, baseX + 276,
                                baseY + 153 + overlayOffset, 0, 40);
                    }
                    SpriteView.drawBitmap(canvas, paint, 156, baseX + 240, baseY + 450 + overlayOffset, 17);
                    drawNumber(canvas, paint, 96, birdBoardData.largeDigits, score, baseX + 200,
                            baseY + 486 + 50 + overlayOffset, 0, 36);
                    SpriteView.drawBitmap(canvas, paint, 157, baseX + 156, baseY + 379 + overlayOffset, 33);
                    int timeX = baseX + 320;
                    int timeY = baseY + 365;
                    // Elapsed time is shown as minutes and seconds from play ticks: 4235 ticks
                    // give 4235 / 600 = 7 minutes and (4235 - 4200) / 10 = 3 seconds, drawn as 07
                    // and 03, with a separate 0 digit 16 px out for single digits.
                    int ticks = elapsedTicks;
                    int minutes = ticks / 600;
                    int seconds = (ticks - minutes * 600) / 10;
                    SpriteView.drawBitmap(canvas, paint, 161, timeX, timeY - 7 + overlayOffset, 33);
                    if (minutes >= 10) {
                        drawNumber(canvas, paint, 92, birdBoardData.hudDigits, minutes, timeX - 5,
                                timeY + overlayOffset, 5, 40);
                    } else if (minutes < 10) {
                        drawNumber(canvas, paint, 92, birdBoardData.hudDigits, minutes, timeX - 5,
                                timeY + overlayOffset, 0, 40);
                        drawNumber(canvas, paint, 92, birdBoardData.hudDigits, 0, timeX - 5 - 16,
                                timeY + overlayOffset, 0, 40);
                    }
                    if (seconds < 10) {
                        drawNumber(canvas, paint, 92, birdBoardData.hudDigits, seconds, timeX + 5 + 16,
                                timeY + overlayOffset, 0, 36);
                        drawNumber(canvas, paint, 92, birdBoardData.hudDigits, 0, timeX + 5, timeY + overlayOffset, 0,
                                36);
                    } else if (seconds >= 10) {
                        drawNumber(canvas, paint, 92, birdBoardData.hudDigits, seconds, timeX + 5,
                                timeY + overlayOffset, 5, 36);
                    }
                    // Each button shows its pressed image while its press timer runs.
                    SpriteView.drawBitmap(canvas, paint, GameView.pressTimers[0] > 0 ? 63 : 62, baseX + 102 - 40,
                            baseY + 521 + 40 + overlayOffset, 16);
                    SpriteView.drawBitmap(canvas, paint, GameView.pressTimers[1] > 0 ? 65 : 64, baseX + 260,
                            baseY + 521 + 40 + overlayOffset, 16);
                    // For the first ten frames the panel slides down 58 px per frame and the
                    // record sound plays on the last of them; the buttons respond only after that.
                    if (frameCount < 10) {
                        overlayOffset += 58;
                        if (newRecord && frameCount == 9) {
                            GameView.soundPlayer.play(19, GameView.soundPlayer.musicEnabled,
                                    GameView.soundPlayer.effectsEnabled);
                        }
                        frameCount++;
                        break;
                    }
                    // A press timer counting down to 0 fires its button: the first sets
                    // GameView.exitRequested, the second calls GameView.setScene(5).
                    if (GameView.pressTimers[0] > 0) {
                        GameView.pressTimers[0]--;
                        if (GameView.pressTimers[0] == 0) {
                            GameView.exitRequested = true;
                        }
                    }
                    if (GameView.pressTimers[1] > 0) {
                        GameView.pressTimers[1]--;
                        if (GameView.pressTimers[1] == 0) {
                            GameView.setScene((byte) 5);
                        }
                    }
                    break;
                }
            case 6:
                drawOverlay(canvas, paint, 0);
                break;
            case 7:
                drawOverlay(canvas, paint, 1);
                break;
            case 10:
                drawOverlay(canvas, paint, 2);
                break;
            default:
                break;
        }
        // Mode 1 level-up banner over 22 frames: it drops 61 px per frame for eight frames,
        // bounces, and rises back. load(4), load(8), load(12) and load(16) run at frames 8, 10, 11
        // and 13, so the new level's items, pacing, tile types and counters take effect while the
        // banner is on screen; from frame 12 it shows image 171.
        if (scoreBanner) {
            int baseX = cameraX;
            int baseY = cameraY;
            SpriteView.drawBitmap(canvas, paint, frameCount > 11 ? 171 : 170, baseX + 240, baseY + overlayOffset, 33);
            drawNumber(canvas, paint, 91, birdBoardData.bannerDigits, level + 1, baseX + 203 + 80,
                    baseY - 50 + overlayOffset, 2, 36);
            switch (frameCount) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    overlayOffset += 61;
                    break;
                case 8:
                    overlayOffset += 26;
                    load(4);
                    break;
                case 9:
                    overlayOffset -= 10;
                    break;
                case 10:
                    load(8);
                    overlayOffset += 6;
                    break;
                case 11:
                    overlayOffset -= 4;
                    load(12);
                    break;
                case 12:
                    overlayOffset += 2;
                    break;
                case 13:
                    load(16);
                    overlayOffset -= 26;
                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    overlayOffset -= 61;
                    break;
                default:
                    break;
            }
            if (++frameCount == 22) {
                scoreBanner = false;
            }
        }
        // Mode 0 level-up banner over 24 frames, moving 25 px per frame out and back, with the
        // same four load steps at frames 9, 11, 12 and 14.
        if (levelBanner) {
            SpriteView.drawBitmap(canvas, paint, 170, cameraX + 240, cameraY + overlayOffset, 33);
            switch (frameCount) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    overlayOffset += 25;
                    break;
                case 9:
                    overlayOffset += 6;
                    load(4);
                    break;
                case 10:
                    overlayOffset -= 10;
                    break;
                case 11:
                    load(8);
                    overlayOffset += 6;
                    break;
                case 12:
                    overlayOffset -= 4;
                    load(12);
                    break;
                case 13:
                    overlayOffset += 2;
                    break;
                case 14:
                    load(16);
                    overlayOffset -= 6;
                    break;
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    overlayOffset -= 25;
                    break;
                default:
                    break;
            }
            if (++frameCount == 24) {
                levelBanner = false;
            }
        }
    }

    public final void update() {
        // Advances one game frame. Scene 1 runs the play step in a fixed order: fullness and mode
        // checks, tick timers, tile updates and falling, grouping, top-row drops, rising and
        // refill rows, clearing of matched groups, effect updates, removal, mode 2 gauge relief
        // and shake. Scene 3 waits 80 frames and hands over to GameView scene 8. The background
        // flash runs whatever the scene.
        switch (scene) {
            case 1:
                {
                    warning = false;
                    byte currentMode = mode;
                    byte currentLevel = level;
                    filledCount = 0;
                    // Counts tiles on exact cell centres; 53 of the 63 cells warns every frame,
                    // and a full board ends the game.
                    for (int i1 = 0; i1 < columnX.length; i1++) {
                        for (int i2 = 0; i2 < rowY.length; i2++) {
                            for (int i3 = 0; i3 < mainSprites.size(); i3++) {
                                Soldier soldier = (Soldier) mainSprites.elementAt(i3);
                                if (soldier.soldierPosX == columnX[i1] && soldier.soldierPosY == rowY[i2]) {
                                    filledCount++;
                                }
                            }
                        }
                    }
                    if (filledCount >= 53) {
                        GameView.soundPlayer.play(12, GameView.soundPlayer.musicEnabled,
                                GameView.soundPlayer.effectsEnabled);
                        warning = true;
                    }
                    if (filledCount >= 63) {
                        setScene((byte) 5);
                    }
                    switch (currentMode) {
                        case 0:
                            // Reaching the level target resets progress and advances the level. Past
                            // level 98 the level stays at 98 and scene 3 starts, which keeps
                            // levelTargets indexed within its 99 entries.
                            if (progress >= levelTargets[currentLevel]) {
                                progress = 0;
                                shownProgress = progress;
                                if (++level > 98) {
                                    level = 98;
                                    setScene((byte) 3);
                                    break;
                                }
                                levelBanner = true;
                                frameCount = 0;
                                overlayOffset = 0;
                            }
                            break;
                        case 1:
                            if (timeLeft == 0) {
                                setScene((byte) 5);
                            }
                            // Mode 1 levels up on score: the threshold is ((level * 120 + 1) *
                            // level + 30) * (level + 10) + 9500, which is 9800 at level 0 and
                            // 11161 at level 1. At most one level is gained per frame.
                            if (score >= ((level * 120 + 1) * level + 30) * (level + 10) + 9500) {
                                level++;
                                scoreBanner = true;
                                frameCount = 0;
                                overlayOffset = 0;
                            }
                            if (level > 100) {
                                level = 100;
                            }
                            break;
                        case 2:
                            // Mode 2 warns when five columns are full and ends the game when all
                            // seven are.
                            filledCount = 0;
                            for (int i1 = 0; i1 < columnFill.length; i1++) {
                                if (columnFill[i1] >= 540) {
                                    filledCount++;
                                }
                            }
                            if (filledCount >= 5) {
                                GameView.soundPlayer.play(12, GameView.soundPlayer.musicEnabled,
                                        GameView.soundPlayer.effectsEnabled);
                                warning = true;
                            }
                            if (filledCount == columnFill.length) {
                                setScene((byte) 5);
                            }
                            break;
                        default:
                            break;
                    }
                    // Tick work, run once per five GameView.progress steps.
                    if (GameView.progress % 5 == 0) {
                        elapsedTicks++;
                        if (mode == 2) {
                            fillTicks++;
                            for (int i1 = 0; i1 < columnFill.length; i1++) {
                                if (columnFill[i1] < 540) {
                                    // Gauges grow by fillTicks / 750 + 1 per tick: 1 for the first
                                    // 749 ticks and 2 from tick 750, so an empty column takes 540
                                    // ticks to fill at first. Sound 22 marks a column turning
                                    // full.
                                    columnFill[i1] += fillTicks / 750 + 1;
                                    if (columnFill[i1] >= 540) {
                                        GameView.soundPlayer.play(22, GameView.soundPlayer.musicEnabled,
                                                GameView.soundPlayer.effectsEnabled);
                                    }
                                }
                            }
                        }
                        // Every 50 ticks, idling tiles (state 2) return to 0 and three random
                        // picks start idling; a pick that is not resting is skipped, so fewer than
                        // three may idle.
                        if (elapsedTicks % 50 == 0) {
                            for (int i1 = 0; i1 < mainSprites.size(); i1++) {
                                Soldier soldier = (Soldier) mainSprites.elementAt(i1);
                                if (soldier.state == 2) {
                                    soldier.setState((byte) 0);
                                }
                            }
                            if (mainSprites.size() >= 2) {
                                int remaining = 3;
                                while (true) {
                                    int pick = SpriteView.nextRandom(mainSprites.size() - 1);
                                    remaining--;
                                    byte left = (byte) remaining;
                                    Soldier soldier = (Soldier) mainSprites.elementAt(pick);
                                    if (soldier.state == 0) {
                                        soldier.setState((byte) 2);
                                    }
                                    if (left <= 0) {
                                        break;
                                    }
                                    remaining = left;
                                }
                            }
                        }
                        if (mode == 1 && timeLeft > 0) {
                            // Under 300 ticks left the warning sound plays every tick.
                            if (--timeLeft < 300) {
                                GameView.soundPlayer.play(12, GameView.soundPlayer.musicEnabled,
                                        GameView.soundPlayer.effectsEnabled);
                            } else {
                                warning = false;
                            }
                        }
                        // A combo ends after 50 ticks without a clear.
                        if (combo > 0 && ++comboTimer == 50) {
                            combo = 0;
                            comboExtra = 0;
                        }
                    }
                    if (mode == 2) {
                        // Clear counts start fresh each frame so gauge relief reflects only this
                        // frame's removals.
                        for (int i1 = 0; i1 < columnClears.length; i1++) {
                            columnClears[i1] = 0;
                        }
                    }
                    // Staged and board tiles run their own per-frame update before movement.
                    if (topRow != null) {
                        for (int i1 = 0; i1 < topRow.length; i1++) {
                            topRow[i1].update();
                        }
                    }
                    for (int i1 = 0; i1 < mainSprites.size(); i1++) {
                        ((Soldier) mainSprites.elementAt(i1)).update();
                    }
                    if (refillRow != null) {
                        for (int i1 = 0; i1 < refillRow.length; i1++) {
                            refillRow[i1].update();
                        }
                    }
                    // Movement: a tile moves only when no tile sits exactly below it. Tiles below
                    // the bottom row, the merged staged rows, rise 11 px per frame and mark the
                    // board unsettled; others fall 28 px per frame down to 717. A resting tile
                    // above the bottom starts falling (state 3), a falling tile reaching 717
                    // enters state 4, and held (1) and state 5 tiles do not fall.
                    boardSettled = true;
                    for (int i1 = 0; i1 < mainSprites.size(); i1++) {
                        Soldier soldier = (Soldier) mainSprites.elementAt(i1);
                        if (soldier.soldierPosY > 717) {
                            boardSettled = false;
                            soldier.updateY = -11;
                        } else {
                            soldier.updateY = 28;
                        }
                        if (!hasNeighbor(soldier.soldierPosX, soldier.soldierPosY, 1)) {
                            if (soldier.state == 0 && soldier.soldierPosY < 717) {
                                soldier.setState((byte) 3);
                            }
                            if (soldier.state != -1) {
                                if (soldier.updateY > 0) {
                                    if (soldier.state != 1 && soldier.state != 5) {
                                        soldier.soldierPosY += soldier.updateY;
                                        soldier.soldierPosY = (short) Math.min(soldier.soldierPosY, 717);
                                        if (soldier.soldierPosY == 717 && soldier.state == 3) {
                                            soldier.setState((byte) 4);
                                        }
                                    }
                                } else {
                                    soldier.soldierPosY += soldier.updateY;
                                }
                            }
                        }
                        // Resolves overlaps within a column by setting the upper soldier exactly
                        // one cell (56 px) above the lower one and copying the lower one's speed.
                        // A rising soldier therefore pushes its whole column up at 11 px per
                        // frame. For example, a rising soldier at 762 lifts the one resting at 717
                        // to 706 once SpriteView.isColliding reports them overlapping.
                        for (int i2 = 0; i2 < mainSprites.size(); i2++) {
                            if (i1 != i2) {
                                Soldier other = (Soldier) mainSprites.elementAt(i2);
                                if (soldier.soldierPosX == other.soldierPosX && soldier.state != -1
                                        && other.state != -1
                                        && SpriteView.isColliding(soldier.soldierPosX - 28, soldier.soldierPosY - 28,
                                                other.soldierPosX - 28, other.soldierPosY - 28)
                                        && soldier.soldierPosY < other.soldierPosY) {
                                    soldier.updateY = other.updateY;
                                    soldier.soldierPosY = (short) (other.soldierPosY - 56);
                                    if (soldier.updateY > 0 && soldier.state == 3) {
                                        soldier.setState((byte) 4);
                                    }
                                }
                            }
                        }
                    }
                    // Groups are rebuilt from scratch each frame. A flood fill of three or more
                    // keeps its id and the next group takes the next id; a smaller fill is cleared
                    // and its id reused. Three touching matchable tiles of one type thus form
                    // group 1, and the next such run group 2.
                    for (int i1 = 0; i1 < mainSprites.size(); i1++) {
                        ((Soldier) mainSprites.elementAt(i1)).matchGroup = 0;
                    }
                    currentGroup = 1;
                    groupSize = 0;
                    for (int i1 = 0; i1 < mainSprites.size(); i1++) {
                        markGroup((Soldier) mainSprites.elementAt(i1));
                        if (groupSize >= 3) {
                            groupSize = 0;
                            currentGroup++;
                        } else {
                            groupSize = 0;
                            for (int i2 = 0; i2 < mainSprites.size(); i2++) {
                                Soldier soldier = (Soldier) mainSprites.elementAt(i2);
                                if (soldier.matchGroup == currentGroup) {
                                    soldier.matchGroup = 0;
                                }
                            }
                        }
                    }
                    // Higher levels drop new rows from the top more often.
                    int levelIndex = level;
                    int dropInterval;
                    // Ticks between top-row drops: level 0 has none; levels 1-9 step from 100 down
                    // by 10 every three levels, each later band of nine starts 10 lower and steps
                    // by 5, and from level 82 it is 10. Level 25, for example, gives 80 - (6 / 3)
                    // * 5 = 70.
                    if (levelIndex == 0) {
                        dropInterval = 0;
                    } else if (levelIndex < 10) {
                        levelIndex--;
                        dropInterval = 100 - levelIndex / 3 * 10;
                    } else if (levelIndex < 19) {
                        levelIndex -= 10;
                        dropInterval = 90 - levelIndex / 3 * 5;
                    } else if (levelIndex < 28) {
                        levelIndex -= 19;
                        dropInterval = 80 - levelIndex / 3 * 5;
                    } else if (levelIndex < 37) {
                        levelIndex -= 28;
                        dropInterval = 70 - levelIndex / 3 * 5;
                    } else if (levelIndex < 46) {
                        levelIndex -= 37;
                        dropInterval = 60 - levelIndex / 3 * 5;
                    } else if (levelIndex < 55) {
                        levelIndex -= 46;
                        dropInterval = 50 - levelIndex / 3 * 5;
                    } else if (levelIndex < 64) {
                        levelIndex -= 55;
                        dropInterval = 40 - levelIndex / 3 * 5;
                    } else if (levelIndex < 73) {
                        levelIndex -= 64;
                        dropInterval = 30 - levelIndex / 3 * 5;
                    } else if (levelIndex < 82) {
                        levelIndex -= 73;
                        dropInterval = 20 - levelIndex / 3 * 5;
                    } else {
                        dropInterval = 10;
                    }
                    if (dropInterval != 0) {
                        if (!dropActive) {
                            // When due, the seven top-row slots are created, or rebuilt if in
                            // state -1, at y 173 with random types. In mode 0 at level 10 the
                            // queued tutorial item goes to column 4; mode 1 sets soldierAction -1.
                            // One random slot may then become an item.
                            if (elapsedTicks % dropInterval == 0) {
                                if (topRow == null) {
                                    topRow = new Soldier[7];
                                }
                                for (int i2 = 0; i2 < 7; i2++) {
                                    if (topRow[i2] == null) {
                                        topRow[i2] = new Soldier(columnX[i2], (short) (rowY[8] - 56 - 40),
                                                randomColor(), (byte) 0, (byte) -1);
                                    } else if (topRow[i2].state == -1) {
                                        topRow[i2].reset(columnX[i2], (short) (rowY[8] - 56 - 40), randomColor(),
                                                (byte) 0, (byte) -1);
                                    }
                                    switch (mode) {
                                        case 0:
                                            if (level == 10 && tutorialPending && i2 == 4) {
                                                topRow[i2].soldierRank = 1;
                                                if (hintsEnabled[2]) {
                                                    hintIndex = 2;
                                                    setScene((byte) 7);
                                                }
                                                tutorialPending = false;
                                            }
                                            break;
                                        case 1:
                                            topRow[i2].soldierAction = -1;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                if (shouldSpawnItem()) {
                                    int pick = SpriteView.nextRandom(7);
                                    topRow[pick].soldierRank = 1;
                                }
                                dropTimer = 0;
                                dropActive = true;
                            }
                        } else if (GameView.progress % 5 == 0) {
                            dropTimer++;
                            if (dropTimer == 10) {
                                for (int i2 = 0; i2 < 7; i2++) {
                                    if (topRow[i2].state != 6) {
                                        topRow[i2].setState((byte) 6);
                                    }
                                }
                            } else if (dropTimer == 40) {
                                for (int i2 = 0; i2 < 7; i2++) {
                                    if (topRow[i2].state != 3) {
                                        topRow[i2].setState((byte) 3);
                                    }
                                    dropPending[i2] = true;
                                    for (int i3 = 0; i3 < mainSprites.size(); i3++) {
                                        Soldier soldier = (Soldier) mainSprites.elementAt(i3);
                                        if (soldier.soldierPosX >= columnX[i2] - 28
                                                && soldier.soldierPosX <= columnX[i2] + 28
                                                && soldier.soldierPosY >= rowY[8] - 28
                                                && soldier.soldierPosY <= rowY[8] + 28
                                                && (soldier.state == 0 || soldier.state == 2
                                                        || soldier.state == 1)) {
                                            dropPending[i2] = false;
                                        }
                                    }
                                }
                                if (dropInterval > 0) {
                                    riseToggle = !riseToggle;
                                }
                                dropActive = false;
                            }
                        }
                    }
                    // Each pending staged tile is copied into a new board tile, and its slot is
                    // reset with -1 values at y 199 to wait for the next staging.
                    for (int i2 = 0; i2 < 7; i2++) {
                        if (dropPending[i2]) {
                            Soldier soldier = new Soldier((short) 0, (short) 0, (byte) -1, (byte) -1, (byte) -1);
                            soldier.copyFrom(topRow[i2]);
                            mainSprites.addElement(soldier);
                            topRow[i2].reset(columnX[i2], (short) (rowY[8] - 56 - 14), (byte) -1, (byte) -1,
                                    (byte) -1);
                            dropPending[i2] = false;
                        }
                    }
                    // Any tile in a state other than 0, 1, 2, 3, 5, 7, 8 or 9, such as landing (4)
                    // or removed (-1), keeps the board unsettled this frame.
                    for (int i2 = 0; i2 < mainSprites.size(); i2++) {
                        Soldier soldier = (Soldier) mainSprites.elementAt(i2);
                        if (soldier.state != 0 && soldier.state != 2 && soldier.state != 5
                                && soldier.state != 1 && soldier.state != 3 && soldier.state != 9
                                && soldier.state != 7 && soldier.state != 8) {
                            boardSettled = false;
                        }
                    }
                    // Rising rows come only while riseToggle is false, the bottom three rows are
                    // not all full, and the tick count is a multiple of the current interval.
                    if (riseIntervals[intervalIndex] != 0 && !riseToggle) {
                        bottomFilledCount = 0;
                        for (int i2 = 0; i2 < columnX.length; i2++) {
                            for (int i3 = 0; i3 < 3; i3++) {
                                for (int i4 = 0; i4 < mainSprites.size(); i4++) {
                                    Soldier soldier = (Soldier) mainSprites.elementAt(i4);
                                    if (soldier.soldierPosX == columnX[i2] && soldier.soldierPosY == rowY[i3]) {
                                        bottomFilledCount++;
                                    }
                                }
                            }
                        }
                        if (bottomFilledCount < 21 && elapsedTicks % riseIntervals[intervalIndex] == 0) {
                            if (risingRow == null) {
                                risingRow = new Soldier[7];
                            }
                            for (int i2 = 0; i2 < 7; i2++) {
                                if (risingRow[i2] == null) {
                                    risingRow[i2] = new Soldier(columnX[i2], (short) (rowY[0] + 56), randomColor(),
                                            (byte) 0, (byte) -1);
                                } else {
                                    risingRow[i2].reset(columnX[i2], (short) (rowY[0] + 56), randomColor(), (byte) 0,
                                            (byte) -1);
                                }
                                // Mode 1 gives some tiles a soldierAction by trying rolls out of
                                // 500 against 5, 10, 15 and 20 in turn; the first roll that passes
                                // sets the action.
                                switch (mode) {
                                    case 1:
                                        if (SpriteView.nextRandom(500) < 5) {
                                            risingRow[i2].soldierAction = 3;
                                            break;
                                        }
                                        if (SpriteView.nextRandom(500) < 10) {
                                            risingRow[i2].soldierAction = 2;
                                            break;
                                        }
                                        if (SpriteView.nextRandom(500) < 15) {
                                            risingRow[i2].soldierAction = 1;
                                            break;
                                        }
                                        if (SpriteView.nextRandom(500) < 20) {
                                            risingRow[i2].soldierAction = 0;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // A column whose top cell holds a resting, idling or held tile
                                // gets no new tile.
                                risePending[i2] = true;
                                for (int i3 = 0; i3 < mainSprites.size(); i3++) {
                                    Soldier soldier = (Soldier) mainSprites.elementAt(i3);
                                    if (soldier.soldierPosX >= columnX[i2] - 28
                                            && soldier.soldierPosX <= columnX[i2] + 28
                                            && soldier.soldierPosY >= rowY[8] - 28
                                            && soldier.soldierPosY <= rowY[8] + 28
                                            && (soldier.state == 0 || soldier.state == 2
                                                    || soldier.state == 1)) {
                                        risePending[i2] = false;
                                    }
                                }
                            }
                            // An item in the rising row also opens hint 2 when that hint is on.
                            if (shouldSpawnItem()) {
                                int pick = SpriteView.nextRandom(7);
                                risingRow[pick].soldierRank = 1;
                                if (hintsEnabled[2]) {
                                    setScene((byte) 7);
                                    hintIndex = 2;
                                }
                            }
                            // The flip happens only when riseIntervals[toggleIndex] is above 0, so
                            // with toggleIndex 0 rows keep rising every interval, and otherwise a
                            // rise waits for the next top-row drop to clear riseToggle.
                            if (riseIntervals[toggleIndex] > 0) {
                                riseToggle = !riseToggle;
                            }
                        }
                    }
                    for (int i2 = 0; i2 < 7; i2++) {
                        if (risePending[i2]) {
                            Soldier soldier = new Soldier((short) 0, (short) 0, (byte) -1, (byte) -1, (byte) -1);
                            soldier.copyFrom(risingRow[i2]);
                            mainSprites.addElement(soldier);
                            risingRow[i2].reset(columnX[i2], (short) (rowY[0] + 56), (byte) -1, (byte) -1,
                                    (byte) -1);
                            risePending[i2] = false;
                        }
                    }
                    // Refill: a settled board with fewer than four tiles in any of the bottom
                    // three rows, or with no tiles at all, is marked unsettled and gets a fresh
                    // row staged under it, copied in below. Clearing then waits until the rows are
                    // restored.
                    if (boardSettled) {
                        byte[] rowCounts = new byte[3];
                        if (mainSprites.size() != 0) {
                            for (int i2 = 0; i2 < mainSprites.size(); i2++) {
                                Soldier soldier = (Soldier) mainSprites.elementAt(i2);
                                for (int i3 = 0; i3 < rowCounts.length; i3++) {
                                    if (soldier.soldierPosY == 717 - i3 * 56) {
                                        rowCounts[i3]++;
                                    }
                                }
                            }
                            for (int i2 = 0; i2 < rowCounts.length; i2++) {
                                if (rowCounts[i2] < 4) {
                                    boardSettled = false;
                                }
                            }
                        } else {
                            boardSettled = false;
                        }
                        if (!boardSettled) {
                            if (refillRow == null) {
                                refillRow = new Soldier[7];
                            }
                            for (int i2 = 0; i2 < 7; i2++) {
                                if (refillRow[i2] == null) {
                                    refillRow[i2] = new Soldier(columnX[i2], (short) (rowY[0] + 56), randomColor(),
                                            (byte) 0, (byte) -1);
                                } else {
                                    refillRow[i2].reset(columnX[i2], (short) (rowY[0] + 56), randomColor(), (byte) 0,
                                            (byte) -1);
                                }
                                switch (mode) {
                                    case 1:
                                        if (SpriteView.nextRandom(500) < 5) {
                                            refillRow[i2].soldierAction = 3;
                                            break;
                                        }
                                        if (SpriteView.nextRandom(500) < 10) {
                                            refillRow[i2].soldierAction = 2;
                                            break;
                                        }
                                        if (SpriteView.nextRandom(500) < 15) {
                                            refillRow[i2].soldierAction = 1;
                                            break;
                                        }
                                        if (SpriteView.nextRandom(500) < 20) {
                                            refillRow[i2].soldierAction = 0;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                refillPending[i2] = true;
                                for (int i3 = 0; i3 < mainSprites.size(); i3++) {
                                    Soldier soldier = (Soldier) mainSprites.elementAt(i3);
                                    if (soldier.soldierPosX >= columnX[i2] - 28
                                            && soldier.soldierPosX <= columnX[i2] + 28
                                            && soldier.soldierPosY >= rowY[8] - 28
                                            && soldier.soldierPosY <= rowY[8] + 28
                                            && (soldier.state == 0 || soldier.state == 2
                                                    || soldier.state == 1)) {
                                        refillPending[i2] = false;
                                    }
                                }
                            }
                            if (shouldSpawnItem()) {
                                int pick = SpriteView.nextRandom(7);
                                refillRow[pick].soldierRank = 1;
                                if (hintsEnabled[2]) {
                                    hintIndex = 2;
                                    setScene((byte) 7);
                                }
                            }
                        }
                    }
                    // Staged refill tiles are copied into the board and their slots emptied, as
                    // for the other rows.
                    for (int i2 = 0; i2 < 7; i2++) {
                        if (refillPending[i2]) {
                            Soldier soldier = new Soldier((short) 0, (short) 0, (byte) -1, (byte) -1, (byte) -1);
                            soldier.copyFrom(refillRow[i2]);
                            mainSprites.addElement(soldier);
                            refillRow[i2].reset(columnX[i2], (short) (rowY[0] + 56), (byte) -1, (byte) -1,
                                    (byte) -1);
                            refillPending[i2] = false;
                        }
                    }
                    // Clearing: on a settled board, every grouped tile at rest or idle enters
                    // state 5. Whenever a tile of a group larger than three does so, members of
                    // its group already in state 5 restart at a random frame of the state 5
                    // animation, and sound 3 plays.
                    if (boardSettled) {
                        for (int i2 = 0; i2 < mainSprites.size(); i2++) {
                            Soldier soldier = (Soldier) mainSprites.elementAt(i2);
                            if (soldier.matchGroup > 0 && (soldier.state == 0 || soldier.state == 2)) {
                                soldier.setState((byte) 5);
                                int groupCount = 0;
                                for (int i4 = 0; i4 < mainSprites.size(); i4++) {
                                    if (((Soldier) mainSprites.elementAt(i4)).matchGroup == soldier.matchGroup) {
                                        groupCount++;
                                    }
                                }
                                if (groupCount > 3) {
                                    for (int i4 = 0; i4 < mainSprites.size(); i4++) {
                                        Soldier other = (Soldier) mainSprites.elementAt(i4);
                                        if (soldier != other && other.matchGroup == soldier.matchGroup
                                                && other.state == 5) {
                                            other.frame = (byte) SpriteView
                                                    .nextRandom(BirdBoardData.stateAnimations[other.state].length - 1);
                                            other.step = 0;
                                        }
                                    }
                                    GameView.soundPlayer.play(3, GameView.soundPlayer.musicEnabled,
                                            GameView.soundPlayer.effectsEnabled);
                                }
                            }
                        }
                    }
                    // Effects advance after clearing so new ones start from frame 0 next frame.
                    updateEffects(effectEntries);
                    updateEffects(particleEntries);
                    // Only a soldier in kind -1 with soldierAction -1 and active false leaves
                    // the board. In mode 2 each removal is credited to its column for this frame's
                    // fill reduction.
                    for (int i2 = 0; i2 < mainSprites.size(); i2++) {
                        Soldier soldier = (Soldier) mainSprites.elementAt(i2);
                        if (soldier.state == -1 && soldier.soldierAction == -1 && !soldier.active) {
                            if (mode == 2) {
                                for (int i3 = 0; i3 < columnX.length; i3++) {
                                    if (soldier.soldierPosX == columnX[i3]) {
                                        columnClears[i3]++;
                                    }
                                }
                            }
                            // Stepping i2 back keeps the following tile from being skipped after
                            // the removal.
                            mainSprites.removeElement(soldier);
                            i2--;
                        }
                        // Idle tiles left above the top row are put back at y 269, shifted to the
                        // nearer free column on the left or right when findFreeSlot finds one
                        // inside the board, left on a tie; with neither they keep their column.
                        if ((soldier.state == 0 || soldier.state == 2) && soldier.soldierPosY < 269) {
                            int leftSlot = findFreeSlot(soldier.soldierPosX, soldier.soldierPosY, 2);
                            int rightSlot = findFreeSlot(soldier.soldierPosX, soldier.soldierPosY, 3);
                            if (leftSlot < 70) {
                                leftSlot = 0;
                            }
                            if (rightSlot > 406) {
                                rightSlot = 0;
                            }
                            if (leftSlot != 0 && rightSlot != 0) {
                                if (Math.abs(leftSlot - soldier.soldierPosX) <= Math
                                        .abs(rightSlot - soldier.soldierPosX)) {
                                    soldier.soldierPosX = (short) leftSlot;
                                } else {
                                    soldier.soldierPosX = (short) rightSlot;
                                }
                            } else if (leftSlot != 0) {
                                soldier.soldierPosX = (short) leftSlot;
                            } else if (rightSlot != 0) {
                                soldier.soldierPosX = (short) rightSlot;
                            }
                            soldier.soldierPosY = 269;
                        }
                    }
                    // Gauge relief from this frame's removals per column: 4 or more empty the
                    // gauge, 3 take 300, 2 take 150 and 1 takes 50, never below 0. A column at 400
                    // with two removals drops to 250.
                    if (mode == 2) {
                        for (int i2 = 0; i2 < columnClears.length; i2++) {
                            if (columnClears[i2] >= 4) {
                                columnFill[i2] = 0;
                            } else if (columnClears[i2] == 3) {
                                columnFill[i2] -= 300;
                                if (columnFill[i2] < 0) {
                                    columnFill[i2] = 0;
                                }
                            } else if (columnClears[i2] == 2) {
                                columnFill[i2] -= 150;
                                if (columnFill[i2] < 0) {
                                    columnFill[i2] = 0;
                                }
                            } else if (columnClears[i2] == 1) {
                                columnFill[i2] -= 50;
                                if (columnFill[i2] < 0) {
                                    columnFill[i2] = 0;
                                }
                            }
                        }
                    }
                    // Shake alternates the offset by +5 and -5 per frame: from timer 8 it reads 5,
                    // 0, 5, 0 and ends at 0.
                    if (shakeTimer > 0) {
                        shakeOffset = shakeTimer % 2 == 0 ? (byte) (shakeOffset + 5) : (byte) (shakeOffset - 5);
                        shakeTimer--;
                        break;
                    }
                    shakeOffset = 0;
                    break;
                }
            case 3:
                // Scene 3 holds for 80 frames, then every mode moves GameView to scene 8.
                if (++frameCount == 80) {
                    switch (mode) {
                        case 0:
                            GameView.setScene((byte) 8);
                            break;
                        case 1:
                        case 2:
                            GameView.setScene((byte) 8);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        int x = cameraX;
        int y = cameraY;
        // The flash alternates the two colours on even and odd GameView.progress values.
        if (flashTimer > 0) {
            flashTimer--;
            GameView.fillBackground(x, y, GameView.progress % 2 == 0 ? (int) flashColorB : (int) flashColorA);
        } else {
            flashTimer = 0;
        }
    }

    public final void onDrag(int x, int y) {
        // Moves a held tile with the finger while the touch stays within 42-434 by 241-745. If the
        // point is empty or over the held tile, the tile follows it, clamped to 70-406 and
        // 269-717, and is pushed to exactly one cell from any tile it overlaps, along the axis of
        // larger distance. Held at (130, 500) against a tile at (126, 520), the vertical gap is
        // larger and the held tile is above, so it moves to y 464.
        for (int i3 = 0; i3 < mainSprites.size(); i3++) {
            Soldier soldier = (Soldier) mainSprites.elementAt(i3);
            if (soldier.state == 1 && x >= 42 && x <= 434 && y >= 241 && y <= 745) {
                if (indexAt(x, y) == -1 || indexAt(x, y) == i3) {
                    if (x < 240) {
                        soldier.soldierPosX = (short) Math.max(70, x);
                    } else {
                        soldier.soldierPosX = (short) Math.min(406, x);
                    }
                    if (y < 493) {
                        soldier.soldierPosY = (short) Math.max(269, y);
                    } else {
                        soldier.soldierPosY = (short) Math.min(717, y);
                    }
                    for (int i4 = 0; i4 < mainSprites.size(); i4++) {
                        Soldier other = (Soldier) mainSprites.elementAt(i4);
                        if (soldier != other && SpriteView.isColliding(soldier.soldierPosX - 28,
                                soldier.soldierPosY - 28, other.soldierPosX - 28, other.soldierPosY - 28)) {
                            if (Math.abs(soldier.soldierPosX - other.soldierPosX) > Math
                                    .abs(soldier.soldierPosY - other.soldierPosY)) {
                                if (soldier.soldierPosX < other.soldierPosX) {
                                    soldier.soldierPosX = (short) (other.soldierPosX - 56);
                                } else if (soldier.soldierPosX > other.soldierPosX) {
                                    soldier.soldierPosX = (short) (other.soldierPosX + 56);
                                }
                            } else if (soldier.soldierPosY > other.soldierPosY) {
                                soldier.soldierPosY = (short) (other.soldierPosY + 56);
                            } else {
                                soldier.soldierPosY = (short) (other.soldierPosY - 56);
                            }
                        }
                    }
                    continue;
                }
                // Over another tile: snap the point to the grid and look for a free cell above, to
                // the left and to the right. A free cell above wins; otherwise the nearer side,
                // left on a tie; with none the tile stays put. Results off the board count as
                // none.
                int leftSlot = findFreeSlot(snapColumn(x), snapRow(y), 2);
                int rightSlot = findFreeSlot(snapColumn(x), snapRow(y), 3);
                int upSlot = findFreeSlot(snapColumn(x), snapRow(y), 0);
                if (leftSlot < 70) {
                    leftSlot = 0;
                }
                if (rightSlot > 406) {
                    rightSlot = 0;
                }
                if (upSlot < 269) {
                    upSlot = 0;
                }
                if (upSlot != 0) {
                    soldier.soldierPosX = (short) snapColumn(x);
                    soldier.soldierPosY = (short) upSlot;
                } else if (leftSlot != 0 && rightSlot != 0) {
                    if (Math.abs(leftSlot - snapColumn(x)) <= Math.abs(rightSlot - snapColumn(x))) {
                        soldier.soldierPosX = (short) leftSlot;
                    } else {
                        soldier.soldierPosX = (short) rightSlot;
                    }
                    soldier.soldierPosY = (short) snapRow(y);
                } else if (leftSlot != 0) {
                    soldier.soldierPosX = (short) leftSlot;
                    soldier.soldierPosY = (short) snapRow(y);
                } else if (rightSlot != 0) {
                    soldier.soldierPosX = (short) rightSlot;
                    soldier.soldierPosY = (short) snapRow(y);
                }
            }
        }
    }
}
