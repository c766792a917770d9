/*
 * Runs a room puzzle built around a hidden control panel. Tapping the cover sprite shows myNode,
 * which holds the panel, the two mode rows, a label and an Enter button. Tapping the lower row
 * adds an Android EditText over the game view on the UI thread, and tapping the upper row or
 * anywhere outside the panel removes it. Enter compares the field's text with ansString. A match
 * sets gameFinish, fades the panel, stops the door shaking and removes the field; after that,
 * tapping the door opens it. The flags are set on the game thread, while EditText creation and
 * removal are posted to the UI thread.
 */
package com.galridex.fusumas.game;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.galridex.fusumas.Fusumas;
import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class Room57GameLayer extends RoomGameLayer
{
	/**
	 * Parent of every panel sprite, so one visibility switch shows or hides the whole panel; its
	 * visibility also gates Enter and the touch bands.
	 */
	private CCNode	myNode;
	private CCSprite   myControlPanel;
	private CCSprite   myControlMessageBg;
	private CCSprite   myControlMessageAccept;
	private CCSprite   myControlMessageError;
	private CCMenuItemImage myEnter;
	private CCLabel	 myPassCode;
	/**
	 * Compared exactly, spaces included, with the EditText text; it is 15 characters long, which
	 * matches the LengthFilter(15) on the field.
	 */
	private String ansString;
	private String inputString;
	/**
	 * Cleared whenever the soft keyboard is hidden; the upper-row and outside-panel touch checks
	 * require it to be false.
	 */
	private boolean showKeyboard;
	/**
	 * True from the moment creation of the EditText is posted until its removal is posted; it
	 * stops a second field from being created.
	 */
	private boolean showTextField;
	
	private CCSprite[] mySelect;
	private CCSprite mySelectOn;
	/**
	 * Base-image coordinates of the mode indicators: row 0 at y 534 lies in the 480–570 close
	 * band, and row 1 at y 454 lies in the 400–480 open band.
	 */
	private static int SELECT_X = 190;
	private static int SELECT0_Y = 534;
	private static int SELECT1_Y = 454;
	private CCSprite myTrap;
	
	public EditText editText;
	
	@Override
	public void createGame()
	{
		super.createGame();
	
		room = 57;
		myTimeDuration = 0;

		myRoomNumber.setString(room + "");	

		setMyFloor("roomgame/obj_floor3-hd.png");
		setMyCeiling("roomgame/obj_ceiling4-hd.png");
		setMyWall("roomgame/obj_wall8-hd.png");
		setLeftFusuma("roomgame/obj_fusuma41_l-hd.png", DOOR_X, DOOR_Y);

		// Shifts 86 left and then back over 0.2 s, forever, for a net offset of zero;
		// onEnterClicked stops it on a correct answer.
		CCMoveBy shakeLeft = CCMoveBy.action(0.1f, CGPoint.ccp(-86f, 0)); 		   
		CCMoveBy shakeRight = CCMoveBy.action(0.1f, CGPoint.ccp(86f, 0)); 
		myMoveLeftFusuma.runAction(CCRepeatForever.action(CCSequence.actions(shakeLeft,shakeRight))); 

		setTrap();
	}
	
	private void setTrap()
	{
		myNode = CCNode.node();
		mySelect = new CCSprite[2];
		ansString = "6 2 66 88 2 555";
		inputString = " ";
		
		// Added to the layer itself rather than to myNode, so it stays visible and tappable while
		// the panel is hidden.
		myTrap = CCSprite.sprite("roomgame/obj_room57_panel_cover-hd.png");
		myTrap.setPosition(Util.pos(130, 270));
		addChild(myTrap, Global.LAYER_UI+1);	
		
		myControlPanel = CCSprite.sprite("roomgame/obj_room57_controlpanel-hd.png");
		myControlPanel.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2));
		myNode.addChild(myControlPanel, Global.LAYER_UI+15);

		myControlMessageBg = CCSprite.sprite("roomgame/obj_room57_navigator_default-hd.png");
		myControlMessageBg.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 574));
		myNode.addChild(myControlMessageBg, Global.LAYER_UI+16);
		
		myControlMessageAccept = CCSprite.sprite("roomgame/obj_room57_navigator_accepted-hd.png");
		myControlMessageAccept.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 574));
		myNode.addChild(myControlMessageAccept, Global.LAYER_UI+16);
		// Accept and error banners share the default banner's spot and stay hidden until Enter is
		// pressed.
		myControlMessageAccept.setVisible(false);
		
		myControlMessageError = CCSprite.sprite("roomgame/obj_room57_navigator_error-hd.png");
		myControlMessageError.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 574));
		myNode.addChild(myControlMessageError, Global.LAYER_UI+16);
		myControlMessageError.setVisible(false);
	
		// The selector string names onEnterClicked, so renaming that method disconnects the
		// button.
		myEnter = CCMenuItemImage.item("roomgame/obj_room57_enter-hd.png", "roomgame/obj_room57_enter_on-hd.png", this, "onEnterClicked"); 
		myEnter.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 350));
		CCMenu room57Menu = CCMenu.menu(myEnter); 
		myNode.addChild(room57Menu,Global.LAYER_UI+100);
		// Puts the menu at the origin so that myEnter's Util.pos coordinates land where the other
		// children's do.
		room57Menu.setPosition(0,0);
		
		mySelect[0] = CCSprite.sprite("roomgame/obj_room57_mode_passive-hd.png");
		mySelect[0].setPosition(Util.pos(SELECT_X, SELECT0_Y));	
		myNode.addChild(mySelect[0], Global.LAYER_UI+16);
		
		mySelect[1] = CCSprite.sprite("roomgame/obj_room57_mode_passive-hd.png");
		mySelect[1].setPosition(Util.pos(SELECT_X, SELECT1_Y));
		myNode.addChild(mySelect[1], Global.LAYER_UI+16);
	
		mySelectOn = CCSprite.sprite("roomgame/obj_room57_mode_active-hd.png");
		// Starts over row 0, which marks the field as closed; the touch bands move it between the
		// rows.
		mySelectOn.setPosition(Util.pos(SELECT_X, SELECT0_Y));	
		myNode.addChild(mySelectOn, Global.LAYER_UI+16);
		
		myPassCode = CCLabel.makeLabel("2 88 8 666 6 2 8 444 222", "Marker Felt", 24);
		myPassCode.setColor(ccColor3B.ccGREEN);
		myPassCode.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 494));	
		myNode.addChild(myPassCode, Global.LAYER_UI+16);
		// Kept hidden until the trap cover is tapped.
		myNode.setVisible(false);
		
		addChild(myNode,Global.LAYER_UI+11);	
		
		showTextField = false;
		showKeyboard = false;
	}
	
