/*
 * Game loop thread that draws the panel view onto its surface about once every 20 ms for as long
 * as GameView.surfaceReady stays true. After each frame it advances the shared frame counter
 * GameView.progress and wraps it back to 0 past 99999999.
 */
package com.landanix.xiyou;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class RenderThread extends Thread {
	final GameView game;
	private SurfaceHolder holder;// 持有者
	private GameView panel;// 游戏视图
	public RenderThread(GameView game, SurfaceHolder surfaceHolder,
			GameView gamePanel) {
		super();
		this.game = game;
		this.holder = surfaceHolder;
		this.panel = gamePanel;

	}

	@Override
	public final void run() {
		long beginTime;// 开始时间
		int timeDiv;// 使用时间差

		while (GameView.surfaceReady) {
			beginTime = System.currentTimeMillis();

			if (GameView.exitRequested) {
				System.exit(0);// 退出程序
				break;
			}
			// The finally block releases and posts the canvas even if onDraw throws, so the
			// surface is not left locked for the next frame.
			Canvas c = holder.lockCanvas(null);
			if (c != null) {// 表面已失去时不绘制
				try {
					panel.onDraw(c);// 渲染图片
				} finally {
					holder.unlockCanvasAndPost(c);// 解锁画布
				}
			}

			// Frame pacing: if drawing took 7 ms the thread sleeps 13 ms, so each frame lasts at
			// least 20 ms (about 50 per second); frames slower than 20 ms are not shortened.
			timeDiv = (int) (System.currentTimeMillis() - beginTime);
			// 睡眠一段时间
			if (timeDiv < 20) {
				try {
					Thread.sleep(20 - timeDiv);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// 更新帧序号
			GameView.progress++;
			// 如果帧序号大于某个数
			if (GameView.progress > 99999999) {
				// 恢复为初始值
				GameView.progress = 0;
			}
		}
	}


}
