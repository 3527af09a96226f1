/*
 * Shows a lock screen in front of a protected app, or in front of the theft alarm when the
 * "PACKAGE" extra is "antitheft", and finishes once the entered PIN or pattern matches the
 * password stored in Paper. initView reads the stored lock type, shows the matching pattern view
 * or PIN pad, and wires its callback to checkPassword after a short delay. A match marks
 * LockService.appRunningLock as authenticated, stops the alarm sound, vibration and
 * AntitheftService, and finishes. A mismatch goes to passwordError, which counts failures and
 * disables the inputs for 30 seconds on the fifth. Pausing, stopping or pressing back finishes the
 * screen, and finish clears the lock service's showing flag.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.reginald.patternlockview.PatternLockView;

import io.paperdb.Paper;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.model.AppItem;
import vn.rallerel.batterydoctor.batterysaver.model.ItemMenuMain;
import vn.rallerel.batterydoctor.batterysaver.services.AntitheftService;
import vn.rallerel.batterydoctor.batterysaver.services.LockService;
import vn.rallerel.batterydoctor.batterysaver.utils.CommonUtils;

public class AppLockProtectedActivity extends AppCompatActivity {
	
	Context mcontext;
	AppCompatActivity mActivity;
	private ImageView imageViewAppIcon;
	private TextView textViewAppName;
	PatternLockView patternLockView0,partnernLockView1,partnernLockView2,partnernLockView3,partnernLockView4;
	private LinearLayout layoutPincode ;
	private ImageView imgBackground;
	private PinLockView pinLockView;
	private com.andrognito.pinlockview.IndicatorDots indicatorDots;
	private Button btn_forgot_password;
	private LinearLayout layoutReset;
	/**
	 * Failed attempts since the last lockout ended; passwordError raises it and only the
	 * countdown's onFinish sets it back to 0.
	 */
	private int countError=0;
	/**
	 * Package name of the app being unlocked, taken from the "PACKAGE" extra; the value
	 * "antitheft" stands for the theft alarm instead of an app.
	 */
	String sPackage;
	private TextView tv_passincorrect;
	/**
	 * Seconds shown in the lockout message, lowered by one per countdown tick from 30 and restored
	 * to 30 when the countdown ends.
	 */
	private int timesCount=30;
	//advertisement
	com.google.android.gms.ads.AdView mAdView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the lock screen hides the status bar.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.app_lock_protected_layout);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		initView();
	}

	private void initView() {
		// Lock type kept in Paper under "type"; when none is stored the default Constans.NONE
		// matches no case, so no input gets a callback.
		int type = Paper.book().read("type", Constans.NONE);
		imgBackground = (ImageView)findViewById(R.id.boderLockScreen);
		imageViewAppIcon = (ImageView) findViewById(R.id.ivIconApp);
		textViewAppName = (TextView) findViewById(R.id.tvAppName);

		pinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
		indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
		layoutPincode = (LinearLayout) findViewById(R.id.layoutPincode);

		tv_passincorrect = (TextView) findViewById(R.id.tv_passincorrect);

		patternLockView0 = (PatternLockView) findViewById(R.id.pattern_lock_view_0);
		partnernLockView1 = (PatternLockView) findViewById(R.id.pattern_lock_view_1);
		partnernLockView2 = (PatternLockView) findViewById(R.id.pattern_lock_view_2);
		partnernLockView3 = (PatternLockView) findViewById(R.id.pattern_lock_view_3);
		partnernLockView4 = (PatternLockView) findViewById(R.id.pattern_lock_view_4);
		// Only pattern view 1 is given a 100 ms finish timeout; the other pattern views keep their
		// own setting.
		partnernLockView1.setFinishTimeout(100);
		btn_forgot_password = (Button)findViewById(R.id.btn_forgot_password);
		btn_forgot_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mcontext is assigned further down in initView, which returns before any click
				// can be delivered, so it is set by the time this runs.
				Intent intent = new Intent(mcontext,CheckSecondPassActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		layoutReset = (LinearLayout) findViewById(R.id.layout_reset_pass);

		ItemMenuMain backgroundItem = Paper.book().read("background_new", null);

		mcontext = this;
		mActivity = this;

		// Only the input for the stored type is made visible and given a callback; the others are
		// left as the layout has them.
		switch (type) {
			case Constans.PATTERN_0:
				initPatternView();
				break;
			case Constans.PASSWORD:
				initPasswordView();
				break;
			case Constans.PIN_CODE:
				initPincodeView();
				break;
			case Constans.PATTERN_1:
				initPatternView1();
				break;
			case Constans.PATTERN_2:
				initPatternView2();
				break;
			case Constans.PATTERN_3:
				initPatternView3();
				break;
			case Constans.PATTERN_4:
				initPatternView4();
				break;
			default:
				break;
		}


		// Any failure here, such as missing extras leaving bundle or sPackage null, is swallowed,
		// and the name and icon stay as the layout has them.
		try{
			Bundle bundle = getIntent().getExtras();
			sPackage = bundle.getString("PACKAGE");
			// For a real package the name and icon are looked up off the UI thread in the cached
			// installed-app list.
			if(!sPackage.equals("antitheft")) new TaskGetApps().execute();
			else {
				textViewAppName.setText(getString(R.string.theft_alarm));
				imageViewAppIcon.setImageResource(R.mipmap.ic_con_app);
			}

		}catch(Exception ex){

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key as the launch extra.
		outState.putString("PACKAGE", sPackage);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means switching away dismisses the lock screen without
		// authenticating.
		finish();
	}

	@Override
	public void onStop() {
		super.onStop();
	    finish();
	}
	
	@Override
	public void finish() {
		// appRunningLock is a static held by LockService; clearing isShowLockScreen on every
		// finish path lets it see the lock screen is gone, whether or not the password matched.
		if(LockService.appRunningLock != null) LockService.appRunningLock.isShowLockScreen = false;
		super.finish();
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	public void onBackPressed() {
		  // Back finishes this screen and then sends the user to the home screen rather than into
		  // the protected app.
		  super.onBackPressed();
		  finish();
		  goHome();
	}

	
	public void goHome(){

		// ACTION_MAIN with CATEGORY_HOME opens the launcher, which covers the protected app left
		// below.
		Intent intent = new Intent (Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		mActivity.startActivity(intent);
		mActivity.finish();
	}
	
	
	/**
	 * Each digit change gives a light vibration; a complete PIN vibrates and is passed to
	 * checkPassword 250 ms later through a handler on the UI thread.
	 */
	private void initPincodeView() {
		if (layoutPincode.getVisibility() != View.VISIBLE)
			layoutPincode.setVisibility(View.VISIBLE);


		
		pinLockView.setPinLockListener(new PinLockListener() {
			@Override
			public void onComplete(final String pin) {

				CommonUtils.lightVibration(mcontext);
				new android.os.Handler().postDelayed(
						new Runnable() {
							public void run() {
								checkPassword(pin);
							}
						},
						250);
				
				
			}

			@Override
			public void onEmpty() {

			}

			@Override
			public void onPinChange(int pinLength, String intermediatePin) {
				CommonUtils.lightVibration(mcontext);
			}
		});
		// Attaching the dots makes them follow the number of digits entered.
		pinLockView.attachIndicatorDots(indicatorDots);

	}

	/**
	 * When a pattern is finished its string form is passed to checkPassword 200 ms later on the UI
	 * thread.
	 */
	private void initPatternView() {

		if (patternLockView0.getVisibility() != View.VISIBLE)
			patternLockView0.setVisibility(View.VISIBLE);

		this.patternLockView0.setCallBack(new PatternLockView.CallBack() {
			@Override
			public int onFinish(final PatternLockView.Password password) {
				new android.os.Handler().postDelayed(
						new Runnable() {
							public void run() {
								checkPassword(password.string);
							}
						},
						200);
				return 1;
			}

		});
	}


	/**
	 * initPatternView1 to initPatternView4 repeat initPatternView, each for its own pattern view
	 * from the layout.
	 */
	private void initPatternView1() {

		if (partnernLockView1.getVisibility() != View.VISIBLE)
			partnernLockView1.setVisibility(View.VISIBLE);

		this.partnernLockView1.setCallBack(new PatternLockView.CallBack() {
			@Override
			public int onFinish(final PatternLockView.Password password) {
				new android.os.Handler().postDelayed(
						new Runnable() {
							public void run() {
								checkPassword(password.string);
							}
						},
						200);
				return 1;
			}


		});
	}

	private void initPatternView2() {

		if (partnernLockView2.getVisibility() != View.VISIBLE)
			partnernLockView2.setVisibility(View.VISIBLE);

		this.partnernLockView2.setCallBack(new PatternLockView.CallBack() {
			@Override
			public int onFinish(final PatternLockView.Password password) {

				new android.os.Handler().postDelayed(
						new Runnable() {
							public void run() {
								checkPassword(password.string);
							}
						},
						200);
				return 1;
			}

		});
	}

	private void initPatternView3() {

		if (partnernLockView3.getVisibility() != View.VISIBLE)
			partnernLockView3.setVisibility(View.VISIBLE);

		this.partnernLockView3.setCallBack(new PatternLockView.CallBack() {
			@Override
			public int onFinish(final PatternLockView.Password password) {
				new android.os.Handler().postDelayed(
						new Runnable() {
							public void run() {
								checkPassword(password.string);
							}
						},
						200);
				return 1;
			}

		});
	}

	private void initPatternView4() {

		if (partnernLockView4.getVisibility() != View.VISIBLE)
			partnernLockView4.setVisibility(View.VISIBLE);

		this.partnernLockView4.setCallBack(new PatternLockView.CallBack() {
			@Override
			public int onFinish(final PatternLockView.Password password) {
				new android.os.Handler().postDelayed(
						new Runnable() {
							public void run() {
								checkPassword(password.string);
							}
						},
						200);
				return 1;
			}

		});
	}

	
	/**
	 * Stops and releases the shared alarm player and cancels the shared vibrator, nulling both
	 * statics, then stops AntitheftService. Each step has its own try, so a failure in one does
	 * not skip the rest. It runs on every successful unlock, whether for an app or for the alarm.
	 */
	public void stopAntitheftService() {
		try {
			if (Constans.player != null) {
				Constans.player.stop();
				Constans.player.release();
				Constans.player = null;
			}
		} catch (Exception ex) {

		}

		try {
			if (Constans.vibrator != null) {
				Constans.vibrator.cancel();
				Constans.vibrator = null;
			}
		} catch (Exception e) {

		}

		try {					
			stopService(new Intent(this, AntitheftService.class));
		} catch (Exception e) { 
			e.printStackTrace();
		} 
	}
	

	private void initPasswordView() {
	}

	/**
	 * Pattern and PIN input are both compared with the single value stored under "password". On a
	 * match, isAuthen tells LockService the running app was unlocked before the screen finishes.
	 */
	private void checkPassword(String password) {
		String passCheck  = Paper.book().read("password","");
		passCheck.isEmpty();
		if (password.equals(Paper.book().read("password", ""))) {
			if (LockService.appRunningLock != null) {
				LockService.appRunningLock.isAuthen = true;
			}
			stopAntitheftService();
			AppLockProtectedActivity.this.finish();
		} else {
			passwordError();
		}
	}

	/**
	 * Pads to two digits for the countdown text: 7 gives "07", 30 gives "30".
	 */
	public String checkDigit(int number)
	{
		return number<=9?"0"+number:String.valueOf(number);
	}
	
	private void passwordError() {
		countError++;
		// Attempts one to four show the error and clear the input. The fifth disables the inputs
		// and starts a 30 s countdown, and only its onFinish enables them and resets countError.
		// A check still pending from before the fifth adds no second countdown.
		if(countError < 5) {
			// For attempts one to four: vibrate, show the message and the forgot-password button,
			// pause 300 ms, then clear every input, hidden ones included, so the next try starts
			// empty.
			CommonUtils.normalVibration(AppLockProtectedActivity.this);
			tv_passincorrect.setVisibility(View.VISIBLE);
			tv_passincorrect.setText(getString(R.string.password_is_incorrect));
			btn_forgot_password.setVisibility(View.VISIBLE);
			try {
				Thread.sleep(300);
			} catch (Exception ex) {

			}
			patternLockView0.reset();
			partnernLockView1.reset();
			partnernLockView2.reset();
			partnernLockView3.reset();
			partnernLockView4.reset();
			pinLockView.resetPinLockView();
		} else if (countError == 5) {
			setInputsEnabled(false);
			// 30000 ms in 1000 ms ticks; the first tick shows 30 before timesCount drops, so the
			// message reads 30, 29 and so on in place of "SECONDS".
			new CountDownTimer(30000,1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					tv_passincorrect.setText(getString(R.string.password_is_incorrect_5time).replace("SECONDS",checkDigit(timesCount)));
					timesCount--;
				}

				@Override
				public void onFinish() {
					// Clearing both counters lets the next five failures start a fresh lockout.
					tv_passincorrect.setText("");
					countError = 0;
					timesCount = 30;
					patternLockView0.setEnabled(true);
					partnernLockView1.setEnabled(true);
					partnernLockView2.setEnabled(true);
					partnernLockView3.setEnabled(true);
					partnernLockView4.setEnabled(true);
					pinLockView.setEnabled(true);
				}
			}.start();
		}
	}

	/**
	 * Toggles all six inputs together, visible or not, so whichever one initView shows is covered.
	 */
	private void setInputsEnabled(boolean enabled) {
		patternLockView0.setEnabled(enabled);
		partnernLockView1.setEnabled(enabled);
		partnernLockView2.setEnabled(enabled);
		partnernLockView3.setEnabled(enabled);
		partnernLockView4.setEnabled(enabled);
		pinLockView.setEnabled(enabled);
	}

	/**
	 * Hides the first visible input in the order pattern 0 to 4, then the PIN layout, and stops
	 * there; it returns at once only when both patternLockView0 and layoutPincode are null.
	 */
	private void hideAllView(){
		if (patternLockView0 == null && layoutPincode == null) {
			return;
		}
		
		if (patternLockView0.getVisibility() == View.VISIBLE) {
			patternLockView0.setVisibility(View.GONE);
			return;
		}

		if (partnernLockView1.getVisibility() == View.VISIBLE) {
			partnernLockView1.setVisibility(View.GONE);
			return;
		}

		if (partnernLockView2.getVisibility() == View.VISIBLE) {
			partnernLockView2.setVisibility(View.GONE);
			return;
		}

		if (partnernLockView3.getVisibility() == View.VISIBLE) {
			partnernLockView3.setVisibility(View.GONE);
			return;
		}

		if (partnernLockView4.getVisibility() == View.VISIBLE) {
			partnernLockView4.setVisibility(View.GONE);
			return;
		}

		if (layoutPincode.getVisibility() == View.VISIBLE) {
			layoutPincode.setVisibility(View.GONE);
			return;
		}




	}


	private void resetPassword() {
		layoutReset.setVisibility(View.VISIBLE);
	}








	/**
	 * SHOW_IMPLICIT asks for the soft keyboard for the given view; a null view is ignored.
	 */
	protected void showKeyboard(View view) {
		if (view == null)
			return;
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Uses the view's window token with HIDE_NOT_ALWAYS; a null view is ignored.
	 */
	protected void hideKeyboard(View view) {
		if (view != null) {
			((InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

		// The layout is inflated again and initView is rerun so the fields point at the new views.
		// This also rereads the type and restarts the app lookup. During a lockout the new inputs
		// are disabled as the old ones were.
		setContentView(R.layout.app_lock_protected_layout);
		initView();
		if (countError >= 5) setInputsEnabled(false);
		
    }
	

	/**
	 * Reads the cached "installed_apps" list in the background, then on the UI thread sets the
	 * name and decoded icon of the first item whose package equals sPackage; nothing changes if
	 * the list is missing or has no match.
	 */
	private class TaskGetApps extends AsyncTask<String, Void, ArrayList<AppItem>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ArrayList<AppItem> doInBackground(String... params) {
			return Paper.book().read("installed_apps");
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(ArrayList<AppItem> result) {
			if(result != null) {
				for (AppItem appItem : result) {
					if(appItem.sPackage.equals(sPackage)){
						textViewAppName.setText(appItem.sName);
						imageViewAppIcon.setImageBitmap(BitmapFactory.decodeByteArray(appItem.byteLauncherIcon, 0, appItem.byteLauncherIcon.length));
						break;
					}
				}

			}
		}
	}

}
