/*
 * Shows Wi-Fi channel congestion for channels 1 to 13 as a chart with one peak per scanned
 * network, a list of per-channel scores and network counts, the three best-scoring channels and a
 * header about the connected network. Each scan-results broadcast runs refreshChannels, which asks
 * for a new scan, reads the latest results and rebuilds every view from them. The receiver is only
 * registered between onResume and onPause. Scores start at 500 per slot and lose a signal-weighted
 * amount for each network on or near a channel. They are then divided by 5 into a 0 to 100 range.
 * buildConnectionSummary hands the connected network's frequency, network count and SSID to the
 * other steps as strings in a short-keyed map.
 */
package com.quabetec.analyzer.wifimanager.free.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.quabetec.analyzer.wifimanager.free.R;
import com.quabetec.analyzer.wifimanager.free.utils.WifiUtils;
import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChannelInterferenceFragment extends Fragment {
    public static final String TAG = "ChannelInterferenceFragment";
    private WifiManager wifiManager;
    private ScanResultsReceiver receiver;
    private ViewHolder views;
    /**
     * Maps each SSID to a chart color and lives on the fragment, so a network keeps its color
     * across chart rebuilds, and networks sharing an SSID share a color.
     */
    private HashMap<String, Integer> ssidColorIndex = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_interference_tab, container, false);
        // The holder must exist before refreshChannels runs, because refreshChannels writes into
        // these views.
        views = new ViewHolder(view);
        refreshChannels();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        receiver = new ScanResultsReceiver();
        WifiUtils.enableWifi(wifiManager);
        // Results of this first scan reach refreshChannels through the receiver once onResume has
        // registered it.
        wifiManager.startScan();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // This must stay paired with the registration in onResume(). Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        getActivity().unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registered only between onResume and onPause, so refreshChannels is driven by broadcasts
        // only in that window.
        getActivity().registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        super.onResume();
    }

    private void refreshChannels() {
        WifiUtils.enableWifi(wifiManager);
        // The receiver calls refreshChannels on each results broadcast and this line requests
        // another scan, so every delivery asks for the next one and updates keep coming while the
        // receiver is registered.
        wifiManager.startScan();
        // getScanResults returns the latest available results, not those of the scan just
        // requested, since startScan only starts an asynchronous scan.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null) {
            return;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // ssidMap holds the connected network's frequency under key 0, the number of networks on that frequency under key 1 and its SSID under key 2
        HashMap<Short, String> ssidMap = buildConnectionSummary(wifiInfo, scanResults);
        addChartView(scanResults, ssidMap);
        updateChannelList(scanResults, ssidMap);
        // When not connected, the chart and list are still rebuilt, but the header keeps its
        // previous text.
        if (wifiInfo.getBSSID() == null) {
            return;
        }
        // Keys 1 and 0 hold decimal strings and are parsed back to ints here.
        updateHeader(Integer.valueOf(ssidMap.get((short) 1)), Integer.valueOf(ssidMap.get((short) 0)), ssidMap.get((short) 2));
    }

    private void addChartView(List<ScanResult> scanResults, HashMap<Short, String> ssidMap) {
        // Channels 1 to 13 are plotted, and ChartBuilder extends the x axis two units past each
        // end.
        short xAxisLength = 13;
        ChartBuilder chartBuilder = new ChartBuilder(scanResults, xAxisLength);
        chartBuilder.configureChart();
        if (ssidMap.get((short) 2) != null) {
            chartBuilder.plotNetworks(ssidMap.get((short) 2));
        } else {
            chartBuilder.plotNetworks("tmp");
        }
        // The new chart replaces the one from the previous update.
        views.chartView.removeAllViews();
        // buildView creates a fresh view holding the series added by plotNetworks, so it has to be
        // called after plotNetworks.
        views.chartView.addView(chartBuilder.buildView(), 0);
    }

    @SuppressLint("StringFormatMatches")
    private void updateHeader(int numberOfNetworks, int channelFrequency, String mSSID) {
        Resources resources = getResources();
        views.currentNetworkText.setText(String.format(
                resources.getString(R.string.home_connected_value), mSSID));
        views.currentChannelText.setText(String.format(
                resources.getString(R.string.ci_channel_bar), WifiUtils.frequencyToChannel(channelFrequency)));
        views.networksOnChannelText.setText(String.format(
                resources.getString(R.string.ci_number_of_networks_on_this_channel_bar), numberOfNetworks));
    }

    /**
     * Builds one string row per channel 1 to 13: channel number, its score from
     * computeChannelScores, its network count, and its score from computeOtherNetworkScores. The
     * last array also picks the recommended channels and feeds the connected channel's bar.
     */
    private void updateChannelList(List<ScanResult> scanResults, HashMap<Short, String> ssidMap) {
        List<String[]> nameList = new ArrayList<>();
        int[] networkNumbers = countNetworksPerChannel(scanResults);
        int[] suggestedNumbers = computeChannelScores(scanResults);
        int[] progressValuation = computeOtherNetworkScores(scanResults);
        for (int i = 0; i < 13; i++) {
            // suggestedNumbers has 17 slots with channel c at index c + 1, so row i (channel i +
            // 1) reads index i + 2; the other two arrays are 13 long and indexed by channel - 1.
            String[] channel = {String.valueOf(i + 1), String.valueOf(suggestedNumbers[i + 2]),
                    String.valueOf(networkNumbers[i]), String.valueOf(progressValuation[i])};
            nameList.add(channel);
        }
        int[] maxValues = findBestChannels(progressValuation);
        views.recommendedNetText.setText(String.format(getResources().getString(R.string.ci_recommended_bar),
                maxValues[0], maxValues[1], maxValues[2]));

        ChannelListAdapter chAdapter = new ChannelListAdapter(getActivity(), nameList);
        views.channelListView.setAdapter(chAdapter);

        // "N/N" marks no connection (see buildConnectionSummary), and there is then no current
        // channel to show.
        if(ssidMap.get((short) 2).equals("N/N"))
            return;
        // Position is the connected channel minus 1; any channel outside 1 to 13 fails the range
        // check below and leaves the bar unchanged.
        int position = WifiUtils.frequencyToChannel(Integer.valueOf(ssidMap.get((short) 0))) - 1;
        Log.d("tak", "updateValuationList: " + position + " / " + progressValuation.length);
        if (position < progressValuation.length && position >= 0) {
            // The text shows the score divided by 10 with integer truncation, so a score of 87 is
            // shown as 8, while the bar below gets the full 87.
            views.progressValueText.setText(String.format(getResources().getString(R.string.valuation),
                    (progressValuation[position] / 10)));
            views.valuationProgress.setProgress(progressValuation[WifiUtils.frequencyToChannel(Integer.valueOf(ssidMap.get((short) 0))) - 1]);
        }
    }

    // Each network lowers the score of its channel and of the two channels on either side; index channel + 1 is the channel itself.
    private int[] computeChannelScores(List<ScanResult> scanResults) {
        // Two spare slots at each end (17 = 13 + 4) keep the c - 1 and c + 3 writes for channels 1
        // and 13 in bounds, at indexes 0 and 16.
        int[] suggestions = new int[17];
        for (int i = 0; i < 17; i++) {
            suggestions[i] = 500;
        }
        for (int j = 0; j < scanResults.size(); j++) {
            int frequency = WifiUtils.frequencyToChannel(scanResults.get(j).frequency);
            if (frequency < 1 || frequency > 13) {
                continue;
            }
            int level = scanResults.get(j).level;
            // The compound assignment truncates the float result back to int. If
            // qualityAfterPenalty returned 50 here, this slot would drop by 50 * 0.2 + 80 = 90.
            // Slots one channel away subtract the quality at penalty 20 times 0.2 plus 72, and
            // slots two away use penalty 40 plus 64.
            suggestions[frequency + 1] -= (WifiUtils.qualityAfterPenalty(level, 0) * 0.2F + 80.0F);
            suggestions[frequency] -= (WifiUtils.qualityAfterPenalty(level, 20) * 0.2F + 72.0F);
            suggestions[frequency - 1] -= (WifiUtils.qualityAfterPenalty(level, 40) * 0.2F + 64.0F);
            suggestions[frequency + 2] -= (WifiUtils.qualityAfterPenalty(level, 20) * 0.2F + 72.0F);
            suggestions[frequency + 3] -= (WifiUtils.qualityAfterPenalty(level, 40) * 0.2F + 64.0F);
        }
        for (int i = 0; i < 17; i++) {
            // A slot no network touched ends at 500 / 5 = 100, so values fall in 0 to 100, the
            // range of the list's progress bars; slots pushed below zero are clamped.
            suggestions[i] /= 5;
            if (suggestions[i] < 0) {
                suggestions[i] = 0;
            }
        }
        return suggestions;
    }

    /**
     * Uses the same per-slot scoring as computeChannelScores but leaves out the connected network,
     * so a channel is not marked down for the device's own access point; the 17 slots are then
     * smoothed into 13 channel values.
     */
    private int[] computeOtherNetworkScores(List<ScanResult> scanResults) {
        int[] suggestions = new int[17];
        for (int i = 0; i < 17; i++) {
            suggestions[i] = 500;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String mBSSID = wifiInfo.getBSSID();
        // Without a connection, the skip test below compares against this placeholder string
        // instead.
        if ( mBSSID == null) mBSSID = "tmp";
        for (int j = 0; j < scanResults.size(); j++) {
            if (scanResults.get(j).BSSID.equals(mBSSID)) {
                continue;
            }
            int frequency = WifiUtils.frequencyToChannel(scanResults.get(j).frequency);
            int level = scanResults.get(j).level;
            if (frequency < 1 || frequency > 13) {
                continue;
            }
            suggestions[frequency + 1] -= (WifiUtils.qualityAfterPenalty(level, 0) * 0.2F + 80.0F);
            suggestions[frequency] -= (WifiUtils.qualityAfterPenalty(level, 20) * 0.2F + 72.0F);
            suggestions[frequency - 1] -= (WifiUtils.qualityAfterPenalty(level, 40) * 0.2F + 64.0F);
            suggestions[frequency + 2] -= (WifiUtils.qualityAfterPenalty(level, 20) * 0.2F + 72.0F);
            suggestions[frequency + 3] -= (WifiUtils.qualityAfterPenalty(level, 40) * 0.2F + 64.0F);
        }
        for (int i = 0; i < 17; i++) {
            suggestions[i] /= 5;
            if (suggestions[i] < 0) {
                suggestions[i] = 0;
            }
        }
        int[] suggestionsAveraged = new int[13];
        // Entry k is the mean of slots k to k + 4, centred on slot k + 2, which is channel k + 1.
        // Each channel's value therefore also reflects the two channels on each side; for example,
        // channel 1 averages slots 0 to 4.
        for (int i = 2; i < 15; i++) {
            suggestionsAveraged[i - 2] = (suggestions[i - 2] + suggestions[i - 1] + suggestions[i]
                    + suggestions[i + 1] + suggestions[i + 2]) / 5;
        }
        return suggestionsAveraged;
    }

    /**
     * Counts results per channel 1 to 13, stored at index channel - 1, ignoring results whose
     * channel falls outside that range; the connected network is counted too.
     */
    private int[] countNetworksPerChannel(List<ScanResult> scanResults) {
        int[] networkNumbers = new int[13];
        for (int i = 0; i < 13; i++)
            networkNumbers[i] = 0;
        for (int j = 0; j < scanResults.size(); j++) {
            int freq = WifiUtils.frequencyToChannel(scanResults.get(j).frequency) - 1;
            if (freq < 0 || freq > 12)
                continue;
            networkNumbers[freq]++;
        }
        return networkNumbers;
    }

    /**
     * Keeps the three largest values seen, shifting the current top entries down when a larger one
     * arrives, and returns their positions as 1-based channel numbers.
     */
    private int[] findBestChannels(int[] progressValuation) {
        int max1 = 0, index1 = 0;
        int max2 = 0, index2 = 0;
        int max3 = 0, index3 = 0;
        for (int i = 0; i < progressValuation.length; i++) {
            // The comparisons are strict, so on a tie the earlier index stays ahead. For values
            // 100, 90, 100: index 0 becomes first and index 1 second; then index 2 becomes second
            // and pushes index 1 to third. The result is channels 1, 3, 2.
            if (max1 < progressValuation[i]) {
                max3 = max2;
                index3 = index2;
                max2 = max1;
                index2 = index1;
                max1 = progressValuation[i];
                index1 = i;
            } else if (max2 < progressValuation[i]) {
                max3 = max2;
                index3 = index2;
                max2 = progressValuation[i];
                index2 = i;
            } else if (max3 < progressValuation[i]) {
                max3 = progressValuation[i];
                index3 = i;
            }
        }
        // A place never filled keeps index 0, so when fewer than three values are above zero the
        // result repeats channel 1.
        int[] maxValues = {++index1, ++index2, ++index3};
        return maxValues;
    }

    /**
     * If several results share the connected BSSID, the last one's frequency wins; if none does,
     * the frequency stays 0. The count matches on exact frequency rather than channel and includes
     * the connected network itself.
     */
    private HashMap<Short, String> buildConnectionSummary(WifiInfo wifiInfo, List<ScanResult> scanResults) {
        int channelFrequency = 0, numberOfNetworks = 0;
        String mBSSID = wifiInfo.getBSSID();
        // "N/N" stands for no connection and is reused below as the SSID, which updateChannelList
        // checks for.
        if (mBSSID == null) mBSSID = "N/N";
        String mSSID;

        for (int j = 0; j < scanResults.size(); j++) {
            if (mBSSID.equals(scanResults.get(j).BSSID)) {
                channelFrequency = scanResults.get(j).frequency;
            }
        }

        for (int j = 0; j < scanResults.size(); j++) {
            if (channelFrequency == scanResults.get(j).frequency) {
                numberOfNetworks++;
            }
        }
        HashMap<Short, String> ssidMap = new HashMap<>();
        ssidMap.put((short) 0, String.valueOf(channelFrequency));
        ssidMap.put((short) 1, String.valueOf(numberOfNetworks));
        if (mBSSID.equals("N/N")) {
            mSSID = mBSSID;
        } else {
            // getSSID returns the name in double quotes when it decodes as UTF-8, which
            // plotNetworks allows for when comparing names.
            mSSID = wifiInfo.getSSID();
        }
        ssidMap.put((short) 2, mSSID);

        return ssidMap;
    }

    /**
     * onReceive runs on the main thread for each broadcast; the filter set in onResume admits only
     * the scan-results action.
     */
    private class ScanResultsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshChannels();
        }
    }

    /**
     * Assembles one achartengine line chart per refresh. configureChart sets up the axes and
     * labels, plotNetworks adds one series per result, and buildView wraps them in a view; a new
     * builder is made on every refresh.
     */
    private class ChartBuilder {
        private final XYMultipleSeriesDataset chart;
        private final XYMultipleSeriesRenderer renderer;
        private final String xAxisTitle = getString(R.string.chart_tv_labelx);
        private final String yAxisTitle = getString(R.string.chann_graph_yaxis_title);
        private final List<ScanResult> scanResults;
        private final short maxChannel;
        private GraphicalView chartView;

        public ChartBuilder(List<ScanResult> scanResults, short maxChannel) {
            chart = new XYMultipleSeriesDataset();
            renderer = new XYMultipleSeriesRenderer();
            this.scanResults = scanResults;
            this.maxChannel = maxChannel;
            chartView = ChartFactory.getLineChartView(getActivity(), chart, renderer);
        }

        public void configureChart() {
            renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
            renderer.a(false, false);
            // The y axis spans -100 to -20, covering ScanResult levels in dBm; -100 is also the
            // foot of each peak.
            renderer.setYAxisMax(-20.0);
            renderer.setYAxisMin(-100.0);
            renderer.setYLabels(8);
            renderer.setYTitle(yAxisTitle);
            // Two spare units on each side leave room for the slopes of channels 1 and 13, which
            // reach channel - 2 and channel + 2.
            renderer.setXAxisMin(-2.0);
            renderer.setXAxisMax(maxChannel + 2);
            renderer.setXLabels(0);
            renderer.setXTitle(xAxisTitle);
            renderer.d(true);
            renderer.a(true);
            renderer.g(true);
            renderer.b(40.0F);
            renderer.c(20.0F);
            renderer.e(30.0F);
            renderer.setMargins(new int[]{0,60,0,0});
            renderer.g(-50.0F);
            renderer.h(10.0F);
            renderer.b(getResources().getColor(R.color.colorAccent));
            renderer.c(getResources().getColor(R.color.colorPrimaryDark));
            renderer.w(getResources().getColor(R.color.colorAccent));
            renderer.setYLabelsColor(0, getResources().getColor(R.color.colorPrimaryDark));
            renderer.s(getResources().getColor(R.color.Violet));
            renderer.e(true);

            // Labels run from -2 to maxChannel + 1; only positions 1 to maxChannel get numbers,
            // and the spare positions get empty labels.
            for (int i = -2; i < maxChannel + 2; i++) {
                if (i > 0 && i < maxChannel + 1) {
                    renderer.addXTextLabel(i, String.valueOf(i));
                } else {
                    renderer.addXTextLabel(i, "");
                }
            }
        }

        /**
         * Draws each result as a triangle rising from -100 at channel - 2 to its level at its
         * channel and falling back to -100 at channel + 2, so overlapping triangles show networks
         * sharing spectrum. Results outside channels 1 to 13 are skipped.
         */
        public void plotNetworks(String mSSID) {
            int channel;
            int dataSetIndex = 0;
            for (int i = 0; i < scanResults.size(); i++) {
                XYSeriesRenderer mXYRenderer = new XYSeriesRenderer();
                mXYRenderer.setColor(colorForSsid(ssidColorIndex, scanResults.get(i).SSID));
                mXYRenderer.b(true);
                // Results whose SSID, in the quotes that the connection info puts around it, equals
                // the one passed in get the larger diamond style. When not connected, "tmp" is
                // passed, or "N/N" when key 2 holds that value.
                if (("\"" + scanResults.get(i).SSID + "\"").equals(mSSID)) {
                    mXYRenderer.c(5.0F);
                    mXYRenderer.setPointStyle(PointStyle.DIAMOND);
                    mXYRenderer.a(true);
                    mXYRenderer.a(15.0F);
                    mXYRenderer.b(10.0F);
                } else {
                    mXYRenderer.c(2.0F);
                    mXYRenderer.setPointStyle(PointStyle.CIRCLE);
                    mXYRenderer.b(3.0F);
                }
                XYSeries xySeries = new XYSeries(scanResults.get(i).SSID);
                channel = WifiUtils.frequencyToChannel(scanResults.get(i).frequency);
                if (channel < 1 || channel > 13) {
                    continue;
                }

                xySeries.add(channel - 2, -100.0);
                xySeries.add(channel, scanResults.get(i).level);
                xySeries.add(channel + 2, -100.0);

                // dataSetIndex advances only when a series is added, so series and renderer
                // indexes stay paired even when results are skipped.
                chart.addSeries(dataSetIndex, xySeries);
                renderer.addSeriesRenderer(dataSetIndex, mXYRenderer);
                dataSetIndex++;

            }
        }

        /**
         * A color is picked once per SSID and then reused from the fragment's map on later calls
         * and later refreshes.
         */
        private int colorForSsid(HashMap<String, Integer> ssidColorIndex, String mSSID) {
            if (!ssidColorIndex.containsKey(mSSID)) {
                ssidColorIndex.put(mSSID, WifiUtils.randomColor());
            }
            return ssidColorIndex.get(mSSID);
        }

        public View buildView() {
            // Created here, after plotNetworks, so the view holds every series.
            chartView = ChartFactory.getLineChartView(getActivity(), chart, renderer);
            return chartView;

        }
    }

    /**
     * Looks up the tab's views once per inflated layout, so refreshes can update them without
     * searching the hierarchy again.
     */
    public class ViewHolder {

        public final TextView progressValueText;
        public final TextView currentNetworkText;
        public final TextView networksOnChannelText;
        public final TextView recommendedNetText;
        public final ProgressBar valuationProgress;
        public final TextView currentChannelText;
        public final LinearLayout chartView;
        public final ListView channelListView;

        public ViewHolder(View view) {
            chartView = (LinearLayout) view.findViewById(R.id.chart_view);
            currentNetworkText = (TextView) view.findViewById(R.id.tv_title_current_net);

            progressValueText = (TextView) view.findViewById(R.id.tv_progress_val);

            currentChannelText = (TextView) view.findViewById(R.id.tv_curr_channel);
            networksOnChannelText = (TextView) view.findViewById(R.id.tv_net_on_channel);
            recommendedNetText = (TextView) view.findViewById(R.id.tv_recommended_net);

            valuationProgress = (ProgressBar) view.findViewById(R.id.pg_valuation_perc);
            channelListView = (ListView) view.findViewById(R.id.lv_channel_analytics);
        }
    }

    /**
     * Binds the String[] rows built by updateChannelList: index 0 is the channel, 1 the score, 2
     * the network count, and 3 the score without the connected network.
     */
    private class ChannelListAdapter extends ArrayAdapter<String[]> {
        private final Context context;
        private final List<String[]> items;
        public ChannelListAdapter(Context context, List<String[]> items) {
            super(context, R.layout.channel_interference_listview_items, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemHolder holder;
            View row = convertView;

            if (row == null) {
                /*create view*/
                LayoutInflater inflater;
                inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.channel_interference_listview_items,parent,false);
                holder = new ListItemHolder(row);

            } else {
                // A recycled row gets a new holder on each call rather than one stored on the row.
                holder = new ListItemHolder(row);
            }

            bindRow(position, holder);
            return row;
        }

        /**
         * The strings are parsed back to ints for the formats; the score at index 1 sets both its
         * text and the bar.
         */
        private void bindRow(int position, ListItemHolder holder) {
            for(int i = 0; i < items.size(); i++) {
                String[] s = getItem(position);
                holder.channelNumberText.setText(String.format(getResources().getString(R.string.list_chann_no), Integer.valueOf(s[0])));
                holder.channelLoadText.setText(String.format(getResources().getString(R.string.list_chann_progrss_txtval), Integer.valueOf(s[1])));
                holder.suggestedText.setText(String.format(getResources().getString(R.string.list_chann_progrss_txtval), Integer.valueOf(s[3])));
                holder.networkCountText.setText(Integer.valueOf(s[2]).toString());
                holder.valuationBar.setProgress(Integer.valueOf(s[1]));
            }
        }

        public class ListItemHolder {
            public final TextView channelNumberText;
            public final TextView channelLoadText;
            public final TextView suggestedText;
            public final TextView networkCountText;
            public final ProgressBar valuationBar;

            public ListItemHolder(View row) {
                channelNumberText = (TextView) row.findViewById(R.id.lv_items_channel_no);
                channelLoadText = (TextView) row.findViewById(R.id.lv_channel_pg);
                suggestedText = (TextView) row.findViewById(R.id.lv_suggested_tv);
                networkCountText = (TextView) row.findViewById(R.id.lv_no_of_net);
                valuationBar = (ProgressBar) row.findViewById(R.id.cia_valuation_progressbar);
                // A bar maximum of 100 matches the 0 to 100 range of the scores.
                valuationBar.setMax(100);

            }
        }
    }
}
