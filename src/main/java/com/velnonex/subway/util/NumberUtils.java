package com.velnonex.subway.util;

/**
 * Subway fares in yuan for a distance in km.
 */
public class NumberUtils {

    /**
     * mode 2: Beijing's distance fare of 28 Dec 2014 (EarnMoneyPopup shows it as the fare): up to 6 km
     * 3 yuan, to 12 km 4, to 22 km 5, to 32 km 6, then 1 more per 20 km begun.
     * mode 1: the other scheme weighed for it, as chosen here: 3 yuan up to 6 km, then 1 more per 10 km begun.
     */
    public static int calculateFare(double km, int mode) {
        if (km <= 6) {
            return 3;
        }
        if (mode == 1) {
            return 3 + (int) Math.ceil((km - 6) / 10);
        }
        if (km <= 12) {
            return 4;
        }
        if (km <= 22) {
            return 5;
        }
        if (km <= 32) {
            return 6;
        }
        return 6 + (int) Math.ceil((km - 32) / 20);
    }
}
