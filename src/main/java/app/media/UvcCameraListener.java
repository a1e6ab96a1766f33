/*
 * Forwards glasses sensor events to the main thread while a call screen is set in statusListener.
 * Head position and button presses are posted as UI tasks, and wearing changes are only logged.
 * Position and button events that arrive with no call screen set are dropped.
 */
package app.media;

import android.util.Log;

import app.callbacks.ViewUpdateTask;
import app.result.contract.ValueHolder;
import app.runnables.PositionRunnable;
import app.sensors.SensorListener;

public final class UvcCameraListener extends SensorListener {
   
   public final UsbDeviceConnectListener connectListener;
   
   public UvcCameraListener(UsbDeviceConnectListener connectListener)
   {
      super();
      this.connectListener = connectListener;
   }
   
   @Override
   public final void onReady() {
      ValueHolder callback = connectListener.controller.statusListener;
   }
   
   @Override
   public final void onPositionChanged(int position, boolean isMaybe) {
      CameraController controller = connectListener.controller;
      if(controller.statusListener != null) controller.mainHandler.post(new ViewUpdateTask(position, this, isMaybe, 1));
   }
 
   @Override
   public final void onGlassesChanged(boolean isWearing) {
      // Only logged; the wearing state changes nothing else.
      Log.e("UvcVideoCapturer", (isWearing ? "Wearing glasses" : "Not wearing glasses"));
   }

   @Override
   public final void handleButtonPress(int state) {
      CameraController controller = connectListener.controller;
      if(controller.statusListener != null) controller.mainHandler.post(new PositionRunnable(state, 6, this));
   }
 
}
