/*
 * Runs the real app under Robolectric as a scripted session and prints what happens. A shadow
 * makes every SurfaceView return SCREEN, whose canvas draws into a 480x800 bitmap. A lock guards
 * that bitmap between the render thread and shot. play builds the activity, reports the surface as
 * created, then runs one script command per line, with step letting 20 ms of real and looper time
 * pass after each. At the end the surface is destroyed unless the app exited, ExitTrap is removed,
 * and an exit or a started activity is printed.
 */
package com.landanix.xiyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Starts the app as a device would and plays a script on it (see README). Robolectric leaves a
 * host's part undone; this does that part: a surface to draw on, media to play, and a trap for
 * System.exit. Not part of the test run: mvn test -Dtest=Play -Dplay.script=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = Play.ScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    /** A SurfaceView whose holder hands out a Canvas over a 480x800 screen bitmap. */
    @Implements(SurfaceView.class)
    public static class ScreenSurfaceView extends ShadowSurfaceView {
        @Implementation
        protected SurfaceHolder getHolder() {
            // Every SurfaceView in the run shares the one SCREEN holder.
            return SCREEN;
        }
    }

    static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Held from lockCanvas to unlockCanvasAndPost, so a shot never copies a half-drawn frame.
         * A ReentrantLock must be unlocked by the thread that locked it, so both calls must come
         * from the drawing thread.
         */
        final ReentrantLock lock = new ReentrantLock();
        Bitmap bitmap;
        Canvas canvas;

        @Override
        public Canvas lockCanvas(Rect dirty) {
            lock.lock();
            // The bitmap is made on the first lock and reused, so each frame draws over the last
            // one.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            }
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas c) {
            lock.unlock();
        }
    }

    static final Screen SCREEN = new Screen();

    Activity activity;
    /**
     * Toasts already printed, compared with ShadowToast's count in step.
     */
    int toasts;

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        // Every media source reports a duration of 600000 ms, ten minutes of playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The activity can be swapped with -Dplay.activity; with no script, only startup and
        // teardown run.
        String name = System.getProperty("play.activity", SanguomiaoActivity.class.getName());
        String script = System.getProperty("play.script");
        ExitTrap trap = new ExitTrap();
        try {
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            // Copied first so a callback that adds or removes callbacks does not disturb the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<>(SCREEN.getCallbacks())) {
                callback.surfaceCreated(SCREEN);
            }
            for (String line : script == null ? new ArrayList<String>() : Files.readAllLines(Paths.get(script))) {
                // Split on whitespace: a blank line gives one empty word, and a line starting with
                // # is a comment. Both are skipped, as is every line after the app exits.
                String[] w = line.trim().split("\\s+");
                if (trap.exited || w[0].isEmpty() || w[0].startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line.trim());
                switch (w[0]) {
                    case "tap":
                        touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
                        touch(MotionEvent.ACTION_UP, w[1], w[2]);
                        break;
                    case "drag":
                        // drag x1 y1 x2 y2: down at the first point, then one move and up at the
                        // second.
                        touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
                        touch(MotionEvent.ACTION_MOVE, w[3], w[4]);
                        touch(MotionEvent.ACTION_UP, w[3], w[4]);
                        break;
                    case "back":
                        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        break;
                    case "wait":
                        // wait n lets n steps of 20 ms pass, stopping early if the app exits.
                        for (int i = Integer.parseInt(w[1]); i > 0 && !trap.exited; i--) {
                            step(20);
                        }
                        break;
                    case "shot":
                        shot(w[1]);
                        break;
                    default:
                        // An unknown word is printed and the step after it still runs.
                        System.out.println("unknown action: " + line);
                }
                step(20);
            }
            if (!trap.exited) {
                // Destroying the surface lets the render thread stop; after an exit this is
                // skipped.
                for (SurfaceHolder.Callback callback : new ArrayList<>(SCREEN.getCallbacks())) {
                    callback.surfaceDestroyed(SCREEN);
                }
            }
            // A last 100 ms so the render thread and pending messages can finish.
            step(100);
        } finally {
            // Removes the trap even when a command throws.
            trap.close();
        }
        if (trap.exited) {
            System.out.println("The app exited.");
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("The app started " + started.getComponent().getClassName() + ".");
        }
    }

    void touch(int action, String x, String y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates come from the script as text and are parsed as floats, e.g. "tap 240 400".
        MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0);
        // Sent through the decor view, so the touch takes the same route through the window as on
        // a device.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        step(20);
    }

    /** Lets real time pass for the render thread and the main looper, and prints new toasts. */
    void step(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it.
            Thread.currentThread().interrupt();
        }
        // Advances the main looper's clock by the same time, running the messages due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    void shot(String name) throws Exception {
        File file = new File("target/play/" + name + ".png");
        // Creates target/play if needed; the PNG is written at quality 100.
        file.getParentFile().mkdirs();
        Bitmap copy;
        // With no frame drawn yet, the decor view is drawn into a bitmap of its own size instead.
        if (SCREEN.bitmap != null) {
            SCREEN.lock.lock();
            try {
                copy = SCREEN.bitmap.copy(Bitmap.Config.ARGB_8888, false);
            } finally {
                SCREEN.lock.unlock();
            }
        } else {
            View decor = activity.getWindow().getDecorView();
            copy = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(copy));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            copy.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getPath());
    }
}
