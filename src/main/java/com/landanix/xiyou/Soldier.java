package com.landanix.xiyou;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class Soldier {

	short posX;// x坐标
	short posY;// y坐标

	// 士兵样式
	byte kind;
	// 上一个状态
	byte prevState;
	// 当前状态
	byte state;
	// 上一个动作
	byte prevAction;
	// 当前动作帧
	byte frame;
	// 当前动作重复次数
	byte step;
	// 特殊动作的动画帧
	byte tick;
	byte delay;
	byte offsetY;
	byte range;
	// 队伍编号
	byte team;
	// 当前的特殊动作（-1表示无）
	byte action;
	// 最后执行的动作
	byte lastAction;
	byte rank;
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
	public Soldier(short posX, short posY, byte kind, byte state, byte action) {
		this.state = -1;// 初始化当前状态为-1
		this.prevState = this.state;// 初始化上一个状态为-1
		this.prevAction = -1;// 初始化上一次的动作为-1
		this.action = -1;// 初始化该次动作
		this.lastAction = -1;// 初始化最后一次执行的动作为-1
		this.rank = 0;// 初始化为0
		this.group = 0;// 初始化“组”为0
		this.pathStep = 0;// 初始化已经走的步数为0，数值范围（0-35）
		this.position = new int[2];// 初始化保存着两个数据（x、y）的一维数组

		reset(posX, posY, kind, state, action);

	}

	/**
	 * 当前拥有状态对象的状态更新，也是游戏进程的一部分
	 */
	public final void update() {
		// 判断当前状态
		switch (this.state) {
		case 0:
		case 1:
		case 6:
		case 9:
			//主要是进行当前状态的帧的加一
			this.frame++;
			//防止超出当前帧范围，使当前帧为0
			if (this.frame == BirdBoardData.birdTypeTable[this.state].length) {
				this.frame = 0;
			}
			break;
		case 2:
			//此状态不断重复几次然后返回原状态
			this.frame++;
			if (this.frame == BirdBoardData.birdTypeTable[this.state].length) {
				this.step++;
				if (this.step == 2) {
					setState((byte) 0);
					break;
				}
				this.frame = 0;
			}
			break;
		case 4:
			//换回原来状态
			this.frame++;
			if (this.frame == BirdBoardData.birdTypeTable[this.state].length) {
				setState((byte) 0);
			}

			break;
		case 5:
			//播放音效
			if (this.frame % 2 == 0) {
				GameView.optionsMenu.play(18, GameView.optionsMenu.musicEnabled, GameView.optionsMenu.effectsEnabled);
			}
			this.frame++;
			//防止超出范围
			if (this.frame == BirdBoardData.birdTypeTable[this.state].length) {
				this.frame = 0;
			}
			this.step++;
			if (this.step == BirdBoardData.birdTypeTable[this.state].length * 4) {
				//转换该士兵状态
				setState((byte) -1);
				//统计同队的士兵
				int nearby = 0;
				for (int spriteIndex = 0; spriteIndex < LevelScreen.sprites
						.size(); spriteIndex++) {
					//找到与该士兵同队的士兵（队伍编号大于0）
					Soldier currentSprite = (Soldier) LevelScreen.sprites
							.elementAt(spriteIndex);
					if (this.team > 0 && this.team == currentSprite.team) {
						nearby++;

						if (currentSprite != this && currentSprite.isMovable()) {
							currentSprite.setState((byte) -1);
						}
					}
				}

				if (nearby >= 3) {
					LevelScreen.awardCombo();
					LevelScreen.addEntry(LevelScreen.popups, this.posX, this.posY,
							10, 20, nearby);
				}
				LevelScreen.bonusPoints = 200;
				if (nearby > 3) {
					LevelScreen.bonusPoints = 200
							+ ((nearby - 3) * 40);
					LevelScreen.sprites.addElement(new Soldier(this.posX,
							this.posY, this.kind, (byte) 3, (byte) Math.min(3,
									nearby - 4)));

					if (LevelScreen.unlocked[1]) {
						LevelScreen.hintOffset = 1;
						LevelScreen.setState((byte) 7);
					}
				}
				LevelScreen.score += LevelScreen.bonusPoints;
				LevelScreen.addEntry(LevelScreen.popups, this.posX - 28 + 5,
						this.posY + 6 - 56, 7, 20, LevelScreen.bonusPoints);
				GameView.optionsMenu.play(10, GameView.optionsMenu.musicEnabled, GameView.optionsMenu.effectsEnabled);
			}
			break;
		case 7:
		case 8:
			this.frame++;
			if (this.frame == BirdBoardData.birdTypeTable[this.state].length) {
				this.step++;
				if (this.step == 20) {
					setState((byte) -1);
					break;
				}
				this.frame = 0;
			}
			break;
		}
		if (this.active) {//如果这个士兵是有效的
			for (int spriteIndex = 0; spriteIndex < LevelScreen.sprites.size(); spriteIndex++) {
				//拿到当前组士兵中当前这个士兵
				Soldier currentSprite = (Soldier) LevelScreen.sprites
						.elementAt(spriteIndex);
				//跳过不属于本组、已激活或状态不符的士兵
				if (currentSprite.group != this.group	|| currentSprite.active	|| (currentSprite.state != 0	&& currentSprite.state != 2	&& currentSprite.state != 9))
					continue;
				//带有特殊动作的士兵直接撤下
				if (currentSprite.action != -1) {
					currentSprite.setState((byte) -1);
					continue;
				}
				if (currentSprite.pathStep == 0) {
					//该状态（已经得到分数，转换）
					LevelScreen.score += 600;
					LevelScreen.addEntry(LevelScreen.popups,
							currentSprite.posX - 28 + 5, currentSprite.posY + 6,
							7, 20, 600);
					currentSprite.setState((byte) 9);
					currentSprite.pathStep = (byte) SpriteView.nextRandom(15);
					if (LevelScreen.mode == 2) {
						for (int laneIndex = 0; laneIndex < LevelScreen.laneX.length; laneIndex++) {
							if (currentSprite.posX == LevelScreen.laneX[laneIndex]) {
								LevelScreen.laneHits[laneIndex]++;
							}
						}
					}
				}
				//计算被吸引士兵的新位置
				this.position = SpriteView.computeOffset(this.posX, this.posY,
						currentSprite.pathStep);
				//结合该士兵（主体）数据进行处理
				currentSprite.posX = (short) this.position[0];
				currentSprite.posY = (short) this.position[1];
				currentSprite.pathStep++;
				if (currentSprite.pathStep > 35) {
					currentSprite.pathStep = 35;
					currentSprite.setState((byte) -1);
				}
			}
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
		this.frame = 0;
		this.step = 0;
		this.tick = 0;
		this.delay = 0;
		this.offsetY = 28;
		this.range = 2;
		//根据传入的状态参数进行操作
		switch (this.state) {
		//从某个状态退出
		case -1://退出（撤下士兵）
			if (this.group != 0) {
				for (int spriteIndex = 0; spriteIndex < LevelScreen.sprites.size(); spriteIndex++) {
					//拿到当前组的当前士兵
					Soldier currentSprite = (Soldier) LevelScreen.sprites.elementAt(spriteIndex);
					//如果当前士兵不是这个士兵，且处于有效状态并且与当前士兵是同一组
					if (currentSprite != this && currentSprite.active && this.group == currentSprite.group) {
						//撤下当前兵，使hits减一
						currentSprite.hits--;
					}
				}
			}
			//事件次数（全局变量）加一（完成进度）
			LevelScreen.progress += 1;
			if (LevelScreen.progress > LevelScreen.progressNeeded[LevelScreen.level])
				LevelScreen.progress = (short) LevelScreen.progressNeeded[LevelScreen.level];
			//comboBonus为全局变量
			//current combo quantity
			LevelScreen.comboBonus++;
			//根据士兵的动作施行策略
			if (this.action != -1) {
				switch (this.action) {
				case 0:
					//清除附近一点的士兵
					LevelScreen.clearNeighbors(this.posX, this.posY);
					this.lastAction = 0;
					//奖励连击（连续消去士兵）
					LevelScreen.awardCombo();
					//使画面震动
					LevelScreen.startShake();
					//进行音频播放
					GameView.optionsMenu.play(4, GameView.optionsMenu.musicEnabled, GameView.optionsMenu.effectsEnabled);
					break;

				case 1:
					LevelScreen.chainSlide(this.posX, this.posY, (byte) 0);
					LevelScreen.chainSlide(this.posX, this.posY, (byte) 1);
					this.lastAction = 1;
					LevelScreen.awardCombo();
					LevelScreen.addEntry(LevelScreen.markers, this.posX, 465,
							2, this.range + 1, 0);

					GameView.optionsMenu.play(5, GameView.optionsMenu.musicEnabled, GameView.optionsMenu.effectsEnabled);
					break;

				case 2:
					LevelScreen.pushChain(this.posX, this.posY, (byte) 0);
					LevelScreen.pushChain(this.posX, this.posY, (byte) 1);
					LevelScreen.pushChain(this.posX, this.posY, (byte) 2);
					LevelScreen.pushChain(this.posX, this.posY, (byte) 3);
					this.lastAction = 2;
					LevelScreen.awardCombo();
					LevelScreen.addEntry(LevelScreen.markers, this.posX,
							this.posY, 3, this.range + 1, 0);
					GameView.optionsMenu.play(17, GameView.optionsMenu.musicEnabled, GameView.optionsMenu.effectsEnabled);
					break;

				case 3:
					LevelScreen.addEntry(LevelScreen.markers, this.posX,
							this.posY, 6, 11, 0);
					this.active = true;
					this.group = (byte) (SpriteView.nextRandom(100) + 1);
					// check to make sure group id isn't already in
					// used by another active sprite
					// if it is then re-randomize group id
					boolean sameGroupFound = true;
					while (sameGroupFound) {
						sameGroupFound = false;
						for (int i = 0; i < LevelScreen.sprites.size(); i++) {
							Soldier cursprite = (Soldier) LevelScreen.sprites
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
					for (int j = 0; j < LevelScreen.sprites.size(); j++) {
						Soldier cursprite = (Soldier) LevelScreen.sprites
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
					LevelScreen.awardCombo();
					GameView.optionsMenu.play(14, GameView.optionsMenu.musicEnabled, GameView.optionsMenu.effectsEnabled);
					break;
				}
				this.action = -1;
			}
			switch (this.lastAction) {
			case 0:
				LevelScreen.bonusPoints = 300;
				LevelScreen.addEntry(LevelScreen.markers, this.posX, this.posY,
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
				if (LevelScreen.timeLeft < 300) {
					LevelScreen.timeLeft += 200;
					if (LevelScreen.timeLeft > 3000)
						LevelScreen.timeLeft = 3000;
				}
				break;

			case 2:
				LevelScreen.bonusPoints = 500;
				if (LevelScreen.timeLeft < 300) {
					LevelScreen.timeLeft += 300;
					if (LevelScreen.timeLeft > 3000) {
						LevelScreen.timeLeft = 3000;
					}
				}
				break;

			case 3:
				LevelScreen.bonusPoints = 600;
				if (LevelScreen.timeLeft < 300) {
					LevelScreen.timeLeft += 400;
					if (LevelScreen.timeLeft > 3000) {
						LevelScreen.timeLeft = 3000;
					}
				}
				break;

			}
			if (this.lastAction != -1) {
				LevelScreen.score += LevelScreen.bonusPoints;
				LevelScreen.addEntry(LevelScreen.popups,
						this.posX - 28 + 5, this.posY + 6, 7, 20,
						LevelScreen.bonusPoints);
			}
			LevelScreen.addEntry(LevelScreen.markers, this.posX, this.posY, 0,
					this.range + 1, 0);
			break;

		case 5:
		case 6:
			this.frame = (byte) SpriteView
					.nextRandom(BirdBoardData.birdTypeTable[this.state].length - 1);
			break;
		}
	}

	/**
	 * 从另一个士兵（士兵的所有属性）全部拷贝到该士兵身上
	 */
	public final void copyFrom(Soldier other) {
		this.posX = other.posX;
		this.posY = other.posY;
		this.kind = other.kind;
		this.prevState = other.prevState;
		this.state = other.state;
		this.prevAction = other.prevAction;
		this.frame = other.frame;
		this.step = other.step;
		this.tick = other.tick;
		this.delay = other.delay;
		this.offsetY = other.offsetY;
		this.range = other.range;
		this.team = other.team;
		this.action = other.action;
		this.lastAction = other.lastAction;
		this.rank = other.rank;
		this.active = other.active;
		this.hits = other.hits;
		this.group = other.group;
		this.pathStep = other.pathStep;
	}

	/**
	 * 重置该士兵的全部属性
	 */
	public final void reset(short posX, short posY, byte kind, byte state,
			byte action) {
		this.posX = posX;
		this.posY = posY;
		this.kind = kind;
		this.state = state;
		this.prevState = this.state;
		this.frame = 0;
		this.step = 0;
		this.tick = 0;
		this.delay = 0;
		this.offsetY = 28;
		this.range = 10;
		this.team = 0;
		this.action = action;
		this.prevAction = -1;
		this.lastAction = -1;
		this.rank = 0;
		this.active = false;
		this.hits = 0;
		this.group = 0;
		this.pathStep = 0;
		initialized = true;
	}

	/**
	 * 精灵绘制
	 */
	public final void draw(Canvas canvas, Paint paint, boolean selected) {

		if (GameView.scene != 7 && this.state != -1) {
			try {
				if (!selected) {
					SpriteView.drawFrame(canvas, paint, this.spriteFrames[this.kind],
							LevelScreen.offsetX + this.posX + LevelScreen.shakeX,
							LevelScreen.offsetY + this.posY,
							this.frame, BirdBoardData.bridgeSpecs,
							BirdBoardData.birdTypeTable[this.state], false);
				}
				if (selected && this.state != -1 && this.action != -1) {
					SpriteView.drawFrame(canvas, paint, this.attackFrames[action],
							LevelScreen.offsetX + this.posX,
							LevelScreen.offsetY + this.posY,
							this.tick, BirdBoardData.spriteFrames[this.action],
							BirdBoardData.animSteps[this.action], false);

					this.tick++;
					if (this.tick == BirdBoardData.animSteps[this.action].length) {
						this.tick = 0;
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	final boolean isMovable() {
		return (this.state != -1) && (this.state != 1) && (this.state != 8)
				&& (this.state != 7) && (this.state != 9);
	}

	final boolean isAttacker() {
		return (this.state == 0) || (this.state == 2) || (this.state == 5);
	}

}
