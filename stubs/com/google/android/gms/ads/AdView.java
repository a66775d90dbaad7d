/*
 * Stand-in for the ad library's banner view, which is not rebuilt here; the app only declares one.
 */
package com.google.android.gms.ads;

/**
 * Empty here; the library's AdView is a ViewGroup.
 */
public class AdView {
}
