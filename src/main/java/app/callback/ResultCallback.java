/*
 * Callback interface that adds no members to BaseCallback.
 */
package app.callback;

import app.events.BaseCallback;

public interface ResultCallback extends BaseCallback {
}
