/*
 * Static drawing helpers over a bitmap cache indexed like imageNames: each entry is decoded from
 * the asset file of that name plus ".png" the first time a draw needs it, and stays cached until
 * recycled. drawFrame walks an animation frame's pieces and hands each to drawBitmapTransformed,
 * which crops the source, applies the anchor and an optional rotation or mirror, then draws.
 * Loading goes through GameView.instance, so that view must exist before any draw. Box collision,
 * bounded random numbers and an aim-point offset are also provided.
 */
package com.landanix.xiyou;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/** 精灵形象View */
public abstract class SpriteView extends SurfaceView {

	// 图片名和图片数组
	public static final String imageNames[] = { "backtomenu", "bg_menu", "bg_play", "bg_play0", "bg_play1", "bp0", "bp1", "bp2",
			"bp3", "bp4", "bp5", "bp6", "bp7", "bp8", "button_back", "button_back0", "button_common0", "button_common1",
			"button_common2", "button_common3", "button_menu0", "button_menu1", "button_menu2", "button_menu3",
			"button_pressed", "button_sure", "Dao_tip", "e_bp0", "e_bp1", "e_bp2", "e_bp3", "e_bp4", "e_bp5", "e_buy1",
			"e_buy2", "e_daoju0", "e_daoju1", "e_daoju2", "e_daoju3", "e_daoju4", "e_hd0", "e_hd1", "e_hd2", "e_hd3",
			"e_hd4", "e_hd5", "e_hy0", "e_hy1", "e_hy2", "e_hy3", "e_hy4", "e_hy5", "e_need0", "e_need1", "e_sd0",
			"e_sd1", "e_sd2", "e_sd3", "e_sd4", "e_sd5", "f_about", "f_gameover0", "f_gameover1", "f_gameover2",
			"f_gameover3", "f_gameover4", "f_play0", "f_play1", "f_top0", "fg_common", "hd0", "hd1", "hd10", "hd11",
			"hd2", "hd3", "hd4", "hd5", "hd6", "hd7", "hd8", "hd9", "hy0", "hy1", "hy2", "hy3", "hy4", "hy5", "hz",
			"isnew", "loading", "num_level", "num_play0", "num_play1", "num_play2", "num_play3", "num_top",
			"pause_button0", "pause_button1", "pause_button2", "pause_button3", "pause_button4", "pause_button5",
			"s0_0", "s0_1", "s0_2", "s0_3", "s0_4", "s1_0", "s1_1", "s1_2", "s1_3", "s1_4", "s2_0", "s2_1", "s2_2",
			"s2_3", "s2_4", "s3_0", "s3_1", "s3_2", "s3_3", "s3_4", "s4_0", "s4_1", "s4_2", "s4_3", "s4_4", "s5_0",
			"s5_1", "s5_2", "s5_3", "s5_4", "s6_0", "s6_1", "s6_2", "s6_3", "s6_4", "sd0_0", "sd0_1", "sd0_2", "sd1_0",
			"sd1_1", "sd1_2", "set0", "set1", "set2", "set3", "set4", "set_back0", "set_back1", "set_bg", "str_close",
			"str_common0", "str_common1", "str_gameover0", "str_gameover1", "str_gameover2", "str_help0", "str_help1",
			"str_help2", "str_maoh", "str_menu0", "str_menu1", "str_menu2", "str_menu3", "str_menu4", "str_menu5",
			"str_menu6", "str_open", "str_pass", "str_pass1", "str_pause0", "str_pause1", "str_pause2", "str_play0",
			"str_play2", "str_play3", "str_set0", "str_set1", "str_top5", "top"
			, "ym0","ym1","ym2","ym3","ym4","ym5","loading1" 
			,"loadline","loadline1","loadline2","button_pressed4","button_pressed5"
	};
	/**
	 * Index i here matches imageNames[i]; a null slot means not yet loaded or recycled.
	 */
	static Bitmap bitmaps[] = new Bitmap[imageNames.length];

	public SpriteView(Context context) {
		super(context);
	}

