/*
 * Runs the cocos2d game in a full-screen activity, chooses banner ads by the network country, and
 * links the game to in-app billing. A 100 ms timer polls the static Common.NowPageActive flag and,
 * on a known value, either starts a billing purchase or sets Common.NowOptionSet and opens
 * OptionActive, resetting the flag to 0 first. Purchase responses reach the inner observer, which
 * writes results into the SQLite store, and onCreate reads stored values to choose a
 * purchase-complete dialog. Lifecycle callbacks pause and resume the shared CCDirector, and onStop
 * sets Common.Status so onStart knows whether to resume the scene or build a new one.
 */
package com.zenmerex.EraserBlock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zenmerex.EraserBlock.BillingService.RequestPurchase;
import com.zenmerex.EraserBlock.BillingService.RestoreTransactions;
import com.zenmerex.EraserBlock.Consts.PurchaseState;
import com.zenmerex.EraserBlock.Consts.ResponseCode;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

import net.daum.mobilead.AdConfig;
import net.daum.mobilead.AdHttpListener;
import net.daum.mobilead.MobileAdView;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * Implements both banner listener interfaces, so callbacks from the Google AdView and from
 * MobileAdView land in this one activity.
 */
public class SimpleGame extends Activity implements net.daum.mobilead.AdHttpListener,AdListener {		
	    private static final String TAG = "1";	
		private final int WC = RelativeLayout.LayoutParams.WRAP_CONTENT;
		private TimerTask  second;
		private Timer timer;
		private MobileAdView adView=null;
		private static final String MY_AD_UNIT_ID = "YOUR_ADMOB_UNIT_ID";
		private AdView adMob;
		private static final String DB_INITIALIZED = "db_initialized";
	    private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	    private DungeonsPurchaseObserver mDungeonsPurchaseObserver;
	    private BillingService mBillingService;
	    private Cursor mOwnedItemsCursor;
	    public static boolean chk=false;
	    private static final String LOG_TEXT_KEY = "DUNGEONS_LOG_TEXT";
	    public static String base64EncodedPublicKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";	    
	    private Handler mHandler;
	    GLSurfaceView glSurfaceView;
	    /**
	     * Created in StartGameLayout and attached to the director in onStart, so StartGameLayout
	     * must run before onStart.
	     */
	    CCGLSurfaceView _glSurfaceView;
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	  	 	
			//Volume Key Setting
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			//No Title Bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			//Full Screen
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			//No Display off
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// Common fields are static and outlive this activity, so the request flag is cleared
			// before the polling timer starts.
			Common.NowPageActive=0;
			TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
    		// The network country code is uppercased, then compared with "KR" to pick both the
    		// banner setup and the dialog language.
    		Common.m_Country = tm.getNetworkCountryIso();
    		Common.m_Country=Common.m_Country.toUpperCase();
    		Log.d("LogMSG",Common.m_Country);
    		
