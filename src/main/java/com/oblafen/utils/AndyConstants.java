/*
 * Keeps static state shared process-wide by every caller: a dialog flag, the current shift text
 * and a task-display flag.
 */
package com.oblafen.utils;

public class AndyConstants {

    public static boolean closed_dialog;
    /**
     * Starts as an empty string, so getShift returns null only after null is passed to setShift.
     */
    private static String shift = "";

    public static String getShift() {
        return shift;
    }

    public static void setShift(String shift) {
        AndyConstants.shift = shift;
    }

    public static class Params {
        public static boolean isTaskShow;
    }
}
