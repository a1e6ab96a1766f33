/*
 * An ApiResponseCallback constructed with code 2 and no handlers overridden.
 */
package app.callbacks;

import app.call.ApiResponseCallback;

public final class DefaultServerCallback extends ApiResponseCallback {
    public DefaultServerCallback() {
        super(2);
    }
}
