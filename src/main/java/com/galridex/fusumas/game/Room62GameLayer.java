/*
 * Runs a 4-by-4 sliding picture puzzle in which piece 15 is the hole, driven by the value of mode.
 * tick shuffles in mode 1. In mode 2 a tap on the cracked last piece hides it and starts play, and
 * in mode 3 taps queue slides that tick applies one per frame before easing sprites toward their
 * dest points. m_CellOf (piece to cell) and puzzOnCell (cell to piece) are inverse maps, and
 * swapSprite keeps both in step with dest. Once every piece is home, mode 4 plays the unlock
 * sound, shows the whole last piece and after 1.5 seconds passes to mode 5. Mode 5 fades the
 * board, and the door opens once the base has faded fully.
 */
package com.galridex.fusumas.game;

import android.util.Log;
import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room62GameLayer extends RoomGameLayer
{
	/**
	 * Cells are numbered row by row from 0 to 15, so cell c lies at row c / 4 and column c % 4.
	 */
	private static int Stage62_CELL_COUNT = 16;
	private CCSprite[] m_sCell;
	private CGPoint[] m_CellPos;
	private CGPoint[] dest;
	// Cell occupied by each piece; piece 15 is the hole
	private int[] m_CellOf;
	// Piece lying on each cell
	private int[] puzzOnCell;


	/**
	 * Largest distance a sprite moves along each axis in one moveToPoint call.
	 */
	static private float speed = 10;
	private int mode;
	/**
	 * Parallel first-in-first-out queues holding the tapped cell and checkMove's offset to the
	 * hole; processSwaping consumes one entry from each together.
	 */
	private ArrayList<Integer> step;
	private ArrayList<CGPoint> stepProcess;
	private Boolean isOkForMove;
	/**
	 * Number of random hole moves in the shuffle, 100 plus Util.getRand(100); randomStepCounter
	 * counts those done.
	 */
	private int randomStep;
	private int randomStepCounter;
	/**
	 * Cleared once the mode 5 fade actions start, so they are started a single time and not every
	 * frame.
	 */
	private Boolean fadeFlag;
	private CCSprite puzBase;

	private CCSprite lastpuzz;
	/**
	 * Seconds spent in mode 4, used to time when lastpuzz appears and when mode 5 begins.
	 */
	private float timer;

	@Override
	public void createGame() {
		super.createGame();
		room = 62;
		myTimeDuration = 0;
		myRoomNumber.setString("" + room);

		setMyFloor("roomgame/obj_floor2-hd.png");
		setMyCeiling("roomgame/obj_ceiling2-hd.png");
		setMyWall("roomgame/obj_wall2-hd.png");
		setLeftFusuma("roomgame/obj_fusuma12_l-hd.png", DOOR_X, DOOR_Y);

		setUp();
		initPuzzle();
	}

	
	private void setUp(){
		m_sCell = new CCSprite[Stage62_CELL_COUNT];
		dest = new CGPoint[Stage62_CELL_COUNT];
		m_CellPos = new CGPoint[Stage62_CELL_COUNT];
		m_CellOf = new int[Stage62_CELL_COUNT];
		puzzOnCell = new int[Stage62_CELL_COUNT];
		step = new ArrayList<Integer>();
		stepProcess = new ArrayList<CGPoint>();
		
		isOkForMove = true;
		randomStep = 100 + Util.getRand(100);
		randomStepCounter = 0;
		fadeFlag = true;
		gameFinish = false;
		timer = 0;
	}
	
	private void initPuzzle() {
		String cellFile;

		puzBase = CCSprite.sprite("roomgame/obj_room62_panel_base-hd.png");
		puzBase.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, Util.g_fBaseImageHeight / 2));
		addChild(puzBase, Global.LAYER_UI + 25);
		puzBase.setVisible(true);

		for (int i = 0; i < Stage62_CELL_COUNT; i++) {
			if (i == 15) {
				cellFile = String.format("roomgame/obj_room62_mtfuji_parts%02d_cracked-hd.png", i + 1);
			} else {
				cellFile = String.format("roomgame/obj_room62_mtfuji_parts%02d-hd.png", i + 1);
			}
			m_sCell[i] = CCSprite.sprite(cellFile);
			float puzWidth = m_sCell[i].getBoundingBox().size.width;
			float puzHeight = m_sCell[i].getBoundingBox().size.height;
			// i / 4 is integer division before widening, so puzRow is a whole row number; row 0
			// goes at the top because y grows with 3 - puzRow, and columns of width w land at
			// centre -1.5w, -0.5w, +0.5w and +1.5w.
			float puzRow = i / 4;
			float puzCol = i % 4;
			float puzX = Util.g_fBaseImageWidth / 2 - puzWidth * (1.5f) + puzWidth * puzCol;
			float puzY = Util.g_fBaseImageHeight / 2 - puzHeight * (1.5f) + puzHeight * (3 - puzRow);
			if (i == 0 || i == 4 || i == 8 || i == 12) {
				puzX += 0.5f;
			}

			if (i == 0 || i == 1 || i == 2 || i == 3) {
				puzY -= 0.5f;
			}

			m_CellPos[i] = CGPoint.ccp(0, 0);
			dest[i] = CGPoint.ccp(0, 0);
			m_CellPos[i].x = puzX;
			dest[i].x = puzX;
			m_CellPos[i].y = puzY;
			dest[i].y = puzY;
			addChild(m_sCell[i], Global.LAYER_UI + 26);
			// Starts solved, with piece i on cell i in both maps; sprites are not positioned here,
			// because DrawImage places them after the shuffle.
			puzzOnCell[m_CellOf[i] = i] = i;
		}

		// Uncracked copy of the last piece, drawn above the grid at cell 15 once the puzzle is
		// solved.
		lastpuzz = CCSprite.sprite("roomgame/obj_room62_mtfuji_parts16-hd.png");
		lastpuzz.setPosition(Util.pos(m_CellPos[15]));
		this.addChild(lastpuzz, Global.LAYER_UI + 27);
		lastpuzz.setVisible(false);

		mode = 1;

	}

	private void DrawImage() {
		for (int i = 0; i < Stage62_CELL_COUNT; i++) {

			m_sCell[i].setPosition(Util.pos(m_CellPos[m_CellOf[i]]));
			m_sCell[i].setVisible(true);

		}
	}

	// Picks a random cell next to the hole
	private int RandomPuzzle2() {
		int upCell = m_CellOf[15] - 4;
		int downCell = m_CellOf[15] + 4;
		int leftCell = m_CellOf[15] - 1;
		int rightCell = m_CellOf[15] + 1;
		if (upCell < 0) {
			upCell = -1;
		}
		if (downCell > 15) {
			downCell = -1;
		}
		// Left and right neighbours must share the hole's row; the leftCell < 0 test is still
		// needed because Java division truncates, so with the hole on cell 0, -1 / 4 is 0 and the
		// row check alone would pass.
		int chkLeft = leftCell / 4;
		int holeChk = (m_CellOf[15] / 4);
		int chkRight = rightCell / 4;
		if (chkLeft != holeChk || leftCell < 0) {
			leftCell = -1;
		}
		if (chkRight != holeChk || rightCell > 15) {
			rightCell = -1;
		}
		ArrayList<Integer> chanceCell = new ArrayList<Integer>();
		if(upCell != -1) { chanceCell.add(upCell); }
		if(downCell != -1) { chanceCell.add(downCell); }
		if(leftCell!= -1) { chanceCell.add(leftCell); }
		if(rightCell!= -1) { chanceCell.add(rightCell); }
		// A hole in a 4-by-4 grid always has two to four neighbours, so the list is never empty.
		int randDirection = Util.getRand(chanceCell.size());
		int result = chanceCell.get(randDirection);
		if (result == -1) 
			Log.i("Room 62","Fail Random");
		return result;
	}

	private void swapSprite(int spriteA, int spriteB) {
		// dest is set before m_CellOf is swapped, so each piece aims at the other's old cell, and
		// the dest entry then refers to the same CGPoint object as that m_CellPos entry. With hole
		// 15 on cell 15 and piece 14 on cell 14, the call ends with m_CellOf[15] = 14,
		// m_CellOf[14] = 15, puzzOnCell[14] = 15 and puzzOnCell[15] = 14.
		dest[spriteA] = m_CellPos[m_CellOf[spriteB]];
		dest[spriteB] = m_CellPos[m_CellOf[spriteA]];
		int tmp = m_CellOf[spriteB];
		m_CellOf[spriteB] = m_CellOf[spriteA];
		m_CellOf[spriteA] = tmp;

		int tmp2 = puzzOnCell[m_CellOf[spriteB]];
		puzzOnCell[m_CellOf[spriteB]] = puzzOnCell[m_CellOf[spriteA]];
		puzzOnCell[m_CellOf[spriteA]] = tmp2;
	}

	/**
	 * Absolute distances come from Math.sqrt of the square; each axis moves at most speed and
	 * snaps when nearer, so a 25-unit gap closes as 10, 10, then 5 over three calls.
	 */
	private void moveToPoint(CCSprite target, CGPoint tarDest, float dt) {
		int indexX = 0, indexY = 0;
		float distanceX = tarDest.x - Util.getPos(target).x;
		float distanceY = tarDest.y - Util.getPos(target).y;
		if (distanceX > 0)
			indexX = 1;
		else if (distanceX < 0)
			indexX = -1;

		if (distanceY > 0)
			indexY = 1;
		else if (distanceY < 0)
			indexY = -1;

		if (distanceX != 0)
			distanceX = (float) Math.sqrt(distanceX * distanceX);
		if (distanceY != 0)
			distanceY = (float) Math.sqrt(distanceY * distanceY);

		if (indexX != 0) {
			if (distanceX < speed) {
				target.setPosition(Util.pos(Util.getPos(target).x
						+ (indexX * (distanceX)), Util.getPos(target).y));
			} else {
				target.setPosition(Util.pos(Util.getPos(target).x + speed
						* indexX, Util.getPos(target).y));
			}
		}

		if (indexY != 0) {
			if (distanceY < speed) {
				target.setPosition(Util.pos(Util.getPos(target).x,
						Util.getPos(target).y + (indexY * (distanceY))));
			} else {
				target.setPosition(Util.pos(Util.getPos(target).x,
						Util.getPos(target).y + speed * indexY));
			}
		}
	}

	// Offset to the hole if it lies in the same row (x) or column (y) as the piece
	private CGPoint checkMove(int selectedSprite) {
		CGPoint result = CGPoint.ccp(0, 0);
		// Row bounds start 3 cells either side and are walked back into the piece's row, so cell 6
		// gives 3 raised to 4 and 9 lowered to 7, covering cells 4 to 7; column bounds step by 4
		// into range, so cell 6 gives -6 raised to 2 and 18 lowered to 14.
		int leftCheck = m_CellOf[selectedSprite] - 3;
		int rightCheck = m_CellOf[selectedSprite] + 3;
		int upCheck = m_CellOf[selectedSprite] - 12;
		int downCheck = m_CellOf[selectedSprite] + 12;

		Log.i("Room 62",m_CellOf[selectedSprite]+" Cell selected");
		if (leftCheck < 0) {
			leftCheck = 0;
		}
		int row_chk = m_CellOf[selectedSprite] / 4;
		int chk = leftCheck / 4;
		while (row_chk != chk) {
			leftCheck++;
			chk = leftCheck / 4;
		}

		chk = rightCheck / 4;
		while (row_chk != chk) {
			rightCheck--;
			chk = rightCheck / 4;
		}

		while (upCheck < 0) {
			upCheck += 4;
		}

		while (downCheck > 15) {
			downCheck -= 4;
		}

		// The offset is the hole's cell minus the piece's cell: a piece on 6 with the hole on 4
		// gives x = -2, and with the hole on 14 gives y = 8; checkMove(15) finds the hole at
		// offset 0 on both axes, so nothing is queued.
		for (int i = leftCheck; i <= rightCheck; i++) {
			if (puzzOnCell[i] == 15) {
				result.x = m_CellOf[15] - m_CellOf[selectedSprite];
			}

		}
		for (int i = upCheck; i <= downCheck; i += 4) {
			if (puzzOnCell[i] == 15) {
				result.y = m_CellOf[15] - m_CellOf[selectedSprite];
			}
		}

		return result;
	}

	private void addToStep(int targetCell, CGPoint prog) {
		step.add(targetCell);
		stepProcess.add(prog);
	}

	/**
	 * Takes the oldest queued tap and walks the hole from its cell to the tapped cell i, one swap
	 * per cell, so every piece between them slides one cell toward where the hole was.
	 */
	private Boolean processSwaping() {
		if (step.size() <= 0)
			return false;
		int i = step.get(0);
		CGPoint offset = stepProcess.get(0);
		int indexX;
		if (offset.x != 0) {
			// indexX has the opposite sign of offset.x, pointing from the hole toward the tapped
			// cell; with the hole on 4 and a tap on 6 (offset -2, indexX 1) the hole swaps with
			// the piece on 5, then with the piece on 6, ending on 6.
			indexX = (int) ((offset.x / Math.abs(offset.x)) * -1);

			if (indexX < 0) {
				for (int j = m_CellOf[15]; j > i; j--) {
					swapSprite(15, puzzOnCell[j + indexX]);
				}
			} else {
				for (int j = m_CellOf[15]; j < i; j++) {
					swapSprite(15, puzzOnCell[j + indexX]);
				}
			}
		}

		int indexY = 0;
		if (offset.y != 0) {
			// With a tap on 2 and the hole on 14, the offset is 12 and indexY is -1, so j runs 14,
			// 10, 6 and the pieces from 10, 6 and 2 each move one row toward cell 14.
			indexY = (int) ((offset.y / Math.abs(offset.y)) * -1);

			if (indexY < 0) {
				// j starts at the hole's cell (i + offset.y) and walks toward i one row at a time.
				// Each pass swaps the hole with the piece one row nearer i.
				for (int j = (int) (i + offset.y); j > i; j -= 4) {
					swapSprite(puzzOnCell[j], puzzOnCell[j + (indexY * 4)]);
				}
			} else {
				for (int j = (int) (i + offset.y); j < i; j += 4) {
					swapSprite(puzzOnCell[j], puzzOnCell[j + (indexY * 4)]);
				}
			}
		}
		step.remove(0);
		stepProcess.remove(0);
		return true;
	}

	/**
	 * Solved only when every piece, the hole included, sits on its own cell.
	 */
	private Boolean isComplete() {
		Boolean result = true;
		for (int i = 0; i < Stage62_CELL_COUNT; i++) {
			if (m_CellOf[i] != i)
				result = false;
		}
		return result;
	}

	@SuppressWarnings("static-access")
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		
		if (mode == 2) {
			// Play in mode 3 starts only after the cracked last piece is tapped and hidden.
			if (Util.onTouchSprite(m_sCell[15], touchLocation)) {
				Global.playEff(Global.EFF_GLASS_BROKE);
				m_sCell[15].setVisible(false);
				mode = 3;
			}
		} else if (mode == 3) {
			if (isOkForMove) {
				for (int i = 0; i < Stage62_CELL_COUNT; i++) {
					if (Util.onTouchSprite(m_sCell[i], touchLocation)) {
						CGPoint offset = checkMove(i);
						if (offset.x != 0 || offset.y != 0) {
							addToStep(m_CellOf[i], offset);
						}
					}
				}
			}
		}else if(mode == 5){
			// The door opens only once the base's fade has reached opacity 0 and the fusuma is
			// still at DOOR_X.
			if (Util.onTouchSprite(myMoveLeftFusuma, touchLocation) && puzBase.getOpacity() == 0
					&& Util.getPos(myMoveLeftFusuma).x == DOOR_X) {
				onDoorOpen();
			}
			touchEnterNextRoomArea(touchLocation);
		}
		
		touchEnterNextRoomArea(touchLocation);
		
		return super.ccTouchesBegan(event);
	}

	public void tick(float dt) {
		super.tick(dt);

		if (mode != 0) {
			if (mode == 1) {

				// The whole shuffle runs in one frame, and each move swaps the hole with a
				// neighbour, which is a legal slide, so the shuffled board can always be solved.
				while (randomStepCounter < randomStep) {

					int cell = RandomPuzzle2();
					if (cell != -1) {
						swapSprite(15, puzzOnCell[cell]);
						randomStepCounter++;
					}

				}

				// Sprites jump straight to their shuffled cells, and dest already names each
				// piece's current cell.
				DrawImage();
				isOkForMove = true;
				mode = 2;

			} else if (mode == 2) {

			} else if (mode == 3) {

				// Only one queued slide is applied per frame; later taps wait in the queue.
				if (step.size() > 0) {
					processSwaping();
					isOkForMove = true;
				}
				if (isComplete()) {
					isOkForMove = true;
					mode = 4;
				}

				for (int i = 0; i < Stage62_CELL_COUNT; i++) {

					if (dest[i].x != Util.getPos(m_sCell[i]).x
							|| dest[i].y != Util.getPos(m_sCell[i]).y) {
						moveToPoint(m_sCell[i], dest[i], dt);
					}
				}

			} else if (mode == 4) {
				// Pieces still sliding when the picture is whole, such as the solving move's, finish
				// their slide here.
				for (int i = 0; i < Stage62_CELL_COUNT; i++)
					moveToPoint(m_sCell[i], dest[i], dt);
				// gameFinish guards the unlock sound so it plays once across all the frames spent
				// in mode 4.
				if (!gameFinish) {
					Global.playEff(Global.EFF_UNLOCK);
					gameFinish = true;
				}
				timer += dt;
				if (timer >= 1.5f) {
					mode = 5;
				} else if (timer >= 0.3f) {
					lastpuzz.setVisible(true);
				}
			} else if (mode == 5) {
				if (fadeFlag) {
					puzBase.runAction(CCFadeOut.action(1));
					for (int i = 0; i < Stage62_CELL_COUNT; i++) {
						m_sCell[i].runAction(CCFadeOut.action(1));

					}
					lastpuzz.runAction(CCFadeOut.action(1));
					fadeFlag = false;
				}
			}
		}
	}


}
