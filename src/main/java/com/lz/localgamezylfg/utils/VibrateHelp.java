package com.lz.localgamezylfg.utils;

/**
 * Vibration of the game screens. No screen starts one, so release has nothing held to stop.
 */
public class VibrateHelp {
    public static void release() {
    }
}
