/*
 * Builds one page of the room grid in a scrolling room-select menu and handles taps on its rooms.
 * setStartRoomSelectNo fills the page from a first level number: rooms below the saved progress
 * are drawn as cleared, the next as open and the rest as locked, all in level order.
 * stageBtnClicked turns a button's index back into a level number. customShow points the
 * neighbouring pages at the next and previous blocks of levels, wrapping at both ends. tick
 * reports this page's number to the background indicator.
 */
package com.galridex.fusumas.ui;

import com.galridex.fusumas.Fusumas;
import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;
import com.galridex.fusumas.engine.UICustomCCMenu;
import com.galridex.fusumas.engine.UIScrollMenu;
import com.galridex.fusumas.scene.RoomSelectScene;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

public class UIRoomSelectMenu extends UIScrollMenu {
   final static public int STAGE_BUTTON_X = 80;
   final static public int STAGE_BUTTON_Y = 890;
   final static public int STAGE_BUTTON_WIDTH = 160;
   final static public int STAGE_BUTTON_HEIGHT = 150;
   
   final static public int BUTTON_BG_Z = 50;
   final static public int BUTTON_Z = BUTTON_BG_Z + 50;
   final static public int STAGE_SPACE = 120;
   
   final static public int STAGE_X = 320;
   final static public int STAGE_Y = 480;
   
   
   
   private UICustomCCMenu myStageMenu;
   private CCSprite    myStageLabel;
   /**
    * First level on this page; 0 means nothing is built yet.
    */
   private int         myStartRoomSelectNo;
   /**
    * Items in ascending level order, so list index plus myStartRoomSelectNo gives the level
    * number.
    */
   private List<CCMenuItemImage> myStageArray;
   /**
    * These sprites are added to the layer, not the menu, so they are tracked here for clearMenu to
    * remove.
    */
   private List<CCSprite> myStageBgArray = new ArrayList<CCSprite>();
   
   
   
   
   @Override
   public void onEnter() {
      super.onEnter();
      setIsTouchEnabled(false);
   }   
   
   
   
   @Override
   public void setUpMenus() {
      super.setUpMenus();  
      
      myStageArray = new ArrayList<CCMenuItemImage>();
   } 
   
   public void stageBtnClicked(Object Sender)
   {
      // Ignore long presses and drags of the scroll menu
      if (myTotalTime - myClickTime > Global.SHORT_CLICK_TIME || Math.abs(myX) > 20) {
         return;
      }
      
      CCMenuItemImage btn;
      int i;
      // Stays 0 if the sender is not in the list. Example: on a page starting at 21, the item at i
      // = 2 maps to level 23.
      int stageClickNo = 0;
      for (i=0 ; i < myStageArray.size() ; i++ ) {
         btn =  myStageArray.get(i);
         if (Sender.equals(btn)) {
            stageClickNo = i + myStartRoomSelectNo;
            break;
         }
      }    
      
      
      if (stageClickNo == 0) {
         return;
      }
      
      // The highest playable level is the saved KEY_LEVEL plus one, capped at LEVEL_COUNT. With
      // KEY_LEVEL 5, a tap on level 7 is ignored.
      int currRoomSelectNo = Fusumas.getInstance().mDataManager.getData("KEY_LEVEL", 0) + 1; 
      if (currRoomSelectNo > Global.LEVEL_COUNT) {
         currRoomSelectNo = Global.LEVEL_COUNT;
      }
      if (stageClickNo > currRoomSelectNo) {
         return;
      }

      Global.playEff(Global.EFF_BUTTON);
      RoomSelectScene.getInstance().gotoGame(stageClickNo);
   }
   
