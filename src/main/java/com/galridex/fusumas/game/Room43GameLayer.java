/*
 * Runs room 43, where a small pad opens a large panel showing 14 icons placed in a freshly
 * shuffled grid each time the room is built. createGame builds the pad and panel first, then the
 * icons. Touching a visible icon plays a button sound. Icon FUSUMAS fades the panel and icons out
 * and then opens the door. Every other icon asks, in an Android dialog, whether to open a store
 * page in the browser. gameClear and gameFinish block both the panel and the icons once the room
 * is over.
 */
package com.galridex.fusumas.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.galridex.fusumas.Fusumas;
import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room43GameLayer extends RoomGameLayer{

	/**
	 * Indices into myIcon, where icon i shows image obj_icon(i+1); showAlert maps each index to a
	 * store address, and FUSUMAS (12) ends the room instead.
	 */
	private static final int AQJHUNT 	=  0;
	private static final int CRAZYBOSS =  1;
	private static final int DRBRAIN 	=  2;
	private static final int MOE1 		=  3;
	private static final int MOE4 		=  4;
	private static final int AQJPLUS 	=  5;
	private static final int MOE5 		 =  6;
	private static final int PUYO  	 =  7;
	private static final int QUICKLED =  8;
	private static final int SENGOKUBLOCK2 =  9;
	private static final int MOE2 		 =  10;
	private static final int MOE3 		 =  11;
	private static final int FUSUMAS   =  12;
	private static final int TOILET   =  13;
	
	public Intent launchBrowser;
	/**
	 * Sizes both myIcon and myRandomBtnArray, so every index constant above must stay below it.
	 */
	private static int MAXICON = 14; 
  private static int TAB_X = 500;
  private static int TAB_Y = 220;
	
  /**
   * Holds the slot numbers 1 to 14 in shuffled order; entry n is the grid slot given to the n-th
   * icon placed.
   */
  private int[] myRandomBtnArray;
  /**
   * Read position in myRandomBtnArray; randomizeBtnArray resets it to 0 and each setIconPosition
   * call advances it by one.
   */
  private int arrayCount;
	private CCSprite[] myIcon;
  private CCSprite myTab;
  private CCSprite myTabBG;
  

	@Override
	public void createGame() {
		super.createGame();
		
		room = 43;
		myRoomNumber.setString(String.valueOf(room));
    // The arrays must exist before setIcon fills them.
    myIcon = new CCSprite[MAXICON];    
    myRandomBtnArray = new int[MAXICON];    
    
	  setMyFloor("roomgame/obj_floor10-hd.png");
	  setMyCeiling("roomgame/obj_ceiling8-hd.png");
	  setMyWall("roomgame/obj_wall10-hd.png");
	  setLeftFusuma("roomgame/obj_fusuma30_l-hd.png", DOOR_X, DOOR_Y); 
	  
	  // The tab goes in before the icons; the icons get a higher z so they draw above the large
	  // panel.
	  setTab();
	  setIcon();
	  
	}
	
  private void setTab()
  {	    
    myTab = CCSprite.sprite("roomgame/obj_pad_s-hd.png");
    myTab.setPosition(Util.pos(TAB_X, TAB_Y));
    // The small pad stays visible the whole time and is the touch target that opens the panel.
    addChild(myTab,Global.LAYER_UI+10);     

    myTabBG = CCSprite.sprite("roomgame/obj_pad_l-hd.png");
    myTabBG.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2));
    addChild(myTabBG,Global.LAYER_UI+100);   
    
    // The large panel covers the screen centre and stays hidden until the small pad is touched.
    myTabBG.setVisible(false);
  }	
	
  private void setIcon()
  { 
    // Must run before the loop so that arrayCount starts at 0 and the slots are already shuffled
    // when positions are read.
    randomizeBtnArray();
    
    for(int i=0; i<MAXICON; i++){
      
      // The file number is one above the index, e.g. i=12 (FUSUMAS) loads obj_icon13.
      myIcon[i] = CCSprite.sprite("roomgame/obj_icon"+(i+1)+"-hd.png");
      addChild(myIcon[i],Global.LAYER_UI+110);   
      setIconPosition(myIcon[i]);
      
      myIcon[i].setVisible(false);
 
    }    
  }
  
  private void randomizeBtnArray()
  { 
    arrayCount = 0;
    
    for(int i=0; i<MAXICON; i++){
      // Filling 1 to 14 once each, then only swapping, keeps every slot used exactly once, so no
      // two icons share a position.
      myRandomBtnArray[i] = i+1;  
    } 
    
    // Twenty random pair swaps; a swap where both indices match leaves the array unchanged.
    for(int i=0; i<20; i++){      
      int index1 = (int)(Math.random()*100)%MAXICON;  
      int index2 = (int)(Math.random()*100)%MAXICON;
      
      int tmp = myRandomBtnArray[index1];  // 交換を行う
      myRandomBtnArray[index1] = myRandomBtnArray[index2]; 
      myRandomBtnArray[index2] = tmp;
    }    
  }  

  
  /**
   * Places one icon at the next shuffled slot, e.g. if myRandomBtnArray[0] is 5, the first icon
   * goes to (180, 414) after Util.pos conversion.
   */
  private void setIconPosition(CCSprite Image){ 
    CGPoint Point = new CGPoint();
    
    // The slots form a grid of four columns (x 180, 274, 368, 462) and four rows (y 294, 414, 534,
    // 654), 14 cells in all.
    switch(myRandomBtnArray[arrayCount]){
      case 1:
        Point=CGPoint.ccp(180, 294);
        break;
      case 2:
        Point=CGPoint.ccp(274, 294);
        break;
      case 3:
        Point=CGPoint.ccp(368, 294);
        break;
      case 4:
        Point=CGPoint.ccp(462, 294);
        break;
      case 5:
        Point=CGPoint.ccp(180, 414);
        break;
      case 6:
        Point=CGPoint.ccp(274, 654);
        break;
      case 7:
        Point=CGPoint.ccp(368, 654);
        break;
      case 8:
        Point=CGPoint.ccp(462, 654);
        break;
      case 9:
        Point=CGPoint.ccp(180, 534);
        break;
      case 10:
        Point=CGPoint.ccp(274, 534);
        break;
      case 11:
        Point=CGPoint.ccp(368, 534);
        break;
      case 12:
        Point=CGPoint.ccp(462, 534);
        break;
      case 13:
        Point=CGPoint.ccp(180, 654);
        break;
      case 14:
        Point=CGPoint.ccp(274, 414);
        break;
    }  
    
    // A null sprite is skipped, but its slot is still used up by the increment below.
    if(Image!=null){
      Image.setPosition(Util.pos(Point.x,Point.y));    
    }      

  	// Calling this more than MAXICON times without a new randomizeBtnArray would read past the end
  	// of the array.
  	arrayCount++;
  }	

  @Override
  public boolean ccTouchesBegan(MotionEvent event)
  {
    // Converts the Android screen point, whose y runs downward, into the GL coordinates the
    // sprites use.
    CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp( event.getX(), event.getY() ) );

    if(Util.onTouchSprite(myTab, touchLocation))
    {
      // The panel opens only while the room is still in play.
      if(!gameClear && !gameFinish){
	      myTabBG.setVisible(true);
	      
	      for(int i=0; i<MAXICON; i++){
	        myIcon[i].setVisible(true);
	      }    	      	
      }  
    }
    
    // Every icon is hit-tested on each touch, but the visibility check ignores icons while the
    // panel is closed.
    for(int i=0; i<MAXICON; i++){
	    if(Util.onTouchSprite(myIcon[i], touchLocation))
	    {
	      if(myIcon[i].getVisible() && !gameClear && !gameFinish){
          Global.playEff(Global.EFF_BUTTON);
          
          // The FUSUMAS icon solves the room; any other icon leads to a store prompt.
          if(i==FUSUMAS){
            fadeOut();
          }else{
          		showAlert(i);  
          }                  	
	      }
	    }    	
    }    
    
    // The door area is checked on every touch, whatever else was hit.
    touchEnterNextRoomArea(touchLocation); 
    
    return super.ccTouchesBegan(event);
  }

  @Override
  public boolean ccTouchesMoved(MotionEvent event) {
    return super.ccTouchesMoved(event);
  }

  @Override
  public boolean ccTouchesEnded(MotionEvent event) {
    return super.ccTouchesEnded(event);
  }
  
  /**
   * Maps an icon index to a store page address without a scheme; an index with no case leaves the
   * address empty.
   */
  private void showAlert(int i){
	  
    String s = "";
    switch(i){
      case CRAZYBOSS:
        s = "play.google.com/store/apps/details?id=com.galridex.crazyboss"; 
        break;          
      case SENGOKUBLOCK2:
        s = "play.google.com/store/apps/details?id=sukiyaki.project.sengokublock2";
        break;  
      case QUICKLED:
        s = "play.google.com/store/apps/details?id=sukiyaki.project.quickled";
        break;        	      	
      case AQJHUNT:
        s = "play.google.com/store/apps/details?id=com.galridex.aquajewelhunt";
        break;  
      case AQJPLUS:
        s = "play.google.com/store/apps/details?id=com.galridex.aquajewelplus";
        break;  
      case MOE1:
        s = "play.google.com/store/apps/details?id=sexychannel.project.moepuzzle";
        break;   
      case MOE2:
        s = "play.google.com/store/apps/details?id=com.galridex.moepuzzle2";
        break;  
      case MOE3:
        s = "play.google.com/store/apps/details?id=com.galridex.moepuzzle3";
        break;  
      case MOE4:
        s = "play.google.com/store/apps/details?id=com.galridex.moepuzzle4";
        break;  
      case MOE5:
        s = "play.google.com/store/apps/details?id=com.galridex.moepuzzle5";
        break;         
      case PUYO:
        s = "play.google.com/store/apps/details?id=com.galridex.puyoponyo";
        break;         
      case DRBRAIN:
        s = "play.google.com/store/apps/details?id=com.galridex.drbraintraining";
        break;    
      case FUSUMAS:
        s = "play.google.com/store/apps/details?id=com.galridex.fusumas";
        break;      	
      case TOILET:
        s = "play.google.com/store/apps/details?id=com.galridex.toilets";
        break;      	
    }
    
    
    // A final copy, so the anonymous listener below can capture the address.
    final String t = s;
    // Android dialogs must be built on the UI thread, so the dialog code is posted to the
    // activity's UI thread.
    Fusumas.getInstance().runOnUiThread(new Runnable() {
      public void run() {
              AlertDialog.Builder exitAlert = new AlertDialog.Builder(Fusumas.getInstance());
              
              exitAlert.setMessage("Do you want to download?")
              .setTitle("Notice")
              .setCancelable(true)
              .setPositiveButton("Yes",
                      new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog,
                                              int id) {
                                try{
                                  // The scheme is added here because the stored addresses have
                                  // none. ACTION_VIEW lets the system choose an app to open the
                                  // page, and any exception from parsing or launching is caught.
                                  Uri uriUrl = Uri.parse("https://"+t); 
                                  launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                  Fusumas.getInstance().startActivity(launchBrowser);
                                }catch(Exception e){
            
                                }              
                                      
                              }
                      })
                      
              .setNegativeButton("No",
                      new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog,
                                              int id) {
                                // Cancelling only closes the dialog; no page is opened.
                                dialog.cancel();
                              }
                      });
              AlertDialog alert = exitAlert.create();

              alert.show();
              

      }
    });     
  }
  
  /**
   * Ends the room through the FUSUMAS icon. Setting gameFinish first stops further taps on the pad
   * and icons during the fade.
   */
  private void fadeOut(){
  	gameFinish = true;  
    	
  	// onDoorOpen fires only after the panel's 1 second fade ends; the icons fade over the same
  	// second with no callback.
  	myTabBG.runAction(CCSequence.actions(
             				CCFadeOut.action(1.0f),   
             				CCCallFunc.action(this, "onDoorOpen"))); 
  	
  	for(int i=0; i<MAXICON; i++){
	    myIcon[i].runAction(CCFadeOut.action(1.0f)); 
  	}
  }	

  @Override
  public void tick(float dt) { 
    // No per-frame logic of its own; only the base class tick runs.
    super.tick(dt);
    
  }
}
