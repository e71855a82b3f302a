/*
 * Shows the current Wi-Fi connection in one screen tab and refreshes it each time a scan-results
 * broadcast arrives. onCreate gets the WifiManager, turns Wi-Fi on through WifiUtils and starts a
 * scan; onCreateView binds the layout's widgets into a ViewHolder, sets up the gauge and draws the
 * first state. onResume and onPause register and unregister the WifiScanReceiver, whose onReceive
 * calls updateConnectionInfo. That method plots the RSSI on a line chart and, when connected,
 * fills the gauge, percent bar and link, channel and DHCP fields. The chart's history lives in the
 * fragment fields dataPoints and startTime, which ChartBuilder reads and resets.
 */
package com.quabetec.analyzer.wifimanager.free.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cardiomood.android.controls.gauge.SpeedometerGauge;
import com.quabetec.analyzer.wifimanager.free.R;
import com.quabetec.analyzer.wifimanager.free.utils.WifiUtils;
import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.HashMap;
import java.util.List;

public class ConnectionInfoFragment extends Fragment {

    public static final String TAG = "ConnectionInfoFragment";

    private WifiManager wifiManager; //Bezprzewodowy menadzer
    // odbiornik wynikow skanowania sieci
    private WifiScanReceiver receiver;
    /**
     * Set in onCreateView; updateConnectionInfo reads it, so updates must not run before the view
     * exists.
     */
    ViewHolder views; //panele, obiekt uchwyt na dane

    /**
     * Holds at most one series, under the fixed key "KEY", so points pile up across updates even
     * though each update builds a new chart; cleared on pause, on resume and after 300 seconds.
     */
    private HashMap<String, XYSeries> dataPoints = new HashMap<String, XYSeries>(); // dataPoints jest współrzedna X i Y dla punktów na wykresie.
    /**
     * Reference point for the chart's x axis in System.nanoTime() units; each plotted x is the
     * number of whole seconds since this moment.
     */
    private long startTime = 0; // czas uruchomienia wykresu ze skala

    // Inflate the layout for this fragment
    // wywoluje metode setupSpeedometer() i updateConnectionInfo()
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating the layout and building the ViewHolder must come first, because
        // setupSpeedometer and updateConnectionInfo both write into the ViewHolder's widgets.
        View view = inflater.inflate(R.layout.connection_info_tab, container, false);
        views = new ViewHolder(view);
        setupSpeedometer();
        updateConnectionInfo();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { // pobiera WifiManager i rozpoczyna skanowanie
        // The application context is used to look up the Wi-Fi service; the manager is kept for
        // every later query and scan.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        receiver = new WifiScanReceiver();
        WifiUtils.enableWifi(wifiManager);
        // Scan results are delivered later by broadcast, and they only reach updateConnectionInfo
        // while the receiver is registered between onResume and onPause.
        wifiManager.startScan(); // skanowanie sieci bezprzewodowej
        super.onCreate(savedInstanceState);
    } // wywo³uje super(savedInstanceState) metode glówna


    @Override
    public void onPause() {
        // Must pair with the registration in onResume; Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered.
        getActivity().unregisterReceiver(receiver);// deregistracja
        startTime = System.nanoTime(); // zaczyna TackingTime System nanosekund
        dataPoints.clear(); // czyszczenie pow
        super.onPause();
    } //metoda onPause wstrzymuje porowanie komunikacji z siecia

    @Override
    public void onResume() {
        // Only scan-results broadcasts are received, so the screen refreshes at the pace of Wi-Fi
        // scans rather than on a timer.
        getActivity().registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Resetting the clock and clearing the stored series makes the chart restart at x = 0 with
        // no history after each return to the screen.
        startTime = System.nanoTime(); // zaczyna TackingTime System nanosekund
        dataPoints.clear(); // czyszczenie pow
        super.onResume();
    } //Jest wykonywana jeœli jest jakaœ interakcja od uzytkownika. --> w metodzie interakcja z urz¹dzeniem

    @SuppressLint({"StringFormatMatches"})
    private void updateConnectionInfo() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo(); // informacje/stan polaczenia
        String network_name;

