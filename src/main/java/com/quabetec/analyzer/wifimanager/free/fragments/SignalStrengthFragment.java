/*
 * Shows a live line chart of Wi-Fi signal level over time, with one line per access point (BSSID),
 * plus the name of the connected network. The fragment asks WifiManager for a scan and redraws
 * whenever a scan-results broadcast arrives. Each redraw builds a fresh SignalChart from the
 * latest results. Series are kept in seriesByBssid between redraws, so each access point's line
 * grows by one point per update, with x measured in whole seconds since lastScanNanos. That origin
 * is reset on pause, on resume, when the view is created and when the axis passes 120 seconds, and
 * the stored series are cleared at the same points except view creation.
 */
package com.quabetec.analyzer.wifimanager.free.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import com.quabetec.analyzer.wifimanager.free.utils.WifiUtils;

public class SignalStrengthFragment extends Fragment {

    public static final String TAG = "SignalStrengthFragment";
    LinearLayout chartContainer;
    TextView connectionText;
    private ScanResultReceiver scanReceiver;
    private WifiManager wifiManager;
    /**
     * Keyed by SSID, not channel. A color is assigned once and kept for the fragment's life, so a
     * network keeps its color across redraws and all its access points share it.
     */
    private HashMap<String, Integer> channelColors = new HashMap<>();
    /**
     * Series per BSSID that survive between redraws; each update appends one point to the series
     * of every BSSID in the scan.
     */
    private HashMap<String, XYSeries> seriesByBssid = new HashMap<>();
    /**
     * Origin of the time axis in System.nanoTime units; x values are whole seconds elapsed since
     * it.
     */
    private long lastScanNanos = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        scanReceiver = new ScanResultReceiver();
        // Wi-Fi is switched on if needed before the first scan request.
        WifiUtils.enableWifi(wifiManager);
        wifiManager.startScan();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {

        // Pairs with registering in onResume(). Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(scanReceiver);
        lastScanNanos = System.nanoTime();
        seriesByBssid.clear();
        super.onPause();
    }

    @Override
    public void onResume() {

        // From here on, every finished scan calls drawSignalChart through the receiver.
        getActivity().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Restarts the time axis and drops old lines, so a resumed screen does not join points
        // across the paused gap.
        lastScanNanos = System.nanoTime();
        seriesByBssid.clear();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(com.quabetec.analyzer.wifimanager.free.R.layout.fragment_strenght_graph, container, false);
        chartContainer = (LinearLayout)view.findViewById(com.quabetec.analyzer.wifimanager.free.R.id.strength_signals_chart);
        connectionText = (TextView)view.findViewById(com.quabetec.analyzer.wifimanager.free.R.id.strength_connect_tv);
        lastScanNanos = System.nanoTime();
        // Draws once right away from whatever results WifiManager already holds, before any
        // broadcast arrives.
        drawSignalChart();
        return view;
    }

    private void drawSignalChart() {


        WifiUtils.enableWifi(wifiManager);
        // The requested scan finishes later, so getScanResults returns the last finished scan. The
        // broadcast for this request triggers the next redraw, which requests another scan, so
        // scanning repeats while the receiver is registered.
        wifiManager.startScan();
        List<ScanResult> scanResults = wifiManager.getScanResults();

        if(scanResults == null){
            return;
        }

        WifiInfo info = wifiManager.getConnectionInfo();
        // A new chart object is built each time, but the series it shows come from seriesByBssid,
        // so earlier points remain.
        SignalChart signalChart = new SignalChart(scanResults);
        signalChart.configure();
        // Integer division truncates to whole seconds: 45.9 s after the origin gives x = 45.
        signalChart.updateSeries(info.getSSID(), ((System.nanoTime()-lastScanNanos)/1000000000L));
        // The new chart replaces the one from the previous update.
        chartContainer.removeAllViews();
        chartContainer.addView(signalChart.getView(),0);

        // When not connected, the BSSID is null and the connection text keeps its previous value.
        if ( info.getBSSID() == null ) {
            return;
        }

        connectionText.setText(String.format(getResources().getString(com.quabetec.analyzer.wifimanager.free.R.string.home_connected_value), info.getSSID()));
    }

