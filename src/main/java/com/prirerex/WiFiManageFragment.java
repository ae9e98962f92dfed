/*
 * Shows nearby Wi-Fi networks in a pull-to-refresh list, names the current connection in a header,
 * and lets the user connect to, disconnect from or forget a network through dialogs. Scan results
 * go from WifiManager into ScanResultListAdapter.refreshData, which sorts them by signal, puts the
 * connected network first and drops repeated SSIDs; refreshWiFiList reruns that on resume, on
 * connectivity broadcasts and on bus events. A tap copies the row's ScanResult into shared fields,
 * refresh() recomputes its type and texts, and dialogByType picks a dialog from that type.
 * WiFiConnecter reports progress back through the ActionListener callbacks, which toast the
 * outcome and refresh again.
 */
package com.prirerex;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirerex.event.WifiInfoEvent;
import com.prirerex.eventbus.ui.EasyEventFragment;
import com.prirerex.http.WifiHttpClient;
import com.prirerex.networkevents.NetworkHelper;
import com.prirerex.networkevents.event.ConnectivityChangedEvent;
import com.prirerex.networkevents.event.WifiSignalStrengthChangedEvent;
import com.prirerex.sweetAlert.SweetAlertDialog;
import com.prirerex.util.InputUtils;
import com.prirerex.util.IpAddressUtils;
import com.prirerex.util.NetworkUtils;
import com.prirerex.util.ResourceUtils;
import com.prirerex.util.ToastUtils;
import com.prirerex.util.Util;
import com.prirerex.util.WiFiConnecter;
import com.prirerex.util.WiFiUtils;
import com.prirerex.view.AnimationFrameLayoutMM;
import com.prirerex.view.ResideMenu;
import com.prirerex.view.xlistview.XListView;
import com.guoxunkeji.userwifi.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class WiFiManageFragment extends EasyEventFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, WiFiConnecter.ActionListener {
    /**
     * Static so that the static nested adapter can reassign and use the same manager; several
     * methods re-fetch it from the system service before scanning.
     */
    private static WifiManager wifiManager;
    /**
     * The network every dialog action works on; onItemClick sets it from the tapped row and
     * refresh() may replace it with a fresher scan entry of the same SSID.
     */
    public ScanResult mScanResult;
    TextView mWifiInfoStateView;
    TextView mWifiInfoSignalView;
    /**
     * Built in onViewCreated and shared by refreshWiFiList, the bus handlers and the list view.
     */
    ScanResultListAdapter mScanResultListAdapter;
    @ViewInject(R.id.search_animation_wf_managetment)
    AnimationFrameLayoutMM afl;
    /**
     * Static, like mListView, so the static ScanResultListAdapter can switch between this
     * empty-state layout and the list.
     */
    @ViewInject(R.id.no_wifi_layout)
    static LinearLayout noWiFilayout;
    @ViewInject(R.id.manage_reflesh_btn)
    Button reflesh_btn;
    /**
     * SSID of the last tapped row; refresh() matches scan entries against it and the toasts name
     * it.
     */
    public String mSsid;

    public WifiInfo mWifiInfo;
    /**
     * Type code from WiFiUtils.getWifiType for mScanResult; it selects the dialog branch in
     * dialogByType.
     */
    public int mWifiType;
    @ViewInject(R.id.wifi_manage_header_connect)
    ImageView mHeaderConnectImageView;

    @ViewInject(R.id.wifi_manage_header_title)
    TextView mHeaderTitleTextView;

    /**
     * Static so ScanResultListAdapter.refreshData can hide or show it without a fragment
     * reference.
     */
    @ViewInject(R.id.wifi_manage_xlistview)
    static
    XListView mListView;

    private WiFiConnecter mWiFiConnecter;
    private ResideMenu resideMenu;
    private HashMap<String, com.prirerex.entity.WiFiInfo> nearWifiInfoMaps;


    /**
     * Set when the user cancels the connecting progress dialog, so the 2400 ms timer skips its
     * password warning; the timer resets it to false afterwards.
     */
    private Boolean isClickCancel = false;
    /**
     * Drives the refresh button's scan animation; created in onCreate, started by the button,
     * cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;

    public static WiFiManageFragment newInstance() {
        return new WiFiManageFragment();
    }

    /**
     * Gates both ad placements: the banner is only added to the layout and the interstitial only
     * shown when this is true.
     */
    private Boolean open;
    @ViewInject(R.id.word_border_bottom)
    RelativeLayout adLayout;
    @ViewInject(R.id.app_manager)
    RelativeLayout appManager;
    @ViewInject(R.id.wifi_speed)
    RelativeLayout wifiSpeed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result of Util.isTodayAfter for the fixed timestamp is read once per fragment
        // creation, so it does not change while the fragment lives.
        open = Util.isTodayAfter("2015-10-20 17:00:00");

        // Runs 2400 ms in total with 800 ms ticks that do nothing; only onFinish matters, so the
        // animation plays for about 2.4 seconds before the scan count appears.
        mCountDownTimer = new CountDownTimer(2400, 800) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Undoes what the refresh button's click set up: the animation stops, the button
                // becomes clickable again and the overlay hides.
                afl.stopAnimation();
                reflesh_btn.setClickable(true);
                afl.setVisibility(View.GONE);
                wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                // startScan only requests a scan; getScanResults returns the results of the most
                // recent completed scan, which may predate this request.
                wifiManager.startScan();
                List<ScanResult> list = wifiManager.getScanResults();
                WifiHttpClient.getWifiInfoList(activity, list);
                // The count shown in the tips dialog is the raw number of scan entries, before the
                // adapter removes repeated SSIDs, so it can be larger than the number of rows in
                // the list.
                if (list != null) {
                    int count = list.size();
                    refreshWiFiDialog(count);
                } else {
                    refreshWiFiDialog(0);
                }
            }

        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wifi_manage_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any @ViewInject field is used; every listener set below reads injected
        // views.
        ViewUtils.inject(this, view);

        // These two TextViews are never added to a layout; refresh() writes the state and signal
        // texts into them and onItemClick reads them back for the dialog.
        mWifiInfoStateView = new TextView(getActivity());
        mWifiInfoSignalView = new TextView(getActivity());
        MenuActivity parentActivity = (MenuActivity) getActivity();
        resideMenu = parentActivity.getResideMenu();
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);

        mHeaderConnectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only turns Wi-Fi on; when it is already enabled the tap does nothing. The header
                // text is later replaced by refreshWiFiList once a connectivity broadcast arrives.
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                    mHeaderTitleTextView.setText("正在开启WiFi...");
                }
            }
        });
        appManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SoftwareManageActivity.class);
                startActivity(intent);
            }
        });
        wifiSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NetSpeedActivity.class);
                startActivity(intent);
            }
        });

        // Every connectivity change makes connectionReceiver rebuild the list; the registration is
        // undone in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(connectionReceiver, intentFilter);

        mScanResultListAdapter = new ScanResultListAdapter(activity);
        mListView.setAdapter(mScanResultListAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
        // The list only supports pull-down refresh, which calls onRefresh; onLoadMore is left
        // empty.
        mListView.setPullLoadEnable(false);


        reflesh_btn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                afl.setVisibility(View.VISIBLE);
                afl.startAnimation();
                // Making the button unclickable until the timer's onFinish stops a second tap from
                // restarting the timer mid-animation.
                reflesh_btn.setClickable(false);
                mCountDownTimer.start();
            }
        });
        // The banner is created and loaded whether or not open is true; open only decides whether
        // it is attached to adLayout below.
        bv = new BannerView(getActivity(), ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
        // 广告轮播时间为30秒
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(int arg0) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        bv.loadAD();

        if (open) {
            adLayout.addView(bv);
        }
    }

    /**
     * Rebuilds the header and list each time the fragment returns to the foreground, then starts
     * analytics page tracking that onPause ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshWiFiList();
        MobclickAgent.onPageStart("WiFiManageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WiFiManageFragment");
    }

    /**
     * Sets the header from the current connection, then rescans the adapter. WifiInfo.getSSID()
     * returns the name in quotes, so the quotes are stripped: "\"Home\"" becomes "已连接 Home".
     */
    public void refreshWiFiList() {
        WifiInfo wifiInfo = NetworkHelper.getWifiInfo(activity);
        // Both checks are needed: a WifiInfo can exist while Wi-Fi is not the connected network,
        // and then the header shows the not-connected text.
        if (NetworkUtils.isWifiConnected(activity) && wifiInfo != null) {
            mHeaderConnectImageView.setSelected(true);
            mHeaderTitleTextView.setText("已连接 " + wifiInfo.getSSID().replace("\"", ""));
        } else {
            mHeaderConnectImageView.setSelected(false);
            mHeaderTitleTextView.setText(getResources().getString(R.string.wifi_no_connect));
        }
        mScanResultListAdapter.refreshData();
    }

    /**
     * Connectivity and signal-strength events both lead to a full rescan and header update.
     */
    public void onEventMainThread(ConnectivityChangedEvent event) {
        refreshWiFiList();
    }

    public void onEventMainThread(WifiSignalStrengthChangedEvent event) {
        refreshWiFiList();
    }

    /**
     * Only redraws the rows from the adapter's current data; no rescan happens here.
     */
    public void onEventMainThread(WifiInfoEvent event) {
        if (event != null) {
            mScanResultListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Pull-to-refresh handler. It rescans and reports how many entries were found, replacing "%s"
     * in the tips string with the count, e.g. 5 results give that string with "5". The list's
     * refresh indicator is stopped in onEvent(WifiInfoEvent).
     */
    @Override
    public void onRefresh(boolean isToastShow) {
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        List<ScanResult> list = wifiManager.getScanResults();

        WifiHttpClient.getWifiInfoList(activity, list);

        // As in the timer, a null list is reported as 0.
        int count = list != null ? list.size() : 0;
        if (isToastShow)
            Toast.makeText(activity, activity.getString(R.string.tips_find_wifi_nearby).replace("%s", "" + count), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Ends the pull-to-refresh animation and rebuilds header and list when a WifiInfoEvent arrives
     * on the bus.
     */
    public void onEvent(WifiInfoEvent event) {
        mListView.stopRefresh();
        refreshWiFiList();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows with a non-negative id are handled; this adapter's getItemId returns the
        // position, so every data row qualifies.
        if (id >= 0) {
            // The row's holder still holds the ScanResult last bound by getView, which is how the
            // tapped network is found without indexing the adapter.
            ScanResultListAdapter.ScanResultListViewHolder holder = (ScanResultListAdapter.ScanResultListViewHolder) view.getTag();
            mSsid = holder.item.SSID;
            mWiFiConnecter = new WiFiConnecter(getActivity());
            // refresh() must run before the two TextViews are read, because it fills them and
            // mScanResult. If no current scan entry has this SSID, mScanResult stays the tapped
            // row's own result.
            mScanResult = holder.item;
            refresh();

            // These texts were written by refresh() just above; reading them before that call
            // would give the previous tap's values.
            String wifiState = mWifiInfoStateView.getText().toString();
            String signal = mWifiInfoSignalView.getText().toString();
            // Fills the capability string resource with the security label WiFiUtils derives from
            // mScanResult.
            String capability = String.format(getString(R.string.wifi_info_capability_text), WiFiUtils.getScanResultSecurity(mScanResult));
            dialogByType(mScanResult.SSID, wifiState, signal, capability, mWifiType);
        }

    }

    /**
     * Rescans, swaps mScanResult for the first current entry whose SSID equals mSsid, then
     * recomputes the connection info, signal text and type. It reads mWiFiConnecter, so it runs
     * only after onItemClick has created one.
     */
    private void refresh() {
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        List<ScanResult> scanResult = wifiManager.getScanResults();
        // The first match wins and the loop stops; with no match mScanResult keeps its value.
        for (int i = 0; scanResult != null && i < scanResult.size(); i++) {
            if (mSsid.equals(scanResult.get(i).SSID)) {
                mScanResult = scanResult.get(i);
                break;
            }
        }
        mWifiInfo = NetworkHelper.getWifiInfo(getActivity());
        // The signal text comes from a string resource named "wifi_info_signal_" plus the level,
        // e.g. level 2 gives wifi_info_signal_2.
        if (mScanResult != null)
            mWifiInfoSignalView.setText(ResourceUtils.getStringId(getActivity(), "wifi_info_signal_" + WiFiUtils.getWifiSignalLevel(mScanResult)));
        // If getWifiType or the resource lookup throws, the exception is swallowed and mWifiType
        // and the state text keep their previous values.
        try {
            mWifiType = WiFiUtils.getWifiType(getActivity(), mWifiInfo, mScanResult, mWiFiConnecter.getWifiManager().getConfiguredNetworks(), null);
            mWifiInfoStateView.setText(ResourceUtils.getStringId(getActivity(), "wifi_type_notice_" + mWifiType));
        } catch (Exception e) {
        }
    }

    /**
     * Builds one SweetAlertDialog and reshapes it in place for each step. In every branch the
     * dismiss button fires the listener given to setOnDismissListener, so each second step
     * installs a plain dismiss listener to stop "取消" from running the first step's action.
     */
    private void dialogByType(final String wifiName, String wifiState, final String wifiSignal, final String wifiCapability, int wifiType) {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), 3);
        // Types other than the four handled cases fall to default and show no dialog.
        switch (wifiType) {
            //点击已连接的WiFi
            case WiFiUtils.CUR_WIFI:
                String ip = IpAddressUtils.getLocalIpAddress();
                // The IP is only appended when getLocalIpAddress returns something; it is prefixed
                // with " IP：" so it reads after the state text.
                if (!ip.equals("")) {
                    ip = " IP：" + ip;
                }
                sweetAlertDialog.changeAlertType(1);
                sweetAlertDialog.setCanceledOnTouchOutside(true);
                sweetAlertDialog.setTitleText(wifiName);
                sweetAlertDialog.setContentText(wifiState + ip, wifiSignal, wifiCapability);
                sweetAlertDialog.setConfirmText("断开连接");
                sweetAlertDialog.setDismissText("取消");
                // "断开连接" does not disconnect at once; it turns the same dialog into a confirmation
                // step.
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.changeAlertType(0);
                        sDialog.setTitleText("断开" + wifiName + "连接么？");
                        sDialog.setCanceledOnTouchOutside(true);
                        sDialog.setConfirmText("确定");
                        sDialog.showCancelButton(false);
                        // The confirmation hides the cancel button and clears its listener,
                        // leaving only confirm and the dismiss button.
                        sDialog.setCancelClickListener(null);
                        sDialog.showDismissButton(true);
                        sDialog.setDismissText("取消");
                        // Disconnects by the SSID of mScanResult, the network the dialog was
                        // opened for.
                        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                mWiFiConnecter.disconnect(mScanResult.SSID);
                                sDialog.dismiss();
                            }
                        });
                        sDialog.setOnDismissListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                    }
                });
                // In this first step the dismiss button only closes the dialog.
                sweetAlertDialog.setOnDismissListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                });
                sweetAlertDialog.show();
                break;
            //点击已保存密码的WiFi
            case WiFiUtils.SAVED_OPEN_WIFI:
                // Saved networks without a password and with one get the same dialog: "不保存" leads
                // to a forget confirmation, and the dismiss button "一键连接" connects at once using
                // the stored configuration.
                sweetAlertDialog.changeAlertType(3);
                sweetAlertDialog.setCanceledOnTouchOutside(true);
                sweetAlertDialog.setTitleText(wifiName);
                sweetAlertDialog.setContentText(wifiState, wifiSignal, wifiCapability);
                sweetAlertDialog.setConfirmText("不保存");
                sweetAlertDialog.setDismissText("一键连接");
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.changeAlertType(0);
                        sDialog.setTitleText("删除" + wifiName + "密码？");
                        sDialog.setCanceledOnTouchOutside(false);
                        sDialog.setConfirmText("确定");
                        sDialog.setDismissText("取消");
                        sDialog.showDismissButton(true);
                        sDialog.showCancelButton(false);

                        // After removing the saved network, refresh() recomputes mScanResult's
                        // type and refreshWiFiList redraws the rows so the row loses its saved
                        // state.
                        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                mWiFiConnecter.removeNetwork(mScanResult.SSID);
                                refresh();
                                refreshWiFiList();
                                ToastUtils.show(getActivity(), "已删除 " + mSsid + "的密码");
                                sDialog.dismiss();
                            }
                        });
                        // Replaces the first step's connect listener, so cancelling the forget
                        // confirmation does not start a connection.
                        sDialog.setOnDismissListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                    }
                });
                //一键连接
                sweetAlertDialog.setOnDismissListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Connecting without a password relies on the configuration already saved
                        // on the device; the header shows the connecting text until onFinished
                        // refreshes it.
                        mHeaderTitleTextView.setText(getResources().getString(R.string.wifi_connecting_to) + wifiName);
                        mWiFiConnecter.connect(mScanResult, WiFiManageFragment.this);
                        sDialog.dismiss();
                    }
                });
                sweetAlertDialog.show();
                break;
            //点击已保存密码的WiFi
            case WiFiUtils.SAVED_LOCKED_WIFI:
                // Same flow as the saved open network case above, repeated for networks that store
                // a password.
                sweetAlertDialog.changeAlertType(3);
                sweetAlertDialog.setCanceledOnTouchOutside(true);
                sweetAlertDialog.setTitleText(wifiName);
                sweetAlertDialog.setContentText(wifiState, wifiSignal, wifiCapability);
                sweetAlertDialog.setConfirmText("不保存");
                sweetAlertDialog.setDismissText("一键连接");
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.changeAlertType(0);
                        sDialog.setTitleText("删除" + wifiName + "密码？");
                        sDialog.setCanceledOnTouchOutside(false);
                        sDialog.setConfirmText("确定");
                        sDialog.setDismissText("取消");
                        sDialog.showDismissButton(true);
                        sDialog.showCancelButton(false);
                        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                mWiFiConnecter.removeNetwork(mScanResult.SSID);
                                refresh();
                                refreshWiFiList();
                                ToastUtils.show(getActivity(), "已删除 " + mSsid + "的密码");
                                sDialog.dismiss();
                            }
                        });
                        sDialog.setOnDismissListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                    }
                });
                //一键连接
                sweetAlertDialog.setOnDismissListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // As above, the stored configuration supplies the password, so connect
                        // receives none.
                        mHeaderTitleTextView.setText(getResources().getString(R.string.wifi_connecting_to) + wifiName);
                        mWiFiConnecter.connect(mScanResult, WiFiManageFragment.this);
                        sDialog.dismiss();

                    }
                });
                sweetAlertDialog.show();
                break;
            //点击需要输入密码的WiFi
            case WiFiUtils.LOCKED_WIFI:
                // For a locked network with no saved configuration, the content shows only a
                // notice line and the user must choose password entry.
                sweetAlertDialog.changeAlertType(2);
                sweetAlertDialog.setCanceledOnTouchOutside(true);
                sweetAlertDialog.setTitleText(wifiName);
                sweetAlertDialog.setContentText("主人! 当前WiFi已加密", "", "");
                sweetAlertDialog.setConfirmText("密码连接");
                // "密码连接" reshapes the dialog into the password form; the dismiss listener set
                // further down covers the other button.
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.changeAlertType(SweetAlertDialog.PASSWORD_TYPE);
                        sDialog.setCanceledOnTouchOutside(true);
                        sDialog.showCancelButton(false);
                        sDialog.setCancelClickListener(null);
                        sDialog.setConfirmText("连接");
                        sDialog.setDismissText("取消");
                        sDialog.showDismissButton(true);
                        // Checks the entry before connecting: an empty field and anything under 8
                        // characters are refused with a toast and the dialog stays open, e.g.
                        // "abc12" (5 characters) is rejected and "abcd1234" goes through.
                        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                EditText mPasswordText = sDialog.getWifiPasswordEdiText();
                                if (TextUtils.isEmpty(mPasswordText.getText())) {
                                    ToastUtils.show(getActivity(), R.string.tips_pwd_empty);
                                } else if (mPasswordText.getText().toString().length() < 8) {
                                    ToastUtils.show(getActivity(), "主人，密码少于8位哦");
                                } else {
                                    // The keyboard is hidden before dismissing so it does not stay
                                    // open over the list.
                                    InputUtils.hideKeyboard(mPasswordText);
                                    mHeaderTitleTextView.setText(getResources().getString(R.string.wifi_connecting_to) + wifiName);
                                    mWiFiConnecter.connect(mScanResult, mPasswordText.getText().toString(), WiFiManageFragment.this);
                                    sDialog.dismiss();
                                }
                            }

                        });
                        sDialog.setOnDismissListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                    }
                });
                //开始连接
                sweetAlertDialog.setOnDismissListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        // The dismiss button on the first step turns the dialog into a progress
                        // dialog rather than closing it; its only button now sets isClickCancel.
                        sDialog.setTitleText("正在尝试连接...");
                        sDialog.setCanceledOnTouchOutside(false);
                        sDialog.setContentText("", "", "");
                        sDialog.setDismissText("取消");
                        sDialog.showCancelButton(false);
                        sDialog.showDismissButton(true);
                        sDialog.setConfirmClickListener(null);
                        sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        sDialog.setOnDismissListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Marks the cancel so the timer below skips its warning toast.
                                isClickCancel = true;
                                sDialog.dismiss();
                            }
                        });
                        // 2400毫秒后未取消则提示密码已被修改
                        new CountDownTimer(2400, 800) {

                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // After 2400 ms the warning toast is shown unless the user
                                // cancelled first; either way the dialog is dismissed and the flag
                                // ends up false for the next attempt.
                                if (!isClickCancel) {
                                    ToastUtils.show(getActivity(), "主人！" + mSsid + "的密码被修改，并且加密了！");
                                } else {
                                    isClickCancel = false;
                                }
                                sDialog.dismiss();
                            }

                        }.start();
                    }

                });
                sweetAlertDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A refresh or a connection poll still running would finish on a detached fragment.
        mCountDownTimer.cancel();
        // mWiFiConnecter only exists once a row has been tapped, hence the null check.
        if (mWiFiConnecter != null) {
            mWiFiConnecter.onPause();
        }
        // Pairs with the registerReceiver call in onViewCreated.
        if (connectionReceiver != null) {
            getActivity().unregisterReceiver(connectionReceiver);
        }
    }


    /**
     * Connection callbacks from WiFiConnecter; onStarted toasts the target SSID and recomputes
     * mScanResult's type.
     */
    @Override
    public void onStarted(String ssid) {
        ToastUtils.show(getActivity(), getString(R.string.wifi_connecting_to) + " " + ssid);
        refresh();
    }

    /**
     * Keeps the connection info the connecter reports; refresh() later overwrites mWifiInfo with
     * NetworkHelper's value.
     */
    @Override
    public void onSuccess(WifiInfo info) {
        mWifiInfo = info;
    }

    /**
     * Failure has nothing to do here; the user-facing result is decided in onFinished.
     */
    @Override
    public void onFailure() {
    }

    @Override
    public void onFinished(boolean isSuccessed) {
        // Success is only reported when the connecter says so and the system also shows an active
        // Wi-Fi connection; otherwise the error toast appears.
        if (isSuccessed && NetworkHelper.getWifiInfo(getActivity()) != null && NetworkUtils.isWifiConnected(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.wifi_connect_to) + " " + mSsid);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.tips_connect_error));
        }
        // Whatever the outcome, the type and the list are recomputed so the header and row reflect
        // the new state.
        refresh();
        refreshWiFiList();

    }

    /**
     * 处理WiFi变化信息的广播
     */
    BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity broadcast re-fetches the manager and rebuilds header and list.
            wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
            refreshWiFiList();
        }
    };
    /**
     * Banner created and loaded in onViewCreated; attached to adLayout only when open is true.
     */
    BannerView bv;
    /**
     * Created lazily by getIAD the first time showAD runs and reused afterwards.
     */
    InterstitialAD iad;

    /**
     * Tells the user how many networks the timed scan found, e.g. 7 results give "主人，发现附近有7个WiFi".
     * Closing it with "确定" is what triggers the interstitial ad when open is true.
     */
    @SuppressLint("NewApi")
    private void refreshWiFiDialog(int count) {
        final SweetAlertDialog tipsDialog = new SweetAlertDialog(getActivity(), 6);
        tipsDialog.setTitleText("温馨提示");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setContentText("主人，发现附近有" + count + "个WiFi", "", "");
        tipsDialog.showDismissButton(true);
        tipsDialog.setDismissText("确定");
        tipsDialog.setOnDismissListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                if (open) {
                    showAD();
                }
                sDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * The listener is set before loadAD so the receive callback can show the ad as soon as it
     * loads.
     */
    private void showAD() {
        getIAD().setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onNoAD(int arg0) {
                Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + arg0);
            }

            @Override
            public void onADReceive() {
                iad.show();
            }
        });
        // Uses the field directly because getIAD on the line above has already created it.
        iad.loadAD();

    }

    private InterstitialAD getIAD() {
        if (iad == null) {
            iad = new InterstitialAD(getActivity(), "YOUR_APP_ID", "YOUR_INTERSTITIAL_POS_ID");
        }
        return iad;
    }

    /**
     * Static list adapter that holds the deduplicated, ordered scan results plus the saved
     * configurations and current connection each row needs to work out its type.
     */
    public static class ScanResultListAdapter extends BaseAdapter {
        private MenuActivity context;
        /**
         * Rebuilt in place by refreshData; getView binds rows from it by position.
         */
        private List<ScanResult> scanResults;
        private LayoutInflater inflater;
        /**
         * Saved networks from the last refreshData, passed to each row so WiFiUtils can tell saved
         * from unsaved networks.
         */
        private List<WifiConfiguration> wifiConfigurations;

        /**
         * Null whenever Wi-Fi is not the connected network; rows then never come out as the
         * current network through this field.
         */
        private WifiInfo curWifiInfo;


        public ScanResultListAdapter(MenuActivity activity) {
            this.context = activity;
            this.inflater = LayoutInflater.from(activity);
            scanResults = new ArrayList<ScanResult>();
        }


        /**
         * Rescans and rebuilds scanResults: sort by signal level, put the connected network first,
         * then keep only the first entry for each SSID. Example: scans "Home" at -70 dBm, "Cafe"
         * at -50 dBm and a second "Home" at -60 dBm while connected to Home give rows Home (the
         * -60 one, now first after sorting) then Cafe.
         */
        public void refreshData() {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiManager.startScan();
            List<ScanResult> list = wifiManager.getScanResults();

            // An enabling radio counts as on, so the empty-state switch also runs while Wi-Fi is
            // still starting.
            boolean isOpen = wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING;

            // A null result only hides the list; the empty-state layout and the rows are left as
            // they were.
            if (list != null) {
                // When Wi-Fi is off, visibility is left unchanged and only the rows are rebuilt.
                if (isOpen) {
                    if (list.size() == 0) {
                        noWiFilayout.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else if (wifiManager.getScanResults().get(0).BSSID.equals("00:00:00:00:00:00")) {
                        // A first result whose BSSID equals the literal checked above is treated
                        // like an empty scan and shows the empty-state layout.
                        noWiFilayout.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        noWiFilayout.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }
                }
                // Read on every refresh so rows see networks saved or removed since the last one.
                wifiConfigurations = wifiManager.getConfiguredNetworks();

                if (NetworkUtils.isWifiConnected(context)) {
                    curWifiInfo = NetworkHelper.getWifiInfo(context);
                } else {
                    curWifiInfo = null;
                }

                // The list is cleared and refilled in place rather than replaced, so references
                // from getScanResult stay valid.
                if (scanResults == null) {
                    scanResults = new ArrayList<ScanResult>();
                } else {
                    scanResults.clear();
                }

                if (list != null && list.size() > 0) {
                    // Holds SSIDs already added; it makes the first occurrence in sorted order the
                    // one kept for each name.
                    HashSet<String> scanResultsSet = new HashSet<String>();

                    // 按信号强度从强到弱排序
                    Collections.sort(list, new Comparator<ScanResult>() {

                        @Override
                        public int compare(ScanResult lhs, ScanResult rhs) {
                            if (lhs != null && rhs != null) {
                                // Signal strengths are mapped to 100 buckets and compared, higher
                                // first: -50 dBm lands in a higher bucket than -80 dBm and sorts
                                // first. Collections.sort is stable, so equal buckets keep scan
                                // order.
                                int llevel = WifiManager.calculateSignalLevel(lhs.level, 100);
                                int rlevel = WifiManager.calculateSignalLevel(rhs.level, 100);
                                if (llevel > rlevel) {
                                    return -1;
                                } else if (llevel < rlevel) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                            // A null entry on either side compares as equal instead of throwing.
                            return 0;
                        }
                    });

                    // 当前连接的WiFi排在最前
                    if (curWifiInfo != null) {
                        // WifiInfo.getSSID() is compared with the scan SSID after
                        // WiFiUtils.convertToQuotedString, so a row matches only in the same
                        // quoted form.
                        for (int i = 0; i < list.size(); i++) {
                            // Only the first, strongest entry of the connected SSID is moved to
                            // the front, and the set stops it being added again below.
                            if (curWifiInfo.getSSID().equals(WiFiUtils.convertToQuotedString(list.get(i).SSID))) {
                                if (!scanResultsSet.contains(list.get(i).SSID)) {
                                    scanResults.add(list.get(i));
                                    scanResultsSet.add(list.get(i).SSID);
                                    break;
                                }
                            }
                        }
                    }

                    // Adds the remaining entries in sorted order, skipping any SSID already
                    // present, including the connected one.
                    for (int i = 0; i < list.size(); i++) {
                        if (!scanResultsSet.contains(list.get(i).SSID)) {
                            scanResults.add(list.get(i));
                            scanResultsSet.add(list.get(i).SSID);
                        }
                    }
                }
                // Redraws the rows even when the scan came back empty, so old rows disappear.
                notifyDataSetChanged();
            } else {
                // Without scan results the list is hidden and scanResults keeps its previous
                // contents.
                mListView.setVisibility(View.GONE);
            }
        }

        /**
         * Accessors for the data from the last refreshData call; the returned lists are the
         * adapter's own instances.
         */
        public WifiInfo getCurWifiInfo() {
            return curWifiInfo;
        }


        public List<ScanResult> getScanResult() {
            return scanResults;
        }

        public List<WifiConfiguration> getWifiConfigurations() {
            return wifiConfigurations;
        }

        /**
         * Two view types are declared, but getItemViewType returns the BaseAdapter default of 0
         * for every position, so only one layout is in use.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Null and empty both give 0 rows.
         */
        @Override
        public int getCount() {
            return (scanResults != null && scanResults.size() > 0) ? scanResults.size() : 0;
        }

        @Override
        public ScanResult getItem(int position) {
            return position > scanResults.size() ? null : scanResults.get(position);
        }


        /**
         * The position doubles as the id, which is what lets onItemClick accept every data row.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row and its holder when one is given, otherwise inflates the row
         * layout and stores a new holder in the tag, where onItemClick looks it up.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScanResultListViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wifi_manage_item_layout, parent, false);

                holder = new ScanResultListViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ScanResultListViewHolder) convertView.getTag();
            }

            // Every bind passes the adapter's current configurations, so a recycled row is fully
            // reset for its new network.
            holder.update(getItem(position), wifiConfigurations, position);
            return convertView;
        }

        /**
         * Inner rather than static so update can read the adapter's context and curWifiInfo.
         */
        public class ScanResultListViewHolder {
            TextView titleTextView;
            TextView descTextView;
            ImageView levelImageView;
            ImageView infoImageView;
            int wifiType;
            /**
             * Last ScanResult bound to this row; onItemClick reads it to know which network was
             * tapped.
             */
            ScanResult item;

            public ScanResultListViewHolder(View convertView) {
                levelImageView = (ImageView) convertView.findViewById(R.id.wifi_manage_item_level);
                titleTextView = (TextView) convertView.findViewById(R.id.wifi_manage_item_title);
                descTextView = (TextView) convertView.findViewById(R.id.wifi_manage_item_desc);
                infoImageView = (ImageView) convertView.findViewById(R.id.wifi_manage_item_info);
            }

            /**
             * Sets title, notice text, signal icon and notice colour from the network's type; the
             * type is also kept in the wifiType field.
             */
            public void update(ScanResult item, List<WifiConfiguration> wifiConfigurations, int position) {
                this.item = item;
                int wifiSignalLevel = WiFiUtils.getWifiSignalLevel(item);
                // The type depends on curWifiInfo and the saved configurations, so it changes
                // after connecting or forgetting a network even if the scan is the same.
                wifiType = WiFiUtils.getWifiType(context, curWifiInfo, item, wifiConfigurations, null);

                titleTextView.setText("" + item.SSID);
                descTextView.setText(ResourceUtils.getStringId(context, "wifi_type_notice_" + wifiType));
                // Locked networks get the locked icon set; the drawable name joins prefix and
                // level, e.g. a locked network at level 3 uses ic_wifi_locked_level3 and an open
                // one ic_wifi_level3.
                levelImageView.setImageResource(ResourceUtils.getDrawableId(context, wifiType == WiFiUtils.LOCKED_WIFI ? "ic_wifi_locked_level" + wifiSignalLevel : "ic_wifi_level" + wifiSignalLevel));

                // The connected network's notice is drawn in the action bar colour; all others use
                // the secondary text colour, which also resets recycled rows.
                if (wifiType == WiFiUtils.CUR_WIFI) {
                    descTextView.setTextColor(context.getResources().getColor(R.color.actionbar_color));
                } else {
                    descTextView.setTextColor(context.getResources().getColor(R.color.easy_item_second_text));
                }
            }

        }

    }

}
