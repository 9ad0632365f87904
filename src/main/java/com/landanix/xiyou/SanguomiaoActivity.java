/*
 * Full-screen entry activity that stores the display size in static fields, publishes itself
 * through the static instance field and shows a GameView as its whole content. The title bar has
 * to be removed before setContentView is called, which is why the window setup comes first. When
 * the activity is destroyed it releases GameView's static sound player.
 */
package com.landanix.xiyou;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class SanguomiaoActivity extends Activity {
	public GameView gameView;
	// 当前Activity实例
	public static SanguomiaoActivity instance;

	// 获得屏幕的宽高
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// 消除title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 获得窗口的管理器对象
		WindowManager wm = this.getWindowManager();
		// 得到Display窗口对象
		Display display = wm.getDefaultDisplay();
		// 获取到屏幕的宽高
		screenWidth = display.getWidth();
		// The size is kept in static fields so that other classes can read the screen dimensions
		// without a reference to this activity.
		screenHeight = display.getHeight();
		if (gameView == null) {
			gameView = new GameView(this);
		}
		// 加载游戏主页
		setContentView(gameView);

		instance = this;

	}

	@Override
	// 当活动暂停时执行的动作
	protected void onPause() {
		super.onPause();

	}

	@Override
	// 当活动恢复时执行的动作
	protected void onResume() {
		super.onResume();

	}

	@Override
	// 当活动销毁时释放音效播放器
	protected void onDestroy() {
		super.onDestroy();
		// soundPlayer is a static field of GameView, so releasing it here affects every user of
		// that player in the process, not only this activity.
		GameView.soundPlayer.release();
	}
}
