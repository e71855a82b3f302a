/*
 * Measures the current connection's link speed and RSSI per room and keeps each room's current and
 * previous reading as string rows. onCreateView hands the rooms list to the adapter and routes the
 * start button to testRoom, which edits the list and then notifies the adapter. The list lives
 * with the fragment, so its rows appear again when the view is rebuilt.
 */
package com.quabetec.analyzer.wifimanager.free.fragments;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.quabetec.analyzer.wifimanager.free.R;
import com.quabetec.analyzer.wifimanager.free.adapters.NetworkTestingAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Room testing: each test reads the connection's link speed and RSSI for the named room. A room
 * tested again keeps its row, and its previous reading becomes its last one.
 */
public class TestingFragment extends Fragment {

    private WifiManager wifiManager;
    // Rows as NetworkTestingAdapter reads them: room name, current speed, current RSSI, last speed,
    // last RSSI.
    private final List<String[]> rooms = new ArrayList<>();
    private NetworkTestingAdapter roomsAdapter;
    private EditText roomNameEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_testing, container, false);
        roomNameEdit = (EditText) view.findViewById(R.id.testing_room_name);
        roomsAdapter = new NetworkTestingAdapter(getActivity(), rooms);
        ((ListView) view.findViewById(R.id.testing_room_list)).setAdapter(roomsAdapter);
        view.findViewById(R.id.testing_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed and is not trimmed, so "Kitchen " and "Kitchen"
                // become separate rooms.
                testRoom(roomNameEdit.getText().toString());
            }
        });
        return view;
    }

    private void testRoom(String roomName) {
        // Only the empty string is refused; a name made of spaces passes and gets a row.
        if (roomName.isEmpty()) {
            Toast.makeText(getActivity(), "Enter the room's name first", Toast.LENGTH_SHORT).show();
            return;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Without a connection there is nothing to measure.
        if (wifiInfo.getBSSID() == null) {
            return;
        }
        String speed = String.valueOf(wifiInfo.getLinkSpeed());
        String rssi = String.valueOf(wifiInfo.getRssi());
        // Names match exactly and case-sensitively. Rows are only added after no match is found,
        // so each name holds at most one row.
        for (String[] room : rooms) {
            if (room[0].equals(roomName)) {
                // The current values move into the last columns before they are overwritten; doing
                // it the other way round would make last equal the new reading. Example: Kitchen
                // at 72 and -48, tested again at 54 and -60, becomes {Kitchen, 54, -60, 72, -48}.
                room[3] = room[1];
                room[4] = room[2];
                room[1] = speed;
                room[2] = rssi;
                roomsAdapter.notifyDataSetChanged();
                return;
            }
        }
        // A first test has no previous reading, so the last speed and RSSI start as "0".
        rooms.add(new String[]{roomName, speed, rssi, "0", "0"});
        roomsAdapter.notifyDataSetChanged();
    }
}
