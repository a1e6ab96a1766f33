/*
 * Concrete subclass of Placeholder that adds no members of its own.
 */
package app.extension;

import base.Placeholder;

public final class DefaultPlaceholder
extends Placeholder {
}
