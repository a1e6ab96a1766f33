/*
 * Passes an API error message on to the wrapped IceServersCallback's onFailure; every mode value
 * takes this same path, so the mode has no effect here.
 */
package app.callbacks;

import app.call.ApiResponseCallback;
import app.call.IceServersCallback;

public final class TextForwarder extends ApiResponseCallback {
  public final int mode;
  public final IceServersCallback target;

  public TextForwarder(IceServersCallback callback, int m) {
    super(2);
    this.mode = m;
    this.target = callback;
  }

  @Override
  public final void onError(String message) {
    switch (this.mode) {
      case 0:
      default:
        this.target.onFailure(message);
    }
  }
}