   public void setStartRoomSelectNo(int no) {
      // A repeated start number skips the rebuild. Because the field starts at 0, a first call
      // with 0 returns without creating a menu.
      if (no == myStartRoomSelectNo) {
         return;
      }
      
      
      myStartRoomSelectNo = no;
      int i;
      
      if (no != 0) {
         clearMenu();
			   
         int currRoomSelectNo = Fusumas.getInstance().mDataManager.getData("KEY_LEVEL", 0) + 1; 
         if (currRoomSelectNo > Global.LEVEL_COUNT) {
            // Capped at LEVEL_COUNT + 1 here, unlike in stageBtnClicked. Once every level is
            // cleared, all rooms draw as cleared and the open-room block is skipped.
            currRoomSelectNo = Global.LEVEL_COUNT + 1;
         }
         
         // Create Title
         int stageNo = ((no - 1) / Global.MENUPAGE_LEVEL_PER_PAGE) + 1;
         // Page number by integer division; with a page size of 20, no = 21 gives 20 / 20 + 1 = 2.
         myStageLabel = CCSprite.sprite("roomselect/floor" + stageNo + "-hd.png");
         myStageLabel.setPosition(Util.pos(STAGE_X, STAGE_Y));
         addChild(myStageLabel);

         
         // This cursor is shared by all three blocks below, so cleared, open and locked rooms
         // continue one grid.
         int currX = STAGE_BUTTON_X;
         int currY = STAGE_BUTTON_Y;
         
         // Current Normal Level
         for (i=no ; i <= Math.min(Math.min(currRoomSelectNo - 1, no + Global.MENUPAGE_LEVEL_PER_PAGE - 1), Global.LEVEL_COUNT); i++) {
            int index = i;
            CCMenuItemImage btn;
            String offStr = "roomselect/room" + index + "-hd.png";
            String onStr = "roomselect/room" + index + "-hd.png";

            CCSprite backgroundOpenBtn = CCSprite.sprite("roomselect/room_clear-hd.png");
            backgroundOpenBtn.setPosition(Util.pos(currX, currY));
            addChild(backgroundOpenBtn);
            myStageBgArray.add(backgroundOpenBtn);
            
            btn = CCMenuItemImage.item(offStr, onStr, this, "stageBtnClicked");
            btn.setPosition(Util.pos(currX, currY));
            
            currX += STAGE_BUTTON_WIDTH;
            // The wrap happens after placing: x steps by 160 from 80, and past the base width the
            // row drops 150. With a width of 640, rooms sit at 80, 240, 400 and 560 before 720
            // starts a new row.
            if (currX > Util.g_fBaseImageWidth) {
               // The extra gap is keyed to absolute level numbers, so it appears only when one of
               // these levels ends a row.
               if (i == 12 || i == 32 || i == 52 || i == 72 || i == 92) {
                  currY -= STAGE_SPACE;
               }

               currX = STAGE_BUTTON_X;
               currY -= STAGE_BUTTON_HEIGHT;
            }
            
            myStageArray.add(btn);
         }
         
         
         // Current Open Level
         if (currRoomSelectNo >= no && currRoomSelectNo <= Math.min(no + Global.MENUPAGE_LEVEL_PER_PAGE - 1, Global.LEVEL_COUNT)) {
            // Runs only if the open level lies on this page.
            int index = currRoomSelectNo;
            CCMenuItemImage btn;
            String offStr = "roomselect/room" + index + "-hd.png";
            String onStr = "roomselect/room" + index + "-hd.png";

            CCSprite backgroundOpenBtn = CCSprite.sprite("roomselect/room_open-hd.png");
            backgroundOpenBtn.setPosition(Util.pos(currX, currY));
            addChild(backgroundOpenBtn);
            myStageBgArray.add(backgroundOpenBtn);
            
            btn = CCMenuItemImage.item(offStr, onStr, this, "stageBtnClicked");
            btn.setPosition(Util.pos(currX, currY));
            
            currX += STAGE_BUTTON_WIDTH;
            if (currX > Util.g_fBaseImageWidth) {
               if (currRoomSelectNo == 12 || currRoomSelectNo == 32 || currRoomSelectNo == 52 || currRoomSelectNo == 72 || currRoomSelectNo == 92) {
                  currY -= STAGE_SPACE;
               }

               currX = STAGE_BUTTON_X;
               currY -= STAGE_BUTTON_HEIGHT;
            }
            
            myStageArray.add(btn);
         }
         
         
         // Current Lock Level
         for (i = Math.max(no, currRoomSelectNo + 1) ; i <= Math.min(no + Global.MENUPAGE_LEVEL_PER_PAGE - 1, Global.LEVEL_COUNT) ; i++) {
            CCMenuItemImage btn;
            String offStr = "roomselect/room_lock-hd.png";
            String onStr = "roomselect/room_lock-hd.png";

            // Built without target, selector or background sprite, so locked rooms are not wired
            // to stageBtnClicked.
            btn = CCMenuItemImage.item(offStr, onStr);
            btn.setPosition(Util.pos(currX, currY));
            
            currX += STAGE_BUTTON_WIDTH;
            if (currX > Util.g_fBaseImageWidth) {
               if (i == 12 || i == 32 || i == 52 || i == 72 || i == 92) {
                  currY -= STAGE_SPACE;
               }

               currX = STAGE_BUTTON_X;
               currY -= STAGE_BUTTON_HEIGHT;
            }
            
            myStageArray.add(btn);
         }
      } else {
         // A zero start empties the page, but an empty menu is still created below.
         clearMenu();
      }
      

      // Add Menu
      myStageMenu = new UICustomCCMenu();
      for (i = 0 ; i < myStageArray.size() ; i++) {
         myStageMenu.addChild(myStageArray.get(i));
      }
      addChild(myStageMenu);
      
      myStageMenu.setPosition(0,0);
   }
   
   
   
   
   /**
    * Removes everything setStartRoomSelectNo added, with cleanup. It relies on myStageArray from
    * setUpMenus.
    */
   public void clearMenu() {
      if (myStageLabel != null) {
         myStageLabel.removeFromParentAndCleanup(true);
      }
      myStageLabel = null;
      for (CCSprite bg : myStageBgArray) {
         bg.removeFromParentAndCleanup(true);
      }
      myStageBgArray.clear();
      if (myStageMenu != null) {
         myStageMenu.removeAllChildren(true);
         myStageMenu.removeFromParentAndCleanup(true);
         myStageMenu = null;
      }
      myStageArray.clear();
   }
   
   
   
   
   
