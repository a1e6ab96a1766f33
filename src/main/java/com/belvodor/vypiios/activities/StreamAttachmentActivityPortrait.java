package com.belvodor.vypiios.activities;

/**
 * Adds no behaviour. All logic, including the portrait thumbnail layout, is in
 * StreamAttachmentActivity.
 */
public class StreamAttachmentActivityPortrait extends StreamAttachmentActivity {

}
