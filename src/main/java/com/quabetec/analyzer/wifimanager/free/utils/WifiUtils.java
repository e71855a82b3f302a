/*
 * Static, stateless helpers for Wi-Fi data. They map a frequency to a channel number and turn a
 * signal level in dBm into a 0 to 100 quality, optionally reduced by a penalty. They also place a
 * percentage in buckets, name a security type from a capabilities string, switch Wi-Fi on and make
 * a random color.
 */
package com.quabetec.analyzer.wifimanager.free.utils;

import android.graphics.Color;
import android.net.wifi.WifiManager;

import java.util.Random;

public class WifiUtils {

    public static int frequencyToChannel(int freq){
        // For 2.4 GHz, 2437 gives (2437-2412)/5+1 = 6, and 2484 is special-cased as 14. For 5 GHz,
        // 5180 gives (5180-5170)/5+34 = 36. Any other frequency gives -1.
        if (freq >= 2412 && freq <= 2484) {
            return freq == 2484 ? 14 : (freq - 2412) / 5 + 1;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    /**
     * Returns 1..bucketCount, or -1 when bucketCount <= 0. With 3 buckets the width is 33, so 50 →
     * 2, and 99 and 100, past the last full width, → 3.
     */
    public static int bucketIndex(int value, int bucketCount){
        int bucketIndex = -1;

        if(bucketCount>0) {
            int pie = 100 / bucketCount;

            if(value >= pie*bucketCount && value <= 100)
                bucketIndex = bucketCount;
            else {
                // Values below 0 or above 100 match no bucket and keep -1; for example, with 3
                // buckets, -5 and 101 both return -1.
                for (int i = 0; i < bucketCount; i++) {
                    if (value >= pie*i && value < pie*(i+1)) {
                        bucketIndex = i+1;
                        break;
                    }
                }
            }
        }
        return bucketIndex;
    }

    public static String securityType(String capabilities){
        String security_type = "";
        if (capabilities.toUpperCase().contains("WEP".toUpperCase())) {
            security_type +="WEP";
        }
        // A string containing WPA2 also contains WPA, so it yields "WPA / WPA2"; one with WEP and
        // WPA yields "WEP / WPA".
        if (capabilities.toUpperCase().contains("WPA".toUpperCase())) {
            if(!security_type.equals(""))
                security_type += " / ";
            security_type +="WPA";
        }
        if (capabilities.toUpperCase().contains("WPA2".toUpperCase())) {
            if(!security_type.equals(""))
                security_type += " / ";
            security_type +="WPA2";
        }

        // When none of the three markers is found, the result is "Open WiFi".
        if(security_type.equals("")){
            security_type = "Open WiFi";
        }

        return security_type;
    }

    public static int randomColor() {
        Random rand = new Random();
        // The three random values in 0..254 are used as red, green and blue; converting to HSV and
        // back returns an opaque color.
        float hue = rand.nextInt(255);
        float sat = rand.nextInt(255);
        float lum = rand.nextInt(255);
        float[] hsv = new float[3];
        android.graphics.Color.RGBToHSV( (int)hue, (int)sat, (int)lum, hsv );
        return Color.HSVToColor(hsv);
    }

    public static void enableWifi(WifiManager wifiManager){
        // setWifiEnabled is called only when Wi-Fi is off.
        if ( ! wifiManager.isWifiEnabled() ) {
            wifiManager.setWifiEnabled(true);
        }
    }


    public static int qualityAfterPenalty(int signal, int penalty){

        int percentage_quality;
        // For example, -70 dBm gives (-70+100)*2 = 60, and with penalty 15 the result is 45. A
        // level of 0 scores 0, any other level from -50 up scores 100, and the result never drops
        // below 0.
        if (signal <= -100) {
            percentage_quality = 0;
        } else if (signal == 0) {
            percentage_quality = 0;
        } else if (signal < -50) {
            percentage_quality = (signal + 100) * 2;
        } else {
            percentage_quality = 100;
        }
        percentage_quality-= penalty;
        return  percentage_quality < 0 ? 0 : percentage_quality;
    }

    /**
     * Same mapping as qualityAfterPenalty without the penalty: -75 gives 50, and -100 or lower
     * gives 0.
     */
    public static int rssiToPercent(int signal){
        int percentage_quality;
        if (signal <= -100) {
            percentage_quality = 0;
        }else if (signal == 0) {
            percentage_quality = 0;
        }else if (signal < -50) {
            percentage_quality = (signal + 100) * 2;
        } else {
            percentage_quality = 100;
        }
        return  percentage_quality;
    }
}
