/*
 * Checks the game's images. Every entry of SpriteView.imageNames must load, and the listed index
 * ranges must be at least as large as the sizes the drawing code reads. A second test draws a
 * turned piece from a small two-colour sheet with native graphics and probes pixels on either side
 * of where it lands.
 */
package com.landanix.xiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class ArtTest extends GameTestBase {
    /** {first image, last image, width, height}: the smallest sizes the code reads (shared ASSETS.md). */
    static final int[][] MINIMUM = {
        {1, 2, 480, 800}, {103, 137, 64, 64}, {27, 32, 100, 99}, {46, 51, 117, 116}, {54, 59, 70, 70},
        {40, 45, 99, 99}, {182, 187, 70, 70}, {5, 12, 162, 162}, {70, 81, 203, 205}, {138, 143, 54, 54},
        {82, 82, 69, 320}, {83, 83, 70, 305}, {84, 84, 70, 339}, {85, 85, 70, 356}, {86, 86, 70, 347},
        {87, 87, 70, 324}, {176, 176, 187, 139}, {177, 177, 179, 171}, {91, 91, 280, 39}, {92, 92, 154, 22},
        {93, 93, 566, 163}, {94, 94, 677, 173}, {95, 95, 185, 46}, {96, 96, 325, 35}};

    @Test
    public void everyImageLoadsAtLeastAsLargeAsItsUse() {
        // Loads every image first so the size loop below finds them all in bitmaps.
        for (int i = 0; i < SpriteView.imageNames.length; i++) {
            SpriteView.loadBitmap(view, i);
            assertNotNull(SpriteView.imageNames[i], SpriteView.bitmaps[i]);
        }
        for (int[] m : MINIMUM) {
            for (int i = m[0]; i <= m[1]; i++) {
                Bitmap b = SpriteView.bitmaps[i];
                assertTrue(SpriteView.imageNames[i], b.getWidth() >= m[2] && b.getHeight() >= m[3]);
            }
        }
    }

    /** A turned piece is cut from its sheet: the right half of a red and black sheet, turned 180. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTurnedPieceDrawsOnlyItsPartOfTheSheet() {
        Bitmap sheet = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        sheet.eraseColor(Color.RED);
        // A default Paint draws black, so the sheet is red on x 0 to 20 and black on x 20 to 40.
        new Canvas(sheet).drawRect(20, 0, 40, 10, new Paint());
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        SpriteView.bitmaps[0] = sheet;
        SpriteView.drawBitmapTransformed(new Canvas(out), new Paint(), 0, 20, 0, 20, 10, 50, 50, 2, 0);
        // Cleared because bitmaps is static and outlives this test.
        SpriteView.bitmaps[0] = null;
        // Black at (55, 55) but an untouched, fully transparent pixel at (45, 55): only the black
        // half lands, to the right of x 50.
        assertEquals(Color.BLACK, out.getPixel(55, 55));
        assertEquals(0, out.getPixel(45, 55));
    }
}
