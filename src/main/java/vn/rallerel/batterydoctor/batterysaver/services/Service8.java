/*
 * Runs as a started Android service that listens for battery-changed, power-connected and
 * power-disconnected broadcasts. It turns each battery update into a battery status notification
 * showing either estimated time left or estimated time to full charge, plus a temperature reading.
 * The same update drives options read from Pref: a high-temperature warning, a looping sound and
 * vibration at 100 percent, and Wi-Fi off plus background process killing at exactly 15 percent.
 * Two sets of counters time a one-point drain or charge step and store scaled estimates under
 * "TOTAL_TIME" and "TONG_GIO_SAC", which setStatus reads back. Unplugging with "SETTING_BAOTROM"
 * on starts a looping alarm, AntitheftService and AppLockProtectedActivity. onStartCommand also
 * runs a polling thread that calls LockService.checkData.
 */
package vn.rallerel.batterydoctor.batterysaver.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import io.paperdb.Paper;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.AppLockProtectedActivity;
import vn.rallerel.batterydoctor.batterysaver.BoostedFinish;
import vn.rallerel.batterydoctor.batterysaver.MainActivity;
import vn.rallerel.batterydoctor.batterysaver.PhoneBoostActivity;
import vn.rallerel.batterydoctor.batterysaver.PhoneCoolerEffect;
import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.SettingApp;
import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

public class Service8 extends Service {
	/**
	 * Percent snapshots for the drain sampler in onReceive: pinlv1 is the first reading of a
	 * round, pinlv3 the reading when a one-point drop from pinlv1 is first seen, and pinlv2 and
	 * pinlv4 the latest reading. runnable_thoigianpin sets all four back to 0.
	 */
	int pinlv1 = 0, pinlv2 = 0, pinlv3 = 0, pinlv4 = 0;
	/**
	 * Charge-side counterparts of the pinlv fields, used only by tinhthoigiansac and reset by
	 * runnable_chargeSampling.
	 */
	int pin_saclv1 = 0, pin_saclv2 = 0, pin_saclv3 = 0, pin_saclv4 = 0;
	/**
	 * dem counts updates in the current drain round, and dem1 and dem2 count how often each
	 * one-point step has been seen, so only the first sighting records a time. dem_sac1 to
	 * dem_sac3 do the same for charging. level and scale hold the raw extras from the last battery
	 * update.
	 */
	int dem = 0, dem1 = 0, dem2 = 0, level = 0, dem_sac1 = 0, dem_sac2 = 0,
			dem_sac3 = 0, TONG_GIO_SAC = 0, scale = 0;

	/**
	 * Formatted temperature text from the latest battery update. It is passed to every battery
	 * notification and is null until the first ACTION_BATTERY_CHANGED arrives.
	 */
	String nhietdo;
	/**
	 * temp is in tenths of a degree, as EXTRA_TEMPERATURE reports it, after any cooler offset is
	 * subtracted. mCurrentPower is the battery percent. TOTAL_TIME is the latest drain estimate in
	 * seconds.
	 */
	int temp, mCurrentPower, TOTAL_TIME;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the service, so
	 * the posted reset runnables run on that thread, the same one as the receiver.
	 */
	Handler mHandler = new Handler();
	/**
	 * Wall-clock readings in whole seconds, taken with currentTimeMillis / 1000, that mark the
	 * start and end of a one-point step.
	 */
	long time1, time2, time_sac1, time_sac2;
	private WifiManager wifiManager = null;
	NotificationManager notificationManager;

	/**
	 * Holds whichever notification was built last. Each of the three builder methods overwrites
	 * it.
	 */
	Notification mNotification;
	/**
	 * Set in onCreate and read by the polling thread and by the unplug branch to start
	 * AntitheftService.
	 */
	Context mContext;
	// The one live polling thread started in onStartCommand; null once the service is destroyed.
	volatile Thread lockThread;