        // A null BSSID is taken as "not connected"; a placeholder name is still plotted, but
        // everything after the chart is skipped.
        if (wifiInfo.getBSSID() == null) { // brak polaczenia: nazwa zastepcza
            network_name = "EXAMPLE";
        } else {
            network_name = wifiInfo.getSSID();
        }
        double signal = wifiInfo.getRssi();
        // Clamping to -100 keeps the point inside the chart's y range of -100 to -40 and keeps the
        // gauge value 100 + signal at 0 or above.
        if (signal < -100.0) {
            signal = -100.0;
        }

        ChartBuilder graph = new ChartBuilder();
        graph.setupRenderer();
        // Integer division by 1,000,000,000 gives whole seconds, e.g. 125,700,000,000 ns since
        // startTime plots at x = 125.
        graph.addPoint((System.nanoTime() - startTime) / 1000000000L, (int) signal, network_name); // rys. wykres
        views.chartContainer.removeAllViews(); // the new chart replaces the previous one
        views.chartContainer.addView(graph.createView(), 0); // dod. wid. wykresu do kontenera

        if (wifiInfo.getBSSID() == null) { // jesli nie ma polaczenia(adresu) sieci, to wywoluje
            return;
        }

        // The gauge runs from 0 to 100, so the dBm value is shifted by 100, e.g. -65 dBm shows as
        // 35, which the label converter prints back as -65.
        views.speedometer.setSpeed((100.0 + signal),
                1000L, 0L); // animacja predkosci

        views.dbmText.setText(String.format(
                getResources().getString(R.string.home_strenght_value), wifiInfo.getRssi()));// strenght value w dBm
        views.progressText.setText(String.format(
                getResources().getString(R.string.home_percentile_pattern), String.valueOf(WifiUtils.rssiToPercent(wifiInfo.getRssi()))));
        views.progressBar.setProgress(WifiUtils.rssiToPercent(wifiInfo.getRssi()));
        views.connectedText.setText(String.format(
                getString(R.string.home_connected_value), wifiInfo.getSSID()));

        // If no scan results are available, the signal fields have been filled but the link,
        // address and DHCP fields keep their previous text.
        List<ScanResult> scanResultList = wifiManager.getScanResults(); // lista przekazanych danych
        if (scanResultList == null)
            return;
        String capabilities = "";
        int frequency = 1;

        // Finds the scan entry for the connected access point; if several match, the last one
        // wins, and if none match, the empty capabilities and frequency 1 are passed to WifiUtils.
        for (int i = 0; i < scanResultList.size(); i++) { // jesli iterator jest mniejszy, niz liczba grup, to wykonaj:
            if (scanResultList.get(i).BSSID.equals(wifiInfo.getBSSID())) {
                capabilities = scanResultList.get(i).capabilities;
                frequency = scanResultList.get(i).frequency;
            }
        }

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo(); // dynamiczna konfiguracja parametrów IP

        views.ssidText.setText(wifiInfo.getSSID());
        views.bssidText.setText(wifiInfo.getBSSID());
        views.macText.setText(wifiInfo.getMacAddress());
        views.linkSpeedText.setText(String.format(getString(
                R.string.home_mbps_value), wifiInfo.getLinkSpeed()));
        views.dbmValueText.setText(String.format(getString(
                R.string.home_dbm_value), wifiInfo.getRssi()));

        views.encryptionText.setText(WifiUtils.securityType(capabilities));
        views.channelText.setText(String.valueOf(WifiUtils.frequencyToChannel(frequency)));
        views.frequencyText.setText(String.valueOf(frequency));

