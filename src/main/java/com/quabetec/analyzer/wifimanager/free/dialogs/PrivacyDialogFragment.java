/*
 * Builds a privacy consent dialog from a custom layout, plus a title, a message and two buttons.
 * Accepting only closes the dialog. Declining closes it and also finishes the hosting activity.
 * Tapping the privacy area in the layout opens the policy page through an ACTION_VIEW intent and
 * leaves the dialog open.
 */
package com.quabetec.analyzer.wifimanager.free.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quabetec.analyzer.wifimanager.free.R;

public class PrivacyDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The layout is inflated with a null parent because the dialog supplies the container, so
        // the root layout parameters from the file are not applied.
        View v = inflater.inflate(R.layout.analyzer_layout_privacy, null);
        builder.setView(v)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getActivity().getResources().getString(R.string.analyzer_privacy_title))
                .setMessage(getActivity().getResources().getString(R.string.analyzer_privacy_message))
                .setPositiveButton(getActivity().getResources().getString(R.string.analyzer_privacy_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dismissDialog();
                    }
                })
                .setNegativeButton(getActivity().getResources().getString(R.string.analyzer_privacy_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dismissDialog();
                        // Declining also closes the activity that showed the dialog, so the screen
                        // behind it does not stay open.
                        getActivity().finish();
                    }
                });

        RelativeLayout privacyTap = (RelativeLayout) v.findViewById(R.id.satellite_privacy_tap);
        privacyTap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an https Uri goes to any app that can show web pages.
                // startActivity throws ActivityNotFoundException if no such app exists.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://privacy-policy.example/"));
                startActivity(intent);
            }
        });

        return builder.create();
    }

    /**
     * Closes the dialog returned by getDialog. Both buttons call it.
     */
    public void dismissDialog(){
        getDialog().dismiss();
    }

}
