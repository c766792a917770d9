/*
 * Runs a number-panel puzzle that guards the exit. Touching the card reader reveals a 4x4 grid in
 * which five randomly chosen panels show a number, and each tap on one of those cycles its value
 * from 1 to 8. Every tick, CheckSurrounderBomb compares each numbered panel with how many of its
 * up to eight neighbours are unnumbered. Once all five match, it sets isKeyOpen, fades the grid
 * out and swaps the reader to its unlocked texture one second later. Only after that does touching
 * the left fusuma open the door.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class Room23GameLayer extends RoomGameLayer{
	/**
	 * Grids are indexed [i][j]: the first index steps a panel's x position by 130 and the second
	 * steps its y position by 130.
	 */
	private CCSprite[][] myBomb;
    private CCLabel[][] myText;
    private int[][] myNumber;
	private CCLabel labelBomb;
    private CCSprite myBombBG;
    /**
     * isKeyOpen becomes true once the puzzle is solved and then blocks both panel taps and
     * CheckSurrounderBomb; showPanel is true only while the grid is up and unsolved.
     */
    private Boolean isKeyOpen;
    private Boolean showPanel;
	private int[][]GameClearArray;
	/**
	 * Remembers whether each numbered panel matched on the previous check, so countFiveButton
	 * changes only when a panel's match state flips, not on every tick.
	 */
	private Boolean[][]equalArray;
	/**
	 * Relies on the int default of 0 and reaches 5 only when all five numbered panels match at the
	 * same time.
	 */
	private int countFiveButton;
	
	public void createGame(){
		super.createGame();
		room=23;
		
		myTimeDuration = 0;
		
		myRoomNumber.setString(room+"");
		
		isKeyOpen = false;
		showPanel = false;
		
		// These arrays must exist before setupPanel fills them.
		myBomb = new CCSprite[4][4];
        myText = new CCLabel[4][4];
        myNumber = new int[4][4];
        GameClearArray = new int[4][4];
        equalArray = new Boolean[4][4];
		
		setMyFloor("roomgame/obj_floor10-hd.png");
		setMyCeiling("roomgame/obj_ceiling8-hd.png");
		setMyWall("roomgame/obj_wall10-hd.png");
		setLeftFusuma("roomgame/obj_fusuma59_l-hd.png", DOOR_X, DOOR_Y);
		setCardReader();
		setupPanel();
	}
	
    public void setupPanel(){
    	labelBomb = CCLabel.makeLabel("repeewsenim", "Marker Felt", 40);
    	labelBomb.setColor(ccColor3B.ccWHITE);
    	labelBomb.setPosition(Util.pos(Util.g_fBaseImageWidth/2,800));
    	labelBomb.setVisible(false);
    	addChild(labelBomb, Global.LAYER_UI+103);
    	
    	myBombBG = CCSprite.sprite("roomgame/obj_bg-hd.png");
    	myBombBG.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2+40));
    	myBombBG.setVisible(false);
    	addChild(myBombBG, Global.LAYER_UI+102);
    	
        for(int i=0;i<4;i++){
        	for(int j=0;j<4;j++){
        		myNumber[i][j] = 0;
        		myBomb[i][j] = CCSprite.sprite("roomgame/obj_panel_bomb-hd.png");
        		myBomb[i][j].setVisible(false);
        		myBomb[i][j].setPosition(Util.pos(125+130*i,267+(130*j)));
        		// User data false marks an unnumbered panel; the picking loop below flips it to
        		// true, which also stops the same panel from being picked twice.
        		myBomb[i][j].setUserData(false);
        		addChild(myBomb[i][j], Global.LAYER_UI+105);
        		
        		// Every panel gets a label, but only numbered ones are added as children, so the
        		// rest are never drawn; their user data still drives the neighbour test.
        		myText[i][j] = CCLabel.makeLabel(myNumber[i][j]+"", "Marker Felt", 40);
        		myText[i][j].setUserData(false);
        		myText[i][j].setColor(ccColor3B.ccWHITE);
        		myText[i][j].setPosition(Util.pos(125+130*i,267+(130*j)));
        		myText[i][j].setVisible(false);
        		
        		equalArray[i][j]=false;
        	}
        }
        
        // pick five distinct random panels to carry numbers
        int i=0;
        // Retries whenever it lands on a panel already picked, so the loop ends with exactly five
        // distinct numbered panels, each starting at 1.
        while(i<5){
        	// Math.random()*100 lies in [0,100), and taking it modulo 4 before the cast gives 0 to
        	// 3; for example, 57.3 gives 1.3, which truncates to 1.
        	int x = (int)((Math.random()*100)%4);
        	int y = (int)((Math.random()*100)%4);
        	
        	if(myBomb[x][y].getUserData().equals(false)){
        		myBomb[x][y].setUserData(true);
        		myBomb[x][y].setTexture(CCSprite.sprite("roomgame/obj_panel_text-hd.png").getTexture());
        		myNumber[x][y]=1;
        		myText[x][y].setString(myNumber[x][y]+"");
        		myText[x][y].setUserData(true);
        		addChild(myText[x][y], Global.LAYER_UI+110);
        		i++;
        	}
        }
    }
    
    public void showPanel(){
    	labelBomb.setVisible(true);
    	myBombBG.setVisible(true);
    	for(int i=0;i<4;i++){
    		for(int j=0;j<4;j++){
        		myBomb[i][j].setVisible(true);
        		// Numbered panels still hold 1 here, because their values can only change after
        		// showPanel is set.
        		if(myNumber[i][j]==1 )
        			myText[i][j].setVisible(true);
        	}
        } 
    }
    
    public boolean ccTouchesBegan(MotionEvent event){
		CGPoint nowLoc = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		// The reader opens the grid only once and only before the puzzle is solved; the door
		// responds only after solving and while the grid is down.
		if(Util.onTouchSprite(keyCardReader, nowLoc)&&!isKeyOpen&&!showPanel){
			showPanel();
			showPanel=true;
		}else if(Util.onTouchSprite(myMoveLeftFusuma, nowLoc)&&isKeyOpen&&!showPanel){
			openDoor();
		}
		
		// This also runs on the same touch that opened the grid, since showPanel is already true
		// by this point.
		if(showPanel==true){
	        for(int i=0;i<4;i++){
	        	for(int j=0;j<4;j++){
	        		if(Util.onTouchSprite(myBomb[i][j], nowLoc)&&myText[i][j].getUserData().equals(true)&&!isKeyOpen){
	        			myNumber[i][j] += 1;
	        			// Values wrap from 8 to 1, so a tap on a panel showing 8 brings it back to
	        			// 1, and 0 never appears.
	        			if(myNumber[i][j]>8)
	        				myNumber[i][j]=1;
	        			myText[i][j].setString(myNumber[i][j]+"");
	        		}
	        	}
	        }
		}    
		
		touchEnterNextRoomArea(nowLoc);

		return super.ccTouchesBegan(event);
	}
    
    // For each numbered panel, count the neighbouring unnumbered panels and
    // track how many numbered panels currently match their count.
    private void CheckSurrounderBomb(){
    	// Runs every tick until the puzzle is solved; after that, isKeyOpen keeps the unlock
    	// sequence from repeating.
    	if(!isKeyOpen){
    		for(int i=0;i<4;i++){
    			for(int j=0;j<4;j++){
    				if(myNumber[i][j]>0){
    					// Recounts from zero on each pass. A neighbour counts only if it lies
    					// inside the 4x4 bounds, its label was never marked as numbered and its
    					// value is 0. For example, a numbered corner panel whose three neighbours
    					// are all unnumbered counts 3, so the player must set it to 3.
    					GameClearArray[i][j]=0;
    					
    					if(i!=0&&myBomb[i-1][j]!=null&&myText[i-1][j].getUserData().equals(false)){
    						if(myNumber[i-1][j]==0&&i!=0) GameClearArray[i][j]+=1;
    					}
    					if(i!=3&&myBomb[i+1][j]!=null&&myText[i+1][j].getUserData().equals(false)){
    						if(myNumber[i+1][j]==0&&i!=3) GameClearArray[i][j]+=1;
    					}
    					if(i!=0&&j!=0&&myBomb[i-1][j-1]!=null&&myText[i-1][j-1].getUserData().equals(false)){
    						if(myNumber[i-1][j-1]==0&&j!=0) GameClearArray[i][j]+=1;
    					}
    					if(i!=0&&j!=3&&myBomb[i-1][j+1]!=null&&myText[i-1][j+1].getUserData().equals(false)){
    						if(myNumber[i-1][j+1]==0&&j!=3) GameClearArray[i][j]+=1;
    					}
    					if(i!=3&&j!=0&&myBomb[i+1][j-1]!=null&&myText[i+1][j-1].getUserData().equals(false)){
    						if(myNumber[i+1][j-1]==0&&j!=0) GameClearArray[i][j]+=1;
    					}
    					if(i!=3&&j!=3&&myBomb[i+1][j+1]!=null&&myText[i+1][j+1].getUserData().equals(false)){
    						if(myNumber[i+1][j+1]==0&&j!=3) GameClearArray[i][j]+=1;
    					}
    					if(j!=0&&myBomb[i][j-1]!=null&&myText[i][j-1].getUserData().equals(false)){
    						if(myNumber[i][j-1]==0&&j!=0) GameClearArray[i][j]+=1;
    					}
    					if(j!=3&&myBomb[i][j+1]!=null&&myText[i][j+1].getUserData().equals(false)){
    						if(myNumber[i][j+1]==0&&j!=3) GameClearArray[i][j]+=1;
    					}
    					if(myNumber[i][j]==GameClearArray[i][j]&&equalArray[i][j]==false){
    						equalArray[i][j]=true;
    						countFiveButton++;
    					}else if(myNumber[i][j]!=GameClearArray[i][j]&&equalArray[i][j]==true){
    						equalArray[i][j]=false;
    						countFiveButton--;
    					}
    				}		
    			}
    		}
    		
    		// Clearing showPanel and setting isKeyOpen here stops further panel taps and enables
    		// the door touch.
    		if(countFiveButton==5){
    			showPanel=false;
    			isKeyOpen=true;
    			  
    			// playUnlock is looked up by name after a one-second delay, so renaming it breaks
    			// the unlock.
    			keyCardReader.runAction(CCSequence.actions(
                		CCDelayTime.action(1.0f),
                		CCCallFunc.action(this, "playUnlock")
                		));
    			
    			myBombBG.runAction(CCFadeOut.action(1.0f));
                labelBomb.runAction(CCFadeOut.action(1.0f));
    			for(int i=0;i<4;i++){
    	    		for(int j=0;j<4;j++){
    	    			if(myBomb[i][j]!=null)myBomb[i][j].runAction(CCFadeOut.action(1.0f));
    	    			if(myText[i][j]!=null)myText[i][j].runAction(CCFadeOut.action(1.0f));
    	    		}
    	        }
    		}
    	}
    }
    
    public void playUnlock(){
    	Global.playEff(Global.EFF_UNLOCK);
		keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_unlock-hd.png").getTexture());
	}
	
    /**
     * The puzzle check runs every frame after the base tick, not only when a touch arrives.
     */
    public void tick(float dt){
    	super.tick(dt);
    	CheckSurrounderBomb();
    }
}
