/*
 * Sets up the game's single full-screen portrait activity. A FrameLayout stacks the cocos2d GL
 * surface view under a hidden WebView, and the director is started with the title scene. The
 * billing service is started and its completion handler is registered. A self-reposting handler
 * ticks once a second to drive the ad system, enable or disable the title menu, and apply the
 * showwebView flag to the WebView. The back key either closes that web page or asks before
 * leaving. A completed purchase hides ads and persists the paid flag through MainData. Other
 * classes reach the activity through the static instance set in onCreate.
 */
package com.galridex.fusumas;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.vending.billing.BillingHelper;
import com.android.vending.billing.BillingSecurity;
import com.android.vending.billing.BillingService;
import com.galridex.fusumas.engine.DataManager;
import com.galridex.fusumas.loggingsystem.LoggingSystem;
import com.galridex.fusumas.scene.TitleScene;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class Fusumas extends Activity
{
	public LoggingSystem m_loggingSystem=null;
	public DataManager mDataManager=null;

	private static final String APP_TAG = "100Fusumas";
	public static final int LoggingSystem_DIALOG_ID=5;	
	public WebView webView;
	FrameLayout fLayout;
	ImageView houseView;
	/**
	 * This is the requested WebView visibility. setWebView and the back key change only this flag,
	 * and the refresh handler applies it on its next tick, so the view can lag by up to a second.
	 */
	public boolean showwebView=false;
	public int m_adType = 1;
	/**
	 * onResume turns isRoom64 into isRoom64Resumed once, and nothing in this class clears
	 * isRoom64Resumed again.
	 */
	public Boolean isRoom64 = false;
	public Boolean isRoom64Resumed = false;

    /** The cocos2d View */
    protected CCGLSurfaceView mGLSurfaceView;
    
    public long m_startAdTime;
    // Singleton instance to your activity
    private static Fusumas _instance = null;
    
    // Icon ad position in 320x480 reference coordinates
    private static int ICONADS_X  = 10;
    private static int ICONADS_Y  = 120;
    
    /**
     * This is filled in onCreate and passed to login on every onResume. Because it is static,
     * every activity instance shares it.
     */
    private static DisplayMetrics m_displaymetrics= new DisplayMetrics();
    
    private int displayWidth;
    private int displayHeight;
    
    /**
     * Returns the most recently created activity, or null before the first onCreate.
     * Global.playEff and the dialog listeners depend on it being set.
     */
    public static Fusumas getInstance() {
        return _instance;
    }

    /**
     * Built during construction on the main thread, so its messages run on the UI thread and may
     * change views directly.
     */
    private FusumasRefreshHandler mRedrawHandler = new FusumasRefreshHandler();
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {    	
    	super.onCreate(savedInstanceState);
		// The metrics must be read first, because the icon ad position and the login below both
		// use them.
		getWindowManager().getDefaultDisplay().getMetrics(m_displaymetrics);
		
		displayWidth = m_displaymetrics.widthPixels;
		displayHeight = m_displaymetrics.heightPixels;
		
        // Initial flag
        _instance = this;
		
		//set fullscreen
			requestWindowFeature(Window.FEATURE_NO_TITLE);

	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	            		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        mGLSurfaceView = new CCGLSurfaceView(this);
        
        //Set SE
        Global.loadSound(this);
        
        //Set whether Japanese or not
        if(Locale.getDefault().toString().startsWith("ja")){
        	MainData.UseJapan = true;
        }
        else{
        	MainData.UseJapan = false;
        }

        
        fLayout = new FrameLayout(this);
	    
	    FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
	    														LayoutParams.WRAP_CONTENT, 
	    														LayoutParams.WRAP_CONTENT);
	    flParams.gravity = Gravity.FILL;
	    
	    fLayout.setLayoutParams(flParams);
	    
        mGLSurfaceView.setLayoutParams(flParams);
        fLayout.addView(mGLSurfaceView);
        
        setContentView(fLayout);

        // Attached only after the view is in the content layout, so the director renders into a
        // view that is on screen.
        CCDirector.sharedDirector().attachInView(mGLSurfaceView);
        // portrait
        CCDirector.sharedDirector().setDeviceOrientation(1);
        CCDirector.sharedDirector().setDisplayFPS(false);
        // A frame interval of 1/60 s, which targets 60 frames per second.
        CCDirector.sharedDirector().setAnimationInterval(1.0f/60);

    	//Set definition
        Util.setDefinition();
        
        //Get scene
        CCScene scene = TitleScene.scene();
        
		// init logging system and its advertisement manager
        m_loggingSystem = new LoggingSystem();
    	m_loggingSystem.init(fLayout, this);
    	mDataManager = new DataManager();
            	    	
    	// Scales the 320x480 reference point to the real screen, multiplying before the integer
    	// division. For a 720x1280 display, x = 720*10/320 = 22 (22.5 truncated) and y =
    	// 1280*120/480 = 320.
    	int iconAdsX = displayWidth * ICONADS_X / 320;
    	int iconAdsY = displayHeight * ICONADS_Y / 480;
    	m_loggingSystem.m_advertisementManager.setIconAdsPositionTo(iconAdsX, iconAdsY);
    	m_loggingSystem.m_advertisementManager.setGravity(Gravity.BOTTOM);


    	// Added after the GL view, so the FrameLayout draws it on top. It stays invisible until
    	// showwebView is set.
    	webView = new WebView(this);
    	webView.getSettings().setJavaScriptEnabled(true);//enable javascript
    	fLayout.addView(webView,flParams);
    	webView.setVisibility(View.INVISIBLE);
        // Starts the one-second refresh loop. The first tick fires one second from now.
        mRedrawHandler.sleep(1000);

        CCDirector.sharedDirector().runWithScene(scene);
        
        // The handler set here receives purchase results, which are processed in
        // mTransactionHandler.
        startService(new Intent(Fusumas.this, BillingService.class));		
		BillingHelper.setCompletedHandler(mTransactionHandler);	
		
		// Volume keys control the music stream used by the sound effects
		setVolumeControlStream(AudioManager.STREAM_MUSIC);		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case LoggingSystem_DIALOG_ID:
			dialog = m_loggingSystem.setbuilder(m_loggingSystem.m_dialogadtext,m_loggingSystem.m_dialogadlink,this).create();
		break;
		default:
			dialog = null;
		break;
	}
	return dialog;
	}

	public void setWebView(){
			try {
				// App name and language are URL-encoded as query values. UTF-8 is always
				// supported, so the catch is not expected to run.
				webView.loadUrl("http://apps.example/app/apps.php?pn="
						+ URLEncoder.encode(LoggingSystem
								.getAppName(this), "UTF-8") + "&l="
						+ URLEncoder.encode(LoggingSystem.getLang(),
								"UTF-8") + "&os=android");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Ads are hidden immediately, but the page only appears on the refresh handler's next
			// tick.
			m_loggingSystem.m_advertisementManager.setHideAds();
			m_loggingSystem.m_advertisementManager.setHideIconAds();
		showwebView = true;
			
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// While the page is visible, Back only restores the ads and clears the flag. The
	    	// refresh handler hides the view on its next tick.
	    	if (webView.getVisibility() == View.VISIBLE){
	    		showwebView = false;
	    		m_loggingSystem.m_advertisementManager.setShowAds();
	    		m_loggingSystem.m_advertisementManager.setShowIconAds();
	    		return true;
			}
	    	
	    	// This compares object identity, so only the exact scene instance the title reports
	    	// counts as the title screen.
	    	if(CCDirector.sharedDirector().getRunningScene() == TitleScene.getScene()){
		    	AlertDialog.Builder exitAlert = new AlertDialog.Builder(this);
		    	exitAlert.setMessage("Are you sure to exit 100Fusumas?")
		    	       .setTitle("Notice")
		    	       .setCancelable(true)
		    	       .setPositiveButton("Exit",
		    	           new DialogInterface.OnClickListener() {
		    	           public void onClick(DialogInterface dialog, int id) {
		    	        	    Fusumas.this.finish();
		    	           } 
		    	      })
		    	       .setNegativeButton("Cancel",
		    	           new DialogInterface.OnClickListener() {
		    	           public void onClick(DialogInterface dialog, int id) {
		    	                dialog.cancel();
		    	           }
		    	      });
		    	AlertDialog alert = exitAlert.create();
		    	alert.show();
	    	} else {
	    		
		    	AlertDialog.Builder exitAlert = new AlertDialog.Builder(this);
		    	exitAlert.setMessage("Do you go back to the Top?")
		    	       .setTitle("Notice")
		    	       .setCancelable(true)
		    	       .setPositiveButton("Yes",
		    	           new DialogInterface.OnClickListener() {
		    	           public void onClick(DialogInterface dialog, int id) {
		    	        	   	// Re-arms house ads before returning to the title, except in the
		    	        	   	// paid version.
		    	        	   	if (!MainData.shareInstance().isPaidVersion()){
		    	        	   		Fusumas.getInstance().m_loggingSystem.setcanshowHouseAds();
		    	        	   	}
		    	        	 	// A fresh title scene is built instead of reusing the old one.
		    	        	 	CCDirector.sharedDirector().replaceScene(TitleScene.scene());
		    	           } 
		    	      })
		    	       .setNegativeButton("Cancel",
		    	           new DialogInterface.OnClickListener() {
		    	           public void onClick(DialogInterface dialog, int id) {
		    	                dialog.cancel();
		    	           }
		    	      });
		    	AlertDialog alert = exitAlert.create();
		    	alert.show();
	    	}
	    	// The dialog decides; the default back handling would close the activity
	    	return true;
	    }
	    // Keys other than Back keep the default handling.
	    return super.onKeyDown(keyCode, event);
	}


    @Override
    public void onPause() 
    {
        super.onPause();
        CCDirector.sharedDirector().getActivity()
        		.getSharedPreferences("Preferences", MODE_PRIVATE).getBoolean(MainData.KEY_SOUND, 
        				true);
        CCDirector.sharedDirector().onPause();
    }

    @Override 
    public void onResume() {
		super.onResume();
		CCDirector.sharedDirector().getActivity().getSharedPreferences("Preferences", MODE_PRIVATE);
		// login system 
		m_loggingSystem.login(this, m_displaymetrics);
		CCDirector.sharedDirector().onResume();
		// Runs only on the first resume after isRoom64 is set.
		if (isRoom64 == true && isRoom64Resumed == false ){
			isRoom64 = false;
			isRoom64Resumed = true;
		}
    }

    @Override
    public void onStop()
    {
    	super.onStop();
        // The director is paused again on stop, which covers a stop that arrives without the pause
        // having run this handling.
        CCDirector.sharedDirector().onPause();
    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Removing the pending tick ends the refresh loop. Without it, the handler would keep
        // reposting itself and touching views after destroy.
        mRedrawHandler.removeMessages(0);
        CCDirector.sharedDirector().end();
        
        mGLSurfaceView.destroyDrawingCache();
    }
    
    
    
	/**
	 * One tick of the loop runs at a time, because sleep replaces any pending message before
	 * posting the next.
	 */
	class FusumasRefreshHandler extends Handler
	{
		
        @Override
        public void handleMessage(Message msg) {
        	
            // The paid flag is re-read from preferences every tick, so a completed purchase turns
            // ads off within a second.
            if (MainData.shareInstance().isPaidVersion()){
            	m_loggingSystem.m_advertisementManager.disableAds();  
            } else {
            	m_loggingSystem.showDialog();
            	m_loggingSystem.m_advertisementManager.process(1000);
            	m_loggingSystem.m_advertisementManager.processIcon(1000);
            	
            	m_loggingSystem.processShowHouseAds();
            	m_loggingSystem.processDetectHouseAds();
            	
            	// Both the title instance and its menu must exist. Menu touches are disabled while
            	// house ads show, so taps do not fall through to the menu.
            	if ( TitleScene.getInstance() != null && TitleScene.getInstance().MAINMENU != null) {
            		if(m_loggingSystem.isShowingHouseAds()) {
                		TitleScene.getInstance().MAINMENU.setIsTouchEnabled(false);
            		} else {
                		TitleScene.getInstance().MAINMENU.setIsTouchEnabled(true);
            		}
            	}
            }
    		if (showwebView)
		    	webView.setVisibility(View.VISIBLE);
		    else 
		    	webView.setVisibility(View.INVISIBLE);
            // Re-arms the loop for the next second. The loop stops only when onDestroy removes the
            // message.
            sleep(1000);
        }
 
        public void sleep(long delayMillis) {
        	// Clears any pending message with what 0 before posting, so repeated calls never stack
        	// extra ticks.
        	this.removeMessages(0);
        	sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    };
    
    
    /**
     * Reacts to every billing message by checking the latest purchase. Hiding the title ads and
     * saving the paid flag lets the refresh loop disable ads on its next tick.
     */
    public Handler mTransactionHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		if(BillingHelper.latestPurchase.isPurchased()){
    			RemoveAd();
    			MainData.SetPayedVersion();
    		}	 
        }
    };
    
    public void RemoveAd()
    {
		if ( TitleScene.getInstance() != null) {
    		TitleScene.getInstance().hideAds();
		}

    }
    
	/**
	 * Hands the URI to any app that can view it. startActivity throws ActivityNotFoundException if
	 * no app can.
	 */
	public void openUrl(String str){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(str));
		startActivity(i);
	}
	
	public void purchaseProc(){
		if (BillingHelper.isBillingSupported()){
			BillingHelper.requestPurchase(this, "100fusumasitem001");
		}
		else
		{
	        // runOnUiThread runs the block at once when already on the UI thread, and otherwise
	        // posts it there.
	        runOnUiThread(new Runnable() {
	            public void run() {
			    	AlertDialog.Builder exitAlert = new AlertDialog.Builder(Fusumas.getInstance());
			    	exitAlert.setMessage("Network connection error")
			    	       .setTitle("Notice")
			    	       .setCancelable(false)
			    	       .setNegativeButton("Close",
			    	           new DialogInterface.OnClickListener() {
			    	           public void onClick(DialogInterface dialog, int id) {

			    	                dialog.cancel();
			    	           }
			    	      });
			    	AlertDialog alert = exitAlert.create();
			    	alert.show();
	            }
	        });
		}
	}
	
	public void restoreProcs(){
		Boolean m_firstInstalledFlag;
		// Reads a separate "myPrefs" file, not the "Preferences" file used by MainData. A missing
		// key reads as true.
		m_firstInstalledFlag = getSharedPreferences("myPrefs",MODE_PRIVATE).getBoolean("FIRST_INTALLED", true);
		// The flag is cleared only when billing is supported, so an unsupported device tries the
		// restore again on the next call.
		if(BillingHelper.isBillingSupported() && m_firstInstalledFlag){
			BillingHelper.restoreTransactionInformation(BillingSecurity.generateNonce());
			m_firstInstalledFlag=false;
			SharedPreferences.Editor editor = getSharedPreferences("myPrefs", MODE_PRIVATE).edit();
			editor.putBoolean("FIRST_INTALLED", false);
			editor.commit();
		}
	}
	
	private boolean detectOpenGLES20() {
	    ActivityManager am =
	        (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    ConfigurationInfo info = am.getDeviceConfigurationInfo();
	    // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means OpenGL ES
	    // 2.0 or later.
	    return (info.reqGlEsVersion >= 0x20000 || Build.FINGERPRINT.startsWith("generic"));
	}
	
	/**
	 * Shows the same exit confirmation as the title-screen branch of onKeyDown.
	 */
	public void test(){
    	AlertDialog.Builder exitAlert = new AlertDialog.Builder(this);
    	exitAlert.setMessage("Are you sure to exit 100Fusumas?")
    	       .setTitle("Notice")
    	       .setCancelable(true)
    	       .setPositiveButton("Exit",
    	           new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	        	    Fusumas.this.finish();
    	           } 
    	      })
    	       .setNegativeButton("Cancel",
    	           new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                dialog.cancel();
    	           }
    	      });
    	AlertDialog alert = exitAlert.create();
    	alert.show();
     	   
	}
}
