/*
 * Runs the launch screen: it shows a splash ad, loads an interstitial ad, and lets the user into
 * MainActivity only after location permission is granted. The card and the button both start the
 * same flow. It reads the GPS state, requests coarse and fine location, and on a grant either asks
 * for GPS or opens MainActivity, after the interstitial if one is loaded. While the activity
 * lives, a main-thread handler switches Wi-Fi back on every 3 seconds until onDestroy removes it.
 * Six seconds after creation, a snackbar offers location settings if GPS was off at start.
 */
package com.quabetec.analyzer.wifimanager.free.QuabetecAnalyzerActivities;

import runtime.permissions.helper.base.BasePermissionActivity;
import runtime.permissions.helper.base.PermissionCallback;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quabetec.analyzer.wifimanager.free.R;
import com.quabetec.analyzer.wifimanager.free.utils.AdConfig;
import com.quabetec.analyzer.wifimanager.free.dialogs.PrivacyDialogFragment;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import de.mrapp.android.dialog.MaterialDialog;

public class AnalyzerLaunchScreen extends BasePermissionActivity {

    Button startButton;
    CardView cardStart;
    /**
     * Created in initAds during onCreate, before either click listener exists, so the isLoaded
     * checks in the permission callbacks always see a non-null ad.
     */
    public InterstitialAd interstitialAd;
    MaterialDialog exitDialog;
    /**
     * Each show method reassigns its dialog field, so the button listeners can dismiss the dialog
     * they belong to.
     */
    MaterialDialog enableGpsDialog;

