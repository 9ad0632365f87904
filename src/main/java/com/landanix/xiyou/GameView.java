/*
 * Runs the game's screen as a small state machine over scene ids. onDraw paints the current scene
 * into a fixed 480x800 off-screen bitmap and then scales that bitmap onto the real canvas.
 * onTouchEvent and onKeyDown map input into the same 480x800 space and change the shared static
 * state that the next frame reads. Most buttons work in two steps: a touch-up on the rectangle
 * that the touch-down also hit sets a press timer, and the following frames show the pressed
 * image, count the timer down and act when it reaches zero. Surface callbacks suspend and resume
 * the view and pick the music, and a few small values are loaded from app-private files at
 * construction and written back by saveData.
 */
package com.landanix.xiyou;

import dorriLix.ExternalPartner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GameView extends SpriteView implements SurfaceHolder.Callback {

	// scene ids
	static final byte
		sceneIntro = 0, sceneTitle = 1, sceneRecords = 2, sceneHelp = 3, sceneAbout = 4,
		sceneLoading = 5, sceneGame = 6, scenePauseMenu = 7, sceneUnloading = 8,
		sceneQuitDialog = 9, sceneRestartDialog = 10, sceneSuspended = 11, sceneSettings = 12,
		scenePay = 13;

	// sound ids
	private static final int musicTitle = 0, musicGame = 1, musicGameAlt = 2, soundButton = 11, soundBonus = 14;

	/**
	 * Coordinates of the latest down, move and up events, already scaled from screen pixels into
	 * the 480x800 buffer space that every rectangle below uses.
	 */
	static short downX, downY, moveX, moveY, upX, upY;

	/**
	 * On the records scene, dragDelta is the horizontal distance of the current drag from its
	 * touch-down point, and each touch-up adds it into totalDrag; setScene zeroes both.
	 */
	static int dragDelta, totalDrag;
	static boolean scrolled;
	static Bitmap frameBitmap;

	/**
	 * Set by the constructor so that static code can reach the view; logic is the level screen
	 * built right after it.
	 */
	static GameView instance;
	static LevelScreen logic;

	/**
	 * Both start at the title id, but the constructor moves to the intro at once.
	 */
	static byte scene = 1, previousScene = 1;
	// the scene that the suspended scene returns to, kept while sceneSuspended holds previousScene
	static byte suspendedBack = 1;
	/**
	 * The meaning of selection depends on the scene: the chosen menu slot on the title, the help
	 * page (0 to 2), or the frame counter of the loading and unloading scenes (0 up to 42).
	 */
	static int selection = 0, sceneTimer = 0, subTimer = 0;
	/**
	 * One countdown per button slot. A press stores 2, and the scene's draw code decrements it
	 * once per frame, so the pressed image shows for two frames and the action runs on the second.
	 */
	static byte[] pressTimers = new byte[7];

	static boolean exitRequested = false;

	public static Canvas canvas = null;
	public static Paint paint = null;
	static RenderThread renderThread = null;
	static int progress = 0;
	static SoundPlayer soundPlayer = null;

	/**
	 * Shaped as three tables of five rows, each row a pair of level and score, which is the layout
	 * updateRanking sorts.
	 */
	static int[][][] highScores = new int[3][5][2];
	static boolean[] flags = new boolean[3];

	/**
	 * The first int of palyerData1.dat, or 0 when that file is missing. While it is 0, a game
	 * score above 100000 switches to scenePay.
	 */
	public static int savedScore = 0;

	static int lastScene = -1;

	/**
	 * Chosen at random whenever the loading or unloading scene starts; in mode 0 it selects one of
	 * the images numbered from 158.
	 */
	static byte levelIndex = 0;

	/**
	 * Each row is {x, y, width, height} in buffer coordinates. Rows 0 to 2 match the three menu
	 * images that drawMainMenu draws at the same positions, and rows 3 and 4 match the music and
	 * effect toggles. A row's index becomes selection and its pressTimers slot.
	 */
	static short[][] menuButtons = new short[][]{{95, 497, 277, 98}, {95, 600, 277, 98}, {125, 702, 219, 78},
		{370, 10, 57, 55}, {420, 10, 57, 55}};

	/**
	 * The back button and the next button share the same bottom-right square.
	 */
	static short[][] backButtons = new short[][]{{429, 749, 51, 51}};

	static short[][] nextButtons = new short[][]{{429, 749, 51, 51}};

	/**
	 * Used only while LevelScreen.scene is 5, and only when LevelScreen.frameCount is 10.
	 */
	static short[][] cardButtons = new short[][]{{102, 561, 170, 71}, {260, 561, 170, 71}};

	static short[][] sceneRects = new short[][]{{0, 413, 54, 54}, {428, 413, 54, 54}};

	/**
	 * Used while LevelScreen.scene is 1: slot 0 opens the pause menu and slot 1 spends a bonus.
	 */
	static short[][] shopRects = new short[][]{{0, 0, 82, 82}, {85, 0, 82, 82}};

	/**
	 * Slot 0 confirms the dialog and slot 1 cancels it; drawDialog carries out the action once the
	 * timer runs out.
	 */
	static short[][] dialogRects = new short[][]{{80, 378, 170, 71}, {228, 378, 170, 71}};

	/**
	 * Pause menu rows: 0 restart, 1 resume and 2 exit act through press timers, 3 toggles sound
	 * effects, and 4 opens help at once.
	 */
	static short[][] toolRects = new short[][]{{164, 466, 219, 78}, {164, 554, 219, 78}, {164, 642, 219, 78}, {68, 526, 97, 95}, {64, 642, 97, 95}};

	/**
	 * Settings icons: 0 goes back, 1 toggles music, and 2 has no action; all of them react on
	 * touch-down.
	 */
	static short[][] iconRects = new short[][]{{368, 690, 83, 83}, {77, 287, 46, 44}, {75, 399, 46, 44}};

	/**
	 * The rectangle index that the touch-down hit. Most touch-up handlers act only when the same
	 * index is hit again, so sliding a finger from one button onto another triggers neither.
	 */
	static byte hitIndex = 0;

	/**
	 * Recomputed on each touch-down in the level's scene 1; it stays true only if no sprite in
	 * mainSprites is active.
	 */
	static boolean allDone = true;

	static boolean surfaceReady = true;

	int counter = 0;
	Settings settings = new Settings();

	/**
	 * Every scene change resets the per-scene counters and press timers. previousScene remembers
	 * only one step, so backing out twice does not go back two scenes. Leaving the suspended scene
	 * gives back the previousScene that the suspended scene had.
	 */
	public static void setScene(byte newScene) {

		// Leaving the suspended scene must not record the suspended scene itself as the one to go
		// back to, so the stored suspendedBack is used instead.
		previousScene = scene == sceneSuspended ? suspendedBack : scene;
		scene = newScene;

		if (lastScene != scene) {
			lastScene = scene;
		}

		// These counters belong to the scene being left. Clearing them here keeps a half-finished
		// press or drag from firing in the new scene.
		selection = 0;
		hitIndex = 0;
		sceneTimer = 0;
		subTimer = 0;
		dragDelta = 0;
		totalDrag = 0;
		for (int i = 0; i < pressTimers.length; i++) pressTimers[i] = 0;

		switch (scene) {
			// Both game tracks are stopped before the title track starts, so music from a finished
			// game never plays over the title.
			case sceneTitle:
				soundPlayer.stop(musicGame);
				soundPlayer.stop(musicGameAlt);
				soundPlayer.play(musicTitle, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
			break;
			case sceneHelp:
				logic.reservedCount = 0;
				logic.reservedIndex = 10;
			break;
			case sceneAbout:
				logic.reservedCount = 0;
				logic.reservedIndex = 10;
			break;
			case sceneLoading:
			case sceneUnloading:
				// The pick happens on entry, so the image stays the same for the whole loading
				// run.
				levelIndex = (byte) nextRandom(3);
			break;
		}
	}

	public GameView(Context context) {
		super(context);
		getHolder().addCallback(this);
		setFocusableInTouchMode(true);
		// This thread is never started here; surfaceCreated makes a new one and starts that one.
		renderThread = new RenderThread(this, getHolder(), this);
		// everything is drawn to a 480x800 buffer and scaled to the screen
		frameBitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frameBitmap);
		paint = new Paint();
		paint.setAntiAlias(true);
		// The text size is the inherited gap value, and the help page text uses the same gap to
		// place its baseline.
		paint.setTextSize(gap);

		// The instance must be set before LevelScreen is built, because it is passed to
		// LevelScreen.
		instance = this;
		logic = new LevelScreen(instance);

		FileInputStream fileInput = null;
		try {
			// The file "qitian" holds the settings byte first and the bonus count second, in the
			// order that saveData writes them.
			fileInput = SanguomiaoActivity.instance.openFileInput("qitian");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("FileInputStream \u51fa\u9519", "");
		}

		// If the open above failed, fileInput is null and the first readByte throws. The catch
		// below swallows that, so Settings.buffer[0] and LevelScreen.bonusCount keep their defaults.
		DataInputStream dis = new DataInputStream(fileInput);
		try {
			Settings.buffer[0] = dis.readByte();
			LevelScreen.bonusCount = dis.readByte();
			dis.close();
			fileInput.close();
		} catch (Exception e) {
			System.out.println("readInt \u51fa\u9519");
		}

		try {
			// readFile returns null when the file cannot be opened, so savedScore stays 0. A file
			// shorter than four bytes makes readInt throw, and the catch below leaves savedScore
			// at 0 as well.
			byte[] data = readFile("palyerData1.dat");
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream in = new DataInputStream(bais);
				savedScore = in.readInt();
			}
		} catch (IOException ie) {
			ie.printStackTrace();
		}

		// setScene must run before soundPlayer is created. Its switch has no case for sceneIntro,
		// so no sound call is made, but switching to sceneTitle here would dereference the
		// still-null player.
		setScene(sceneIntro);

		soundPlayer = new SoundPlayer(context);

		// Sound id i is loaded from resource id R.raw.mus_title + i, so the 23 raw resources must
		// have consecutive ids in sound-id order: 0 is the title track, 11 the button sound and 14
		// the bonus sound.
		int length = 23;

		for (int i = 0; i < length; ++i) {
			soundPlayer.load(i, R.raw.mus_title + i);
		}

		soundPlayer.play(musicTitle, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
	}

	/**
	 * Fills a full 480x800 rectangle in the given color with its top-left corner at x, y.
	 */
	public static void fillBackground(int x, int y, int color) {
		fillRect(canvas, paint, color, x, y, 480, 800);
	}

	// inserts a score into a sorted top-five table and saves
	public static void updateRanking(int[][] topFiveRank, int level, int score) {

		// Only a score strictly above the fifth row is placed. It overwrites that row, and then
		// one pass from the bottom moves it up while it beats the row above. Since the other rows
		// are already sorted, one pass is enough. For example, with 90, 70, 50, 30, 10 and a new
		// score of 60, the table ends as 90, 70, 60, 50, 30. An equal score stays below the score
		// already present.
		if (score > topFiveRank[4][1]) {

			topFiveRank[4][0] = level;
			topFiveRank[4][1] = score;

			for (int i = topFiveRank.length - 1; i > 0; i--) {
				if (topFiveRank[i][1] > topFiveRank[i - 1][1]) {
					int temp = topFiveRank[i - 1][0];
					int temp1 = topFiveRank[i - 1][1];
					topFiveRank[i - 1][0] = topFiveRank[i][0];
					topFiveRank[i - 1][1] = topFiveRank[i][1];
					topFiveRank[i][0] = temp;
					topFiveRank[i][1] = temp1;
				}
			}
		}
		// saveData runs every time, even when the score did not qualify.
		saveData();
	}

	private static boolean isInside(int pointX, int pointY, int dstX, int dstY, int width, int height) {
		// Edges count as inside, so a rectangle of width w covers w + 1 pixel columns. The back
		// button at x 429 with width 51 reaches x 480.
		return pointX >= dstX && pointX <= dstX + width && pointY >= dstY && pointY <= dstY + height;
	}

	private static byte[] readFile(String fileName) {
		byte[] data = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream inputStream = null;
		try {
			inputStream = SanguomiaoActivity.instance.openFileInput(fileName);
			if (inputStream != null) {
				// The buffer holds at least 5 KiB; the loop keeps reading until end of stream, so
				// larger files are still read in full.
				int length = Math.max(5 * 1024, inputStream.available());
				byte[] tempBytes = new byte[length];
				int count = -1;
				while ((count = inputStream.read(tempBytes)) != -1) {
					baos.write(tempBytes, 0, count);
				}
				baos.flush();
				// An empty file gives an empty array rather than null, and any exception during
				// opening or reading leaves the result null.
				data = baos.toByteArray();
			}
		} catch (Exception e) {
		} finally {
			try {
				baos.close();
				if (inputStream != null) inputStream.close();
			} catch (IOException e) {
			}
		}
		return data;
	}

	private static void drawIntro() {

		drawBitmap(canvas, paint, 1, 240, 400, 3);
		drawBitmap(canvas, paint, 181, 0, LevelScreen.slideY, 36);
		// progress picks the intro phase. While it is below 9, image 181 slides down 29 pixels per
		// frame, and at 9 it slides 35. From 10 to 29 the menu and toggle images appear at the
		// same spots the title uses, and at 30 the title scene takes over.
		if (progress < 9) {
			LevelScreen.slideY += 29;
		} else if (progress < 10) {
			LevelScreen.slideY += 35;
		} else if (progress < 30) {
			drawBitmap(canvas, paint, 162, 95, 497, 0);
			drawBitmap(canvas, paint, 163, 95, 600, 0);
			drawBitmap(canvas, paint, 166, 125, 702, 0);
			drawBitmap(canvas, paint, soundPlayer.musicEnabled ? 20 : 21, 370, 10, 20);
			drawBitmap(canvas, paint, soundPlayer.effectsEnabled ? 22 : 23, 420, 10, 20);
		}
		if (progress >= 30) {
			setScene(sceneTitle);
			soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
		}
	}

	private static void drawSettings() {
		fillBackground(LevelScreen.cameraX, LevelScreen.cameraY, 0x84393a);
		drawBitmap(canvas, paint, 151, 240, 400, 3);
		// On this scene pressTimers[0] is set on touch-down of the back icon, so the pressed image
		// appears before the finger lifts.
		drawBitmap(canvas, paint, pressTimers[0] > 0 ? 150 : 149, 368, 690, 20);
		drawBitmap(canvas, paint, soundPlayer.musicEnabled ? 145 : 146, 77, 287, 20);
		drawBitmap(canvas, paint, 147, 75, 399, 20);
		drawBitmap(canvas, paint, 144, 326, 309, 3);
		// Both slider overlays are drawn at x 326: the upper one switches image with the music
		// setting, and the lower one always uses image 169.
		drawBitmap(canvas, paint, soundPlayer.musicEnabled ? 169 : 152, 326, 309, 3);
		drawBitmap(canvas, paint, 144, 326, 419, 3);
		drawBitmap(canvas, paint, 169, 326, 419, 3);

		if (pressTimers[0] > 0) {
			if (--pressTimers[0] == 0) {
				setScene(previousScene);
			}
		}
	}

	// dialogStyle 0: restart dialog, 1: quit dialog over the game
	private static void drawDialog(int dialogStyle) {

		if (dialogStyle == 1) {
			// Only the quit dialog redraws the game under a dimming layer; the restart dialog is
			// drawn over whatever the buffer already holds.
			logic.draw(canvas, paint);
			drawBitmap(canvas, paint, 69, 240, 400, 3);
		}

		drawBitmap(canvas, paint, scene == sceneRestartDialog ? 89 : 0, 240, 320, 3);
		drawBitmap(canvas, paint, pressTimers[0] > 0 ? 17 : 16, 235, 458, 40);
		drawBitmap(canvas, paint, pressTimers[1] > 0 ? 19 : 18, 408, 458, 40);

		if (pressTimers[0] > 0) {
			if (--pressTimers[0] == 0) {
				// Confirming the restart dialog goes to loading, which builds a new level.
				// Confirming the quit dialog goes to unloading, which ends on the title.
				switch (dialogStyle) {
				case 0:
					setScene(sceneLoading);
				break;
				case 1:
					setScene(sceneUnloading);
				break;
				}
			}
		}
		if (pressTimers[1] > 0) {
			if (--pressTimers[1] == 0) {
				switch (dialogStyle) {
				case 0:
					setScene(previousScene);
				break;
				case 1:
					setScene(previousScene);
				break;
				}
				// Only the cancel path frees the dialog images.
				SpriteView.recycleBitmap(16);
				SpriteView.recycleBitmap(17);
				SpriteView.recycleBitmap(18);
				SpriteView.recycleBitmap(19);
				SpriteView.recycleBitmap(69);
				SpriteView.recycleBitmap(153);
				SpriteView.recycleBitmap(154);
				SpriteView.recycleBitmap(0);
				SpriteView.recycleBitmap(89);
			}
		}
	}

	private static void drawAbout() {
		drawBitmap(canvas, paint, 2, 240, 400, 3);
		drawBitmap(canvas, paint, 60, 240, 400, 3);
		drawBitmap(canvas, paint, pressTimers[0] > 0 ? 15 : 14, 480, 800, 40);
		if (pressTimers[0] > 0) {
			if (--pressTimers[0] == 0) {
				setScene(previousScene);
			}
		}
	}

	private static void drawMainMenu() {

		drawBitmap(canvas, paint, 1, 240, 400, 3);
		drawBitmap(canvas, paint, 181, 0, 0, 20);
		drawBitmap(canvas, paint, 162, 95, 497, 0);
		drawBitmap(canvas, paint, 163, 95, 600, 0);
		drawBitmap(canvas, paint, 166, 125, 702, 0);
		// The first loop draws the pressed overlays for the three menu entries; the two toggles
		// show their state through their own images instead.
		for (int i = 0; i < 5; ++i) {
			if (pressTimers[i] > 0) {
				switch (i) {
					case 0:
						drawBitmap(canvas, paint, 24, 232, 497, 1);
						break;
					case 1:
						drawBitmap(canvas, paint, 192, 232, 600, 1);
						break;
					case 2:
						drawBitmap(canvas, paint, 193, 232, 702, 1);
						break;
				}
			}
		}
		drawBitmap(canvas, paint, soundPlayer.musicEnabled ? 20 : 21, 370, 10, 20);
		drawBitmap(canvas, paint, soundPlayer.effectsEnabled ? 22 : 23, 420, 10, 20);
		for (int i = 0; i < 5; ++i) {
			if (pressTimers[i] > 0) {
				if (--pressTimers[i] == 0) {
					// The action is chosen by selection and not by i, because touch-up set
					// selection to the same slot whose timer it started.
					switch (selection) {
						case 0:
							// The first menu entry starts mode 2 and the second starts mode 1;
							// mode also decides which game track plays after loading.
							LevelScreen.mode = 2;
							setScene(sceneLoading);
						break;
						case 1:
							LevelScreen.mode = 1;
							setScene(sceneLoading);
						break;
						case 2:
							exitRequested = true;
						break;
						case 3:
							// Turning music back on restarts the title track here, because the
							// menu is on the title scene.
							soundPlayer.musicEnabled = !soundPlayer.musicEnabled;
							if (soundPlayer.musicEnabled) {
								soundPlayer.play(musicTitle, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
							} else {
								soundPlayer.stop(musicTitle);
							}
						break;
						case 4:
							soundPlayer.effectsEnabled = !soundPlayer.effectsEnabled;
						break;
					}
				}
			}
		}
	}

	private static void saveData() {
		FileOutputStream fileOutput = null;
		try {
			// If the open fails, fileOutput stays null, the first write throws, and the catch
			// below ends the save with nothing written.
			fileOutput = SanguomiaoActivity.instance.openFileOutput("qitian", Context.MODE_PRIVATE);
		} catch (Exception e) {
			System.out.println("FileOutputStream \u51fa\u9519");
		}
		DataOutputStream dos = new DataOutputStream(fileOutput);

		try {
			dos.writeByte(Settings.buffer[0]);
			dos.writeByte(LevelScreen.bonusCount);
			// writeByte keeps only the low eight bits of score.
			dos.writeByte(LevelScreen.score);
			dos.close();
			fileOutput.close();
		} catch (Exception e) {
			System.out.println("writeInt \u51fa\u9519");
		}
	}

	@Override
	public final void onDraw(Canvas c) {

		// Every scene draws into the static off-screen canvas. The passed canvas c is used only at
		// the end, to show the scaled buffer.
		switch (scene) {
			case sceneIntro:
				drawIntro();
			break;
			case sceneTitle:
				drawMainMenu();
			break;
			case sceneHelp:
				drawBitmap(canvas, paint, 2, 240, 400, 3);
				drawBitmap(canvas, paint, 68, 240, 400, 3);
				// selection is the help page, 0 to 2, which picks one of images 158 to 160 and the
				// number shown as 1 to 3.
				drawBitmap(canvas, paint, selection + 158, 240, 540, 33);
				// page number, right-aligned at x = 409
				String pageText = String.valueOf(selection + 1) + " / 3";
				paint.getTextBounds(pageText, 0, pageText.length(), textBounds);
				// Right-aligns the text: its width is measured and then subtracted from x 409.
				int textX = 409 - textBounds.width();
				int textY = 680 - gap;
				setOpaqueColor(paint, 0xffffff);
				canvas.drawText(pageText, textX, textY, paint);
				drawBitmap(canvas, paint, pressTimers[0] > 0 ? 15 : 14, 480, 800, 40);
				if (pressTimers[0] > 0) {
					if (--pressTimers[0] == 0) {
						setScene(previousScene);
					}
				}
			break;
			case sceneAbout:
				drawAbout();
			break;
			case sceneLoading:
			case sceneUnloading:
				drawBitmap(canvas, paint, 2, 240, 400, 3);
				switch (LevelScreen.mode) {
					case 0:
						drawBitmap(canvas, paint, levelIndex + 158, 240, 470, 33);
					break;
				}
				if (scene == sceneLoading) {
					// progress bar
					fillRect(canvas, paint, 0xff0000, 0, 793, selection * 480 / 20, 2);
					drawBitmap(canvas, paint, 90, 240, 770, 33);
					// logic.load receives each step number in turn, from 0 up to 41, one per
					// frame.
					logic.load(selection);
				}
				// The switch happens on the frame that brings selection to 42. Unloading calls
				// logic.load(0) once at that point, and then the title scene starts its own music.
				if (++selection >= 42) {
					switch (scene) {
						case sceneLoading:
							setScene(sceneGame);
							soundPlayer.stop(musicTitle);
							switch (LevelScreen.mode) {
								case 0:
								case 1:
									soundPlayer.play(musicGame, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
								break;
								case 2:
									soundPlayer.play(musicGameAlt, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
								break;
							}
						break;
						case sceneUnloading:
							logic.load(0);
							setScene(sceneTitle);
						break;
					}
					SpriteView.recycleBitmap(1);
					SpriteView.recycleBitmap(68);
				}
			break;
			case sceneGame:
				// Each frame advances the level once and then draws it, so the game's speed
				// depends on how often the frame is drawn.
				logic.update();
				logic.draw(canvas, paint);

				// Triggers only once nothing was loaded from palyerData1.dat and the score passes
				// 100000.
				if (savedScore == 0 && LevelScreen.score > 100000) {
					setScene(scenePay);
				}
			break;
			case scenePauseMenu:
				logic.draw(canvas, paint);
				drawBitmap(canvas, paint, 69, 240, 400, 3);
				drawBitmap(canvas, paint, 172, 480, 795, 40);
				drawBitmap(canvas, paint, soundPlayer.effectsEnabled ? 173 : 174, 68, 526, 0);
				for (int i = 0; i < 4; ++i) {
					if (i == 3) {
						// Row 3 uses a step of 188 while rows 0 to 2 use 88, so those three rows
						// land at y 466, 554 and 642, the same positions as toolRects 0 to 2.
						drawBitmap(canvas, paint, pressTimers[i] > 0 ? i + 100 : i + 97, 164, i * 188 + 466, 0);
					} else {
						drawBitmap(canvas, paint, pressTimers[i] > 0 ? i + 100 : i + 97, 164, i * 88 + 466, 0);
					}
					if (pressTimers[i] > 0) {
						if (--pressTimers[i] == 0) {
							switch (i) {
								case 0:
									setScene(sceneRestartDialog);
									soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
								break;
								case 1:
									// Resuming assigns scene directly, so previousScene keeps the
									// value it had before the pause menu opened.
									scene = sceneGame;
									soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
								break;
								case 2:
									exitRequested = true;
									saveData();
								break;
								case 3:
									soundPlayer.effectsEnabled = !soundPlayer.effectsEnabled;
								break;
							}
						}
					}
				}
			break;
			case sceneQuitDialog:
				drawDialog(1);
			break;
			case sceneRestartDialog:
				drawDialog(0);
			break;
			case sceneSettings:
				drawSettings();
			break;
			case scenePay:
				Intent intent = new Intent();
				// Starts the imported ExternalPartner activity and then ends the whole process.
				intent.setClass(SanguomiaoActivity.instance, ExternalPartner.class);
				SanguomiaoActivity.instance.startActivity(intent);
				System.exit(0);
			break;
		}

		// The suspended scene has no case in the switch above, so its overlay is drawn over the
		// last frame left in the buffer.
		if (scene == sceneSuspended) {
			drawBitmap(canvas, paint, 69, 240, 400, 3);
			drawBitmap(canvas, paint, 172, 240, 400, 33);
			drawBitmap(canvas, paint, 173, 240, 400, 17);
		}

		// scale the 480x800 buffer to the real screen
		if (frameBitmap != null) {
			transform.reset();
			// For example, a 720x1280 screen scales the buffer by 1.5 horizontally and 1.6
			// vertically.
			transform.postScale(SanguomiaoActivity.screenWidth / 480.0F, SanguomiaoActivity.screenHeight / 800.0F);
			c.drawBitmap(frameBitmap, transform, paint);
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch (scene) {
			case sceneIntro:
			case sceneTitle:
				exitRequested = true;
			break;
			case sceneGame:
				setScene(sceneQuitDialog);
			break;
			default:
				// Back is ignored while loading or unloading, so those runs always finish. On any
				// other scene it returns to previousScene, which remembers only one step.
				if (scene != sceneLoading && scene != sceneUnloading) {
					setScene(previousScene);
				}
			}
			break;
		case KeyEvent.KEYCODE_0:
		// These keys are consumed without any action, so the system does not handle them either.
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Converts screen pixels into buffer coordinates: a touch at x 360 on a
				// 720-pixel-wide screen becomes x 240.
				downX = (short) (event.getX() * 480.0F / SanguomiaoActivity.screenWidth);
				downY = (short) (event.getY() * 800.0F / SanguomiaoActivity.screenHeight);
				switch (scene) {
					case sceneTitle:
						for (int i = 0; i < menuButtons.length; ++i) {
							if (isInside(downX, downY, menuButtons[i][0], menuButtons[i][1], menuButtons[i][2], menuButtons[i][3])) {
								hitIndex = (byte) i;
							}
						}
					break;
					case sceneRecords:
						for (int i = 0; i < backButtons.length; ++i) {
							if (isInside(downX, downY, backButtons[i][0], backButtons[i][1], backButtons[i][2], backButtons[i][3])) {
								hitIndex = (byte) 0;
							}
						}
					break;
					case sceneHelp:
					case sceneAbout:
						for (int i = 0; i < nextButtons.length; ++i) {
							if (isInside(downX, downY, nextButtons[i][0], nextButtons[i][1], nextButtons[i][2], nextButtons[i][3])) {
								hitIndex = (byte) i;
							}
						}
					break;
					case sceneGame:
						// LevelScreen.scene is the level's own sub-state, separate from this
						// view's scene.
						switch (LevelScreen.scene) {
							case 1:
								for (int i = 0; i < shopRects.length; ++i) {
									if (isInside(downX, downY, shopRects[i][0], shopRects[i][1], shopRects[i][2], shopRects[i][3])) {
										hitIndex = (byte) i;
									}
								}
								// taps reach the board only while no sprite is active
								allDone = true;
								for (int i = 0; i < LevelScreen.mainSprites.size(); ++i) {
									if (((Soldier) LevelScreen.mainSprites.elementAt(i)).active) {
										allDone = false;
										break;
									}
								}
								if (allDone) {
									LevelScreen.tap(downX, downY);
								}
							break;
							case 5:
								for (int i = 0; i < cardButtons.length; ++i) {
									if (isInside(downX, downY, cardButtons[i][0], cardButtons[i][1], cardButtons[i][2], cardButtons[i][3])) {
										hitIndex = (byte) i;
									}
								}
							break;
						}
					break;
					case sceneQuitDialog:
					case sceneRestartDialog:
						for (int i = 0; i < dialogRects.length; ++i) {
							if (isInside(downX, downY, dialogRects[i][0], dialogRects[i][1], dialogRects[i][2], dialogRects[i][3])) {
								hitIndex = (byte) i;
							}
						}
					break;
					case sceneSettings:
						for (int i = 0; i < iconRects.length; ++i) {
							if (isInside(downX, downY, iconRects[i][0], iconRects[i][1], iconRects[i][2], iconRects[i][3])) {
								switch (hitIndex = (byte) i) {
								case 0:
									// Unlike most scenes, settings acts on touch-down;
									// drawSettings counts this timer down and then goes back.
									pressTimers[0] = 2;
								break;
								case 1:
									soundPlayer.musicEnabled = !soundPlayer.musicEnabled;
									if (soundPlayer.musicEnabled) {
										soundPlayer.play(musicTitle, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
									} else {
										soundPlayer.stop(musicTitle);
									}
								break;
								}
							}
						}
					break;
				}
			break;
			case MotionEvent.ACTION_UP:
				upX = (short) (event.getX() * 480.0F / SanguomiaoActivity.screenWidth);
				upY = (short) (event.getY() * 800.0F / SanguomiaoActivity.screenHeight);
				switch (scene) {
					case sceneTitle:
						for (int i = 0; i < menuButtons.length; ++i) {
							if (isInside(upX, upY, menuButtons[i][0], menuButtons[i][1], menuButtons[i][2], menuButtons[i][3]) && hitIndex == i) {
								selection = i;
								// This loop stores 2 only in the slot equal to selection.
								for (int k = 0; k < 7; ++k) {
									if (selection == k) {
										pressTimers[k] = 2;
									}
								}
								soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
							}
						}
					break;
					case sceneRecords:
						if (isInside(upX, upY, backButtons[0][0], backButtons[0][1], backButtons[0][2], backButtons[0][3]) && hitIndex == 0) {
							pressTimers[0] = 2;
							soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
							break;
						}
						// Any touch-up that is not on the back button ends the drag and adds its
						// distance into totalDrag.
						totalDrag += dragDelta;
						dragDelta = 0;
						selection = 0;
						scrolled = true;
					break;
					case sceneHelp:
						if (isInside(upX, upY, nextButtons[0][0], nextButtons[0][1], nextButtons[0][2], nextButtons[0][3]) && hitIndex == 0) {
							pressTimers[0] = 2;
						} else if (++selection > 2) {
							selection = 0;
						}
						soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
					break;
					case sceneAbout:
						if (isInside(upX, upY, nextButtons[0][0], nextButtons[0][1], nextButtons[0][2], nextButtons[0][3]) && hitIndex == 0) {
							pressTimers[0] = 2;
							soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
						}
					break;
					case sceneGame:
						switch (LevelScreen.scene) {
							case 1:
								if (isInside(upX, upY, shopRects[0][0], shopRects[0][1], shopRects[0][2], shopRects[0][3]) && hitIndex == 0) {
									setScene(scenePauseMenu);
									soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
								}
								// A bonus needs at least one stored bonus and a level above 6. The
								// count drops even when the middle sprite is already active, and
								// in that case nothing else happens.
								if (LevelScreen.bonusCount > 0 && LevelScreen.level > 6
										&& isInside(upX, upY, shopRects[1][0], shopRects[1][1], shopRects[1][2], shopRects[1][3]) && hitIndex == 1) {

									LevelScreen.bonusCount--;

									// The bonus always acts on the sprite at the middle index of
									// mainSprites.
									int middle = LevelScreen.mainSprites.size() / 2;
									Soldier tmpS = (Soldier) LevelScreen.mainSprites.elementAt(middle);
									if (!tmpS.active) {
										LevelScreen.addEffect(LevelScreen.effectEntries, tmpS.soldierPosX, tmpS.soldierPosY, 6, 11, 0);
										tmpS.active = true;

										// pick a group number not used by another active sprite
										tmpS.group = (byte) (nextRandom(100) + 1);
										boolean isRepeat = true;
										while (isRepeat) {
											isRepeat = false;
											for (int i = 0; i < LevelScreen.mainSprites.size(); ++i) {
												Soldier tmp = (Soldier) LevelScreen.mainSprites.elementAt(i);
												if (tmp != tmpS && tmp.active && tmpS.group == tmp.group) {
													isRepeat = true;
												}
											}
											if (isRepeat) tmpS.group = (byte) (nextRandom(100) + 1);
										}
										// Recruits inactive, ungrouped sprites in state 0 or 2
										// into the new group. Each recruit raises tmpS.hits, and
										// recruiting stops once hits reaches 15, so any count
										// already in hits lowers the number recruited.
										for (int i = 0; i < LevelScreen.mainSprites.size(); ++i) {
											Soldier tmp = (Soldier) LevelScreen.mainSprites.elementAt(i);
											if (!tmp.active && tmp.group == 0 && (tmp.state == 0 || tmp.state == 2) && tmpS.hits < 15) {
												tmp.group = tmpS.group;
												tmpS.hits++;
											}
										}
										tmpS.lastAction = 3;
										LevelScreen.addCombo();
										soundPlayer.play(soundBonus, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
									}
								}
								// Runs on every touch-up in the level's scene 1, whether or not a
								// button was hit.
								LevelScreen.dropHeld();
							break;
							case 5:
								// The card buttons react only when LevelScreen.frameCount is
								// exactly 10.
								if (isInside(upX, upY, cardButtons[0][0], cardButtons[0][1], cardButtons[0][2], cardButtons[0][3]) && hitIndex == 0 && LevelScreen.frameCount == 10) {
									pressTimers[0] = 2;
									soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
								}
								if (isInside(upX, upY, cardButtons[1][0], cardButtons[1][1], cardButtons[1][2], cardButtons[1][3]) && hitIndex == 1 && LevelScreen.frameCount == 10) {
									pressTimers[1] = 2;
									soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
								}
							break;
							case 6:
								// In level sub-states 6, 7 and 10, any touch-up anywhere returns
								// the level to sub-state 1.
								LevelScreen.setScene((byte) 1);
								LevelScreen.reservedFlag = false;
								soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
							break;
							case 7:
								LevelScreen.setScene((byte) 1);
								LevelScreen.hintsEnabled[LevelScreen.hintIndex] = false;
								soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
								SpriteView.recycleBitmap(68);
								SpriteView.recycleBitmap(LevelScreen.hintIndex + 158);
							break;
							case 10:
								LevelScreen.setScene((byte) 1);
							break;
						}
					break;
					case scenePauseMenu:
						for (int i = 0; i < toolRects.length; ++i) {
							if (isInside(upX, upY, toolRects[i][0], toolRects[i][1], toolRects[i][2], toolRects[i][3])) {
								// The pause menu acts on touch-up alone, without checking the
								// touch-down index. hitIndex is set here from the rectangle that
								// the touch-up hit.
								switch (hitIndex = (byte) i) {
								case 0:
									pressTimers[0] = 2;
									SpriteView.recycleBitmap(172);
									SpriteView.recycleBitmap(173);
									SpriteView.recycleBitmap(69);
								break;
								case 1:
									pressTimers[1] = 2;
									SpriteView.recycleBitmap(172);
									SpriteView.recycleBitmap(173);
									SpriteView.recycleBitmap(69);
								break;
								case 2:
									pressTimers[2] = 2;
									SpriteView.recycleBitmap(172);
									SpriteView.recycleBitmap(173);
									SpriteView.recycleBitmap(69);
								break;
								case 3:
									pressTimers[3] = 2;
								break;
								case 4:
									setScene(sceneHelp);
									SpriteView.recycleBitmap(172);
									SpriteView.recycleBitmap(173);
									SpriteView.recycleBitmap(69);
								break;
								}
							}
						}
					break;
					case sceneQuitDialog:
					case sceneRestartDialog:
						if (isInside(upX, upY, dialogRects[0][0], dialogRects[0][1], dialogRects[0][2], dialogRects[0][3]) && hitIndex == 0) {
							pressTimers[0] = 2;
							soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
						}
						if (isInside(upX, upY, dialogRects[1][0], dialogRects[1][1], dialogRects[1][2], dialogRects[1][3]) && hitIndex == 1) {
							pressTimers[1] = 2;
							soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
						}
					break;
					case sceneSuspended:
						// This assigns the field directly instead of calling setScene, so the
						// resumed scene keeps its selection, timers and drag state, and gets back
						// the previousScene that it had before the suspension.
						scene = previousScene;
						previousScene = suspendedBack;
						soundPlayer.play(soundButton, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
						SpriteView.recycleBitmap(172);
						SpriteView.recycleBitmap(173);
						SpriteView.recycleBitmap(69);
					break;
				}
			break;
			case MotionEvent.ACTION_MOVE:
				moveX = (short) (event.getX() * 480.0F / SanguomiaoActivity.screenWidth);
				moveY = (short) (event.getY() * 800.0F / SanguomiaoActivity.screenHeight);
				switch (scene) {
					case sceneRecords:
						// The distance is measured from the touch-down point, not from the
						// previous move, so it is the total horizontal drag so far.
						dragDelta = moveX - downX;
					break;
					case sceneGame:
						switch (LevelScreen.scene) {
							case 1:
								for (int i = 0; i < LevelScreen.mainSprites.size(); ++i) {
									if (((Soldier) LevelScreen.mainSprites.elementAt(i)).active) {
										// While any sprite is active, drags are refused before
										// they reach logic.onDrag.
										return false;
									}
								}
								logic.onDrag(moveX, moveY);
							break;
						}
					break;
				}
			break;
		}
		return true;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {

		// Makes the device volume keys adjust the music stream while the game is shown.
		SanguomiaoActivity.instance.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Each new surface gets a fresh render thread, because a Java thread can be started only
		// once.
		renderThread = new RenderThread(this, getHolder(), this);
		renderThread.start();

		surfaceReady = true;
		// On resume, scene is still sceneSuspended, and previousScene holds the scene that was
		// left, so the music follows that scene. For example, a surface lost during a game in mode
		// 2 restarts the alternate game track.
		switch (previousScene) {
			case sceneIntro:
			case sceneTitle:
			case sceneRecords:
			case sceneHelp:
			case sceneAbout:
			case sceneLoading:
			case sceneUnloading:
				soundPlayer.play(musicTitle, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
			break;
			case sceneGame:
			case scenePauseMenu:
			case sceneQuitDialog:
			case sceneRestartDialog:
				switch (LevelScreen.mode) {
					case 0:
					case 1:
						soundPlayer.play(musicGame, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
					break;
					case 2:
						soundPlayer.play(musicGameAlt, soundPlayer.musicEnabled, soundPlayer.effectsEnabled);
					break;
				}
			break;
			default:
			break;
		}
		System.out.println("surfaceCreated");
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {

		surfaceReady = false;

		// Without this check, a second destroy while already suspended would store the suspended
		// scene itself as the scene to return to. suspendedBack is saved first, because setScene
		// overwrites previousScene with the current scene. For example, title then game gives
		// scene 6 and previous 1; after this call suspendedBack is 1, previous is 6 and scene is
		// 11, and a touch-up restores scene 6 with previous 1.
		if (scene != sceneSuspended) {
			soundPlayer.stop(musicTitle);
			soundPlayer.stop(musicGame);
			soundPlayer.stop(musicGameAlt);
			suspendedBack = previousScene;
			setScene(sceneSuspended);
		}
		System.out.println("surfaceDestroyed");
	}
}
