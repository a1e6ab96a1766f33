package com.belvodor.vypiios.activities;

/**
 * Adds no behaviour. All logic is in StreamVideoActivity; the manifest fixes the orientation.
 */
public class StreamVideoActivityLandscape extends StreamVideoActivity {

}