   @Override
   public void tick(float dt) {
      super.tick(dt);
          
      // With the start still 0, Java's truncating division gives -1 / page size = 0, so the page
      // number is 1.
      int stageNo = (myStartRoomSelectNo - 1) / Global.MENUPAGE_LEVEL_PER_PAGE  + 1;
      if (isCurrentMenu) {
         // Only the page flagged as current pushes its number, so neighbouring pages do not
         // overwrite the indicator.
         RoomSelectScene.getInstance().myUIRoomSelectBackground.setStageNo(stageNo);
      }
   }
   
   public void customShow() {
      if (nextMenu == null) {
         return;
      }
      
      int neighbourStartNo = myStartRoomSelectNo + Global.MENUPAGE_LEVEL_PER_PAGE;
      if (neighbourStartNo > Global.LEVEL_COUNT) {
         neighbourStartNo = 1;
      }
      ((UIRoomSelectMenu)nextMenu).setStartRoomSelectNo(neighbourStartNo);
      // When one menu serves as both neighbours, it has just been set to the next page and is left
      // as is.
      if (prevMenu != nextMenu) {
         // Example with 100 levels and 20 per page: from start 1 this gives -19, which wraps to
         // ceil(100 / 20) * 20 - 20 + 1 = 81.
         neighbourStartNo = myStartRoomSelectNo - Global.MENUPAGE_LEVEL_PER_PAGE;
         if (neighbourStartNo < 1) {
            // Wrap around to the first level of the last page
            neighbourStartNo = (int)Math.ceil((float)Global.LEVEL_COUNT / (float)Global.MENUPAGE_LEVEL_PER_PAGE) * Global.MENUPAGE_LEVEL_PER_PAGE - Global.MENUPAGE_LEVEL_PER_PAGE + 1;
         }
         ((UIRoomSelectMenu)prevMenu).setStartRoomSelectNo(neighbourStartNo);
      }
   }
   
   @Override
   public void onExit() {
      super.onExit();
      
      // After this the list is null, so clearMenu and setStartRoomSelectNo can no longer run on
      // this menu.
      myStageArray = null;
      unscheduleAllSelectors();
   }   
}
