/*
 * Tests the launch screen's entry flows under Robolectric: starting the analyzer through the
 * location permission and GPS prompts, keeping Wi-Fi on while the screen lives, the exit and
 * privacy dialogs, and the outgoing links. launch sets the GPS state and then builds a fresh
 * activity for each test. click idles the main looper after each tap so posted work runs. started
 * pops the next recorded intent, which the tests check instead of launching. answerPermissions
 * plays back the last permission request with one result for every permission.
 */
package com.quabetec.analyzer.wifimanager.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import com.quabetec.analyzer.wifimanager.free.QuabetecAnalyzerActivities.AnalyzerLaunchScreen;
import com.quabetec.analyzer.wifimanager.free.QuabetecAnalyzerActivities.MainActivity;

import de.mrapp.android.dialog.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {

    /**
     * Both location permissions, always granted or refused together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AnalyzerLaunchScreen> controller;
    private AnalyzerLaunchScreen screen;

    private void launch(boolean gps) {
        // Set before setup, so the GPS state is in place while the activity is created.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        controller = Robolectric.buildActivity(AnalyzerLaunchScreen.class).setup();
        screen = controller.get();
    }

    /**
     * Shared with MainActivityTest. Without the idle, dialogs or intents posted by the click would
     * not exist yet when they are asserted.
     */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void click(String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the given string, ignoring case.
        // The first match in traversal order is clicked, and no match makes get(0) throw.
        screen.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        click(views.get(0));
    }

    private void clickStart() {
        click(screen.findViewById(R.id.analyzer_start_btn));
    }

    private static void clickLatestDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs come from two libraries, and getButton takes a DialogInterface BUTTON_ constant.
        // Any other dialog type fails the cast.
        click(dialog instanceof MaterialDialog ? ((MaterialDialog) dialog).getButton(button) : ((AlertDialog) dialog).getButton(button));
    }

    private Intent started() {
        // Each call removes the intent it returns, so consecutive calls walk through the starts in
        // order and yield null once none are left.
        return shadowOf(screen).getNextStartedActivity();
    }

    private void answerPermissions(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // Calls the callback directly with the recorded request code and the same permission
        // names, with no system screen involved.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startCardAndButtonOpenMainActivityOnceLocationIsGranted() {
        launch(true);
        click(screen.findViewById(R.id.card_to_start_analyzer));
        // Without the permission, Robolectric records the system's permission request as a started
        // activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        // Granted before the answer, so permission checks made while the answer is handled see the
        // new state.
        shadowOf(app).grantPermissions(LOCATION);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // Now that location is granted, the button goes straight to MainActivity.
        clickStart();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void gpsOffAsksToEnableItOrGoesOnWithout() {
        shadowOf(app).grantPermissions(LOCATION);
        launch(false);
        clickStart();
        // Positive leads to the location settings; negative carries on to MainActivity without
        // GPS.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
        clickStart();
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void refusedLocationShowsToastAndBlockedLocationOffersAppSettings() {
        launch(true);
        // With the rationale flag set, a denial is answered by a toast. Further down the flag is
        // cleared, and a denial brings up the app-settings dialog instead.
        for (String permission : LOCATION) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        clickStart();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("By denying this permission"));

        for (String permission : LOCATION) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        clickStart();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        // This dialog is the support AlertDialog, which clickLatestDialog's casts do not cover.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is addressed by a package: URI built from the app's own package
        // name.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void keepsWifiOnUntilClosedAndOffersGpsSettingsSixSecondsAfterStartWhenGpsWasOff() {
        launch(false);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
        // Wi-Fi switched off while the screen lives is back on within five seconds of looper time,
        // and the GPS action is not shown yet.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(wifiManager.isWifiEnabled());
        ArrayList<View> action = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(action, "GPs Setting", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(action.isEmpty());
        // One more second, six in all, brings up the GPS settings action.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click("GPs Setting");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());

        // After destroy nothing turns Wi-Fi back on, so it is still off three seconds later.
        controller.pause().stop().destroy();
        wifiManager.setWifiEnabled(false);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(wifiManager.isWifiEnabled());
    }

    @Test
    public void backAsksBeforeExiting() {
        launch(true);
        screen.onBackPressed();
        // Negative only dismisses the dialog; the activity keeps running until positive is chosen
        // after a second back press.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreAppsShareAndRateOpenTheirPages() {
        launch(true);
        // The share text and the rate intent's data must both carry this store link for the app's
        // package.
        String appLink = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        click("More apps");
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        click("Share");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Analyze your Wi-Fi with this app: " + appLink, share.getStringExtra(Intent.EXTRA_TEXT));
        click("Rate");
        assertEquals(appLink, started().getDataString());
    }

    @Test
    public void privacyDialogOpensThePolicyAndDecliningLeaves() {
        launch(true);
        click("Privacy");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.findViewById(R.id.satellite_privacy_tap));
        assertEquals("https://privacy-policy.example/", started().getDataString());
        // Positive closes the dialog and keeps the screen; reopening and choosing negative
        // finishes it.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        click("Privacy");
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
    }
}
