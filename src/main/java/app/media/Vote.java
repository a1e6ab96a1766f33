/*
 * A two-valued rating: thumbs up or thumbs down.
 */
package app.media;

public enum Vote { THUMBS_UP, THUMBS_DOWN }