@Override
public void onHomeClicked(Object Sender)
{
	// Removes the field before leaving the room; the removal is queued on the UI thread behind the
	// runnable that created it.
	if(showTextField)
	{
		showTextField = false;
		Fusumas.getInstance().runOnUiThread(new Runnable() {
		    @Override
		    public void run() {    
		    		InputMethodManager imm = (InputMethodManager)Fusumas.getInstance().getSystemService(
		    			      Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				    showKeyboard = false;    
				    
				    // remove the EditText
				    ViewGroup parent = (ViewGroup)(editText.getParent());
				    parent.removeView(editText);
		    }
		  
	    });	
	}
	super.onHomeClicked(Sender);
}


@Override
public void onRetryClicked(Object Sender)
{
	// Same teardown as the home button, so a retried room starts without an overlay.
	if(showTextField)
	{
		showTextField = false;
		Fusumas.getInstance().runOnUiThread(new Runnable() {
		    @Override
		    public void run() {    
		    	InputMethodManager imm = (InputMethodManager)Fusumas.getInstance().getSystemService(
		    		      Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				    showKeyboard = false;
				    
				    // remove the EditText
				    ViewGroup parent = (ViewGroup)(editText.getParent());
				    parent.removeView(editText);
		    }		   
	    });
	    
	}
	super.onRetryClicked(Sender);
}
	
	
public void onEnterClicked(Object Sender)
{
	// Ignored while the panel is hidden or after the room is cleared.
	if(myNode.getVisible() && !gameFinish)
	{
		Global.playEff(Global.EFF_BUTTON);
		
		Log.i("Room 57", "onEnterPressed " + inputString);
		
		// Reads the live field text rather than inputString, so the answer counts even if the
		// enter key was never pressed; if no field was ever opened, editText is null and the error
		// branch runs.
		if(editText != null && editText.getText().toString().equals(ansString))
		{
			gameFinish = true;
			showTextField = false;
			
			Log.i("Room 57", "Game Clear!");	
			// Every panel child waits 2 s and then fades over 1 s; only this chain ends in
			// hideNode, which hides the node after the fade.
			myControlPanel.runAction(CCSequence.actions(CCDelayTime.action(2f), CCFadeOut.action(1f), CCCallFunc.action(this, "hideNode")));
			myControlMessageBg.runAction(CCSequence.actions(CCDelayTime.action(2f), CCFadeOut.action(1f)));
			myControlMessageError.setVisible(false);
			myControlMessageAccept.setVisible(true);
			myControlMessageAccept.runAction(CCSequence.actions(CCDelayTime.action(2f), CCFadeOut.action(1f)));
			myEnter.runAction(CCSequence.actions(CCDelayTime.action(2f), CCFadeOut.action(1f)));
			mySelect[0].runAction(CCSequence.actions(CCDelayTime.action(2f), CCFadeOut.action(1f)));
			mySelect[1].runAction(CCSequence.actions(CCDelayTime.action(2f), CCFadeOut.action(1f)));
			mySelectOn.runAction(CCSequence.actions(CCDelayTime.action(2f), CCFadeOut.action(1f)));
			myPassCode.runAction(CCSequence.actions(CCDelayTime.action(2f), CCFadeOut.action(1f)));
				
			// Returns the door to DOOR_X, since stopping mid-shake could leave it offset by up to
			// 86, and the door-tap check needs x to equal DOOR_X exactly.
			myMoveLeftFusuma.stopAllActions();
            myMoveLeftFusuma.setPosition(Util.pos(DOOR_X, DOOR_Y)); 
            
            // The parent is checked for null here because the field may already be detached.
            Fusumas.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// remove the EditText
				    ViewGroup parent = (ViewGroup)(editText.getParent());
				    if(parent != null)
				    	parent.removeView(editText);
			    }   
			});
            
		}
		else
		{
			// A wrong answer plays the pick sound and swaps the banner to error; the field stays
			// open for another try.
			Global.playEff(Global.EFF_PICK);
			myControlMessageError.setVisible(true);
			myControlMessageAccept.setVisible(false);
		}
	}

}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{	
		// The bands below are tested on Util.baseLoc of the converted point, the same coordinate
		// space given to Util.pos.
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		
		// Lower band, x 170–400 and y 400–480, opens the field; for example, a touch at (200, 454)
		// hits row 1. A touch at y 480 matches this band first, because the next one is an
		// else-if.
		if(Util.baseLoc(touchLocation).x>=170 && Util.baseLoc(touchLocation).x<400 &&
				Util.baseLoc(touchLocation).y>=400 && Util.baseLoc(touchLocation).y<=480 && 
				myNode.getVisible() &&
				!showTextField && 
				!gameFinish) 
		{
			Fusumas.getInstance().runOnUiThread(new Runnable() { 
				  public void run() { 
					  
					  editText = new EditText(CCDirector.sharedDirector().getActivity().getBaseContext());
					  editText.setBackgroundColor(Color.BLACK);
					  editText.setTextColor(Color.GREEN);
					  editText.setTextSize(12);
					
					  editText.setHeight((int)(Util.scaleY*30));
					  editText.setWidth((int)(Util.scaleX*270));
					  editText.setPadding(0, 0, 0, 0);
					  editText.setMaxHeight(30);
					  editText.setMaxLines(1);
					 
					  // Limits input to 15 characters, exactly the length of ansString.
					  editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
					
					  editText.setEnabled(true);
					  editText.setFocusable(true);
					  
					  editText.setOnKeyListener(new View.OnKeyListener() {
					        public boolean onKey(View v, int keyCode, KeyEvent event) {
					            // The enter key stores the typed text and hides the keyboard
					            if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
					            	inputString = editText.getText().toString();
					            	
					            	InputMethodManager imm = (InputMethodManager)Fusumas.getInstance().getSystemService(
					          		      Context.INPUT_METHOD_SERVICE);
					  			    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					  			    showKeyboard = false;	            	
					            	
					  			    return true;
					            }
					            return false;
					        }
					  });
					  
					  FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					  // The top margin is measured from the screen top, which places the field 430
					  // scaled units above the bottom, near the open band's rows.
					  layoutParams.setMargins(0, (int)(Util.ScreenHeight - Util.scaleY*430), 0, 0); 
			   
					  layoutParams.gravity = Gravity.CENTER_HORIZONTAL;			  
				      Fusumas.getInstance().addContentView(editText, layoutParams);
				} 
			}); 
			// Set at once, before the UI runnable runs, so taps that arrive in the meantime cannot
			// queue a second EditText.
			showTextField = true;
			mySelectOn.setPosition(Util.pos(SELECT_X, SELECT1_Y));
		}
		else if(Util.baseLoc(touchLocation).x>=170 && Util.baseLoc(touchLocation).x<400 &&
		Util.baseLoc(touchLocation).y>=480 && Util.baseLoc(touchLocation).y<=570 && 
		myNode.getVisible() &&
		!showKeyboard &&
		!gameFinish) 
		{
			// Upper band, y 480–570: closes any open field and moves the indicator back to row 0.
			if(showTextField)
			{
				showTextField = false;
				Fusumas.getInstance().runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	// Hide Keyboard
					    	InputMethodManager imm = (InputMethodManager)Fusumas.getInstance().getSystemService(
					    		      Context.INPUT_METHOD_SERVICE);
							    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
							    showKeyboard = false;
							    
							    // remove the EditText
							    ViewGroup parent = (ViewGroup)(editText.getParent());
							    parent.removeView(editText);
				    }
				  
			    });
			    
			}
		
			mySelectOn.setPosition(Util.pos(SELECT_X, SELECT0_Y));
		}
			
		// A touch outside the rectangle x 80–560, y 236–730 hides the panel, closes the field and
		// clears both banners.
		if(((Util.baseLoc(touchLocation).x<=80 || Util.baseLoc(touchLocation).x>=560) ||
				(Util.baseLoc(touchLocation).y<=236 || Util.baseLoc(touchLocation).y>=730)) && 
				myNode.getVisible() &&
				!showKeyboard &&
				!gameFinish) 
		{	
			if(showTextField)
			{
				showTextField = false;
				Fusumas.getInstance().runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	// Hide Keyboard
					    	InputMethodManager imm = (InputMethodManager)Fusumas.getInstance().getSystemService(
					    		      Context.INPUT_METHOD_SERVICE);
							    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
							    showKeyboard = false;
							    
							    // remove the EditText
							    ViewGroup parent = (ViewGroup)(editText.getParent());
							    parent.removeView(editText);
				    }
				  
			    });
			    
			}
			
			mySelectOn.setPosition(Util.pos(SELECT_X, SELECT0_Y));
			myControlMessageError.setVisible(false);
			myControlMessageAccept.setVisible(false);
			myNode.setVisible(false);
		}
		
		// Checked after the outside-panel test, which is harmless because the cover at (130, 270)
		// lies inside that rectangle.
		if(Util.onTouchSprite(myTrap, touchLocation) && !myNode.getVisible() && !gameFinish)
		{
			myNode.setVisible(true);
		}
		
		// The door opens only after a clear and only while it rests exactly at DOOR_X.
		if(Util.onTouchSprite(myMoveLeftFusuma, touchLocation) && gameFinish && 
				Util.getPos(myMoveLeftFusuma).x == DOOR_X) 
		{
			openDoor();
		}
		
		touchEnterNextRoomArea(touchLocation);
		
		return super.ccTouchesBegan(event);
	}
	
	
	/**
	 * Called by name from the CCCallFunc at the end of the panel fade.
	 */
	public void hideNode()
	{
		myNode.setVisible(false);
	}
	
	@Override
	public void tick(float dt)
	{		
		super.tick(dt);
	}
	
	public void onPause()
	{
		// Closes the field when the app pauses; onResume does not recreate it.
		if(showTextField)
		{
			showTextField = false;
			Fusumas.getInstance().runOnUiThread(new Runnable() {
			    @Override
			    public void run() {    
			    		InputMethodManager imm = (InputMethodManager)Fusumas.getInstance().getSystemService(
			    			      Context.INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					    showKeyboard = false;    
					    
					    // remove the EditText
					    ViewGroup parent = (ViewGroup)(editText.getParent());
					    parent.removeView(editText);
			    }
			  
		    });
		    
		}
	}
	
	public void onResume()
	{
		
	}
	
}
