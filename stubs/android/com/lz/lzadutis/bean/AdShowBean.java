package com.lz.lzadutis.bean;

/**
 * Stand-in for the ad service's "video shown" report; the app reads nothing from it.
 */
public class AdShowBean {
}
