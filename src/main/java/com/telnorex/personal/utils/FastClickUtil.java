/*
 * Reports whether a call comes within delayTime milliseconds of the last accepted call, and only
 * accepted calls move the shared static timestamp.
 */
package com.telnorex.personal.utils;

public class FastClickUtil {

    private static long lastClickTime = 0;

    public static synchronized boolean isFastClick(int delayTime) {
        boolean fastClick;
        long currentTime = System.currentTimeMillis();
        // For example, with a delay of 500 and a last accepted call at 1000, a call at 1300 is
        // fast, while a call at 1600 is accepted.
        if ((currentTime - lastClickTime) < delayTime) {
            fastClick = true;
        } else {
            lastClickTime = currentTime;
            fastClick = false;
        }
        return fastClick;
    }

}
