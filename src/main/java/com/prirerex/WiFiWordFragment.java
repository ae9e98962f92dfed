package com.prirerex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prirerex.base.EasyFragment;
import com.prirerex.util.ReadFile;
import com.prirerex.view.MyAdapter;
import com.guoxunkeji.userwifi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lists the SSID and password of every saved network, read as root from the supplicant's
 * configuration file; shows a message when none can be read.
 */
public class WiFiWordFragment extends EasyFragment {

	private static final Pattern NETWORK_BLOCK = Pattern.compile("network=\\{([^}]*)\\}");

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wifi_word_fragment, container, false);
		List<String> ssids = new ArrayList<String>();
		List<String> psks = new ArrayList<String>();
		Matcher network = NETWORK_BLOCK.matcher(ReadFile.readAsRoot(ReadFile.wifi_config_path));
		while (network.find()) {
			String ssid = getValue(network.group(1), "ssid");
			if (ssid != null) {
				String psk = getValue(network.group(1), "psk");
				ssids.add(ssid);
				psks.add(psk != null ? psk : getString(R.string.wifi_word_no_password));
			}
		}
		ListView listView = (ListView) view.findViewById(R.id.wifi_word_list);
		listView.setEmptyView(view.findViewById(R.id.wifi_word_empty));
		listView.setAdapter(new MyAdapter(getActivity(), ssids, psks));
		return view;
	}

	/**
	 * The value of a key=value or key="value" line of a network block, or null.
	 */
	private static String getValue(String block, String key) {
		Matcher matcher = Pattern.compile("(?m)^\\s*" + key + "=\"?([^\"\\n]*)").matcher(block);
		return matcher.find() ? matcher.group(1) : null;
	}
}
