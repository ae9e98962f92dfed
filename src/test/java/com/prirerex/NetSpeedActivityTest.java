package com.prirerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.guoxunkeji.userwifi.R;
import com.prirerex.util.ReadFile;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class NetSpeedActivityTest {

	private ActivityController<NetSpeedActivity> controller;
	private HttpServer server;

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		if (server != null) {
			server.stop(0);
		}
	}

	/** Opened from the WiFi page's speed tile, with WiFi connected. */
	private NetSpeedActivity open() {
		Context app = RuntimeEnvironment.getApplication();
		WiFiManageFragmentTest.connectWifi((WifiManager) app.getSystemService(Context.WIFI_SERVICE), "Home");
		app.getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit().putString("guide_activity", "false").commit();
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		Fragment wifiPage = menu.get().getSupportFragmentManager().getFragments().get(0);
		wifiPage.getView().findViewById(R.id.wifi_speed).performClick();
		Intent intent = shadowOf(menu.get()).getNextStartedActivity();
		menu.pause().stop().destroy();
		controller = Robolectric.buildActivity(NetSpeedActivity.class, intent).setup();
		return controller.get();
	}

	private String text(int id) {
		return ((TextView) controller.get().findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the start button is back, at most 20 s. */
	private boolean testUntilDone(Button start) throws InterruptedException {
		start.performClick();
		assertEquals("测试中", start.getText().toString());
		boolean sawLiveSpeed = false;
		for (int i = 0; i < 400 && !start.isEnabled(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			sawLiveSpeed |= !text(R.id.now_speed).equals("0kb/s");
		}
		assertEquals("一键测试", start.getText().toString());
		return sawLiveSpeed;
	}

	@Test
	public void speedTestRatesTheAverageOfTheDownload() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, 40 * 5120);
				OutputStream body = exchange.getResponseBody();
				try {
					for (int i = 0; i < 40; i++) {
						body.write(new byte[5120]);
						body.flush();
						Thread.sleep(70);
					}
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				body.close();
			}
		});
		server.start();
		ReadFile.url_string = "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
		NetSpeedActivity activity = open();
		assertEquals("WIFI", text(R.id.connection_type));

		assertTrue("no live sample shown", testUntilDone((Button) activity.findViewById(R.id.start_button)));
		String average = text(R.id.average_speed);
		int kbPerSecond = Integer.parseInt(average.replace("kb/s", ""));
		// 200 KB in about 2.8 s
		assertTrue(average, kbPerSecond > 30 && kbPerSecond < 100);
		assertEquals(kbPerSecond + "kb/s~摩托车速度~", text(R.id.ceshi_title));

		assertEquals(View.VISIBLE, activity.findViewById(R.id.tuijian).getVisibility());
		activity.findViewById(R.id.tuijian).performClick();
		activity.findViewById(R.id.back_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedDownloadOrLostNetworkShowsNetworkError() throws Exception {
		// the download breaks off midway (the connection is reset) while the network stays up
		final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try {
					Socket client = socket.accept();
					OutputStream out = client.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 102400\r\n\r\n".getBytes("US-ASCII"));
					out.write(new byte[20 * 1024]);
					out.flush();
					Thread.sleep(300);
					client.setSoLinger(true, 0);
					client.close();
					socket.close();
				} catch (Exception e) {
				}
			}
		}.start();
		ReadFile.url_string = "http://127.0.0.1:" + socket.getLocalPort() + "/file";
		NetSpeedActivity activity = open();
		Button start = (Button) activity.findViewById(R.id.start_button);
		testUntilDone(start);
		assertEquals("网络异常", text(R.id.ceshi_title));
		// no sample follows the error
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0kb/s", text(R.id.now_speed));

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		WiFiManageFragmentTest.connectWifi((WifiManager) activity.getSystemService(Context.WIFI_SERVICE), "Home");
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("测试当前网络是否流畅！", text(R.id.ceshi_content));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		WiFiManageFragmentTest.connectWifi((WifiManager) activity.getSystemService(Context.WIFI_SERVICE), null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络异常", text(R.id.connection_type));
		assertEquals("网络异常", text(R.id.ceshi_title));
	}
}
