/*
 * One board piece with a position, type, state machine and optional special action, plus the
 * per-frame logic that animates it, scores matches and pulls grouped pieces toward an active one.
 * update() advances the animation of the current state and, when a match animation (state 5) ends,
 * scores every piece sharing its matchGroup. setState(-1) removes a piece, fires its special
 * action and changes LevelScreen's progress, combo, score and time. All of this reads and changes
 * LevelScreen's shared mainSprites list and static fields, so the order in which pieces are
 * updated changes the outcome. draw renders the body, or the action overlay when selected.
 */
package com.landanix.xiyou;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class Soldier {

	short soldierPosX;// x坐标
	short soldierPosY;// y坐标

	// 士兵样式
	byte soldierType;
	// 上一个状态
	byte prevState;
	// 当前状态
	byte state;
	// 上一个动作
	byte hitType;
	// 当前动作帧
	byte frame;
	// 当前动作重复次数
	byte step;
	// 特殊动作的动画帧
	byte tick;
	byte delay;
	byte updateY;
	/**
	 * range is 10 after reset and 2 after any setState; setState passes range + 1 to addEffect.
	 */
	byte range;
	// 队伍编号
	byte matchGroup;
	// 当前的特殊动作（-1表示无）
	byte soldierAction;
	// 最后执行的动作
	byte lastAction;
	byte soldierRank;
	// 激活状态
	boolean active;
	// 吸收的士兵数量
	byte hits;
	// “组”
	byte group;
	// 走了多少步
	byte pathStep;
	// x,y两个位置
	int[] position;
	// 是否初始化
	static boolean initialized;

	/**
	 * Indexed by soldierType, so valid types are 0 to 6; each type's five entries are handed to
	 * SpriteView.drawFrame, and attackFrames below is indexed by soldierAction 0 to 3 in the same
	 * way.
	 */
	final int[][][] spriteFrames = new int[][][] {
			new int[][] { new int[] { 106 }, new int[] { 107 },
					new int[] { 103 }, new int[] { 104 }, new int[] { 105 }, },
			new int[][] { new int[] { 111 }, new int[] { 112 },
					new int[] { 108 }, new int[] { 109 }, new int[] { 110 }, },
			new int[][] { new int[] { 116 }, new int[] { 117 },
					new int[] { 113 }, new int[] { 114 }, new int[] { 115 }, },
			new int[][] { new int[] { 121 }, new int[] { 122 },
					new int[] { 118 }, new int[] { 119 }, new int[] { 120 }, },
			new int[][] { new int[] { 126 }, new int[] { 127 },
					new int[] { 123 }, new int[] { 124 }, new int[] { 125 }, },
			new int[][] { new int[] { 131 }, new int[] { 132 },
					new int[] { 128 }, new int[] { 129 }, new int[] { 130 }, },
			new int[][] { new int[] { 136 }, new int[] { 137 },
					new int[] { 133 }, new int[] { 134 }, new int[] { 135 }, } };

	final int[][][] attackFrames = new int[][][] {
			new int[][] { new int[] { 27 }, new int[] { 28 }, new int[] { 29 },
					new int[] { 30 }, new int[] { 31 }, new int[] { 32 } },
			new int[][] { new int[] { 46 }, new int[] { 47 }, new int[] { 48 },
					new int[] { 49 }, new int[] { 50 }, new int[] { 51 } },
			new int[][] { new int[] { 54 }, new int[] { 55 }, new int[] { 56 },
					new int[] { 57 }, new int[] { 58 }, new int[] { 59 } },
			new int[][] { new int[] { 41 }, new int[] { 42 }, new int[] { 43 },
					new int[] { 44 }, new int[] { 45 }, new int[] { 40 } } };

	/**
	 * Soldier 类的构造函数（初始化该类）
	 */
	public Soldier(short soldierPosX, short soldierPosY, byte soldierType, byte state, byte soldierAction) {
		// reset overwrites every field set here, so of these lines only the position array
		// allocated below keeps its effect.
		this.state = -1;// 初始化当前状态为-1
		this.prevState = this.state;// 初始化上一个状态为-1
		this.hitType = -1;// 初始化上一次的动作为-1
		this.soldierAction = -1;// 初始化该次动作
		this.lastAction = -1;// 初始化最后一次执行的动作为-1
		this.soldierRank = 0;// 初始化为0
		this.group = 0;// 初始化“组”为0
		this.pathStep = 0;// 初始化已经走的步数为0，数值范围（0-35）
		this.position = new int[2];// 初始化保存着两个数据（x、y）的一维数组

		reset(soldierPosX, soldierPosY, soldierType, state, soldierAction);

	}

	/**
	 * 当前拥有状态对象的状态更新，也是游戏进程的一部分
	 */
	public final void update() {
		// 判断当前状态
		switch (this.state) {
		// These states loop their animation indefinitely, wrapping frame to 0 at the end of
		// BirdBoardData.stateAnimations for the state.
		case 0:
		case 1:
		case 6:
		case 9:
			//主要是进行当前状态的帧的加一
			this.frame++;
			//防止超出当前帧范围，使当前帧为0
			if (this.frame == BirdBoardData.stateAnimations[this.state].length) {
				this.frame = 0;
			}
			break;
		// step counts finished loops: with a 4-frame animation the piece returns to state 0 after
		// 8 updates.
		case 2:
			//此状态不断重复几次然后返回原状态
			this.frame++;
			if (this.frame == BirdBoardData.stateAnimations[this.state].length) {
				this.step++;
				if (this.step == 2) {
					setState((byte) 0);
					break;
				}
				this.frame = 0;
			}
			break;
		// State 4 plays its animation once and then falls back to state 0.
		case 4:
			//换回原来状态
			this.frame++;
			if (this.frame == BirdBoardData.stateAnimations[this.state].length) {
				setState((byte) 0);
			}

			break;
		// Match state: the sound plays on even frames, and after four full loops the piece is
		// removed, e.g. a 6-frame animation removes it on the 24th update.
		case 5:
			//播放音效
			if (this.frame % 2 == 0) {
				GameView.soundPlayer.play(18, GameView.soundPlayer.musicEnabled, GameView.soundPlayer.effectsEnabled);
			}
			this.frame++;
			//防止超出范围
			if (this.frame == BirdBoardData.stateAnimations[this.state].length) {
				this.frame = 0;
			}
			this.step++;
			if (this.step == BirdBoardData.stateAnimations[this.state].length * 4) {
				//转换该士兵状态
				setState((byte) -1);
				//统计同队的士兵
				int nearby = 0;
				// Counts every piece sharing this piece's positive matchGroup, itself included,
				// and removes the other movable ones; with matchGroup 0 nothing is counted, yet
				// the 200 points below are still added.
				for (int spriteIndex = 0; spriteIndex < LevelScreen.mainSprites
						.size(); spriteIndex++) {
					//找到与该士兵同队的士兵（队伍编号大于0）
					Soldier currentSprite = (Soldier) LevelScreen.mainSprites
							.elementAt(spriteIndex);
					if (this.matchGroup > 0 && this.matchGroup == currentSprite.matchGroup) {
						nearby++;

						if (currentSprite != this && currentSprite.isMovable()) {
							currentSprite.setState((byte) -1);
						}
					}
				}

				// Three or more matched pieces add a combo. Above three, each extra piece is worth
				// 40 more and leaves a new state-3 piece here whose action is min(3, nearby - 4),
				// e.g. 5 matched gives 200 + 80 = 280 points and action 1.
				if (nearby >= 3) {
					LevelScreen.addCombo();
					LevelScreen.addEffect(LevelScreen.particleEntries, this.soldierPosX, this.soldierPosY,
							10, 20, nearby);
				}
				LevelScreen.bonusPoints = 200;
				if (nearby > 3) {
					LevelScreen.bonusPoints = 200
							+ ((nearby - 3) * 40);
					LevelScreen.mainSprites.addElement(new Soldier(this.soldierPosX,
							this.soldierPosY, this.soldierType, (byte) 3, (byte) Math.min(3,
									nearby - 4)));

					if (LevelScreen.hintsEnabled[1]) {
						LevelScreen.hintIndex = 1;
						LevelScreen.setScene((byte) 7);
					}
				}
				LevelScreen.score += LevelScreen.bonusPoints;
				LevelScreen.addEffect(LevelScreen.particleEntries, this.soldierPosX - 28 + 5,
						this.soldierPosY + 6 - 56, 7, 20, LevelScreen.bonusPoints);
				GameView.soundPlayer.play(10, GameView.soundPlayer.musicEnabled, GameView.soundPlayer.effectsEnabled);
			}
			break;
		case 7:
		case 8:
			this.frame++;
			if (this.frame == BirdBoardData.stateAnimations[this.state].length) {
				this.step++;
				// States 7 and 8 loop 20 times and then remove the piece.
				if (this.step == 20) {
					setState((byte) -1);
					break;
				}
				this.frame = 0;
			}
			break;
		}
		// An active piece, made active by action 3, drags each inactive member of its group that
		// is in state 0, 2 or 9 one path step per update around its own position; state 9 is
		// included so that pieces already being dragged keep moving.
		if (this.active) {//如果这个士兵是有效的
			for (int spriteIndex = 0; spriteIndex < LevelScreen.mainSprites.size(); spriteIndex++) {
				//拿到当前组士兵中当前这个士兵
				Soldier currentSprite = (Soldier) LevelScreen.mainSprites
						.elementAt(spriteIndex);
				//跳过不属于本组、已激活或状态不符的士兵
				if (currentSprite.group != this.group	|| currentSprite.active	|| (currentSprite.state != 0	&& currentSprite.state != 2	&& currentSprite.state != 9))
					continue;
				//带有特殊动作的士兵直接撤下
				if (currentSprite.soldierAction != -1) {
					currentSprite.setState((byte) -1);
					continue;
				}
				// pathStep 0 marks first contact: the piece scores 600 and switches to state 9,
				// and its path starts at the value from SpriteView.nextRandom(15); in mode 2 the
				// column it left is also counted in columnClears.
				if (currentSprite.pathStep == 0) {
					//该状态（已经得到分数，转换）
					LevelScreen.score += 600;
					LevelScreen.addEffect(LevelScreen.particleEntries,
							currentSprite.soldierPosX - 28 + 5, currentSprite.soldierPosY + 6,
							7, 20, 600);
					currentSprite.setState((byte) 9);
					currentSprite.pathStep = (byte) SpriteView.nextRandom(15);
					if (LevelScreen.mode == 2) {
						for (int laneIndex = 0; laneIndex < LevelScreen.columnX.length; laneIndex++) {
							if (currentSprite.soldierPosX == LevelScreen.columnX[laneIndex]) {
								LevelScreen.columnClears[laneIndex]++;
							}
						}
					}
				}
				//计算被吸引士兵的新位置
				this.position = SpriteView.computeOffset(this.soldierPosX, this.soldierPosY,
						currentSprite.pathStep);
				//结合该士兵（主体）数据进行处理
				currentSprite.soldierPosX = (short) this.position[0];
				currentSprite.soldierPosY = (short) this.position[1];
				currentSprite.pathStep++;
				// A dragged piece is removed once it passes step 35, which keeps pathStep within 0
				// to 35.
				if (currentSprite.pathStep > 35) {
					currentSprite.pathStep = 35;
					currentSprite.setState((byte) -1);
				}
			}
			// hits falls as grouped pieces are removed (setState(-1) decrements it), so the piece
			// stops attracting once its last member is gone.
			if (this.hits <= 0) {
				this.active = false;
			}
		}
	}

	/**
	 * 设置士兵当前状态
	 */
	public final void setState(byte state) {
		//将当前的状态存入上一状态中
		// 进行状态转换之前
		// 先记录原始状态
		this.prevState = this.state;
		//转换成新的状态
		this.state = state;
		// Every transition restarts the animation counters, so a state entered again always plays
		// from its first frame, apart from states 5 and 6 handled below.
		this.frame = 0;
		this.step = 0;
		this.tick = 0;
		this.delay = 0;
		this.updateY = 28;
		this.range = 2;
		//根据传入的状态参数进行操作
		switch (this.state) {
		//从某个状态退出
		case -1://退出（撤下士兵）
			// Removing a grouped piece decrements hits on the active piece that owns the same
			// group, which lets update() deactivate that piece.
			if (this.group != 0) {
				for (int spriteIndex = 0; spriteIndex < LevelScreen.mainSprites.size(); spriteIndex++) {
					//拿到当前组的当前士兵
					Soldier currentSprite = (Soldier) LevelScreen.mainSprites.elementAt(spriteIndex);
					//如果当前士兵不是这个士兵，且处于有效状态并且与当前士兵是同一组
					if (currentSprite != this && currentSprite.active && this.group == currentSprite.group) {
						//撤下当前兵，使hits减一
						currentSprite.hits--;
					}
				}
			}
			//事件次数（全局变量）加一（完成进度）
			LevelScreen.progress += 1;
			// Progress is capped at the current level's target, so removals beyond it are not
			// counted.
			if (LevelScreen.progress > LevelScreen.levelTargets[LevelScreen.level])
				LevelScreen.progress = LevelScreen.levelTargets[LevelScreen.level];
			//comboBonus为全局变量
			//current combo quantity
			LevelScreen.comboBonus++;
			//根据士兵的动作施行策略
			if (this.soldierAction != -1) {
				// The action fires only once because soldierAction is cleared to -1 afterwards;
				// lastAction remembers it for the bonus below.
				switch (this.soldierAction) {
				case 0:
					//清除附近一点的士兵
					LevelScreen.explodeAround(this.soldierPosX, this.soldierPosY);
					this.lastAction = 0;
					//奖励连击（连续消去士兵）
					LevelScreen.addCombo();
					//使画面震动
					LevelScreen.startShake();
					//进行音频播放
					GameView.soundPlayer.play(4, GameView.soundPlayer.musicEnabled, GameView.soundPlayer.effectsEnabled);
					break;

				case 1:
					LevelScreen.strikeColumn(this.soldierPosX, this.soldierPosY, (byte) 0);
					LevelScreen.strikeColumn(this.soldierPosX, this.soldierPosY, (byte) 1);
					this.lastAction = 1;
					LevelScreen.addCombo();
					LevelScreen.addEffect(LevelScreen.effectEntries, this.soldierPosX, 465,
							2, this.range + 1, 0);

					GameView.soundPlayer.play(5, GameView.soundPlayer.musicEnabled, GameView.soundPlayer.effectsEnabled);
					break;

				case 2:
					LevelScreen.strikeLine(this.soldierPosX, this.soldierPosY, (byte) 0);
					LevelScreen.strikeLine(this.soldierPosX, this.soldierPosY, (byte) 1);
					LevelScreen.strikeLine(this.soldierPosX, this.soldierPosY, (byte) 2);
					LevelScreen.strikeLine(this.soldierPosX, this.soldierPosY, (byte) 3);
					this.lastAction = 2;
					LevelScreen.addCombo();
					LevelScreen.addEffect(LevelScreen.effectEntries, this.soldierPosX,
							this.soldierPosY, 3, this.range + 1, 0);
					GameView.soundPlayer.play(17, GameView.soundPlayer.musicEnabled, GameView.soundPlayer.effectsEnabled);
					break;

				case 3:
					LevelScreen.addEffect(LevelScreen.effectEntries, this.soldierPosX,
							this.soldierPosY, 6, 11, 0);
					this.active = true;
					// The group id is drawn again until no other active piece uses it, so every
					// active attractor owns a distinct group.
					this.group = (byte) (SpriteView.nextRandom(100) + 1);
					// check to make sure group id isn't already in
					// used by another active sprite
					// if it is then re-randomize group id
					boolean sameGroupFound = true;
					while (sameGroupFound) {
						sameGroupFound = false;
						for (int i = 0; i < LevelScreen.mainSprites.size(); i++) {
							Soldier cursprite = (Soldier) LevelScreen.mainSprites
									.elementAt(i);
							if (cursprite != this && cursprite.active
									&& this.group == cursprite.group) {
								sameGroupFound = true;
							}
						}
						if (sameGroupFound) {
							this.group = (byte) (SpriteView.nextRandom(100) + 1);
						}
					}
					for (int j = 0; j < LevelScreen.mainSprites.size(); j++) {
						Soldier cursprite = (Soldier) LevelScreen.mainSprites
								.elementAt(j);
						// absorb ungrouped inactive sprites in state 0 or 2,
						// at most 15
						if (!cursprite.active && cursprite.group == 0
								&& (cursprite.state == 0 || cursprite.state == 2)	&& this.hits < 15) {
							cursprite.group = this.group;
							this.hits++;
						}

					}
					this.lastAction = 3;
					LevelScreen.addCombo();
					GameView.soundPlayer.play(14, GameView.soundPlayer.musicEnabled, GameView.soundPlayer.effectsEnabled);
					break;
				}
				this.soldierAction = -1;
			}
			// lastAction picks the bonus: 300, 400, 500 or 600 points and 100 to 400 extra time,
			// capped at 3000; e.g. timeLeft 2950 with action 2 becomes 3250 and is cut to 3000,
			// while a value already at 3000 gains nothing.
			switch (this.lastAction) {
			case 0:
				LevelScreen.bonusPoints = 300;
				LevelScreen.addEffect(LevelScreen.effectEntries, this.soldierPosX, this.soldierPosY,
						1, this.range + 1, 0);
				if (LevelScreen.timeLeft < 3000) {
					LevelScreen.timeLeft += 100;
					if (LevelScreen.timeLeft > 3000) {
						LevelScreen.timeLeft = 3000;
					}
				}
				break;

			case 1:
				LevelScreen.bonusPoints = 400;
				if (LevelScreen.timeLeft < 3000) {
					LevelScreen.timeLeft += 200;
					if (LevelScreen.timeLeft > 3000)
						LevelScreen.timeLeft = 3000;
				}
				break;

			case 2:
				LevelScreen.bonusPoints = 500;
				if (LevelScreen.timeLeft < 3000) {
					LevelScreen.timeLeft += 300;
					if (LevelScreen.timeLeft > 3000) {
						LevelScreen.timeLeft = 3000;
					}
				}
				break;

			case 3:
				LevelScreen.bonusPoints = 600;
				if (LevelScreen.timeLeft < 3000) {
					LevelScreen.timeLeft += 400;
					if (LevelScreen.timeLeft > 3000) {
						LevelScreen.timeLeft = 3000;
					}
				}
				break;

			}
			// Points are added only if this piece has run an action at some point; lastAction is
			// never cleared after it is set.
			if (this.lastAction != -1) {
				LevelScreen.score += LevelScreen.bonusPoints;
				LevelScreen.addEffect(LevelScreen.particleEntries,
						this.soldierPosX - 28 + 5, this.soldierPosY + 6, 7, 20,
						LevelScreen.bonusPoints);
			}
			LevelScreen.addEffect(LevelScreen.effectEntries, this.soldierPosX, this.soldierPosY, 0,
					this.range + 1, 0);
			break;

		case 5:
		case 6:
			// States 5 and 6 start on a random frame, so neighbouring pieces do not animate in
			// step.
			this.frame = (byte) SpriteView
					.nextRandom(BirdBoardData.stateAnimations[this.state].length - 1);
			break;
		}
	}

	/**
	 * 从另一个士兵（士兵的所有属性）全部拷贝到该士兵身上
	 */
	public final void copyFrom(Soldier other) {
		// Copies every state field but leaves the frame tables and the position array as this
		// object's own.
		this.soldierPosX = other.soldierPosX;
		this.soldierPosY = other.soldierPosY;
		this.soldierType = other.soldierType;
		this.prevState = other.prevState;
		this.state = other.state;
		this.hitType = other.hitType;
		this.frame = other.frame;
		this.step = other.step;
		this.tick = other.tick;
		this.delay = other.delay;
		this.updateY = other.updateY;
		this.range = other.range;
		this.matchGroup = other.matchGroup;
		this.soldierAction = other.soldierAction;
		this.lastAction = other.lastAction;
		this.soldierRank = other.soldierRank;
		this.active = other.active;
		this.hits = other.hits;
		this.group = other.group;
		this.pathStep = other.pathStep;
	}

	/**
	 * 重置该士兵的全部属性
	 */
	public final void reset(short soldierPosX, short soldierPosY, byte soldierType, byte state,
			byte soldierAction) {
		this.soldierPosX = soldierPosX;
		this.soldierPosY = soldierPosY;
		this.soldierType = soldierType;
		this.state = state;
		this.prevState = this.state;
		this.frame = 0;
		this.step = 0;
		this.tick = 0;
		this.delay = 0;
		this.updateY = 28;
		this.range = 10;
		this.matchGroup = 0;
		this.soldierAction = soldierAction;
		this.hitType = -1;
		this.lastAction = -1;
		this.soldierRank = 0;
		this.active = false;
		this.hits = 0;
		this.group = 0;
		this.pathStep = 0;
		// initialized is static, so any reset of any piece sets it for the whole class.
		initialized = true;
	}

	/**
	 * 精灵绘制
	 */
	public final void draw(Canvas canvas, Paint paint, boolean selected) {

		// Scene 7, which setScene((byte) 7) also uses for hints, hides every piece, and removed
		// pieces (state -1) are never drawn.
		if (GameView.scene != 7 && this.state != -1) {
			try {
				if (!selected) {
					// shakeOffset moves only the body; the action overlay below is drawn without
					// the screen shake.
					SpriteView.drawFrame(canvas, paint, this.spriteFrames[this.soldierType],
							LevelScreen.cameraX + this.soldierPosX + LevelScreen.shakeOffset,
							LevelScreen.cameraY + this.soldierPosY,
							this.frame, BirdBoardData.bridgeSpecs,
							BirdBoardData.stateAnimations[this.state], false);
				}
				if (selected && this.state != -1 && this.soldierAction != -1) {
					SpriteView.drawFrame(canvas, paint, this.attackFrames[soldierAction],
							LevelScreen.cameraX + this.soldierPosX,
							LevelScreen.cameraY + this.soldierPosY,
							this.tick, BirdBoardData.spriteFrames[this.soldierAction],
							BirdBoardData.animSteps[this.soldierAction], false);

					// tick advances only while the overlay is drawn, wrapping at the length of
					// animSteps for the action.
					this.tick++;
					if (this.tick == BirdBoardData.animSteps[this.soldierAction].length) {
						this.tick = 0;
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Pieces that are removed, or in states 1, 7, 8 or 9, are not movable; the match code in
	 * update() leaves such pieces in place.
	 */
	final boolean isMovable() {
		return (this.state != -1) && (this.state != 1) && (this.state != 8)
				&& (this.state != 7) && (this.state != 9);
	}

	final boolean isMatchable() {
		return (this.state == 0) || (this.state == 2) || (this.state == 5);
	}

}
