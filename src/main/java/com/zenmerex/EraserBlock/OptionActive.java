/*
 * An activity whose behavior depends on Common.NowOptionSet: 6 asks for a nick, 7 asks for a
 * comment, 8 uploads the player's nick, comment and score, 10 shows the ranking page in a WebView
 * while also uploading, and 11 opens another page in an outside viewer. Dialog results and network
 * replies end with Common.NowPageActive set to 3 and finish(), which tells the game screen the
 * action is over. Network calls run on a new thread behind a ProgressDialog, and that thread
 * dismisses the dialog when the call ends or throws. A nick goes through a server availability
 * check, then is saved on the server and locally; a taken nick sets Common.NickAlert to 1 for
 * Option to show.
 */
package com.zenmerex.EraserBlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class OptionActive extends Activity
{
	/**
	 * Keeps the text typed in the nick dialog so the background check can read it after the OK
	 * click.
	 */
	String m_Nick;
	ProgressDialog dialog;
	LinearLayout layout;
	protected CCGLSurfaceView _glSurfaceView;
    private WebView _webview;
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.d("LogMSG","OP AC");
                
        // Case 8 starts the upload before anything else; the activity then finishes further down
        // while the upload thread keeps running.
        if(Common.NowOptionSet == 8)
        {
        	Log.d("LogMSG","SetServer");
        	ServerTransferWait();
        }              
         
		// The builder is filled in and shown only for cases 6 and 7.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);   
		if(Common.NowOptionSet == 6)
		{
           
			// Korean text for Korea, English otherwise.
			if(Common.m_Country.equals("KR"))
			{
				alert.setTitle("닉네임 설정");
				alert.setMessage("닉네임은 설정 후 변경이 불가능합니다.");
			}
			else 
			{
				alert.setTitle("NickName Setting");
				alert.setMessage("NickName Setting");
			}
		}
			 
		if(Common.NowOptionSet == 7)
		{
           
		 	if(Common.m_Country.equals("KR"))
			{
				alert.setTitle("코멘트 설정");
				alert.setMessage("코멘트를 남겨 주세요.");
			}
			else 
			{
				alert.setTitle("Write Comment");
				alert.setMessage("Write Comment.");
			}	
		}		 
		final EditText input = new EditText(this);   
	
		SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
		SQLiteDatabase db = sqlite.getReadableDatabase();	
		
		if(Common.NowOptionSet == 6)
		{
			String Nick = sqlite.GetNick(db);			
			// A single space is the stored "not set" value, so only a real nick or comment is
			// placed in the field.
			if(!Nick.equals(" "))
				input.setText(Nick);			
		}	
		if(Common.NowOptionSet == 7)
		{
			String Comment = sqlite.GetComment(db);			
			if(!Comment.equals(" "))
				input.setText(Comment);			
		}	
		
		if(Common.NowOptionSet == 6 || Common.NowOptionSet == 7)
		{
			alert.setView(input); 
		}
		// For a nick, the activity finishes only after the server reply in NetNickCheckNext. A
		// comment is saved locally at once and the activity ends.
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {   
    	public void onClick(DialogInterface dialog, int whichButton) {
    		Editable value = input.getText();   
    		
    		if(Common.NowOptionSet == 6)
    		{
    			m_Nick = value.toString();
    			NetNickCheck();    			
    		}	
    		else if(Common.NowOptionSet == 7)
    		{
    			SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
    			SQLiteDatabase db = sqlite.getReadableDatabase();	
    			sqlite.SetComment(db,value.toString());
    			db.close();
    			Common.NowPageActive = 3;
    			finish();	    				
    		}    		
    	}  
    	}); 
		    
		// Cancel ends the activity without changing anything stored.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {   
    	public void onClick(DialogInterface dialog, int whichButton) {   	
    		Common.NowPageActive = 3;
    		finish();
    		}  
    	}); 
		
		if(Common.NowOptionSet == 6 || Common.NowOptionSet == 7)
		{
    		alert.show();
		}
    	
    	if(Common.NowOptionSet == 8)
    	{
    		Common.NowPageActive = 3;
    		finish();
    	}
    	
	   if(Common.NowOptionSet == 10)
	   {
			// Case 10 uses the main layout: a back button and a WebView loaded with the ranking
			// page, passing country and a score from GetSQL(db,6). The upload is started at the
			// same time.
			setContentView(R.layout.main); 
			layout = (LinearLayout) findViewById(R.id.layout);		
			Button BackBtn = (Button) findViewById(R.id.but);
	        BackBtn.setOnClickListener(new View.OnClickListener(){
	
		    @Override        
		    public void onClick(View v) {
		    	Log.d("LogMSG","back");
				finish();		
		    	}
			});			
			_webview = (WebView) findViewById(R.id.webview);			
		    _webview.setWebViewClient(new HelloWebViewClient());
		    _webview.getSettings().setJavaScriptEnabled(true);
		    _webview.getSettings().setDefaultTextEncodingName("utf-8");
		    
		    int t_score = sqlite.GetSQL(db,6);		      
		    
		    String q = "http://game-server.example/EraserRank.html?OS=2&Country="+Common.m_Country+"&Score="+t_score;			     		    		    
			_webview.loadUrl(q);   
			Common.LogoStart = 1;			
			ServerTransferWait();
			   
	   }
	   // Case 11 hands the page to an outside viewer and closes at once.
	   if(Common.NowOptionSet == 11)
	   {
			// open browser or intent here
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://games-portal.example/OtherGames.html?Game=Eraser")));
			finish();
    		
	    }
    // Only the reads above use this handle; the dialog listeners open their own.
    sqlite.close();
    db.close();
   }
    /**
     * Shows a cancelable spinner and runs ServerTransfer on a new thread. Because every Throwable
     * is caught, the dialog is dismissed whether the upload succeeds or fails.
     */
    public void ServerTransferWait()
	{
		dialog = new ProgressDialog(CCDirector.sharedDirector().getActivity());
		
		dialog.setTitle("Wait...");
        dialog.setMessage("Please wait while loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();
        
         // Time-consuming operations go here
         // dismiss will dismiss the ProgressDialog
         // When done...
         new Thread(new Runnable() {
             public void run() {
                 try {
                 	Log.d("LogMSG","TRY");
                 	ServerTransfer();
                 } catch (Throwable ex) {
                     ex.printStackTrace();
                 }
                 dialog.dismiss();
             }
         }).start();      
	}
	
	/**
	 * Sends nick, comment, score, country and the three max-stage values as a single GET request.
	 * It adds a Key: the MD5 hex of a fixed prefix plus the encoded nick, encoded comment and
	 * score, in that order, which the server can recompute. Only the first response line is read,
	 * and only to log it. URL and I/O errors are printed, not thrown.
	 */
	public void ServerTransfer() throws UnsupportedEncodingException
	{		
		String m_NickEnc = URLEncoder.encode(Common.m_NickGlobal, "UTF-8");
		String m_CommentEnc = URLEncoder.encode(Common.m_CommentGlobal, "UTF-8");
		String md5Key = md5("KEY_SALT_PLACEHOLDER"+ m_NickEnc + m_CommentEnc + Common.m_MyTotalScoreGlobal );		
		
		String u = "http://game-server.example/Eraser.php?Type=CommentUpgrade_Android&Nick="+ m_NickEnc +"&Comment=" + m_CommentEnc + "&Score="+Common.m_MyTotalScoreGlobal+
				"&Country="+Common.m_Country+"&MaxStage="+Common.m_MaxStageGlobal+"&MaxStage2="+Common.m_MaxStageGlobal2+
				"&MaxStage3="+Common.m_MaxStageGlobal3+"&Key="+md5Key;							
		Log.d("LogMSG",u);
		try {
			URL aURL = new URL(u);
			try {			
				InputStreamReader isr = new InputStreamReader(aURL.openStream(),"UTF-8");
				BufferedReader br = new BufferedReader(isr);
				String buffer = br.readLine();		
				br.close();
				Log.d("LogMSG",buffer);	
			} 		
			catch (IOException e) { e.printStackTrace();}		
		} 
		catch (MalformedURLException e) { e.printStackTrace(); }		
	
	}
	
	/**
	 * Same spinner-and-thread pattern as ServerTransferWait, running the nick check.
	 */
	public void NetNickCheck()
	{
		dialog = new ProgressDialog(CCDirector.sharedDirector().getActivity());
		
		dialog.setTitle("Wait...");
        dialog.setMessage("Please wait while loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();
        
         // Time-consuming operations go here
         // dismiss will dismiss the ProgressDialog
         // When done...
         new Thread(new Runnable() {
             public void run() {
                 try {
                 	NetNickCheckNext();
                 } catch (Throwable ex) {
                     ex.printStackTrace();
                 }
                 dialog.dismiss();
             }
         }).start(); 
	}
	
	/**
	 * Reply "1" means the nick is taken and sets NickAlert to 1. Reply "0" sends a save request
	 * and then stores the nick locally. Any other reply stores nothing. Every path, including an
	 * IOException, ends with NowPageActive=3 and finish().
	 */
	public void NetNickCheckNext()
	{
		URL aURL = null;
		String m_NickEnc = "";
		
		try { 
			m_NickEnc = URLEncoder.encode(m_Nick, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {e.printStackTrace();}
		
		try{ 
			String u = "http://game-server.example/Eraser.php?Type=NickCheck_Android&Nick="+ m_NickEnc;			
		
			Log.d("LogMSG",u);
			aURL = new URL(u);
						} 
			catch (MalformedURLException e) {e.printStackTrace();}
		try {			
			InputStreamReader isr = new InputStreamReader(aURL.openStream(),"UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String buffer  = br.readLine();
			br.close();
			Log.d("LogMSG",buffer);
			
			if(buffer.equals("1"))
			{
				Log.d("LogMSG", "닉네임 존재");
				Common.NickAlert = 1;
			} 
			
			if(buffer.equals("0"))
			{	
				String u = "http://game-server.example/Eraser.php?Type=NickSave_Android&Nick="+ m_NickEnc;				
				URL aURL2 = new URL(u);
				// Opening the stream sends the save request; the body is not read.
				new InputStreamReader(aURL2.openStream(),"UTF-8").close();	
				SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());  				
				SQLiteDatabase db = sqlite.getReadableDatabase();
				sqlite.SetNick(db,m_Nick);				
				db.close();
			}
			
			Common.NowPageActive = 3;
			finish();	
		}		
		catch (IOException e) { Log.d("LogMSG", "Error"); e.printStackTrace(); Common.NowPageActive = 3; finish(); }	
	}
	
	/**
	 * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters, high
	 * nibble first (byte 0x3a gives "3a"), or null when MD5 is unavailable.
	 */
	public String md5(String in) {  
	    MessageDigest digest=null;  
	    byte[] input=in.getBytes();  

	    try {  
	        digest = MessageDigest.getInstance("MD5");  
	        digest.reset();            
	        digest.update(input);  
	        byte[] output = digest.digest();   
	        int len=output.length;   
	        StringBuilder sb=new StringBuilder(len<<1);  

	        for (int i=0; i < len; i++) {   
	            sb.append(Character.forDigit((output[i] & 0xf0) >> 4, 16));  
	            sb.append(Character.forDigit(output[i] & 0x0f, 16));  
	        }  
	        return sb.toString();  
	      } catch (NoSuchAlgorithmException e) {  
	          e.printStackTrace();  
	      }  
	    return null;  
	}
		
    @Override
    public void onStart() {
        super.onStart();
    }
    
    /**
     * Keeps link navigation inside the WebView by loading each clicked URL itself. D-pad left and
     * right go back and forward when history allows; otherwise the key is passed on by returning
     * false.
     */
    private class HelloWebViewClient extends WebViewClient {     
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
       public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
        {
             int key = event.getKeyCode();
             boolean keyEvent = false;

              if (key == KeyEvent.KEYCODE_DPAD_LEFT && _webview.canGoBack())
             {
                 _webview.goBack();
                 keyEvent = true;
             }
             else if (key == KeyEvent.KEYCODE_DPAD_RIGHT && _webview.canGoForward())
             {
                 _webview.goForward();
                 keyEvent = true;
             }

              return keyEvent;
       }
    }
}
