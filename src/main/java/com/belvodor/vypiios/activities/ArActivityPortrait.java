/*
 * Portrait-specific subclass of ArActivity that adds no members.
 */
package com.belvodor.vypiios.activities;

public class ArActivityPortrait extends ArActivity {}
