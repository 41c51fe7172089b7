/*
 * Turns a comma-separated ad setting of at least eight fields into six numbers, an ad type and a
 * unit id. When the string has fewer fields, or its first five fields fail the checks, every
 * number is zero and both strings are empty.
 */
package com.Dorsario.wallpaper.image.background.wallpaper;

public class AdConfig {
    long threshold, interval, limit, delay, repeat, timeout;
    String adType, unitId;

    public AdConfig(String adProperties) {
        // Spaces are stripped from each field, so "3, 5, 2, 10, 2, 30, Interstitial, u1" gives
        // threshold 3, interval 5, limit 2, delay 10, repeat 2, timeout 30, adType "interstitial"
        // and unitId "u1". Fields past the eighth are ignored.
        String[] params = adProperties.split(",");
        if(params.length > 7) {
            if(isNumeric(params[0].replace(" ", "")) &&
                    isNumeric(params[1].replace(" ", "")) &&
                    isNumeric(params[2].replace(" ", "")) &&
                    !params[3].replace(" ", "").equals("") &&
                    !params[4].replace(" ", "").equals("")) {

                threshold = Long.parseLong(params[0].replace(" ", ""));
                interval = Long.parseLong(params[1].replace(" ", ""));
                limit = Long.parseLong(params[2].replace(" ", ""));
                delay = Long.parseLong(params[3].replace(" ", ""));
                repeat = Long.parseLong(params[4].replace(" ", ""));
                if(repeat < 1) { repeat = 1; }
                timeout = Long.parseLong(params[5].replace(" ", ""));
                adType = params[6].replace(" ", "").toLowerCase();
                unitId = params[7].replace(" ", "");
            }
            else {
                threshold = 0;
                interval = 0;
                limit = 0;
                delay = 0;
                repeat = 0;
                timeout = 0;
                adType = "";
                unitId = "";
            }
        }
        else
        {
            threshold = 0;
            interval = 0;
            limit = 0;
            delay = 0;
            repeat = 0;
            timeout = 0;
            adType = "";
            unitId = "";
        }
    }

    /**
     * True exactly when Long.parseLong accepts the string, so "+7" and "-3" pass while "" and
     * "1.5" fail.
     */
    public boolean isNumeric(String str) {
        boolean result;
        try {
            Long.parseLong(str);
            result = true;
        } catch(NumberFormatException e) {
            result = false;
        }
        return result;
    }
}
