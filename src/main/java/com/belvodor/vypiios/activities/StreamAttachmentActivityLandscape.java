/*
 * Subclass of StreamAttachmentActivity that adds no members, so it behaves identically.
 */
package com.belvodor.vypiios.activities;

public class StreamAttachmentActivityLandscape extends StreamAttachmentActivity {

}