    WifiManager wifiManager;
    private Handler wifiHandler;
    RelativeLayout parentLayout;
    /**
     * Captured once in onCreate and read only by the delayed snackbar check.
     */
    boolean initialGpsEnabled;
    /**
     * Refreshed on each click just before the permission request, so the grant callback acts on
     * the GPS state at click time.
     */
    boolean gpsEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before showSplash, and both run before setContentView.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.BLAZE)
                        .setAppName("Wifi Analyzer")
                        .setLogo(R.mipmap.ic_launcher)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
        );
        setContentView(R.layout.activity_launcher_analyzer);
        initAds();

        cardStart=(CardView)findViewById(R.id.card_to_start_analyzer);
        cardStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                String[] permissions = {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };

                // The helper from the base activity reports the outcome through exactly one of the
                // three callbacks below.
                requestAppPermissions(permissions, new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        // GPS is asked for but not required here: the dialog's "Not now" button
                        // still opens MainActivity.
                        if (!gpsEnabled) {
                            showEnableGpsDialog();
                            return;
                        }
                        Log.i("cardclick", " done");
                        // With a loaded ad, MainActivity starts only when the ad closes. Otherwise
                        // it starts at once. The new listener replaces the one set in initAds.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            interstitialAd.setAdListener(new AdListener() {
                                public void onAdClosed() {
                                    startActivity(new Intent(AnalyzerLaunchScreen.this, MainActivity.class));
                                }
                            });
                        } else {
                            startActivity(new Intent(AnalyzerLaunchScreen.this, MainActivity.class));
                        }


                    }

                    @Override
                    public void onPermissionsDenied() {
                        Toast.makeText(AnalyzerLaunchScreen.this, "By denying this permission application will not perform all features", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionsBlocked() {
                        // A blocked permission can no longer be requested in-app, so the dialog
                        // sends the user to the app settings. A plain denial only shows a toast.
                        showPermissionDialog();
                    }
                });

            }
        });
        startButton=(Button)findViewById(R.id.analyzer_start_btn);
        // Same permission, GPS and ad flow as the card listener above.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                String[] permissions = {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };

                requestAppPermissions(permissions, new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        if (!gpsEnabled) {
                            showEnableGpsDialog();
                            return;
                        }
                        Log.i("cardclick", " done");
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            interstitialAd.setAdListener(new AdListener() {
                                public void onAdClosed() {
                                    startActivity(new Intent(AnalyzerLaunchScreen.this, MainActivity.class));
                                }
                            });
                        } else {
                            startActivity(new Intent(AnalyzerLaunchScreen.this, MainActivity.class));
                        }


                    }

                    @Override
                    public void onPermissionsDenied() {
                        Toast.makeText(AnalyzerLaunchScreen.this, "By denying this permission application will not perform all features", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionsBlocked() {
                        showPermissionDialog();
                    }
                });
            }
        });
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Bound to the main looper so the Wi-Fi check runs on the UI thread. It is kept in a field
        // so onDestroy can clear its queue.
        wifiHandler = new Handler(Looper.getMainLooper());
        // Keeps Wi-Fi switched on, re-checking every 3 seconds
        wifiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                // Re-posting itself makes the check repeat until onDestroy removes the callbacks.
                wifiHandler.postDelayed(this,3000L);
            }
        });
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        initialGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        // The check uses initialGpsEnabled from creation, not the state at the 6-second mark. If
        // GPS is off at launch and turned on after 2 seconds, the snackbar still appears.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!initialGpsEnabled) {
                    showGpsSnackbar(parentLayout);
                }
            }
        }, 6000L);
    }


    /**
     * The positive button opens the app's settings through the base class's openAppSettings. The
     * negative button has no listener and only closes the dialog.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.attention);
        builder.setMessage(R.string.message_permissions);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(AnalyzerLaunchScreen.this);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Creates the interstitial and starts loading it immediately, so it may be ready by the time
     * the user taps start.
     */
    public void initAds()

    {
      interstitialAd = new InterstitialAd(this);
      interstitialAd.setAdUnitId(AdConfig.ADMOB_UNIT_ID);
      interstitialAd.setAdListener(new AdListener()
        {
            public void onAdLoaded()
               {
                 super.onAdLoaded();
               }
        });

      loadAdRequest();
    }


    /**
     * Sends a default request. Here it is called only once, from initAds, so a shown ad is not
     * reloaded.
     */
    public void loadAdRequest()
    {
      AdRequest adRequest = new AdRequest.Builder().build();
      interstitialAd.loadAd(adRequest);
    }

    public void showGpsSnackbar(RelativeLayout layout) {

        Snackbar snackbar = Snackbar.make(layout,
                "To show better result kindly enable GPs", Snackbar.LENGTH_LONG);

        snackbar.setAction("GPs Setting", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });

        // 10 * 1000 = 10000 ms, which overrides the LENGTH_LONG passed to make.
        snackbar.setDuration(10 * 1000);
        snackbar.show();
    }


    @Override
    protected void onDestroy() {
        // Stops keeping Wi-Fi on once the screen is gone.
        wifiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; finishing happens only through the dialog's Yes button.
        showExitDialog();
    }

    public void showExitDialog()
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("You want to exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // exitDialog is assigned from create() before show(), so it is set by the time
                // either button can be clicked.
                exitDialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                exitDialog.dismiss();
            }
        });

        exitDialog= builder.create();
        exitDialog.show();
    }
    /**
     * Opens a fixed developer store page through ACTION_VIEW. The View argument is unused.
     */
    public void MoreApps(View view)
    {
        final String MORE_APP1="https://play.google.com/store/apps/developer?id=ExampleDeveloper";
        Uri uri = Uri.parse(MORE_APP1);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goToMarket);

    }

    public void ShareApp(View view)
    {
        // The link is built from the running package name. It is appended straight after the
        // string resource, with no separator added here.
        String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String str = getResources().getString(R.string.text_share_it_with) + appLink;

        Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setText(str)
                .getIntent();
        startActivity(Intent.createChooser(shareIntent, "Share App!"));
    }

    public void RateApp(View view)
    {
        // Opens the store details page for this package.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(intent);
    }

    public void PrivacyPolicy(View view) {
        // The fragment is added with a tag and no container, so it shows as a dialog rather than
        // in a layout.
        PrivacyDialogFragment newFragment = new PrivacyDialogFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(newFragment, "fragment_dialog");
        transaction.commit();
    }

    public void showEnableGpsDialog()
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Enable opens location settings without starting MainActivity. Not now dismisses the
        // dialog and opens MainActivity anyway.
        builder.setTitle("Enable GPs!");
        builder.setMessage("GPs is not enabled, to show detail info to analyze network with graph and charts you need to enable Gps from Setting.");
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                enableGpsDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                enableGpsDialog.dismiss();
                startActivity(new Intent(AnalyzerLaunchScreen.this, MainActivity.class));
            }
        });

        enableGpsDialog= builder.create();
        enableGpsDialog.show();
    }


}
