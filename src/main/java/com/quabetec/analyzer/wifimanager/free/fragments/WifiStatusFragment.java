/*
 * Shows nearby Wi-Fi networks and the current connection, refreshed on a repeating timer. onCreate
 * gets the WifiManager, turns Wi-Fi on and starts a first scan. onResume registers the scan
 * receiver and starts the timer, and onPause reverses both. Each timer tick runs on the main
 * thread and asks for location permission. A grant calls performScan, which reads the latest
 * results into the network list and the status texts. The interval fields, scanTimer and
 * statusViews are shared by the timer, the receiver, the buttons and the refresh-rate dialog.
 */
package com.quabetec.analyzer.wifimanager.free.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabetec.analyzer.wifimanager.free.R;
import com.quabetec.analyzer.wifimanager.free.adapters.StatusWifiAdapter;
import com.quabetec.analyzer.wifimanager.free.utils.WifiUtils;

import runtime.permission.helper.base.PermissionCallback;
import runtime.permission.helper.base.PermissionFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiStatusFragment extends PermissionFragment {

    public static final String TAG = "WifiStatusFragment";
    // GUI Widgets
    private ViewHolder statusViews;
    /**
     * Default period of 2 s, so 2000 ms. The millis value is computed once here and kept in step
     * by hand in the refresh-rate dialog. A value of 0 means no timer is made, and the broadcast
     * receiver drives scans instead.
     */
    private int scanIntervalSeconds = 2;
    private int scanIntervalMillis = scanIntervalSeconds * 1000;
    private WifiManager wifiManager;
    private Timer scanTimer;
    private ScanReceiver scanReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        scanReceiver = new ScanReceiver();
        WifiUtils.enableWifi(wifiManager);
        wifiManager.startScan();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {

        // Balances the registerReceiver in startScanning called from onResume. unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered, so the two calls
        // must stay paired.
        stopScanning();

        super.onPause();
    }

    @Override
    public void onResume() {

        startScanning();

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_wifi_status, container, false);

        statusViews = new ViewHolder(fragmentView);

        return fragmentView;
    }

    /**
     * Unregisters the receiver and cancels the timer. The field is nulled because a cancelled
     * java.util.Timer cannot be scheduled again, so startScanning has to build a new one.
     */
    private void stopScanning() {
        getActivity().unregisterReceiver(scanReceiver);

        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer.purge();
            scanTimer = null;
        }
    }

    private void startScanning() {

        // Registered whether or not a timer follows, so that with a 0 interval each
        // SCAN_RESULTS_AVAILABLE broadcast still refreshes the page.
        getActivity().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        // scheduleAtFixedRate rejects a non-positive period with IllegalArgumentException, so a 0
        // interval skips the timer.
        if (scanIntervalMillis > 0) {

            scanTimer = new Timer();

            TimerTask doPeriodicTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, but view updates and permission
                    // requests must run on the UI thread.
                    getActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Both location permissions are requested on every tick. Only
                                    // a grant leads to a scan, since Android withholds scan
                                    // results without location permission. A refusal stops the
                                    // timer, so the page asks again only when it resumes.
                                    String[] perms = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                                    askPermissions(perms, new PermissionCallback() {
                                        @Override
                                        public void onPermissionGranted() {
                                            performScan();
                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                            // Cancels the timer but keeps the reference, so the
                                            // stopScanning call in onPause still cancels, purges
                                            // and clears it.
                                            if (scanTimer != null) scanTimer.cancel();
                                            Toast.makeText(getActivity(), "By denying this permission application will not perform all features", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onPermissionPermanentlyDenied() {
                                            if (scanTimer != null) scanTimer.cancel();
                                            showPermissionDialog();
                                        }
                                    });
                                }
                            }
                    );
                }
            };

            // A delay of 0 makes the first tick run at once. With the default 2000 ms period,
            // ticks fall at 0, 2000, 4000 ms and so on. At a fixed rate, late ticks are run in
            // quick succession to catch up.
            scanTimer.scheduleAtFixedRate(doPeriodicTask, 0, scanIntervalMillis);

        }
    }

    /**
     * startScan only requests a scan and returns at once, so getScanResults right after it returns
     * the results of the last finished scan, not this one. When the list is null, the view keeps
     * its earlier contents.
     */
    private void performScan() {
        WifiUtils.enableWifi(wifiManager);
        wifiManager.startScan();

        List<ScanResult> mScanResults = wifiManager.getScanResults();
        Log.i("wifi scan", String.valueOf(mScanResults));
        if (mScanResults == null) {
            Log.i("wifi scan", "null");
        } else {
            updateNetworkList(mScanResults);
            updateStatus(mScanResults.size());
        }
    }

    /**
     * Turns each ScanResult into a row of six strings: BSSID, SSID, capabilities, frequency in
     * MHz, level in dBm, and "1" or "0" for whether it is the connected access point. A new
     * adapter replaces the old one on each call, so the list always matches the latest results.
     */
    private void updateNetworkList(List<ScanResult> mScanResults) {
        //List of active networks
        List<String[]> networks = new ArrayList<>();

        String connectedBSSID = wifiManager.getConnectionInfo().getBSSID();

        // A null BSSID means no connection. Replacing it with an empty string keeps the equals
        // call below from throwing and leaves every row marked "0".
        if (connectedBSSID == null) {
            connectedBSSID = "";
        }

        for (int index = 0; index < mScanResults.size(); index++) {

            String[] fields = new String[6];

            fields[0] = mScanResults.get(index).BSSID;
            fields[1] = mScanResults.get(index).SSID;
            fields[2] = mScanResults.get(index).capabilities;
            fields[3] = String.valueOf(mScanResults.get(index).frequency);
            fields[4] = String.valueOf(mScanResults.get(index).level);
            // Example: when connected to the access point whose BSSID appears in the third result,
            // only that row gets "1".
            if (connectedBSSID.equals(mScanResults.get(index).BSSID)) {
                fields[5] = "1";
            } else {
                fields[5] = "0";
            }

            networks.add(fields);
        }

        StatusWifiAdapter networkAdapter = new StatusWifiAdapter(getActivity(), networks);
        statusViews.networkList.setAdapter(networkAdapter);
    }


    @SuppressLint("StringFormatMatches")
    private void updateStatus(int size) {

        Resources resources = getResources();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        //Current scan interval

        statusViews.filterText.setText(
                String.format(resources.getString(R.string.ns_interval), scanIntervalSeconds)
        );

        statusViews.networkNoText.setText(
                String.format(resources.getString(R.string.ns_number_of_available_network), size)
        );

        // With no connection, this returns before the connected-network, IP and speed views are
        // updated, so those views keep whatever text they last had.
        if (wifiInfo.getBSSID() == null)
            return;

        statusViews.connectedText.setText(
                String.format(resources.getString(R.string.home_connected_value), wifiInfo.getSSID())
        );

        // getIpAddress returns the IPv4 address as an int. Formatter.formatIpAddress turns it into
        // dotted form.
        statusViews.ipText.setText(
                String.format(resources.getString(R.string.ns_ip), Formatter.formatIpAddress(wifiInfo.getIpAddress()))
        );
        statusViews.speedText.setText(
                String.format(resources.getString(R.string.ns_speed), wifiInfo.getLinkSpeed())
        );

    }

    /**
     * values and options are parallel arrays: the label at a position in options maps to the
     * number of seconds at the same position in values. The entry at position 1 is shown as
     * preselected.
     */
    private void showRefreshRateDialog() {

        final String[] values = getResources().getStringArray(R.array.pref_refresh_rate_values);
        final String[] options = getResources().getStringArray(R.array.pref_refresh_rate_options);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.ns_title_dialog_refresh_rate);

        builder.setSingleChoiceItems(options, 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Example: if the picked entry in values is "5", then 5 s becomes 5000 ms. A "0"
                // entry switches to receiver-driven scanning.
                scanIntervalSeconds = Integer.parseInt(values[item]);
                scanIntervalMillis = scanIntervalSeconds * 1000;
                // Stopping and then starting is needed because a running Timer keeps its old
                // period. performScan refreshes the page at once, without waiting for the first
                // tick.
                stopScanning();
                startScanning();
                performScan();

                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * Shown when location permission is permanently denied. OK sends the user to the app's system
     * settings through the inherited openAppSettings. Cancel only closes the dialog, and no timer
     * runs until the page resumes.
     */
    private void showPermissionDialog() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity(),
                R.style.AppCompatAlertDialogStyle);

        alertDialogBuilder.setTitle(R.string.attention);
        alertDialogBuilder.setMessage(R.string.message_permissions);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(getActivity());
            }
        };

        alertDialogBuilder.setPositiveButton(R.string.ok, onClickListener);
        alertDialogBuilder.setNegativeButton(R.string.cancel, null);
        alertDialogBuilder.show();
    }

    // GUI Components

    private class ScanReceiver extends BroadcastReceiver {

        /**
         * Called on the main thread for each scan-results broadcast while the page is resumed. It
         * refreshes only in 0-interval mode, so that timer ticks and broadcasts do not both update
         * the list.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //We don't need this broadcastReceiver if we are using a timer
            if (scanIntervalMillis == 0) {
                performScan();
            }
        }
    }

    /**
     * Looks up every widget once from the inflated layout, and wires the two buttons. Refresh
     * calls performScan directly, outside the timer and the permission request. The clock button
     * opens the refresh-rate dialog.
     */
    public class ViewHolder {
        public final ImageButton refreshButton;
        public final ImageButton scanTimeButton;
        public final TextView connectedText;
        public final TextView filterText;
        public final TextView ipText;
        public final TextView speedText;
        public final TextView networkNoText;
        public final ListView networkList;

        public ViewHolder(View view) {
            refreshButton = (ImageButton) view.findViewById(R.id.status_refresh_scan_nets_btn);
            scanTimeButton = (ImageButton) view.findViewById(R.id.status_scan_time_btn);
            connectedText = (TextView) view.findViewById(R.id.status_connected_tv);
            filterText = (TextView) view.findViewById(R.id.status_filter_tv);
            ipText = (TextView) view.findViewById(R.id.status_ip_tv);
            speedText = (TextView) view.findViewById(R.id.status_speed_tv);
            networkNoText = (TextView) view.findViewById(R.id.status_network_no);
            networkList = (ListView) view.findViewById(R.id.status_networklist);

            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performScan();
                }
            });
            scanTimeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRefreshRateDialog();
                }
            });
        }
    }
}
