/*
 * Drives the app-manager screen from start to finish. The launcher's first page opens the screen,
 * and the test then checks the storage summary, the sizes listed for user-installed packages, and
 * that tapping a row asks the platform to uninstall that package. Each package is registered with
 * Robolectric's package manager and backed by a temporary file whose length sets the reported
 * size. The external-storage figures come from registered StatFs stats.
 */
package com.prirerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.guoxunkeji.userwifi.R;
import com.prirerex.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SoftwareManageActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Registers a package whose sourceDir points at a new temporary file of apkBytes 'a'
	 * characters, which are one byte each in UTF-8, so the listed size is the file length; flags
	 * decide whether it counts as a system app.
	 */
	private void install(String packageName, String label, int flags, int apkBytes) throws Exception {
		File apk = folder.newFile(packageName + ".apk");
		FileUtils.writeTextFile(new String(new char[apkBytes]).replace('\0', 'a'), apk);
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		info.applicationInfo.sourceDir = apk.getAbsolutePath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void listsUserAppsWithSizesAndUninstallsOnTap() throws Exception {
		install("com.example.notes", "Notes", 0, 1536);
		install("com.example.maps", "Maps", 0, 1023);
		install("com.example.system", "System UI", ApplicationInfo.FLAG_SYSTEM, 10);
		Context app = RuntimeEnvironment.getApplication();
		// Marks the guide as already seen, so MenuActivity opens its pages instead of sending the
		// user to the welcome screen.
		app.getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit().putString("guide_activity", "false").commit();
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		menu.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.app_manager).performClick();
		Intent open = shadowOf(menu.get()).getNextStartedActivity();
		// Only the started intent is needed from here on, so the launcher is torn down before the
		// next activity is built.
		menu.pause().stop().destroy();
		assertEquals(SoftwareManageActivity.class.getName(), open.getComponent().getClassName());

		// With Robolectric's 4096-byte blocks, 1024 blocks give 4,194,304 bytes (4.00MB) and 256
		// available blocks give 1,048,576 bytes (1.00MB), which are the figures checked below.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 256, 256);
		SoftwareManageActivity activity = Robolectric.buildActivity(SoftwareManageActivity.class, open).setup().get();
		assertTrue(((TextView) activity.findViewById(R.id.phone_storage)).getText().toString().startsWith("手机存储：共"));
		assertEquals("SD卡：共4.00MB，可用1.00MB", ((TextView) activity.findViewById(R.id.sd_storage)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.app_list);
		Map<String, String> sizes = new HashMap<String, String>();
		int notes = -1;
		// Maps each row's label to its size text and remembers the position of Notes for the tap
		// below; system apps are expected to be absent from these rows.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1);
			TextView size = (TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text2);
			sizes.put(row.getText().toString(), size.getText().toString());
			notes = row.getText().toString().equals("Notes") ? i : notes;
		}
		// 1536 bytes is at least 1024, so it is shown as 1536 / 1024 = 1.50KB; 1023 is below that
		// boundary and stays in plain bytes.
		assertEquals("1.50KB", sizes.get("Notes"));
		assertEquals("1023B", sizes.get("Maps"));
		assertTrue(sizes.toString(), !sizes.containsKey("System UI"));

		// This list has no header row, so the adapter index also serves as the click position and
		// id.
		list.performItemClick(list.getAdapter().getView(notes, null, list), notes, notes);
		Intent uninstall = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.notes", uninstall.getDataString());
	}
}