	/** 回收所有位图 */
	public static void recycleAll() {
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
				bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}
	}

	/**
	 * Nulling the slot makes the next loadBitmap for index i decode the file again.
	 */
	public static void recycleBitmap(int i) {
		if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
			bitmaps[i].recycle();
			bitmaps[i] = null;
		}
	}

	/** 绘制图片 */
	public static void drawBitmap(Canvas c, Paint paint, int image, int x, int y, int anchor) {
		// Loading first means the width and height below come from the decoded bitmap, so the
		// whole image is drawn.
		loadBitmap(GameView.instance, image);
		drawBitmapTransformed(c, paint, image, 0, 0, bitmaps[image].getWidth(), bitmaps[image].getHeight(), x, y, 0,
				anchor);
	}

	/** 填充矩形 */
	public static void fillRect(Canvas c, Paint paint, int color, int x, int y, int w, int h) {
		// The colour is forced opaque, e.g. 0x00ff00 becomes 0xff00ff00.
		setOpaqueColor(paint, color);
		paint.setStyle(Paint.Style.FILL);
		c.drawRect(x, y, x + w, y + h, paint);
	}

	/** 绘制局部位图 */
	public static void drawBitmapTransformed(Canvas c, Paint paint, int imgId, int srcX, int srcY, int w, int h, int x,
			int y, int transform, int anchor) {
		loadBitmap(GameView.instance, imgId);
		// Anchor example: w 40, h 30, anchor 3 (1 and 2) moves the top-left to (x - 20, y - 15),
		// centring the piece on (x, y).
		if (transform == 0) {
			srcRect.left = srcX;
			srcRect.top = srcY;
			srcRect.right = srcX + w;
			srcRect.bottom = srcY + h;

			// 锚点: 8 右, 1 水平居中, 32 下, 2 垂直居中
			if ((anchor & 8) == 8)
				x -= w;
			else if ((anchor & 1) == 1)
				x -= w >> 1;
			if ((anchor & 32) == 32)
				y -= h;
			else if ((anchor & 2) == 2)
				y -= h >> 1;

			dstRect.left = x;
			dstRect.top = y;
			dstRect.right = x + w;
			dstRect.bottom = y + h;

			c.drawBitmap(bitmaps[imgId], srcRect, dstRect, paint);
		} else {
			rotateMatrix.reset();
			if ((anchor & 8) == 8)
				x -= w;
			else if ((anchor & 1) == 1)
				x -= w >> 1;
			if ((anchor & 32) == 32)
				y -= h;
			else if ((anchor & 2) == 2)
				y -= h >> 1;

			// The piece (srcX, srcY, w, h) is drawn at the origin, and the matrix turns it into
			// place. The anchor offsets use the unrotated w and h.
			srcRect.set(srcX, srcY, srcX + w, srcY + h);
			// rotateMatrix, srcRect and dstRect are shared static scratch objects, so each call
			// overwrites what the previous call left.
			dstRect.set(0, 0, w, h);
			switch (transform) {
			case 1:// 左90
				rotateMatrix.postRotate(270);
				// Rotating 270 maps the w by h piece to x in [0, h] and y in [-w, 0]; adding w to
				// y puts its top-left at (x, y), h wide and w tall.
				drawWithMatrix(c, paint, rotateMatrix, bitmaps[imgId], x, y + w);
				break;
			case 2:// 180
				rotateMatrix.postRotate(180);
				// A 180 turn maps it to [-w, 0] by [-h, 0], so shifting by (w, h) keeps it in the
				// same box.
				drawWithMatrix(c, paint, rotateMatrix, bitmaps[imgId], x + w, y + h);
				break;
			case 3:// 右90
				rotateMatrix.postRotate(90);
				// Rotating 90 maps it to x in [-h, 0], y in [0, w]; shifting x by h puts its
				// top-left at (x, y).
				drawWithMatrix(c, paint, rotateMatrix, bitmaps[imgId], x + h, y);
				break;
			case 5:// 镜像上下
				rotateMatrix.setScale(1, -1);
				// Scale (1, -1) flips y into [-h, 0]; the extra h brings it back into the original
				// box, turned upside down.
				drawWithMatrix(c, paint, rotateMatrix, bitmaps[imgId], x, y + h);
				break;
			case 4:// 镜像左右
				rotateMatrix.setScale(1, -1);
				rotateMatrix.postRotate(180);
				// Flip then 180 turn sends (px, py) to (-px, py), a left-right mirror in [-w, 0];
				// shifting by w restores the box.
				drawWithMatrix(c, paint, rotateMatrix, bitmaps[imgId], x + w, y);
				break;
			case 6:// 镜像下90
				rotateMatrix.setScale(1, -1);
				rotateMatrix.postRotate(270);
				// Flip then 270 sends (px, py) to (-py, -px), covering [-h, 0] by [-w, 0], so both
				// axes shift.
				drawWithMatrix(c, paint, rotateMatrix, bitmaps[imgId], x + h, y + w);
				break;
			case 7:// 镜像上90
				rotateMatrix.setScale(1, -1);
				rotateMatrix.postRotate(90);
				// Flip then 90 sends (px, py) to (py, px), already in [0, h] by [0, w], so only
				// (x, y) is added.
				drawWithMatrix(c, paint, rotateMatrix, bitmaps[imgId], x, y);
			}
		}
	}

	public static int gap = 20;

	private static void drawWithMatrix(Canvas c, Paint paint, Matrix m, Bitmap bmp, int sx, int sy) {
		// Applied after the rotation or scale, so (sx, sy) is where the piece's transformed
		// origin lands on screen.
		m.postTranslate(sx, sy);
		// save and restore keep the concatenated matrix from affecting later draws on the same
		// canvas.
		c.save();
		c.concat(m);
		c.drawBitmap(bmp, srcRect, dstRect, paint);
		c.restore();
	}

	// transform Matrix
	public static Matrix transform = new Matrix();
	private static Matrix rotateMatrix = new Matrix();

	// src Rect and dst Rect
	private static Rect srcRect = new Rect();
	private static Rect dstRect = new Rect();

	/** 文字边界 */
	public static Rect textBounds = new Rect();

	private static Random random = new Random();

	/** 绘制帧图片 */
	public static void drawFrame(Canvas c, Paint paint, int[][] images, int x, int y, int frame, short[][] pieces,
			short[][] sequence, boolean mirrored) {
		// A frame index of -1 draws nothing.
		if (frame == -1)
			return;

		// sequence[frame] holds triplets of (piece index, dx, dy). A row of pieces holds image slot,
		// src x, src y, w, h and an optional sixth transform code. Mirroring negates dx and swaps
		// the transform: 0 to 4, 1 to 6, 2 to 5, 3 to 7, 4 to 0, 5 to 2.
		for (int i = 0; i < sequence[frame].length; i += 3) {
			int moveX = 0;
			int moveY = 0;
			short piece = sequence[frame][i];
			byte trans = 0;
			moveX = (mirrored) ? -sequence[frame][i + 1] : sequence[frame][i + 1];
			moveY = sequence[frame][i + 2];

			// Rows of five elements draw with transform 0, or 4 when mirrored; a six-element row
			// whose code has no case below keeps transform 0 even when mirrored.
			if (pieces[piece].length == 6) {
				// For quarter turns (codes 1 and 3) a non-square piece gets an extra shift based
				// on the width minus height.
				int dtX = pieces[piece][3] - pieces[piece][4];

				switch (pieces[piece][5]) {
				case 1: {
					trans = (mirrored) ? (byte) 6 : (byte) pieces[piece][5];
					if (dtX != 0) {
						// Example w 40, h 20: dtX is 20, so unmirrored moveX gains -|20 - 20 + 10|
						// = -10 and moveY gains |10 - 40 + 20| = 10; mirroring flips only the x
						// sign.
						moveX += (mirrored) ? ((dtX > 0) ? Math.abs(pieces[piece][3] / 2 - pieces[piece][4] + pieces[piece][4] / 2)
								: -Math.abs(pieces[piece][4] / 2 - pieces[piece][3] + pieces[piece][3] / 2))
								: ((dtX > 0) ? -Math.abs(pieces[piece][3] / 2 - pieces[piece][4] + pieces[piece][4] / 2)
										: Math.abs(pieces[piece][4] / 2 - pieces[piece][3] + pieces[piece][3] / 2));
						moveY += (dtX > 0) ? Math.abs(pieces[piece][4] / 2 - pieces[piece][3] + pieces[piece][3] / 2)
								: -Math.abs(pieces[piece][3] / 2 - pieces[piece][4] + pieces[piece][4] / 2);
					}
					break;
				}
				case 2: {
					trans = (mirrored) ? (byte) 5 : (byte) pieces[piece][5];
					break;
				}
				case 3: {
					trans = (mirrored) ? (byte) 7 : (byte) pieces[piece][5];
					if (dtX != 0) {
						moveX += (mirrored) ? ((dtX > 0) ? Math.abs(pieces[piece][3] / 2 - pieces[piece][4] + pieces[piece][4] / 2)
								: -Math.abs(pieces[piece][4] / 2 - pieces[piece][3] + pieces[piece][3] / 2))
								: ((dtX > 0) ? -Math.abs(pieces[piece][3] / 2 - pieces[piece][4] + pieces[piece][4] / 2)
										: Math.abs(pieces[piece][4] / 2 - pieces[piece][3] + pieces[piece][3] / 2));
						moveY += (dtX > 0) ? Math.abs(pieces[piece][4] / 2 - pieces[piece][3] + pieces[piece][3] / 2)
								: -Math.abs(pieces[piece][3] / 2 - pieces[piece][4] + pieces[piece][4] / 2);
					}
					break;
				}
				case 4: {
					trans = (mirrored) ? (byte) 0 : (byte) pieces[piece][5];
					break;
				}
				case 5: {
					trans = (mirrored) ? (byte) 2 : (byte) pieces[piece][5];
					break;
				}
				}
			} else
				trans = (mirrored) ? (byte) 4 : (byte) 0;

			// Column 0 of a piece row picks an images row whose first value is the bitmap index;
			// anchor 3 centres each piece on its offset point.
			drawBitmapTransformed(c, paint, images[pieces[piece][0]][0], pieces[piece][1], pieces[piece][2],
					pieces[piece][3], pieces[piece][4], x + moveX, y + moveY, trans, 3);
		}
	}

	/** 设置颜色 */
	public static void setOpaqueColor(Paint paint, int color) {
		paint.setColor(0xff000000 | color);
	}

	/** 按需加载图片 */
	public static void loadBitmap(View v, int imgIndex) {
		String name = null;

		// On an IOException the trace is printed and the slot stays null.
		if (bitmaps[imgIndex] == null) {
			name = imageNames[imgIndex];
			AssetManager am = v.getResources().getAssets();
			try {
				InputStream is = am.open(name + ".png");
				bitmaps[imgIndex] = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 碰撞检测 */
	public static boolean isColliding(int x1, int y1, int x2, int y2) {
		// Each point is treated as the centre of a 56 by 56 square.
		int rectT1 = y1 - 28;
		int rectB1 = y1 + 28;
		int rectL1 = x1 - 28;
		int rectR1 = x1 + 28;

		int rectT2 = y2 - 28;
		int rectB2 = y2 + 28;
		int rectL2 = x2 - 28;
		int rectR2 = x2 + 28;

		// Edges that only touch count as a hit: x1 = 0 and x2 = 56 give rectR1 = rectL2 = 28.
		if (rectL1 <= rectR2 && rectL2 <= rectR1 && rectT1 <= rectB2 && rectT2 <= rectB1)
			return true;
		else
			return false;
	}

	/** 随机数 */
	public static int nextRandom(int range) {
		// For a positive range the remainder lies in (-range, range), so the result is 0..range-1;
		// a range of 0 throws ArithmeticException.
		return Math.abs(random.nextInt() % range);
	}

	/** 计算瞄准点坐标 */
	public static int[] computeOffset(int x, int y, int degree) {
		int[] xy = new int[2];
		// Degrees of 35 or more return the point unchanged.
		if (35 <= degree) {
			xy[0] = x;
			xy[1] = y;
		} else {
			// The integer part is computed first, then scaled by pi/512; degree 0 gives 3069,
			// about 18.83 radians and a radius of about 188.3; degree 28 gives 613, about 3.76
			// radians.
			double radians = (35 - degree) * 3069 / 35 * Math.PI / 512.0;
			double radius = 10.0 * radians;
			xy[0] = (int) (x + Math.cos(radians) * radius);
			xy[1] = (int) (Math.sin(radians) * radius + y);
		}
		return xy;
	}
}
