/*
 * Enumerates six media kinds, from IMAGE through UNKNOWN.
 */
package app.ads;

public enum MediaType
{
    IMAGE,
    VIDEO,
    DOCUMENT,
    PANORAMA,
    EXAMPLE_IMAGE,
    UNKNOWN;
}
