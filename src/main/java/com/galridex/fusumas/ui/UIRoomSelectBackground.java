/*
 * Draws the fixed backdrop of the room-select screen, with a page indicator and a home button.
 * setUpMenus builds the background, two arrow sprites that start hidden, four unlit page dots, one
 * lit dot and a menu holding the home button. setStageNo, driven by UIRoomSelectMenu.tick, moves
 * the lit dot and shows the arrows for the neighbouring pages. hide and show detach and re-attach
 * the home menu.
 */
package com.galridex.fusumas.ui;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;
import com.galridex.fusumas.engine.UIMenu;
import com.galridex.fusumas.scene.TitleScene;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class UIRoomSelectBackground extends UIMenu {
   /**
    * Positions of the home button and of the four page dots in the base coordinates given to
    * Util.pos; the dots sit 40 apart in one row at y 430.
    */
   static final public int HOME_X = 320;
   static final public int HOME_Y = 48;
   static final public int STAGE_SELECT_STAGE1_X = 260;
   static final public int STAGE_SELECT_STAGE1_Y = 430;
   static final public int STAGE_SELECT_STAGE2_X = 300;
   static final public int STAGE_SELECT_STAGE2_Y = 430;
   static final public int STAGE_SELECT_STAGE3_X = 340;
   static final public int STAGE_SELECT_STAGE3_Y = 430;
   static final public int STAGE_SELECT_STAGE4_X = 380;
   static final public int STAGE_SELECT_STAGE4_Y = 430;
   
   public CCMenu myMenu;
   public CCSprite mybackbtn;
   public CCSprite mynextbtn;    
   
   public CCSprite mySelection;
   
   public int stageNo;
   
   @Override
   public void onEnter() {
      super.onEnter();
      
      // Turned off after the parent's onEnter; the home button still responds because a CCMenu
      // handles its own touches.
      setIsTouchEnabled(false);
   }

   @Override
   public void setUpMenus() {
      super.setUpMenus();    
      
      CCSprite myBG = CCSprite.sprite("roomselect/bg_roomselect-hd.png");
      myBG.setPosition(Util.pos(Util.g_fBaseImageWidth/2,0));
      // Anchored at bottom centre, so placing it at half the base width and y 0 centres it
      // horizontally on the bottom edge.
      myBG.setAnchorPoint(0.5f,0f);
      addChild(myBG, Global.LAYER_UI);   
      
      mynextbtn = CCSprite.sprite("roomselect/obj_next-hd.png");
      mynextbtn.setPosition(Util.pos(Util.g_fBaseImageWidth-40,Util.g_fBaseImageHeight/2-20));
      addChild(mynextbtn, Global.LAYER_UI);
      mynextbtn.setVisible(false);
      
      mybackbtn = CCSprite.sprite("roomselect/obj_back-hd.png");
      mybackbtn.setPosition(Util.pos(40,Util.g_fBaseImageHeight/2-20));
      addChild(mybackbtn, Global.LAYER_UI);   
      mybackbtn.setVisible(false);
      
      CCSprite mySelectStage1 = CCSprite.sprite("roomselect/obj_select_off-hd.png");
      mySelectStage1.setPosition(Util.pos(STAGE_SELECT_STAGE1_X, STAGE_SELECT_STAGE1_Y));
      addChild(mySelectStage1, Global.LAYER_UI);

      CCSprite mySelectStage2 = CCSprite.sprite("roomselect/obj_select_off-hd.png");
      mySelectStage2.setPosition(Util.pos(STAGE_SELECT_STAGE2_X, STAGE_SELECT_STAGE2_Y));
      addChild(mySelectStage2, Global.LAYER_UI);
      
      CCSprite mySelectStage3 = CCSprite.sprite("roomselect/obj_select_off-hd.png");
      mySelectStage3.setPosition(Util.pos(STAGE_SELECT_STAGE3_X, STAGE_SELECT_STAGE3_Y));
      addChild(mySelectStage3, Global.LAYER_UI);
      
      CCSprite mySelectStage4 = CCSprite.sprite("roomselect/obj_select_off-hd.png");
      mySelectStage4.setPosition(Util.pos(STAGE_SELECT_STAGE4_X, STAGE_SELECT_STAGE4_Y));
      addChild(mySelectStage4, Global.LAYER_UI);
      
      // No position is set here; setStageNo places it over one of the four unlit dots.
      mySelection = CCSprite.sprite("roomselect/obj_select_on-hd.png");      
      addChild(mySelection, Global.LAYER_UI);
 
      CCMenuItemImage homeBtn = CCMenuItemImage.item("roomselect/btn_home_off-hd.png","roomselect/btn_home_on-hd.png",this,"homeClicked");
      homeBtn.setPosition(Util.pos(HOME_X,HOME_Y));
      
      myMenu = CCMenu.menu(homeBtn);
      // At the origin, the home button's position is read in layer coordinates.
      myMenu.setPosition(0,0);
      addChild(myMenu, Global.LAYER_UI);   
            
   }

   public void homeClicked(Object Sender)
   {
      Global.playEffButton();
      hide();
      CCDirector.sharedDirector().replaceScene(TitleScene.scene());
      _instance = null;
   }

   @Override
   public void hide()
   {
      super.hide();
      // Detached with cleanup false, so the menu and its callback stay intact and show can add the
      // same object back.
      removeChild(myMenu, false);
   }

   @Override
   public void show()
   {
      super.show();
      addChild(myMenu);
   }

   /**
    * Example: 1 shows only the next arrow, 4 only the back arrow, and 2 or 3 both; any other
    * number is stored in stageNo but leaves the arrows and lit dot as they were.
    */
   public void setStageNo(int number)
   {
      stageNo = number;
      if(number==1)
      {
          mynextbtn.setVisible(true);
          mybackbtn.setVisible(false);
          mySelection.setPosition(Util.pos(STAGE_SELECT_STAGE1_X, STAGE_SELECT_STAGE1_Y));
      }
      else if(number==2)
      {
          mynextbtn.setVisible(true);
          mybackbtn.setVisible(true);
          mySelection.setPosition(Util.pos(STAGE_SELECT_STAGE2_X, STAGE_SELECT_STAGE2_Y));
      }
      else if(number==3)
      {
          mynextbtn.setVisible(true);
          mybackbtn.setVisible(true);
          mySelection.setPosition(Util.pos(STAGE_SELECT_STAGE3_X, STAGE_SELECT_STAGE3_Y));
      }
      else if(number==4)
      {
          mynextbtn.setVisible(false);
          mybackbtn.setVisible(true);
          mySelection.setPosition(Util.pos(STAGE_SELECT_STAGE4_X, STAGE_SELECT_STAGE4_Y));
      }
   }
}
