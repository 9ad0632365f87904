/*
 * Checks startup: the game view is the content frame's first child, playing(0) holds, the scene
 * starts at sceneIntro, and 31 frames later it is sceneTitle.
 */
package com.landanix.xiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;

public class StartTest extends GameTestBase {
    @Test
    public void startsWithTitleMusicAndReachesTheTitleMenu() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(view, content.getChildAt(0));
        assertTrue(playing(0));
        assertEquals(GameView.sceneIntro, GameView.scene);
        frames(31);
        assertEquals(GameView.sceneTitle, GameView.scene);
    }
}
