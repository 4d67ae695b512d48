/*
 * Base for call screens: it takes the SIP session service from SipEngine at construction and
 * supplies default ScreenCallback answers. Its static key filter asks whichever screen the service
 * reports as active whether to consume menu, back and volume keys. Subclasses change that
 * filtering by overriding the should-ignore and canLeave hooks.
 */
package com.rallevel.vxin.sipcall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;

import com.rallevel.vxin.base.BaseActivity2;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.service.SipServiceControl;

@SuppressLint("Instantiatable")
public abstract class BaseScreen extends BaseActivity2 implements ScreenCallback {

	private final static String TAG = BaseScreen.class.getCanonicalName();
    
    protected final ScreenType screenType;
    protected String screenName;
    protected final SipServiceControl sipService;
    
    protected Handler handler;

	protected BaseScreen(ScreenType screenType, String screenName) {
    	super();
    	
    	this.screenType = screenType;
    	this.screenName = screenName;
    	
    	// Fetched in the constructor, so SipEngine must be able to supply the service before any
    	// screen object is created.
    	this.sipService = SipEngine.obtainInstance().getSessionService();
    }
    
    // retourne vrai pour "consommer" cette touche
	public static boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// The screen is resolved through the service rather than taken from an instance, which is
		// why the method can be static; with no active screen every key returns false and passes
		// through.
		final SipServiceControl sipService = SipEngine.obtainInstance().getSessionService();
		final ScreenCallback screen = sipService.getActivity();
		if (screen != null) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_MENU:
		        	// Only the first press is handled; auto-repeated events reach break and return
		        	// false.
		        	if(event.getRepeatCount()==0){
		        		// The menu key is consumed unless an Activity screen asks to ignore it; a
		        		// non-Activity screen always consumes it.
		        		if(screen instanceof Activity){
			        		if(screen.shouldIgnoreMenuKey()){
			        			// retourne faux pour que la touche "menu" marche comme d'habitude
			        			return false;
			        		}
			        		else{
			        			return true;
			        		}
		        		}
		        		return true;
		        	}
		        	break;
		        case KeyEvent.KEYCODE_BACK:
		        	if(event.getRepeatCount()==0){
		        		// On the home screen type the back key is never consumed here; other
		        		// screens that ignore back defer to canLeave, otherwise the key is
		        		// swallowed.
		        		if(screen.getScreenType() != ScreenType.HOME_T){
			        		if(screen.shouldIgnoreBackKey()){
			        			return screen.canLeave();
			        		}
			        		else{
			        			sipService.isRunning();
			        			return true;
			        		}
		        		}
		        	}
					break;
		        	
		        case KeyEvent.KEYCODE_VOLUME_DOWN:
		        case KeyEvent.KEYCODE_VOLUME_UP:
		        	// Volume keys are consumed only on the AV screen type, and only when
		        	// handleVolume returns true; the cast assumes that any screen reporting AV_T
		        	// is a ScreenAV.
		        	if(screen.getScreenType() == ScreenType.AV_T){
		        		Log.d(TAG, "intercepting volume changed event" );
		        		final ScreenAV screenAV = (ScreenAV)screen;
		        		return screenAV.handleVolume(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN);
		        	}
					break;
			}
		}
		return false;
	}

	protected SipEngine getEngine(){
		return SipEngine.obtainInstance();
	}
	
    // ScreenCallback
    @Override
    public boolean createMenu(Menu menu) {
		return false;
	}

	@Override
	public String getScreenName() {
		return screenName;
	}

	@Override
	public ScreenType getScreenType() {
		return screenType;
	}

	@Override
	public boolean shouldIgnoreMenuKey() {
		return false;
	}

	@Override
	public boolean shouldIgnoreBackKey() {
		return false;
	}

	@Override
	public boolean canLeave() {
		// By default, leaving is allowed exactly when the SIP service reports that it is running.
		return sipService.isRunning();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handler stays null until onCreate runs, so subclasses must not post to it from their
		// constructor.
		this.handler = new Handler();
	}

}
