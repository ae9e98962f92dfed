package com.prirerex;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.prirerex.base.EasyActivity;
import com.prirerex.entity.SDCardInfo;
import com.prirerex.util.FileUtils;
import com.guoxunkeji.userwifi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Phone and SD storage, and the installed user apps with their apk sizes; tapping an app opens the
 * system uninstall screen for it.
 */
public class SoftwareManageActivity extends EasyActivity {

	private final List<ApplicationInfo> userApps = new ArrayList<ApplicationInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_software_manage);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		SDCardInfo phone = new SDCardInfo();
		phone.total = FileUtils.getSystemSize(0);
		phone.free = FileUtils.getSystemSize(1);
		SDCardInfo sdCard = new SDCardInfo();
		sdCard.total = FileUtils.getExternalStorageSize(0);
		sdCard.free = FileUtils.getExternalStorageSize(1);
		((TextView) findViewById(R.id.phone_storage)).setText(getStorageText(R.string.storage_phone, phone));
		((TextView) findViewById(R.id.sd_storage)).setText(getStorageText(R.string.storage_sd, sdCard));

		PackageManager packageManager = getPackageManager();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				userApps.add(app);
				Map<String, String> row = new HashMap<String, String>();
				row.put("label", app.loadLabel(packageManager).toString());
				row.put("size", FileUtils.getFileSizeDesc(FileUtils.getFileFonderSize(new File(app.sourceDir))));
				rows.add(row);
			}
		}
		ListView appList = (ListView) findViewById(R.id.app_list);
		appList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "label", "size" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Uri packageUri = Uri.parse("package:" + userApps.get(position).packageName);
				startActivity(new Intent(Intent.ACTION_DELETE, packageUri));
			}
		});
	}

	private String getStorageText(int labelId, SDCardInfo info) {
		return getString(labelId, FileUtils.getFileSizeDesc(info.total), FileUtils.getFileSizeDesc(info.free));
	}
}
