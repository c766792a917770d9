package com.galridex.fusumas.game;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room61GameLayerNotDone
extends RoomGameLayer
{
  private static int OBJECT_START_X = 140;
  private static int OBJECT_START_Y = 710;
  /**
   * Direction codes start at 1, so the 0 entries in myPathI and myPathJ match no direction.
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
   * myPath, myPathI and myPathJ each hold 25 entries.
   */
  private int[] myPath = { EAST,EAST,SOUTH,WEST,WEST,SOUTH,SOUTH,SOUTH,EAST,EAST,EAST,NORTH,WEST,WEST,NORTH,EAST,EAST,NORTH,NORTH,EAST,SOUTH,SOUTH,SOUTH,SOUTH,EAST };
  private int[] myPathI = { 0, EAST, SOUTH, SOUTH, EAST, 0, 0, 0, 0, EAST, SOUTH, WEST, WEST, SOUTH, EAST, EAST, SOUTH, WEST, WEST, WEST, NORTH, NORTH, NORTH, NORTH, NORTH };
  private int[] myPathJ = { 0, 0, 0, EAST, EAST, EAST, SOUTH, WEST, NORTH, NORTH, NORTH, NORTH, WEST, WEST, WEST, SOUTH, SOUTH, SOUTH, EAST, 0, 0, EAST, SOUTH, WEST, NORTH };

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
    CGPoint t = new CGPoint();
    // convertToGL maps the view point (origin top-left) to cocos2d coordinates (origin
    // bottom-left).
    t = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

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