    private class ScanResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context c, Intent intent) {
            drawSignalChart();
        }
    }

    private class SignalChart{

        /**
         * Resolved when the chart is built, so a SignalChart can only be created while the
         * fragment is attached.
         */
        private final String xLabel = getString(com.quabetec.analyzer.wifimanager.free.R.string.chart_tv_labelx);
        private final String yLabel = getString(com.quabetec.analyzer.wifimanager.free.R.string.chart_tv_labely);
        private GraphicalView chartView;
        private XYMultipleSeriesDataset series = new XYMultipleSeriesDataset();
        private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        private final List<ScanResult> scanResults;

        public SignalChart(List<ScanResult> scanResults) {
            this.scanResults = scanResults;
            this.chartView = ChartFactory.getLineChartView(getActivity(), this.series, renderer);
        }

        public void configure(){
            renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
            renderer.a(false, false);
            // Y spans -100 to -40 dBm and x spans 0 to 120 seconds, the same limit at which
            // updateSeries restarts the axis.
            renderer.setYAxisMax(-40.0);
            renderer.setYAxisMin(-100.0);
            renderer.setYLabels(6);
            renderer.setYTitle(yLabel);
            renderer.setXAxisMin(0.0);
            renderer.setXAxisMax(120.0);
            renderer.setXLabels(30);
            renderer.setXTitle(xLabel);
            renderer.b(30.0f);
            renderer.c(20.0f);
            renderer.e(30.0f);
            renderer.setMargins(new int[]{0, 60, -40, 0});
            renderer.g(-50.0f);
            renderer.h(10.0f);
            renderer.setChartTitle("Signal Strength");
            renderer.a(50.0f);
            renderer.f(2.0f);
            renderer.b(getResources().getColor(com.quabetec.analyzer.wifimanager.free.R.color.colorAccent));
            renderer.c(getResources().getColor(com.quabetec.analyzer.wifimanager.free.R.color.colorPrimaryDark));
            renderer.w(getResources().getColor(com.quabetec.analyzer.wifimanager.free.R.color.colorAccent));
            renderer.setYLabelsColor(0, getResources().getColor(com.quabetec.analyzer.wifimanager.free.R.color.colorPrimaryDark));
            renderer.s(getResources().getColor(com.quabetec.analyzer.wifimanager.free.R.color.Violet));
            renderer.e(true);
            renderer.d(true);
            renderer.a(true);
            renderer.g(true);
            renderer.e(true);
        }

        public void updateSeries(String currentSSID, long timeDiffSeconds){
            // after two minutes the time axis starts over
            if(timeDiffSeconds > 120){
                lastScanNanos = System.nanoTime();
                timeDiffSeconds = 0;
                seriesByBssid.clear();
            }

            for (int i = 0; i<scanResults.size(); i++){
                XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
                // Color is chosen per SSID, so several access points of one network draw in the
                // same color.
                seriesRenderer.setColor(colorFor(channelColors, scanResults.get(i).SSID));
                seriesRenderer.b(true);
                // Matching is by SSID, quoted as the connection info gives it, so every BSSID of
                // the current network gets the diamond style.
                if ( currentSSID.equals("\"" + scanResults.get(i).SSID + "\"") ) {

                    seriesRenderer.c(3.0f);
                    seriesRenderer.setPointStyle(PointStyle.DIAMOND);
                    seriesRenderer.a(false);
                    seriesRenderer.a(15.0f);
                    seriesRenderer.b(3.0f);
                } else {
                    seriesRenderer.c(2.0f);
                    seriesRenderer.setPointStyle(PointStyle.CIRCLE);
                    seriesRenderer.b(3.0f);
                }

                XYSeries bssidSeries;
                // A known BSSID gets one more point; an unseen one starts a series titled with its
                // SSID.
                if (seriesByBssid.containsKey(scanResults.get(i).BSSID)){
                    bssidSeries = seriesByBssid.get(scanResults.get(i).BSSID);
                    bssidSeries.add(timeDiffSeconds, scanResults.get(i).level);
                    seriesByBssid.remove(scanResults.get(i).BSSID);
                    seriesByBssid.put(scanResults.get(i).BSSID, bssidSeries);
                }else{
                    bssidSeries = new XYSeries(scanResults.get(i).SSID);
                    bssidSeries.add(timeDiffSeconds, scanResults.get(i).level);
                    seriesByBssid.put(scanResults.get(i).BSSID, bssidSeries);
                }
                // Dataset and renderer use the same index i, so renderer i styles series i. A
                // BSSID missing from this scan is left out of the chart but stays stored.
                series.addSeries(i, bssidSeries);
                renderer.addSeriesRenderer(i, seriesRenderer);
            }
        }


        /**
         * The first call for an SSID stores a random color; later calls return that stored color.
         */
        private int colorFor(HashMap<String, Integer> channelColors, String ssid) {
            if ( ! channelColors.containsKey(ssid) ) {
                channelColors.put(ssid, WifiUtils.randomColor());
            }
            return channelColors.get(ssid);
        }

        public View getView() {
            // Builds the view from the current dataset, so it must follow updateSeries to show any
            // lines.
            this.chartView = ChartFactory.getLineChartView(getActivity(), series, renderer);
            return this.chartView;
        }

    }
}