            // Runs on the Timer's own thread, not the UI thread, which is why the view change
            // below goes through runOnUiThread. Each branch clears the flag before acting, so one
            // request fires once; values with no branch are left untouched.
            second = new TimerTask() {    	
    			public void run() {    				
    				if(Common.NowPageActive==7){
    					Common.NowPageActive=0;
    			        // These product ids are the ones onRequestPurchaseResponse matches to
    			        // decide what to store.
    			        mBillingService.requestPurchase("eraserblocknoad", null);
    				}
    				if(Common.NowPageActive==8){
    					Common.NowPageActive=0;
    			        mBillingService.requestPurchase("eraserblockhintbuy", null);
    				}
    				if(Common.NowPageActive==6){
    					Common.NowPageActive=0;
    					Common.NowOptionSet=6;
    					ChangeActive();
    				}
    				// Values 6 and 1 both lead to option set 6; value 6 just skips the log line.
    				if(Common.NowPageActive==1){
    					Common.NowPageActive=0;
    					Log.d("LogMSG","Nick");
    					Common.NowOptionSet=6;    					
    					ChangeActive();
    				}
    				if(Common.NowPageActive==2){
    					Common.NowPageActive=0;
    			        Log.i("LogMSG","Comment");
    					Common.NowOptionSet=7;    					    					
    					ChangeActive();    					
    				}
    				if(Common.NowPageActive==4){
    					Common.NowPageActive=0;
    					Common.NowOptionSet=8;    					    					
    					ChangeActive();    					    					
    				}
    				if(Common.NowPageActive==5){
    					Common.NowPageActive=0;
    					Common.NowOptionSet=10;
    					ChangeActive();
    				}
    				if(Common.NowPageActive==11){
    					Common.NowPageActive=0;
    					Common.NowOptionSet=11;
    					ChangeActive();
    				}
    				// When CYH reads 1024 the AdMob banner is hidden once, and CYH moves to 1025
    				// so the next tick skips this; the ad callbacks treat 1024 and 1025 alike.
    				if(Common.CYH==1024){    					    					
    					runOnUiThread(new Runnable() { public void run() { adMob.setVisibility(AdView.INVISIBLE); } });
    					Common.CYH=1025;
    				}    				
    			}
    		};
    		timer = new Timer();
    		// First run immediately, then every 100 ms until onDestroy cancels the timer.
    		timer.schedule(second, 0, 100);
    				    	    
			Intent intent = getIntent();
			Bundle _bdl = intent.getExtras();	
			
			// Builds the views, including _glSurfaceView, which onStart attaches to the director.
			StartGameLayout(_bdl);			
			
