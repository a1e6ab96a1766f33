/*
 * Exposes a name and a value, both as TextValue, and is Comparable as a raw type.
 */
package app.model;

import app.text.TextValue;

public abstract interface NameValuePair extends Comparable {

    TextValue getName();

    TextValue getValue();
}
