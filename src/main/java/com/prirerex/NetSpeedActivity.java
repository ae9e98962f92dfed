package com.prirerex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirerex.util.NetWorkSpeedInfo;
import com.prirerex.util.ReadFile;
import com.prirerex.util.Util;
import com.guoxunkeji.userwifi.R;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Speed-test screen. The download runs on one thread while GetInfoThread samples progress once a
 * second, and both report to the UI only through handler messages.
 */
public class NetSpeedActivity extends Activity {

	private TextView connectionType, nowSpeed, avageSpeed;

	private TextView ceshi_titleTextView, ceshi_contentTextView;
	private ImageView ceshi_iconImageView;
	private Button startButton, tuijianButton;
	private ImageButton back_btnButton;
	private ImageView imageView;
	private byte[] imageData = null;
	private boolean flag;
	private NetWorkSpeedInfo netWorkSpeedInfo = null;

	private final int UPDATE_SPEED = 1;
	private final int UPDATE_DNOE = 0;

	private int last_degree = 0, cur_degree;

	private long currentSpeed = 0, meanSpeed = 0, numberTotal = 0;

	// 存放每秒下载得数据
	List<Long> list = new ArrayList<Long>();

	InterstitialAD iad;
	
	boolean open;
	// 更新UI
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(final android.os.Message msg) {
			int what = msg.what;
			int level = 1;
			// Each test reads as arg2 <= N, so the average maps to a band: up to 100 kb/s is level
			// 1, up to 200 is level 2, and so on; above 500 is level 6. For example, 150 kb/s
			// gives level 2.
			if (!(msg.arg2 >= 100) || msg.arg2 == 100) {
				level = 1;
			} else if (!(msg.arg2 >= 200) || msg.arg2 == 200) {
				level = 2;

			} else if (!(msg.arg2 >= 300) || msg.arg2 == 300) {
				level = 3;

			} else if (!(msg.arg2 >= 400) || msg.arg2 == 400) {
				level = 4;

			} else if (!(msg.arg2 >= 500) || msg.arg2 == 500) {
				level = 5;
			} else {
				level = 6;
			}
			// Message codes: UPDATE_SPEED for a live sample, 256 for a finished test, 768 to reset
			// the needle, 512 for a network error.
			switch (what) {
			case UPDATE_SPEED:
				nowSpeed.setText(msg.arg1 + "kb/s");
				avageSpeed.setText(msg.arg2 + "kb/s");
				startAnimation(msg.arg1);
				break;
			// The rating uses the average (arg2), not the last sample. Clearing the flag
			// re-enables the button, which was disabled at start.
			case 256:
				switch (level) {
				case 0:
					ceshi_titleTextView.setText(msg.arg2 + "kb/s"
							+ "~拖拉机速度~");
					ceshi_contentTextView.setText("领先全国10%的用户，手机中的拖拉机");
					ceshi_iconImageView
							.setBackgroundResource(R.drawable.ic_speed_level_0);
					break;
				case 1:
					ceshi_titleTextView.setText(msg.arg2 + "kb/s" + "~摩托车速度~");
					ceshi_contentTextView.setText("领先全国30%的用户，手机中的摩托车");
					ceshi_iconImageView
							.setBackgroundResource(R.drawable.ic_speed_level_1);
					break;
				case 2:
					ceshi_titleTextView.setText(msg.arg2 + "kb/s" + "~汽车速度~");
					ceshi_contentTextView.setText("领先全国50%的用户，手机中的汽车");
					ceshi_iconImageView
							.setBackgroundResource(R.drawable.ic_speed_level_2);
					break;
				case 3:
					ceshi_titleTextView.setText(msg.arg2 + "kb/s" + "~动车速度~");
					ceshi_contentTextView.setText("领先全国70%的用户，手机中的和谐号");
					ceshi_iconImageView
							.setBackgroundResource(R.drawable.ic_speed_level_3);
					break;
				case 4:
					ceshi_titleTextView.setText(msg.arg2 + "kb/s" + "~战斗机速度~");
					ceshi_contentTextView.setText("领先全国80%的用户，手机中的战斗机");
					ceshi_iconImageView
							.setBackgroundResource(R.drawable.ic_speed_level_4);
					break;
				case 5:
					ceshi_titleTextView.setText(msg.arg2 + "kb/s" + "~飞船速度~");
					ceshi_contentTextView.setText("领先全国90%的用户，手机中的宇宙飞船");
					ceshi_iconImageView
							.setBackgroundResource(R.drawable.ic_speed_level_5);
					break;
				case 6:
					ceshi_titleTextView.setText(msg.arg2 + "kb/s" + "~飞碟速度~");
					ceshi_contentTextView.setText("领先全国99%的用户，手机中的飞碟");
					ceshi_iconImageView
							.setBackgroundResource(R.drawable.ic_speed_level_6);
					break;
				default:
					break;
				}
				startButton.setText("一键测试");
				startButton.setEnabled(true);
				startAnimation(0);
				break;
			case 768:
				startAnimation(0);
				break;
			case 512:
				startButton.setText("一键测试");
				startButton.setEnabled(true);
				nowSpeed.setText("0kb/s");
				avageSpeed.setText("0kb/s");
				startAnimation(0);
				ceshi_titleTextView.setText("网络异常");
				ceshi_contentTextView.setText("请您检查设备是否联网！");
				ceshi_iconImageView.setBackgroundResource(R.drawable.ic_hand);
			default:
				break;
			}
		};
	};
	/**
	 * Runs on every connectivity change. Setting flag to false ends GetInfoThread's loop, so a
	 * test stops when the network drops. A device with no mobile network returns null for
	 * TYPE_MOBILE, so only WiFi is checked.
	 */
	BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectMgr = (ConnectivityManager) NetSpeedActivity.this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mobNetInfo != null) {
				if (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
					connectionType.setText("网络异常");
					handler.sendEmptyMessage(512);
					flag = false;
					ceshi_titleTextView.setText("网络异常");
					ceshi_contentTextView.setText("请您检查是否设备联网！");
					ceshi_iconImageView
							.setBackgroundResource(R.drawable.ic_hand);
				} else {
					if (connectMgr.getActiveNetworkInfo().getTypeName().trim()
							.equals("mobile")) {
						connectionType.setText("3G/2G/4G");
					} else {
						connectionType.setText(connectMgr
								.getActiveNetworkInfo().getTypeName());
					}
					flag = true;
					if (!ReadFile.isFirstEnter) {
						ceshi_titleTextView.setText("一键测试");
						ceshi_iconImageView
								.setBackgroundResource(R.drawable.ic_hand);
					}

					ceshi_contentTextView.setText("测试当前网络是否流畅！");
				}
			} else {
				if (!wifiNetInfo.isConnected()) {
					connectionType.setText("网络异常");
					handler.sendEmptyMessage(512);
					flag = false;
					ceshi_titleTextView.setText("网络异常");
					ceshi_contentTextView.setText("请您检查是否设备联网！");
					ceshi_iconImageView
							.setBackgroundResource(R.drawable.ic_hand);
				} else {
					connectionType.setText("WiFi");
					flag = true;
					// The swipe hint is only shown on WiFi during a first entry.
					if (ReadFile.isFirstEnter) {
						ceshi_titleTextView.setText("向左滑动查看WiFi密码");
						ceshi_titleTextView
								.setTextColor(getResources().getColor(
										R.color.green));
						ceshi_iconImageView
								.setBackgroundResource(R.drawable.ic_hand_left);
					} else {
						ceshi_titleTextView.setText("一键测试");
						ceshi_iconImageView
								.setBackgroundResource(R.drawable.ic_hand);
					}

					ceshi_contentTextView.setText("测试当前网络是否流畅！");
				}
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewpage_equipment);

		// open decides both whether the recommend button is visible and whether clicking it shows
		// an ad.
		open = Util.isTodayAfter("2015-10-20 17:00:00");
		// 注册一个广播接收者，监听网络状态
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(connectionReceiver, intentFilter);
		// 检测网络状态
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// 获取各控件
		ceshi_titleTextView = (TextView) findViewById(R.id.ceshi_title);
		ceshi_contentTextView = (TextView) findViewById(R.id.ceshi_content);
		ceshi_iconImageView = (ImageView) findViewById(R.id.ceshi_icon);
		back_btnButton = (ImageButton) findViewById(R.id.back_btn);
		imageView = (ImageView) findViewById(R.id.iv_needle);
		startButton = (Button) findViewById(R.id.start_button);
		tuijianButton = (Button) findViewById(R.id.tuijian);
		connectionType = (TextView) findViewById(R.id.connection_type);
		nowSpeed = (TextView) findViewById(R.id.now_speed);
		avageSpeed = (TextView) findViewById(R.id.average_speed);

		back_btnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NetSpeedActivity.this.finish();
			}
		});
		// 获取连接类型
		if (networkInfo != null) {// 有网络链接
			if (networkInfo.getTypeName().trim().equals("mobile")) {
				connectionType.setText("3G/2G/4G");
			} else {
				connectionType.setText(networkInfo.getTypeName());
			}
		}
		netWorkSpeedInfo = new NetWorkSpeedInfo();
		

		// 设置广告监听
		if(open){
			tuijianButton.setVisibility(View.VISIBLE);
		}else{
			tuijianButton.setVisibility(View.GONE);
		}
		tuijianButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(open){
					showAD();
				}
				
			}
		});
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reset the accumulators so the average covers only this run.
				list.clear();
				currentSpeed = 0;
				meanSpeed = 0;
				numberTotal = 0;
				cur_degree = 0;
				startButton.setText("测试中");
				// Disabled until message 256 or 512 re-enables it, which prevents overlapping
				// tests.
				startButton.setEnabled(false);
				ceshi_titleTextView.setText("正在测试...");
				ceshi_contentTextView.setText("请勿关闭网络或切换联网方式");
				ceshi_iconImageView
						.setBackgroundResource(R.drawable.ic_clock);
				// 每秒中获取一次数据
				final GetInfoThread getInfoThread = new GetInfoThread();
				getInfoThread.start();
				new Thread() {
					public void run() {
						imageData = ReadFile.getFileFromUrl(
								ReadFile.url_string, netWorkSpeedInfo, flag);
						// A null result means the download failed: the sampler is stopped first,
						// then the failure is reported as a network error.
						if (imageData == null) {
							getInfoThread.interrupt();
							try {
								getInfoThread.join();
							} catch (InterruptedException e) {
							}
							handler.sendEmptyMessage(512);
						}
					};
				}.start();
			}
		});
		// getDuShu(5000) = 5000/512*5+80 ≈ 128 degrees. The 768 message posted in onResume returns
		// the needle to 0.
		startAnimation(5000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (connectionReceiver != null)// 注销广播
		{
			unregisterReceiver(connectionReceiver);
		}
		// Stops any running GetInfoThread loop after the activity is gone.
		flag = false;
	}

	/**
	 * Rotates the needle from its last angle to the new one. The pivot is at the view's right
	 * edge, vertically centered, and fillAfter keeps the needle at its end angle.
	 */
	private void startAnimation(int cur_speed) {
		cur_degree = getDuShu(cur_speed);
		RotateAnimation rotateAnimation = new RotateAnimation(last_degree,
				cur_degree, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(1000);
		// The next animation starts from where this one ends.
		last_degree = cur_degree;
		imageView.startAnimation(rotateAnimation);
	}

	/**
	 * Piecewise, continuous speed-to-angle map (kb/s to degrees): 0..512 maps to 0..60, 512..1024
	 * to 60..90, and 1024..10240 to 90..180. Negative values or values above 10240 pin the needle
	 * at 180.
	 */
	public int getDuShu(double number) {
		double length = 180;
		if (number >= 0 && number <= 512) {
			length = (number / 128) * 15;
		} else if (number > 512 && number <= 1024) {
			length = (number / 256) * 15 + 30;
		} else if (number > 1024 && number <= 10240) {
			length = (number / 512) * 5 + 80;
		} else {
			length = 180;
		}
		return (int) length;
	}

	@Override
	public void onResume() {
		// Set before the delayed reset so a test can run after returning to the screen.
		flag = true;
		super.onResume();
		Message msg = new Message();
		msg.what = 768;
		handler.sendMessageDelayed(msg, 1000);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 获取网络速度的线程
	 */
	class GetInfoThread extends Thread {
		/**
		 * Each second, take the current speed in kb/s (speed/1024) and the running mean of all
		 * samples; for example, samples 100, 200 and 300 give 200. The loop ends when the download
		 * completes, flag is cleared or the failed download interrupts it.
		 */
		public void run() {
			// 已经完成字节数小于总字节数
			while (netWorkSpeedInfo.hadFinishedBytes < netWorkSpeedInfo.totalBytes
					&& flag) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
				currentSpeed = netWorkSpeedInfo.speed / 1024;
				list.add(currentSpeed);
				for (Long numberLong : list) {
					numberTotal += numberLong;
				}
				// list.size() is at least 1 here because a sample was just added.
				meanSpeed = numberTotal / list.size();
				// Cleared so the next second's sum starts from zero.
				numberTotal = 0;
				Message msg = new Message();
				msg.arg1 = (int) currentSpeed;
				msg.arg2 = (int) meanSpeed;
				msg.what = UPDATE_SPEED;
				handler.sendMessage(msg);
			}
			// Report a result only if the download fully completed and the network was not lost.
			if (netWorkSpeedInfo.hadFinishedBytes == netWorkSpeedInfo.totalBytes
					&& flag) {
				Message msg = new Message();
				msg.arg1 = (int) currentSpeed;
				msg.arg2 = (int) meanSpeed;
				msg.what = 256;
				// 把完成字节数赋为0
				netWorkSpeedInfo.hadFinishedBytes = 0;
				cur_degree = 0;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/**
	 * The page name passed to MobclickAgent's page start and end calls.
	 */
	private final String mPageName = "NetSpeedActivity";

	/**
	 * 显示广告
	 */
	private void showAD() {

		// getIAD() must run first, because iad is only created there and is then used directly
		// below.
		getIAD().setADListener(new AbstractInterstitialADListener() {
			public void onNoAD(int arg0) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + arg0);
			}

			public void onADReceive() {
				// Shown only after the ad has arrived; onNoAD just logs the error code.
				iad.show();
			}
		});
		iad.loadAD();
	}

	/**
	 * Lazily created once and reused for later clicks.
	 */
	private InterstitialAD getIAD() {
		if (this.iad == null) {
			this.iad = new InterstitialAD(this, "YOUR_APP_ID",
					"YOUR_INTERSTITIAL_POS_ID");
		}
		return this.iad;
	}
}
