/*
 * Sets up room 61 on top of the shared room layer by setting its room label, time value, floor,
 * ceiling, wall and left sliding-door images, while touch and tick handling go straight to the
 * superclass. Three parallel 25-entry tables describe a route through a 5 by 5 grid.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCSprite;

public class Room61GameLayerNotDone
extends RoomGameLayer
{
  private static int OBJECT_START_X = 140;
  private static int OBJECT_START_Y = 710;
  /**
   * Direction codes start at 1.
   */
  private static int EAST = 1;
  private static int SOUTH = 2;
  private static int WEST = 3;
  private static int NORTH = 4;
  private int Count;
  private CCSprite[][] myInput;
  private CCSprite[][] myInputOn;
  private CCSprite myInputArrow;
  private CCSprite myInputBase;
  /**
   * For each step k up to 23, moving from cell (myPathI[k], myPathJ[k]) in direction myPath[k]
   * gives cell k+1: EAST raises I, WEST lowers it, SOUTH raises J, NORTH lowers it. For example,
   * (2,0) going SOUTH reaches (2,1). The final EAST leaves cell (4,4) past the grid edge.
   */
  private int[] myPath = { EAST,EAST,SOUTH,WEST,WEST,SOUTH,SOUTH,SOUTH,EAST,EAST,EAST,NORTH,WEST,WEST,NORTH,EAST,EAST,NORTH,NORTH,EAST,SOUTH,SOUTH,SOUTH,SOUTH,EAST };
  private int[] myPathI = { 0, 1, 2, 2, 1, 0, 0, 0, 0, 1, 2, 3, 3, 2, 1, 1, 2, 3, 3, 3, 4, 4, 4, 4, 4 };
  private int[] myPathJ = { 0, 0, 0, 1, 1, 1, 2, 3, 4, 4, 4, 4, 3, 3, 3, 2, 2, 2, 1, 0, 0, 1, 2, 3, 4 };

  public Room61GameLayerNotDone()
  {
  }

  public void createGame() {
    super.createGame();

    // room is set after super.createGame() and before the label below reads it.
    room = 61;

    myTimeDuration = 0.0F;

    this.myRoomNumber.setString("" + room);

    setMyFloor("roomgame/obj_floor1-hd.png");

    setMyCeiling("roomgame/obj_ceiling6-hd.png");
    
    setMyWall("roomgame/obj_wall1-hd.png");

    setLeftFusuma("roomgame/obj_fusuma58_l-hd.png", DOOR_X, DOOR_Y);

  }

  public boolean ccTouchesMoved(MotionEvent event) {
    return super.ccTouchesMoved(event);
  }

  public boolean ccTouchesEnded(MotionEvent event)
  {
    return super.ccTouchesEnded(event);
  }

  public void tick(float dt)
  {
    super.tick(dt);
  }
}