	/**
	 * Pref.init comes first because the receiver and every helper read Pref. The receiver is
	 * registered last, after notificationManager is set. ACTION_BATTERY_CHANGED is sticky, so the
	 * current battery state is delivered to the receiver as soon as it registers.
	 */
	public void onCreate() {
		super.onCreate();
		Pref.init(getApplicationContext());

		mContext = this;

		IntentFilter filter = new IntentFilter();

		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Registering after notificationManager is assigned matters: canh_bao_nhiet_do and
		// canh_bao_PIn_day use that field directly on API 26 and later, and the first sticky
		// update may arrive immediately.
		registerReceiver(broadcastReceiver, filter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clearing lockThread makes the polling loop's condition false, so the thread exits after
		// its current 500 ms sleep.
		unregisterReceiver(broadcastReceiver);
		lockThread = null;
	}

	/**
	 * Handles every broadcast on the thread that registered it, so it shares the counters and the
	 * Handler with the runnables without locking.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String action = intent.getAction();

			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

				// A missing level gives 0 and a missing scale gives 100, so an intent without
				// extras yields 0 percent rather than a division by zero.
				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

				DecimalFormat decimalFormat = new DecimalFormat("0.0");

				// Integer division truncates: level 57 and scale 100 give 57, and level 114 and
				// scale 200 also give 57.
				mCurrentPower = level * 100 / scale;

				// An empty "PHONE_COOLER_COOL_DOWN" means no cool-down is active. In that case the
				// raw temperature is stored and shown with a Celsius sign. Otherwise the stored
				// "PHONE_COOLER_RANDOM" offset is subtracted first.
				if (Pref.getString("PHONE_COOLER_COOL_DOWN", "").equalsIgnoreCase("")) {

					Pref.putLong("template", temp);

					// temp 312 formats as "31.2℃" through the "0.0" pattern.
					nhietdo = decimalFormat.format(temp * 0.1) + "℃";

				} else {
					// With a reading of 380 and an offset of 40, temp becomes 340, which is stored
					// and shown as "34.0°".
					temp -= Pref.getInt("PHONE_COOLER_RANDOM", 0);

					Pref.putLong("template", temp);
					nhietdo = decimalFormat.format(temp * 0.1) + "°";

				}

				//// CANH BAO NHIET DO
				if (Pref.getString("PHONE_COOLER_NOTI_ENABLE", "").equalsIgnoreCase("")) {

					// Reached only while "PHONE_COOLER_NOTI_ENABLE" is empty. The adjusted temp is
					// compared, so 351 (35.1 degrees) posts the warning and 350 or lower cancels
					// any warning still showing.
					if (temp > 350)
						canh_bao_nhiet_do(decimalFormat.format(temp * 0.1) + "°");
					else

					{
						notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						notificationManager.cancel(Constans.NOTIFICATION_NHIETDO);
					}

				} else {
					// While the flag is set, any warning is cancelled and runnable_nhietdo is
					// queued 30 minutes (1800000 ms) ahead to clear both cooler flags. Each update
					// in this state queues another copy.
					notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					notificationManager.cancel(Constans.NOTIFICATION_NHIETDO);
					mHandler.postDelayed(runnable_nhietdo, 1800000L);
				}

				//// BAO PIN DAY
				if (mCurrentPower == 100) {

					// The full-charge alarm fires once per full charge. "CHIBAOPINDAY1Lan" is
					// cleared on the first 100 percent reading and set back to true by any reading
					// below 100.
					if (Pref.getBoolean("SETTING_BAOPINDAY", false)) {

						if (Pref.getBoolean("CHIBAOPINDAY1Lan", true)) {
							Pref.putBoolean("CHIBAOPINDAY1Lan", false);

							// The sound and the notification start only when no shared player
							// exists. If the anti-theft alarm is still playing, the full-charge
							// notification is not posted.
							if (Constans.player == null) {
								Constans.player = MediaPlayer.create(Service8.this.getApplicationContext(),
										R.raw.song5);
								Constans.player.setVolume(1.0F, 1.0F);
								Constans.player.setLooping(true);
								Constans.player.start();
								canh_bao_PIn_day();
							}
							if (Constans.vibrator == null) {
								Constans.vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
								// A pattern of 0, 1000 and 500 with repeat index 0 vibrates at
								// once for 1 s, pauses 0.5 s, and loops until stop_audio cancels
								// it.
								long[] pattern = { 0, 1000, 500 };
								Constans.vibrator.vibrate(pattern, 0);
							}

						}
					}
				}

				else

				{
					// Re-arms the once-per-charge alarm for the next time the battery reaches 100.
					Pref.putBoolean("CHIBAOPINDAY1Lan", true);
				}
				//// PIN THAP
				if (mCurrentPower == 15) {

					// These low-battery actions run on every update while the percent is exactly
					// 15, not below it, so they can repeat several times at that level.
					if (Pref.getBoolean("SETTING_BAT_TAT_WIFI", false)) {

						wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
						wifiManager.setWifiEnabled(false);

					}

					if (Pref.getBoolean("rb_auto_kill", false)) {

						List<ApplicationInfo> packages;
						PackageManager pm;

						pm = context.getPackageManager();
						// get a list of installed apps.
						packages = pm.getInstalledApplications(0);

						ActivityManager mActivityManager = (ActivityManager) context
								.getSystemService(Context.ACTIVITY_SERVICE);

						for (ApplicationInfo packageInfo : packages) {
							// FLAG_SYSTEM has the value 1, so this test skips system apps. The
							// next check skips this app's own package.
							if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
								continue;
							if (packageInfo.packageName.equals("vn.rallerel.batterydoctor.batterysaver"))
								continue;

							// Only background processes of the named package are affected.
							// Foreground apps keep running.
							mActivityManager.killBackgroundProcesses(packageInfo.packageName);
						}
					}

				}

				// Drain sampling: the first update of a round fixes pinlv1. The first reading one
				// below it stores time1 and pinlv3, and the first reading one below pinlv3 stores
				// time2. For example, 80, then 79 at t=1000 and 78 at t=1360 gives TOTAL_TIME =
				// 360 * 100 = 36000 seconds for a full battery.
				dem++;

				if (dem == 1) {
					pinlv1 = level * 100 / scale;
				}
				pinlv2 = level * 100 / scale;
				// Only an exact one-point difference counts. While charging the difference is
				// negative, so this sampler stays idle.
				if (pinlv1 - pinlv2 == 1) {
					dem1++;
					if (dem1 == 1) {
						pinlv3 = level * 100 / scale;

						time1 = System.currentTimeMillis() / 1000;
						Pref.putLong("time1", time1);

					}
				}

				pinlv4 = level * 100 / scale;

				if (pinlv3 - pinlv4 == 1) {
					dem2++;

					if (dem2 == 1) {

						time2 = System.currentTimeMillis() / 1000;
						Pref.putLong("time2", time2);

						// The cast applies to the time difference before multiplying by 100. The
						// values just written to Pref are read back here.
						TOTAL_TIME = (int) (Pref.getLong("time2", 0) - Pref.getLong("time1", 0)) * 100;
						Pref.putInt("TOTAL_TIME", TOTAL_TIME);

						// The round is reset one second later, so the next update starts a fresh
						// measurement from the new percent.
						mHandler.postDelayed(runnable_thoigianpin, 1000);

					}

				}

				// setStatus runs before tinhthoigiansac, so the charging notification for this
				// update uses the "TONG_GIO_SAC" value stored before this update's sample.
				setStatus(status);

				tinhthoigiansac();

			} //// RUT SAC PIN
			else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {

				Pref.putBoolean("DATANGTHOIGIANSAC", false);
				// Uses the percent from the last battery update, which is 0 if none has arrived
				// yet.
				Pref.putInt("STOP_PHANTRAMSACPIN", mCurrentPower);

				try {
					notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					// Unplugging removes the full-charge notification whether or not the
					// anti-theft option is on.
					notificationManager.cancel(Constans.NOTIFICATION_BAOPINDAY);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (Pref.getBoolean("SETTING_BAOTROM", false)) {

					// Any looping alarm still playing (full charge or an earlier unplug) is released
					// first, so the shared player never loses a playing one.
					stop_audio();
					Constans.player = MediaPlayer.create(Service8.this, R.raw.baotrom);
					Constans.player.setVolume(100, 100);
					Constans.player.setLooping(true);
					Constans.player.start();

					if (Constans.vibrator == null) {
						Constans.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						long[] pattern = { 0, 1000, 500 };
						Constans.vibrator.vibrate(pattern, 0);
					}

					// On API 26 and later a background app must use startForegroundService, and
					// the started service then has a short window to call startForeground.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						Service8.this.mContext
								.startForegroundService(new Intent(Service8.this.mContext, AntitheftService.class));

					} else {
						Service8.this.mContext.startService(new Intent(Service8.this.mContext, AntitheftService.class));
					}

					Intent lockIntent = new Intent(context, AppLockProtectedActivity.class);
					Bundle extras = new Bundle();
					extras.putString("PACKAGE", "antitheft");
					lockIntent.putExtras(extras);
					// NEW_TASK is required to start an activity from a receiver context.
					// CLEAR_TASK makes the lock screen the only activity in its task.
					lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(lockIntent);

				}

				else {
					// With anti-theft off, unplugging just silences any full-charge alarm still
					// sounding.
					stop_audio();
				}

			}

			else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {

				// Records the percent at plug-in, from the last battery update.
				Pref.putInt("START_PHANTRAMSACPIN", mCurrentPower);

			}
		}

	};

	/**
	 * Clears both cooler flags, so the next update takes the raw-temperature and warning-enabled
	 * branches again. removeCallbacks also drops the other queued copies, so the first copy to run
	 * ends the whole wait.
	 */
	Runnable runnable_nhietdo = new Runnable() {

		@Override
		public void run() {
			Pref.putString("PHONE_COOLER_COOL_DOWN", "");
			Pref.putString("PHONE_COOLER_NOTI_ENABLE", "");
			mHandler.removeCallbacks(runnable_nhietdo);

		}
	};
	
	/**
	 * Ends a drain sampling round by zeroing its counters and snapshots, so the next update
	 * re-fixes pinlv1 from the current percent.
	 */
	Runnable runnable_thoigianpin = new Runnable() {

		@Override
		public void run() {
			dem2 = 0;
			dem1 = 0;
			dem = 0;
			pinlv1 = 0;
			pinlv2 = 0;
			pinlv3 = 0;
			pinlv4 = 0;
			
			mHandler.removeCallbacks(runnable_thoigianpin);

		}
	};

	/**
	 * Ends a charge sampling round in the same way, including the two timestamps.
	 */
	Runnable runnable_chargeSampling = new Runnable() {

		@Override
		public void run() {
			dem_sac1 = 0;
			dem_sac3 = 0;
			dem_sac2 = 0;
			time_sac1 = 0;
			time_sac2 = 0;
			pin_saclv1 = 0;
			pin_saclv2 = 0;
			pin_saclv3 = 0;
			pin_saclv4 = 0;
			mHandler.removeCallbacks(runnable_chargeSampling);

		}
	};

	/**
	 * Each step has its own try, so a failure with the player does not leave the vibrator running.
	 * The player is released and nulled, and the vibrator nulled, so later null checks create fresh ones.
	 */
	public void stop_audio() {
		try {
			if (Constans.player != null) {
				Constans.player.stop();
				Constans.player.release();
				Constans.player = null;
			}

		} catch (Exception e) {
		}

		try {
			if (Constans.vibrator != null) {
				Constans.vibrator.cancel();
				Constans.vibrator = null;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Scans the running services and compares each one's class name with the fully qualified name
	 * of serviceClass.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Discharging, full and not-charging states all show time left through tinhgiosudung. Charging
	 * shows time to full through capnhatgiosacpin. Any other status, including the default 0,
	 * posts no notification. Every handled status cancels NOTIFICATION_SACNHANH.
	 */
	public void setStatus(int status) {
		switch (status) {
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			tinhgiosudung();

			try {
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(Constans.NOTIFICATION_SACNHANH);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			tinhgiosudung();

			try {
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(Constans.NOTIFICATION_SACNHANH);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case BatteryManager.BATTERY_STATUS_CHARGING:

			// Unlike the other branches, this cancel is not wrapped in a try, so a failure here
			// propagates out of onReceive.
			capnhatgiosacpin(mCurrentPower);
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(Constans.NOTIFICATION_SACNHANH);

			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			tinhgiosudung();
			try {
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(Constans.NOTIFICATION_SACNHANH);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Same scan as the other overload, but it takes the ActivityManager from the given context
	 * instead of the service.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	// Measures the time for one percent of charge and stores the estimated full charge time
	private void tinhthoigiansac() {
		// Mirrors the drain sampler with rising percent. For example, 40, then 41 at t=5000 and 42
		// at t=5090 gives TONG_GIO_SAC = 90 * 100 = 9000. It runs on every battery update, and
		// while discharging the differences are negative, so it stays idle.
		dem_sac1++;
		if (dem_sac1 == 1) {

			pin_saclv1 = level * 100 / scale;

		}
		pin_saclv2 = level * 100 / scale;
		if (pin_saclv2 - pin_saclv1 == 1) {
			dem_sac2++;
			if (dem_sac2 == 1) {
				pin_saclv3 = level * 100 / scale;

				time_sac1 = System.currentTimeMillis() / 1000;

			}
		}

		pin_saclv4 = level * 100 / scale;

		if (pin_saclv4 - pin_saclv3 == 1) {
			dem_sac3++;
			if (dem_sac3 == 1) {

				time_sac2 = System.currentTimeMillis() / 1000;

				// The cast applies to the difference in seconds before the multiply by 100, which
				// scales one percent's time to a full charge.
				TONG_GIO_SAC = (int) (time_sac2 - time_sac1) * 100;
				Pref.putInt("TONG_GIO_SAC", TONG_GIO_SAC);

				mHandler.postDelayed(runnable_chargeSampling, 1000);

			}

		}
	}

	/**
	 * Each branch passes the stored full-charge time scaled by the share still to charge, (100 -
	 * percent) / 100. The multiply comes before the divide so integer division does not truncate
	 * that share to zero. With the default 8928 at 50 percent, seconds is 4464, shown as "01" and "14".
	 * A value of 100 gives 0. A value outside 0 to 100 matches no branch, so no notification is
	 * posted.
	 */
	void capnhatgiosacpin(int percent) {
		if (percent == 0) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928));

		} else if (percent == 1) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 1) / 100);

		} else if (percent == 2) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 2) / 100);

		} else if (percent == 3) {

			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 3) / 100);

		} else if (percent == 4) {

			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 4) / 100);

		} else if (percent == 5) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 5) / 100);

		} else if (percent == 6) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 6) / 100);

		} else if (percent == 7) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 7) / 100);

		} else if (percent == 8) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 8) / 100);

		}

		else if (percent == 9) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 9) / 100);

		}

		else if (percent == 10) {

			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 10) / 100);

		}

		else if (percent == 11) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 11) / 100);

		}

		else if (percent == 12) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 12) / 100);

		}

		else if (percent == 13) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 13) / 100);

		}

		else if (percent == 14) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 14) / 100);

		} else if (percent == 15) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 15) / 100);

		}

		else if (percent == 16) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 16) / 100);

		}

		else if (percent == 17) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 17) / 100);

		} else if (percent == 18) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 18) / 100);

		}

		else if (percent == 19) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 19) / 100);

		}

		else if (percent == 20) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 20) / 100);

		}

		else if (percent == 21) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 21) / 100);

		}

		else if (percent == 22) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 22) / 100);

		}

		else if (percent == 23) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 23) / 100);

		} else if (percent == 24) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 24) / 100);

		}

		else if (percent == 25) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 25) / 100);

		} else if (percent == 26) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 26) / 100);

		} else if (percent == 27) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 27) / 100);

		} else if (percent == 28) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 28) / 100);

		}

		else if (percent == 29) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 29) / 100);

		}

		else if (percent == 30) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 30) / 100);

		}

		else if (percent == 31) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 31) / 100);

		}

		else if (percent == 32) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 32) / 100);

		}

		else if (percent == 33) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 33) / 100);

		}

		else if (percent == 34) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 34) / 100);

		}

		else if (percent == 35) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 35) / 100);

		}

		else if (percent == 36) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 36) / 100);

		} else if (percent == 37) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 37) / 100);

		} else if (percent == 38) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 38) / 100);

		} else if (percent == 39) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 39) / 100);

		} else if (percent == 40) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 40) / 100);

		} else if (percent == 41) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 41) / 100);

		} else if (percent == 42) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 42) / 100);

		} else if (percent == 43) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 43) / 100);

		} else if (percent == 44) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 44) / 100);

		} else if (percent == 45) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 45) / 100);

		} else if (percent == 46) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 46) / 100);

		} else if (percent == 47) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 47) / 100);

		} else if (percent == 48) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 48) / 100);

		} else if (percent == 49) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 49) / 100);

		} else if (percent == 50) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 50) / 100);

		} else if (percent == 51) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 51) / 100);

		} else if (percent == 52) {
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 52) / 100);

		} else if (percent == 53) {

			// The added parentheses change nothing: * and / are left-associative, so the product
			// is already formed before the division in the earlier branches too.
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 53)) / 100);

		} else if (percent == 54) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 54)) / 100);

		} else if (percent == 55) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 55)) / 100);

		} else if (percent == 56) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 56)) / 100);

		} else if (percent == 57) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 57)) / 100);

		} else if (percent == 58) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 58)) / 100);

		} else if (percent == 59) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 59)) / 100);

		} else if (percent == 60) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 60)) / 100);

		} else if (percent == 61) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 61)) / 100);

		} else if (percent == 62) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 62)) / 100);

		} else if (percent == 63) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 63)) / 100);

		} else if (percent == 64) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 64)) / 100);

		} else if (percent == 65) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 65)) / 100);

		} else if (percent == 66) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 66)) / 100);

		} else if (percent == 67) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 67)) / 100);

		} else if (percent == 68) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 68)) / 100);

		} else if (percent == 69) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 69)) / 100);

		} else if (percent == 70) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 70)) / 100);

		} else if (percent == 71) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 71)) / 100);

		} else if (percent == 72) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 72)) / 100);

		} else if (percent == 73) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 73)) / 100);

		} else if (percent == 74) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 74)) / 100);

		} else if (percent == 75) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 75)) / 100);

		} else if (percent == 76) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 76)) / 100);

		} else if (percent == 77) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 77)) / 100);

		} else if (percent == 78) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 78)) / 100);

		} else if (percent == 79) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 79)) / 100);

		} else if (percent == 80) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 80)) / 100);

		} else if (percent == 81) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 81)) / 100);

		} else if (percent == 82) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 82)) / 100);

		} else if (percent == 83) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 83)) / 100);

		} else if (percent == 84) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 84)) / 100);

		} else if (percent == 85) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 85)) / 100);

		} else if (percent == 86) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 86)) / 100);

		} else if (percent == 87) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 87)) / 100);

		} else if (percent == 88) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 88)) / 100);

		} else if (percent == 89) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 89)) / 100);

		} else if (percent == 90) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 90)) / 100);

		} else if (percent == 91) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 91)) / 100);

		} else if (percent == 92) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 92)) / 100);

		} else if (percent == 93) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 93)) / 100);

		} else if (percent == 94) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 94)) / 100);

		} else if (percent == 95) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 95)) / 100);

		} else if (percent == 96) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 96)) / 100);

		} else if (percent == 97) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 97)) / 100);

		} else if (percent == 98) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 98)) / 100);

		} else if (percent == 99) {
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 8928) * (100 - 99)) / 100);

		} else if (percent == 100) {
			tinhgiosac(0);

		}

	}

	void tinhgiosac(int seconds) {
		// Splits seconds into whole hours and leftover minutes. For example, 9000 gives 2 hours
		// and (9000 % 3600) / 60 = 30 minutes, shown as "02" and "30".
		int gio = (seconds / 3600);
		int phut = (seconds % 3600) / 60;

		// Hours 0 to 3 are shown with a leading zero. Four hours or more, or a negative seconds value, are
		// replaced by a fixed 3 and 20, and those fixed values are also stored. Minutes are never
		// zero-padded, so 5 minutes shows as "5".
		if (gio < 4 && gio >= 0) {

			NotifiBattery("0" + String.valueOf(gio), String.valueOf(phut), nhietdo, temp, 1);

			// The stored hours and minutes always match what the notification shows, including the
			// fixed values in the else branch.
			Pref.putInt("GIOSAC", gio);
			Pref.putInt("PHUTSAC", phut);

		} else {
			NotifiBattery(String.valueOf(3), String.valueOf(20), nhietdo, temp, 1);

			Pref.putInt("GIOSAC", 3);
			Pref.putInt("PHUTSAC", 20);
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Each onStartCommand starts a polling thread that replaces the previous one, which exits
		// on its next wake, as the last one does after onDestroy. The thread wakes every 500 ms and
		// calls checkData only while the Paper value "type" is non-zero (default 0). Exceptions are
		// printed and the loop continues.
		lockThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// One LockService is created per thread and reused for every poll.
				LockService lockService = new LockService();
				while (lockThread == Thread.currentThread()) {
					try {
						Thread.sleep(500);
						// The Paper read supplies Integer 0 as its default, so a missing "type"
						// key counts as zero and skips checkData.
						if (Paper.book().read("type", Integer.valueOf(0)).intValue() != 0) {
							lockService.checkData(mContext);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		lockThread.start();

		// START_STICKY makes the system recreate the service after it is killed and call
		// onStartCommand again with a null intent, which this method does not read.
		return START_STICKY;
	}

	/**
	 * Time left is the stored full-battery drain time scaled by the current percent. With the
	 * default 30680 at 50 percent: 15340 seconds, which is 4 hours and 15 minutes, shown as "04"
	 * and "15".
	 */
	void tinhgiosudung() {
		// do ở giây
		int thoigiandung = ((Pref.getInt("TOTAL_TIME", 30680) * mCurrentPower) / 100);
		int gio = thoigiandung / 3600;
		int phut = (thoigiandung % 3600) / 60;

		// Hours 0 to 9 get a leading zero and hours 10 to 20 are shown as they are. Anything above
		// 20, or negative, is replaced by a fixed 23 and 12, and those fixed values are also
		// stored.
		if (gio >= 0 && gio <= 9) {
			Pref.putInt("GIOSD", gio);
			Pref.putInt("PHUTSD", phut);
			NotifiBattery("0" + String.valueOf(gio), String.valueOf(phut), nhietdo, temp, 0);
		} else {
			if (gio >= 10 && gio <= 20) {
				Pref.putInt("GIOSD", gio);
				Pref.putInt("PHUTSD", phut);
				NotifiBattery(String.valueOf(gio), String.valueOf(phut), nhietdo, temp, 0);
			} else {
				Pref.putInt("GIOSD", 23);
				Pref.putInt("PHUTSD", 12);

				NotifiBattery(String.valueOf(23), String.valueOf(12), nhietdo, temp, 0);
			}
		}

	}

	/**
	 * Builds the high-temperature notification. Tapping its layout opens PhoneCoolerEffect with
	 * its parent stack. It always uses NOTIFICATION_NHIETDO, so a new post replaces the previous
	 * one, and the receiver cancels it by the same ID.
	 */
	public void canh_bao_nhiet_do(String nhietdoo) {

		String channelId = "phonecooler_01";

		NotificationCompat.Builder mBuilder;
		Intent resultIntent = new Intent(this, PhoneCoolerEffect.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

		stackBuilder.addNextIntentWithParentStack(resultIntent);

		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews currentPageViews = new RemoteViews(getPackageName(), R.layout.noti_cooler);

		currentPageViews.setTextViewText(R.id.tv_nhietdo, nhietdoo);
		currentPageViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			CharSequence name = getString(R.string.phone_cooler);

			// Creating a channel whose ID already exists does not reset the user's settings, so
			// calling this on every warning is harmless.
			NotificationChannel mChannel = new NotificationChannel(channelId, name,
					NotificationManager.IMPORTANCE_LOW);

			mChannel.enableLights(true);

			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

			mNotification = new Notification.Builder(getApplicationContext())
					.setContentIntent(resultPendingIntent)
					.setOnlyAlertOnce(true).setOngoing(false).setCustomContentView(currentPageViews)
					.setChannelId(channelId).setAutoCancel(true).setSmallIcon(R.mipmap.ic03_cpucooler).build();

			notificationManager.createNotificationChannel(mChannel);

			notificationManager.notify(Constans.NOTIFICATION_NHIETDO, mNotification);

		}

		else {

			mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic03_cpucooler)
					.setContent(currentPageViews);

			currentPageViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
			currentPageViews.setTextViewText(R.id.tv_nhietdo, nhietdoo);

			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			notificationManager.notify(Constans.NOTIFICATION_NHIETDO, mBuilder.build());
		}

	}

	public void canh_bao_PIn_day() {

		// Builds the full-charge notification, which opens MainActivity over its parent stack. The
		// unplug branch removes it through NOTIFICATION_BAOPINDAY.
		RemoteViews currentPageViews = new RemoteViews(getPackageName(), R.layout.noti_fullcharge);
		Intent resultIntent = new Intent(this, MainActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);

		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		currentPageViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			CharSequence name = getString(R.string.app_name);
			String channelId = "CHANNEL_ID_FULL_ALARM";
			NotificationChannel mChannel = new NotificationChannel(channelId, name,
					NotificationManager.IMPORTANCE_LOW);

			mChannel.enableLights(true);

			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

			// setOnlyAlertOnce(false) lets every repost alert again, unlike the temperature and
			// battery notifications.
			mNotification = new Notification.Builder(getApplicationContext())
					.setContentIntent(resultPendingIntent)
					.setOnlyAlertOnce(false).setOngoing(false).setCustomContentView(currentPageViews)
					.setChannelId(channelId).setAutoCancel(true).setSmallIcon(R.mipmap.ic_con_app).build();

			notificationManager.createNotificationChannel(mChannel);

			notificationManager.notify(Constans.NOTIFICATION_BAOPINDAY, mNotification);

		} else {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.mipmap.ic_con_app).setContent(currentPageViews);

			currentPageViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);

			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			notificationManager.notify(Constans.NOTIFICATION_BAOPINDAY, mBuilder.build());

		}
	}

	/**
	 * gio and phut are preformatted strings. mcanhbao receives temp and becomes the small icon's
	 * level. kieubao 0 labels the status as time left, and any other value labels it as charging.
	 * On API 26 and later the result becomes the foreground notification. Below that it is posted
	 * or cancelled by "SETTING_SHOW_NOTI".
	 */
	public void NotifiBattery(String gio, String phut, String nhietdo, int mcanhbao, int kieubao) {

		String channelId = "vn.rallerel.batterydoctor.batterysaver";

		NotificationCompat.Builder mDefaultBatteryNoti;
		RemoteViews currentPageViews, currentPageViews7;

		Intent settingsIntent = new Intent(this, SettingApp.class);
		TaskStackBuilder settingsStackBuilder = TaskStackBuilder.create(this);
		settingsStackBuilder.addNextIntentWithParentStack(settingsIntent);
		// All five PendingIntents use request code 0. They stay distinct because their intents
		// target different activities.
		PendingIntent settingsPendingIntent = settingsStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent coolerIntent = new Intent(this, PhoneCoolerEffect.class);
		TaskStackBuilder coolerStackBuilder = TaskStackBuilder.create(this);
		coolerStackBuilder.addNextIntentWithParentStack(coolerIntent);
		PendingIntent coolerPendingIntent = coolerStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent homeIntent = new Intent(this, MainActivity.class);
		TaskStackBuilder homeStackBuilder = TaskStackBuilder.create(this);
		homeStackBuilder.addNextIntentWithParentStack(homeIntent);
		PendingIntent homePendingIntent = homeStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent boostIntent = new Intent(this, PhoneBoostActivity.class);
		TaskStackBuilder boostStackBuilder = TaskStackBuilder.create(this);
		boostStackBuilder.addNextIntentWithParentStack(boostIntent);
		PendingIntent boostPendingIntent = boostStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


		Intent boostedIntent = new Intent(this, BoostedFinish.class);
		TaskStackBuilder boostedStackBuilder = TaskStackBuilder.create(this);
		boostedStackBuilder.addNextIntentWithParentStack(boostedIntent);
		PendingIntent boostedPendingIntent = boostedStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			currentPageViews = new RemoteViews(getPackageName(), R.layout.noti_battery);

			currentPageViews.setTextViewText(R.id.tv_gio, gio);

			currentPageViews.setTextViewText(R.id.tv_phut, phut);
			currentPageViews.setTextViewText(R.id.tv_nhietdo, nhietdo);

			currentPageViews.setOnClickPendingIntent(R.id.tv_home, homePendingIntent);

			currentPageViews.setOnClickPendingIntent(R.id.tv_nhietdo, coolerPendingIntent);

			currentPageViews.setOnClickPendingIntent(R.id.img_setting, settingsPendingIntent);

			// The same layout serves both modes, and only this status label differs.
			if (kieubao == 0) {
				currentPageViews.setTextViewText(R.id.tv_status, getString(R.string.timeleft));

			} else {
				currentPageViews.setTextViewText(R.id.tv_status, getString(R.string.fastcharging));

			}
			CharSequence name = getString(R.string.app_name);

			NotificationChannel mChannel = new NotificationChannel(channelId, name,
					NotificationManager.IMPORTANCE_HIGH);

			mChannel.enableLights(true);
			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

			// The level argument makes R.drawable.battery_level choose its drawable by the
			// temperature in tenths.
			mNotification = new Notification.Builder(this, channelId).setOngoing(false)
					.setOnlyAlertOnce(true).setCustomContentView(currentPageViews).setChannelId(channelId)
					.setAutoCancel(true).setSmallIcon(R.drawable.battery_level, mcanhbao).build();
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(mChannel);
			// Calling startForeground again with the same ID updates the shown notification. This
			// path does not consult "SETTING_SHOW_NOTI", so the notification always shows on API
			// 26 and later.
			startForeground(Constans.NOTIFICATION_THONGTINPIN, mNotification);
		} else

		{
			currentPageViews7 = new RemoteViews(getPackageName(), R.layout.noti_battery_7);

			currentPageViews7.setTextViewText(R.id.tv_gio, gio);

			currentPageViews7.setTextViewText(R.id.tv_phut, phut);
			currentPageViews7.setTextViewText(R.id.tv_nhietdo, nhietdo);
			// Only the pre-API 26 layout also shows the battery percent.
			currentPageViews7.setTextViewText(R.id.tv_percent_battery, String.valueOf(mCurrentPower) + "%");

			currentPageViews7.setOnClickPendingIntent(R.id.tv_home, homePendingIntent);

			currentPageViews7.setOnClickPendingIntent(R.id.tv_nhietdo, coolerPendingIntent);

			// The current time in milliseconds.
			long now = new Date().getTime();

			// If no boost time is stored, the default of 2 ms after the epoch makes the gap huge,
			// so the boost button opens PhoneBoostActivity.
			long lastBoostTime = Pref.getLong("PHONEBOOST", 2L);

			// minutes since the last phone boost
			long minutesSinceBoost = (now - lastBoostTime) / DateUtils.MINUTE_IN_MILLIS;

			// A boost at most 35 minutes ago sends the button to BoostedFinish. For example, 20
			// minutes ago opens BoostedFinish and 40 minutes ago opens PhoneBoostActivity.
			if (minutesSinceBoost <= 35)

			{

				currentPageViews7.setOnClickPendingIntent(R.id.img_boost, boostedPendingIntent);
			}

			else {
				currentPageViews7.setOnClickPendingIntent(R.id.img_boost, boostPendingIntent);

			}

			if (kieubao == 0) {
				currentPageViews7.setTextViewText(R.id.tv_status, getString(R.string.timeleft));

			} else {
				currentPageViews7.setTextViewText(R.id.tv_status, getString(R.string.fastcharging));

			}

			mDefaultBatteryNoti = new NotificationCompat.Builder(this, channelId).setOnlyAlertOnce(true)
					.setOngoing(false).setCustomContentView(currentPageViews7).setAutoCancel(true)
					.setChannelId(channelId).setSmallIcon(R.drawable.battery_level, mcanhbao);
			mNotification = mDefaultBatteryNoti.build();

			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// The user setting defaults to true, so the notification shows unless the user has
			// turned it off, in which case any existing one is removed.
			if (Pref.getBoolean("SETTING_SHOW_NOTI", true)) {
				notificationManager.notify(Constans.NOTIFICATION_THONGTINPIN, mNotification);
			} else {
				notificationManager.cancel(Constans.NOTIFICATION_THONGTINPIN);
			}

		}

	}

}