        // Formatter.formatIpAddress turns the int addresses from WifiInfo and DhcpInfo into dotted
        // text.
        views.ipText.setText(Formatter.formatIpAddress(wifiInfo.getIpAddress()));
        views.subnetMaskText.setText(Formatter.formatIpAddress(dhcpInfo.netmask));
        views.gatewayText.setText(Formatter.formatIpAddress(dhcpInfo.gateway));
        views.dhcpServerText.setText(Formatter.formatIpAddress(dhcpInfo.serverAddress));
        views.dns1Text.setText(Formatter.formatIpAddress(dhcpInfo.dns1));
        views.dns2Text.setText(Formatter.formatIpAddress(dhcpInfo.dns2));
        views.leaseText.setText(String.valueOf(dhcpInfo.leaseDuration));
    }

    /**
     * Looks up every widget of the connection tab once, so updates do not repeat findViewById
     * calls.
     */
    public class ViewHolder {

        public final TextView connectedText;
        public final TextView dbmText;
        public final TextView progressText;
        public final ProgressBar progressBar;
        public final LinearLayout chartContainer;
        public final SpeedometerGauge speedometer;

        public final TextView ssidText;
        public final TextView bssidText;
        public final TextView macText;
        public final TextView linkSpeedText;
        public final TextView dbmValueText;
        public final TextView encryptionText;
        public final TextView channelText;
        public final TextView frequencyText;

        public final TextView ipText;
        public final TextView subnetMaskText;
        public final TextView gatewayText;
        public final TextView dhcpServerText;
        public final TextView dns1Text;
        public final TextView dns2Text;
        public final TextView leaseText;

        public ViewHolder(View view) {
            speedometer = (SpeedometerGauge) view.findViewById(R.id.current_net_speedometer_view);
            connectedText = (TextView) view.findViewById(R.id.current_net_connected_tv);
            dbmText = (TextView) view.findViewById(R.id.current_net_dbm_tv);
            progressText = (TextView) view.findViewById(R.id.current_net_progress_tv);
            progressBar = (ProgressBar) view.findViewById(R.id.current_net_progressbar_view);
            // The progress bar is filled with WifiUtils.rssiToPercent, so its maximum is set to
            // 100.
            progressBar.setMax(100);
            chartContainer = (LinearLayout) view.findViewById(R.id.current_net_chartview);
            ssidText = (TextView) view.findViewById(R.id.current_net_ssid_value);
            bssidText = (TextView) view.findViewById(R.id.current_net_bssid_value);
            macText = (TextView) view.findViewById(R.id.current_net_mac_value);
            linkSpeedText = (TextView) view.findViewById(R.id.current_net_speed_value);
            dbmValueText = (TextView) view.findViewById(R.id.current_net_dbm_value);
            encryptionText = (TextView) view.findViewById(R.id.current_net_encryption_value);
            channelText = (TextView) view.findViewById(R.id.current_net_channel_value);
            frequencyText = (TextView) view.findViewById(R.id.current_net_frequency_value);
            ipText = (TextView) view.findViewById(R.id.current_net_ip_value);
            subnetMaskText = (TextView) view.findViewById(R.id.current_net_subnetmass_value);
            gatewayText = (TextView) view.findViewById(R.id.current_net_gateway_value);
            dhcpServerText = (TextView) view.findViewById(R.id.current_net_dhcpl_value);
            dns1Text = (TextView) view.findViewById(R.id.current_net_dns1_value);
            dns2Text = (TextView) view.findViewById(R.id.current_net_dns2_value);
            leaseText = (TextView) view.findViewById(R.id.current_net_dhspl_value);
        }
    }

    private void setupSpeedometer() {
        // Labels undo the +100 shift applied to the RSSI before setSpeed, so a gauge mark at 40 is
        // shown as -60.
        views.speedometer.setLabelConverter(new SpeedometerGauge.LabelConverter() { // etykiety w dBm (wartosc - 100)
            @Override
            public String getLabelFor(double value, double maxValue) {
                return String.valueOf((int) Math.round(value) - 100);
            }
        });

        views.speedometer.setMaxSpeed(100);
        views.speedometer.setMajorTickStep(10);
        views.speedometer.setMinorTicks(5);
        // Gauge value ranges 0–40, 40–60 and 60–100 stand for -100 to -60, -60 to -40 and -40 to 0
        // dBm.
        views.speedometer.addColoredRange(0.0, 40.0, 0xFFFFFF00);
        views.speedometer.addColoredRange(40.0, 60.0, Color.GREEN);
        views.speedometer.addColoredRange(60.0, 100.0, Color.RED);
        views.speedometer.setLabelTextSize(15);
        // Starts the needle at 0, that is -100 dBm, until the first update moves it.
        views.speedometer.setSpeed(0.0);
    }

    /**
     * Each scan-results broadcast leads to a full refresh of the chart and, when connected, of the
     * fields.
     */
    private class WifiScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateConnectionInfo();
        }
    }

    /**
     * Built anew on every update: it holds a fresh renderer and dataset, and it gets its history
     * only from the fragment's shared dataPoints series.
     */
    private class ChartBuilder {
        private final String labelX;
        private final String labelY;
        private XYMultipleSeriesRenderer renderer;
        private XYMultipleSeriesDataset dataset;
        private GraphicalView chartView;

        public ChartBuilder() {
            labelX = getString(R.string.chart_tv_labelx);
            labelY = getString(R.string.chart_tv_labely);
            dataset = new XYMultipleSeriesDataset();
            renderer = new XYMultipleSeriesRenderer();
            // This view is replaced by createView, which builds it again once the series and
            // renderers have been added.
            chartView = ChartFactory.getLineChartView(getActivity(), dataset, renderer);
        }

        public void setupRenderer() { //tworzy wykres
            renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
            renderer.a(false, false);
            // The y range of -100 to -40 dBm matches the -100 clamp in updateConnectionInfo; the x
            // range of 0 to 300 matches the 300-second reset in addPoint.
            renderer.setYAxisMax(-40.0);
            renderer.setYAxisMin(-100.0);
            renderer.setYLabels(6);
            renderer.setYTitle(labelY);
            renderer.setXAxisMin(0.0);
            renderer.setXAxisMax(300.0);
            renderer.setXLabels(15);
            renderer.setXTitle(labelX);
            renderer.b(30f);
            renderer.c(30f);
            renderer.e(30f);
            renderer.a(30f);
            // Margins are in the order top, left, bottom, right, giving room on the left for the y
            // labels.
            renderer.setMargins(new int[]{0, 60, 30, 0});
            renderer.b(getResources().getColor(R.color.colorAccent));
            renderer.c(getResources().getColor(R.color.colorPrimaryDark));
            renderer.w(getResources().getColor(R.color.colorAccent));
            renderer.setYLabelsColor(0, getResources().getColor(R.color.colorPrimaryDark));
            renderer.s(getResources().getColor(R.color.Violet));
            renderer.h(true);
            renderer.d(true);
            renderer.a(true);
            renderer.f(false);
            renderer.e(true);
        }

        /**
         * Adds one (x, y) point to the shared series and puts that series and its style into this
         * builder's dataset and renderer at index 0.
         */
        public void addPoint(long x, int y, String s) {
            // po 300 s wykres zaczyna sie od nowa
            if (x > 300) {
                // Once x passes 300 seconds the clock restarts and old points are dropped, so this
                // point is plotted at x = 0.
                ConnectionInfoFragment.this.startTime = System.nanoTime();
                x = 0;
                ConnectionInfoFragment.this.dataPoints.clear();
            } // czyszczenie

            XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
            seriesRenderer.setColor(getResources().getColor(R.color.colorPrimaryDark));
            seriesRenderer.b(true);
            seriesRenderer.c(1.0f);
            seriesRenderer.setPointStyle(PointStyle.CIRCLE);
            seriesRenderer.b(1.0f);

            XYSeries series;
            // The series title comes from the network name of the first point after a reset; later
            // points reuse that series and keep its title, even when the name changes.
            if (dataPoints.containsKey("KEY")) {
                series = dataPoints.get("KEY");
                series.add(x, y);
                dataPoints.remove("KEY");
                dataPoints.put("KEY", series);
            } else {
                series = new XYSeries(s);
                series.add(x, y);
                dataPoints.put("KEY", series);
            }

            // Because the dataset is new each time, the single shared series ends up as the only
            // series drawn.
            dataset.addSeries(0, series);
            renderer.addSeriesRenderer(0, seriesRenderer);
        }

        public View createView() {
            // A new chart view is built here so that it reflects the series and renderers added
            // since the constructor ran.
            chartView = ChartFactory.getLineChartView(getActivity(), dataset, renderer);
            return chartView;
        }
    }
}