			mHandler = new Handler();
	        mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler);
	  
	        mBillingService = new BillingService();
	        mBillingService.setContext(this);
	        
	        // onStart registers the observer again and onStop unregisters it, so it only listens
	        // while the activity is started.
	        ResponseHandler.register(mDungeonsPurchaseObserver);
	        // A false result shows the cannot-connect dialog at once; otherwise support is
	        // reported later through onBillingSupported.
	        if (!mBillingService.checkBillingSupported())
	        	showDialog(DIALOG_CANNOT_CONNECT_ID);
	        
	        
	        SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
	        SQLiteDatabase db = sqlite.getReadableDatabase();
	        // The value in slot 11 becomes Common.CYH, which the timer and both MobileAdView
	        // callbacks compare against 1024 and 1025.
	        Common.CYH=sqlite.GetSQL(db,11);
	        	 	        	        
	        int gab=sqlite.GetSQL(db,15);
	        Log.d("1","gab:"+gab);	        
	        // Slot 16 is only checked when slot 15 is not 1, so at most one purchase dialog
	        // appears per launch; the matching slot (9 or 10) is reset to 0.
	        if(gab==1)
	        {	        
	        	sqlite.SetSQL(db, 9, 0);
	        	// Korean text for "KR", English for every other country code.
	        	if(Common.m_Country.equals("KR"))
	        	{
	        	new AlertDialog.Builder(this).setTitle("광고제거 구매완료").
                    setMessage("광고가 제거되었습니다.").
                    setNeutralButton("OK", new DialogInterface.OnClickListener() 
                    {
                        // The button has no action; pressing it only dismisses the dialog.
                        public void onClick(DialogInterface dialog, int whichButton) 
                        {
                      
                        }
                    }).show();	        	
	        	}
	        	else
	        	{
	        	new AlertDialog.Builder(this).setTitle("AD Removed.").
                setMessage("AD Removed.").
                setNeutralButton("OK", new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int whichButton) 
                    {
                  
                    }
                }).show();		        	
	        	}
	        }
	        else
	        {
	        	int gab2=sqlite.GetSQL(db,16);
	        	if(gab2==1)
	        	{
	        		sqlite.SetSQL(db, 10, 0);
	        		
	        		if(Common.m_Country.equals("KR"))
	        		{
	        			new AlertDialog.Builder(this).setTitle("힌트 구매완료").
                        setMessage("힌트(x100)가 구매되었습니다.").
                        setNeutralButton("OK", new DialogInterface.OnClickListener() 
                        {
                            public void onClick(DialogInterface dialog, int whichButton) 
                            {
                          
                            }
                        }).show();	        	
	        		}
	        		else
		        	{
		        	new AlertDialog.Builder(this).setTitle("Purchase completed.").
	                setMessage("Purchase completed.").
	                setNeutralButton("OK", new DialogInterface.OnClickListener() 
	                {
	                    public void onClick(DialogInterface dialog, int whichButton) 
	                    {
	                  
	                    }
	                }).show();		        	
		        	}	        		
	        	}
	        }
	        
			// Closed after all reads and writes; the dialogs shown above do not use it.
			db.close();	        
	    }

		/**
		 * Raising the AdMob banner puts it above the GL view and the other banner sharing its
		 * corner.
		 */
		public void onReceiveAd(Ad arg0)
		{			
			Log.d(TAG, "ADMob Start");
			adMob.bringToFront();			
		}	
		public void onPresentScreen(Ad arg0)
		{
			
		}
		public void onLeaveApplication(Ad arg0)
		{
			Log.d(TAG, "ADMob End");
		}		
		public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1)
		{
		
		}			
		public void onDismissScreen(Ad arg0)
		{
		
		}
		/**
		 * The back key is always consumed here (returns true), so the system never finishes the
		 * activity; for pages 2, 3 and 4 it sets NowPage to 0 and records a step back, e.g. page 3
		 * gives PrePage 3 and NextPage 2. Other keys go to the default handling.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			boolean chk = true;								
			if ( keyCode == KeyEvent.KEYCODE_BACK )   
			{		         
				Log.d(TAG,"Common.NowPage:"+Common.NowPage);		
				if(Common.NowPage==2)
				{							
					Common.NowPage=0;
					Common.PrePage = 2;
					Common.NextPage = 1;
				}		
				if(Common.NowPage==3)
				{							
					Common.NowPage=0;
					Common.PrePage = 3;
					Common.NextPage = 2;
				}
				if(Common.NowPage==4)
				{							
					Common.NowPage=0;
					Common.PrePage = 4;
					Common.NextPage = 3;
				}				
				// On page 1 the back key ends the whole process instead of stepping back.
				if(Common.NowPage==1)
				{					
					ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);	    		
					am.restartPackage(getPackageName());
					System.exit(0);										
				}
				// Unlike the branches above, page 12 leaves NowPage unchanged and only sets
				// PrePage 6 and NextPage 1.
				if(Common.NowPage==12)
				{
					Common.PrePage = 6;
					Common.NextPage = 1;
				}	
			}	
			else
			{  
				chk=super.onKeyDown(keyCode, event);
			}
			return chk;     
		}
	    @Override
	    public void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        // Replacing the stored intent first makes getIntent return the new one; the layout is
	        // then rebuilt with fresh views.
	        setIntent(intent);
	        Intent _intent = getIntent();		
			Bundle _bdl = _intent.getExtras();	
          StartGameLayout(_bdl);
	      }
	    /**
	     * Adds the GL surface first and the banners after it, pinned bottom-right, so the banners
	     * draw over the game; the bundle is not read.
	     */
	    public void StartGameLayout(Bundle _bdl){
	    	RelativeLayout layout = new RelativeLayout(this);
			AdConfig.setClientId("YOUR_ADAM_CLIENT_ID");
			// Outside "KR" only the AdMob banner is added and shown. In "KR" both banners are
			// added and AdMob starts hidden, made visible later only if MobileAdView fails to
			// load.
			if(!Common.m_Country.equals("KR"))
			{				
				Log.d(TAG, "Other Country -> AdMob");
				adMob = new AdView(this, AdSize .BANNER, MY_AD_UNIT_ID);				
				adMob.loadAd(new AdRequest());				
				adMob.setVisibility(AdView.VISIBLE);
				_glSurfaceView = new CCGLSurfaceView(this);		
				layout.addView(_glSurfaceView);			
				
				RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(WC, WC);			
				param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);			
				param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				layout.addView(adMob, param2);
				setContentView(layout);
				
			}			
			else
			{
				adView = new MobileAdView(this);				
				adView.setAdListener(this);
				adView.setVisibility(AdView.VISIBLE);				
				adMob = new AdView(this, AdSize .BANNER, MY_AD_UNIT_ID);				
				adMob.loadAd(new AdRequest());				
				adMob.setVisibility(AdView.INVISIBLE);
				_glSurfaceView = new CCGLSurfaceView(this);		
				layout.addView(_glSurfaceView);			
				
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WC, WC);			
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);			
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			    layout.addView(adView, param);
				// Both banners share the same params and corner; the load callbacks decide which
				// one is visible and in front.
				layout.addView(adMob, param);
				setContentView(layout);
			}
	    }
	    @Override
		public void onDestroy() {
			super.onDestroy();
			// Stopping the timer keeps the polling task from starting purchases or activities
			// after the activity is gone.
			timer.cancel();
			adMob.destroy();
			// adView can already be null because the MobileAdView callbacks destroy it and clear
			// the field.
			if (adView != null)
			{
				adView.destroy();
				adView = null;
			}			
			
	        mBillingService.unbind();
			
		}   
	    
	    @Override
		public void failedDownloadAd_AdListener(int errorCode, String errorMessage) {
	    	// With CYH at 1024 or 1025 the failed banner is discarded and AdMob stays hidden;
	    	// otherwise AdMob is shown and raised as the fallback.
	    	if(Common.CYH==1024 || Common.CYH==1025)
			{
	    		adView.destroy();
				adView = null;				
				adMob.setVisibility(AdView.INVISIBLE);
			}
			else
			{				
				adMob.setVisibility(AdView.VISIBLE);
				adMob.bringToFront();
			}
	    	Log.d(TAG,errorCode + ":" + errorMessage);
	    }	    
		  @Override
		public void didDownloadAd_AdListener() {
			Log.d("1", "Adam 광고 받기 성공");			
			// Same CYH rule as on failure; otherwise the loaded MobileAdView is raised and AdMob
			// hidden, so only one banner shows.
			if(Common.CYH==1024 || Common.CYH==1025)
			{
				adView.destroy();
				adView = null;	
				adMob.setVisibility(AdView.INVISIBLE);
			}
			else
			{
				adView.bringToFront();
				adMob.setVisibility(AdView.INVISIBLE);
			}
		}
		/**
		 * Called from the timer thread. Leaving for OptionActive triggers onStop here, where
		 * NowOptionSet 6 or 7 sets Status to 0, so onStart on return builds a new scene instead of
		 * resuming.
		 */
		public void ChangeActive()
		{
			Intent optionIntent = new Intent(this,OptionActive.class);
			startActivity(optionIntent);
		}
		@Override
		public void onStart() 
		{
            super.onStart();
            ResponseHandler.register(mDungeonsPurchaseObserver);
	    Log.d("LogMSG","onStart"+Common.Status);
			// Status 2 means onStop ran with another option set, so the running scene is resumed;
			// any other value attaches the view and starts a new GameLayer scene.
			if(Common.Status==2)
			{			
				CCDirector.sharedDirector().resume();		
			}
			else
			{			
				CCDirector.sharedDirector().attachInView(_glSurfaceView);
				CCDirector.sharedDirector().setDeviceOrientation(CCDirector.kCCDeviceOrientationPortrait);				
		    	CCDirector.sharedDirector().setDisplayFPS(false);				
		    	// One frame per 1/60 s, a target of 60 frames per second.
		    	CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);			
		    	CCScene scene = GameLayer.scene();
		    	CCDirector.sharedDirector().runWithScene(scene);		    			
		    }
		}
	    
	    @Override
	    public void onPause() {
	        super.onPause();
	        CCDirector.sharedDirector().pause();
	    }
	    
	    
	    @Override
	    public void onResume() {        
	        super.onResume();        
	        CCDirector.sharedDirector().resume();
	    }
	    
	      

	    @Override
	    public void onStop() {
	        super.onStop();
	        ResponseHandler.unregister(mDungeonsPurchaseObserver);
	        Log.d("LogMSG","onStop");
	        // Defaults to 2 (resume on the next start); option sets 6 and 7 override it to 0
	        // (rebuild).
	        Common.Status=2;
	        if(Common.NowOptionSet==6)
	        {
	        	Common.Status=0;
	        }
	        if(Common.NowOptionSet==7)
	        {
	        	Common.Status=0;
	        }
	        CCDirector.sharedDirector().pause();
	    }
	    
	    
	    private void restoreDatabase() {
	    	Log.d("1", "restoreDatabase");
	    	// Transactions are restored only while the DB_INITIALIZED preference reads false, the
	    	// default when the key is absent.
	    	boolean initialized = getPreferences(MODE_PRIVATE).getBoolean(DB_INITIALIZED, false);
	    	
	    	if (!initialized) {
	    		mBillingService.restoreTransactions();
	    	}    	
	    }
	    
	    // Receives the billing callbacks and stores purchased items.
	    private class DungeonsPurchaseObserver extends PurchaseObserver {
	        public DungeonsPurchaseObserver(Handler handler) {
	            // Hands the activity and the UI-thread handler to the base observer.
	            super(SimpleGame.this, handler);
	        }

	        @Override
	        public void onBillingSupported(boolean supported) {
	        	Log.d("1", "supported start " + supported);
	        	// Called when billing support is reported; only a supported result leads to
	        	// restoring transactions.
	        	if (supported) {
	        		Log.d("1", "supported A" + supported);
					restoreDatabase();		
	        	} else {
	        		Log.d("1", "Not supported: " );
	        		showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
	        	}
	        }

			@Override
			public void onPurchaseStateChange(PurchaseState purchaseState,
					String itemId, int quantity, long purchaseTime,
					String developerPayload) {
				
				// The cursor is refreshed only if one was assigned; otherwise a state change has
				// no effect here.
				if (mOwnedItemsCursor != null) {
					mOwnedItemsCursor.requery();	
				}
				
			}

			@Override
			public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) {	
				// Only RESULT_OK writes to the store; a user cancel or any other code leaves it
				// unchanged.
				if (responseCode == ResponseCode.RESULT_OK) {
					Log.e("1", "Id: "+request.mProductId+"  request: "+responseCode);
					if(request.mProductId.equals("eraserblocknoad"))
					{
						SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
				        SQLiteDatabase db = sqlite.getReadableDatabase();        	   		        	
						// For the ad-removal product, SetSQL runs on slot 7 and slot 9 is set to
						// 1.
						sqlite.SetSQL(db, 7);
						sqlite.SetSQL(db, 9, 1);
						db.close();
					}
					if(request.mProductId.equals("eraserblockhintbuy"))
					{
						SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
				        SQLiteDatabase db = sqlite.getReadableDatabase();        	   		        	
						// For the hint product, SetSQL writes 100 to slot 5 and slot 10 is set to
						// 1.
						sqlite.SetSQL(db, 5, 100);
						sqlite.SetSQL(db, 10, 1);
						db.close();
					}
				} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
				}				
			}

			@Override
			public void onRestoreTransactionsResponse(RestoreTransactions request,
					ResponseCode responseCode) {
				// An OK restore response currently triggers no further action.
				if (responseCode == ResponseCode.RESULT_OK) {
					
				}
			}

	    }

}
