/*
 * Renders each network entry as a list row with a title, channel, frequency, signal strength,
 * security text, a percentage bar and a signal icon. getView inflates a row, StatusItemHolder
 * collects its widgets, and bindView fills them from the entry's strings by position. Indexes 0
 * and 1 form the title, 2 goes to WifiUtils.securityType, 3 is a frequency, 4 is a signal reading
 * and 5 is a flag. The channel, percentage and icon shown all come from WifiUtils conversions.
 */
package com.quabetec.analyzer.wifimanager.free.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quabetec.analyzer.wifimanager.free.R;
import com.quabetec.analyzer.wifimanager.free.utils.WifiUtils;

import java.util.List;

public class StatusWifiAdapter extends ArrayAdapter<String[]> {

    private final Context context;
    private final List<String[]> items;

    public StatusWifiAdapter(Context context,
                                 List<String[]> items) {
        super(context, R.layout.status_wifi_listitems, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A new row is inflated on every call and the passed-in view is not reused, so every row
        // starts from the layout defaults.
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater
                .inflate(R.layout.status_wifi_listitems, parent, false);
        bindView(position, new StatusItemHolder(view));
        return view;
    }

    @SuppressLint("StringFormatMatches")
    private void bindView(final int position, final StatusItemHolder holder) {

        for (int i=0; i<items.size(); i++) {
            String[] item = getItem(position);
            String quality = item[4];
            // The pattern receives item[1] before item[0].
            holder.netInfoText.setText(String.format(context.getString(R.string.two_strings_textView), item[1], item[0]));
            // The frequency must be an integer string, because Integer.valueOf throws
            // NumberFormatException otherwise. The channel comes from
            // WifiUtils.frequencyToChannel.
            holder.channelText.setText(Integer.toString(WifiUtils.frequencyToChannel(Integer.valueOf(item[3]))));
            holder.strengthText.setText(item[4]);
            holder.frequencyText.setText(item[3]);
            holder.encryptionText.setText(String.format(context.getResources().getString(R.string.ns_capabilities_textView), WifiUtils.securityType(item[2])));
            // The signal is parsed with Integer.valueOf, unlike the float parsing in the testing
            // adapter, so a decimal string such as "-67.5" throws NumberFormatException.
            int percentile = WifiUtils.rssiToPercent(Integer.valueOf(quality));
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(percentile);
            holder.progressText.setText(String.format(context.getResources().getString(R.string.home_percentile_pattern), percentile));
            // Only the exact string "1" colours the title blue. Since the row is newly inflated,
            // every other row keeps the layout's colour.
            if(item[5].equals("1")){
                holder.netInfoText.setTextColor(getContext().getResources().getColor(R.color.blue));
            }
            // The percentage is split into five buckets, and bucket indexes 1 to 5 map to
            // wireless_0 through wireless_4. Any other index leaves the icon from the layout.
            if (WifiUtils.bucketIndex(percentile, 5) == 1){
                holder.wifiIcon.setImageResource(R.mipmap.wireless_0);
            } else if (WifiUtils.bucketIndex(percentile, 5) == 2){
                holder.wifiIcon.setImageResource(R.mipmap.wireless_1);
            } else if (WifiUtils.bucketIndex(percentile, 5) == 3){
                holder.wifiIcon.setImageResource(R.mipmap.wireless_2);
            } else if (WifiUtils.bucketIndex(percentile, 5) == 4){
                holder.wifiIcon.setImageResource(R.mipmap.wireless_3);
            } else if (WifiUtils.bucketIndex(percentile, 5) == 5){
                holder.wifiIcon.setImageResource(R.mipmap.wireless_4);
            }
        }
    }

    /**
     * Holds the eight widgets of one status row, looked up again on each bind.
     */
    public static class StatusItemHolder {
        public final TextView netInfoText, encryptionText, frequencyText,
                strengthText, channelText, progressText;
        public final ProgressBar progressBar;
        public final ImageView wifiIcon;

        public StatusItemHolder(final View view) {
            netInfoText = (TextView) view.findViewById(R.id.status_item_net_info);
            encryptionText = (TextView)view.findViewById(R.id.status_item_encryption);
            frequencyText = (TextView)view.findViewById(R.id.status_item_freq_value);
            strengthText = (TextView)view.findViewById(R.id.status_item_strenght_value);
            channelText = (TextView)view.findViewById(R.id.status_item_channel_value);
            progressText = (TextView)view.findViewById(R.id.status_item_progress_value);
            wifiIcon = (ImageView)view.findViewById(R.id.status_item_wifi_icon);
            progressBar = (ProgressBar)view.findViewById(R.id.status_item_progress);
        }
    }
}
