/*
 * Shows one list row per String[] entry, comparing a current and a previous measurement for a
 * room. getView supplies or reuses a row view and wraps it in a NetworkTestingHolder, which looks
 * up the widgets and fixes the bar ranges. bindView then parses the entry's numeric strings into
 * bar progress and formatted labels. Entries are read by position: index 0 is the room name, 1 and
 * 3 feed the now and last speed widgets, and 2 and 4 feed the now and last signal widgets.
 */
package com.quabetec.analyzer.wifimanager.free.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quabetec.analyzer.wifimanager.free.R;
import com.quabetec.analyzer.wifimanager.free.utils.WifiUtils;

import java.util.List;

public class NetworkTestingAdapter extends ArrayAdapter<String[]> {

    /**
     * Used for string resource lookups in bindView.
     */
    private final Context context;
    /**
     * The same list handed to the base adapter, so its size follows the adapter's contents.
     */
    private final List<String[]> items;

    public NetworkTestingAdapter(Context context,
                                 List<String[]> items) {
        super(context, R.layout.network_testing_lvitems, items);
        this.context = context;
        this.items = items;
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A recycled row is reused when one is passed in, and a new one is inflated only when v is
        // null. The holder is rebuilt on every call, so each bind repeats the widget lookups.
        LayoutInflater inflater;
        View view = v;
        if (view == null) {
            inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater
                    .inflate(R.layout.network_testing_lvitems, parent, false);
        }
        bindView(position, new NetworkTestingHolder(view));
        return view;
    }

    @SuppressLint("StringFormatMatches")
    private void bindView(final int position, final NetworkTestingHolder holder) {
        for (int i = 0; i < items.size(); i++) {
            String[] item = getItem(position);
            // Each signal string is parsed as a float and truncated toward zero before conversion,
            // so "-67.8" becomes -67. A non-numeric string throws NumberFormatException.
            int lastRssi = WifiUtils.rssiToPercent(Float.valueOf(item[4]).intValue());
            int nowRssi = WifiUtils.rssiToPercent(Float.valueOf(item[2]).intValue());
            holder.roomNameText.setText(item[0]);
            holder.htQualityNowBar.setProgress(nowRssi);
            holder.htQualityLastBar.setProgress(lastRssi);
            // The same percentage drives both the bar and its label, so the two always agree.
            holder.htStrengthNowText.setText(String.format(context.getResources().getString(R.string.home_percentile_pattern), nowRssi));
            holder.htStrengthLastText.setText(String.format(context.getResources().getString(R.string.home_percentile_pattern), lastRssi));
            // Speed strings are truncated the same way and set directly. ProgressBar clamps
            // progress to its maximum, so a value above 54 shows a full bar while the label still
            // prints the parsed number.
            holder.htSpeedNowBar.setProgress(Float.valueOf(item[1]).intValue());
            holder.htSpeedLastBar.setProgress(Float.valueOf(item[3]).intValue());
            holder.htSpeedNowText.setText(String.format(context.getResources().getString(R.string.home_dbm_value), Float.valueOf(item[1]).intValue()));
            holder.htSpeedLastText.setText(String.format(context.getResources().getString(R.string.home_dbm_value), Float.valueOf(item[3]).intValue()));
        }
    }

    /**
     * Caches the nine widgets of one row. The fields are public so bindView can set them directly.
     */
    public static class NetworkTestingHolder {
        public final TextView roomNameText, htStrengthNowText, htStrengthLastText,
                htSpeedNowText, htSpeedLastText;
        public final ProgressBar htQualityNowBar, htQualityLastBar, htSpeedNowBar, htSpeedLastBar;

        public NetworkTestingHolder(final View view) {
            roomNameText = (TextView) view.findViewById(R.id.room_name_textView);
            htQualityNowBar = (ProgressBar) view.findViewById(R.id.ht_quality_progressbar_now);
            htQualityLastBar = (ProgressBar) view.findViewById(R.id.ht_quality_progressbar_last);
            htSpeedNowBar = (ProgressBar) view.findViewById(R.id.ht_speed_progressbar_now);
            htSpeedLastBar = (ProgressBar) view.findViewById(R.id.ht_speed_progressbar_last);
            htStrengthNowText = (TextView) view.findViewById(R.id.ht_strength_percent_progressbar_now_textView);
            htStrengthLastText = (TextView) view.findViewById(R.id.ht_strength_percent_progressbar_last_textView);
            htSpeedNowText = (TextView) view.findViewById(R.id.ht_speed_percent_progressbar_now_textView3);
            htSpeedLastText = (TextView) view.findViewById(R.id.ht_speed_percent_progressbar_last_textView);
            // Signal bars take percentages from 0 to 100, while the speed bars below are capped at
            // 54.
            htQualityNowBar.setMax(100);
            htQualityLastBar.setMax(100);
            htSpeedNowBar.setMax(54);
            htSpeedLastBar.setMax(54);
        }
    }
}
