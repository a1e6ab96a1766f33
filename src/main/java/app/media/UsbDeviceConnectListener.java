/*
 * Routes USB events for the glasses into CameraController. A device whose product name starts with
 * Kenobi becomes the UsbGlassSensor, and one starting with ROKIDCAM becomes the UVCCamera.
 * Permission is asked for one queued device at a time through pendingDevices, and each connect or
 * denial asks for the next. Once both parts are present, the controller becomes the call's
 * capturer or replaces a running one. Losing the camera mid-stream switches to a
 * FacingCameraCapturer. Where the flow ends without glasses, the capture controller is told to
 * start polling the room.
 */
package app.media;

import androidx.appcompat.app.AppCompatActivity;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.serenegiant.usb_libuvccamera.LibUVCCameraUSBMonitor;
import com.serenegiant.usb_libuvccamera.UVCCamera;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import app.ads.ArRegistry;
import app.call.CaptureController;
import app.call.JoinRoomCallback;
import app.call.ViewerTracker;

import java.util.List;

/**
 * Event handler for Android's USB device attach, permission and connection events.
 */
public final class UsbDeviceConnectListener implements LibUVCCameraUSBMonitor.OnDeviceConnectListener {
   
   public final CameraController controller;
   public final ViewerTracker tracker;
   
   public UsbDeviceConnectListener(CameraController controller, ViewerTracker tracker) {
      this.controller = controller;
      this.tracker = tracker;
   }
   
   /**
    * Removes the head before asking, so each device is asked for once. Does nothing when the queue
    * is empty.
    */
   private void requestNextPending() {
      final List pending = this.controller.pendingDevices;
      if(pending.size() > 0) {
         this.controller.usbMonitor.requestPermission((UsbDevice) pending.remove(0));
      }
   }
   
   @Override
   public final void onAttach(UsbDevice device) {
      final String productName2 = device.getProductName();
      // Other devices are ignored, and so is a second device of a kind already queued. The flag is
      // set before permission is granted.
      if(productName2!= null && (productName2.startsWith("Kenobi") && !this.controller.kenobiAttached
            || productName2.startsWith("ROKIDCAM") && !this.controller.rokidAttached)) {
         this.controller.kenobiAttached |= productName2.startsWith("Kenobi");
         this.controller.rokidAttached |= productName2.startsWith("ROKIDCAM");
         this.controller.pendingDevices.add(device);
         // Permission is asked here only when the queue was empty. Otherwise the request waits for
         // requestNextPending after the earlier device resolves.
         if(this.controller.pendingDevices.size() == 1) {
            device.getProductName();
            this.controller.usbMonitor.requestPermission(device);
         }
         
      }
   }
   
   @Override
   public final void onCancel(UsbDevice device) {
      // The device may already be gone from the queue, and removing a missing item does nothing.
      this.controller.pendingDevices.remove(device);
      requestNextPending();
      final ViewerTracker listener = this.tracker;
      // A denial starts polling without checking whether a capturer is already set.
      if(listener!= null) {
         Log.e("j0", "Permission to access UVC device denied~");
         final JoinRoomCallback request = (JoinRoomCallback) listener.owner;
         request.outer.startPolling(request.roomId);
      }
   }
   
   @Override
   public final void onConnect(UsbDevice device, LibUVCCameraUSBMonitor.UsbControlBlock block, boolean createNew) {
      final String productName = device.getProductName();
      this.controller.pendingDevices.remove(device);
      final ViewerTracker listener = this.tracker;
      // The Kenobi sensor's events reach the call screen through UvcCameraListener.
      if(productName != null && productName.startsWith("Kenobi")) {
         final UvcCameraListener sensorListener = new UvcCameraListener(this);
         final BelvodorOS app = this.controller.app;
         this.controller.uvcDevice = new UsbGlassSensor(app, device, sensorListener);
      } else if(productName != null && productName.startsWith("ROKIDCAM")) {
         final UVCCamera uvcCamera = new UVCCamera();
         try {
            // If open fails, setup goes on without a camera only while no capturer is set. The
            // next queued device is still asked for permission before the early return.
            uvcCamera.open(block);
         }
         catch (final UnsupportedOperationException e) {
            Log.e("UvcVideoCapturer", "Failed to open camera: " + e.getMessage());
            // Clearing the flag lets a later attach of the camera be queued again.
            this.controller.rokidAttached = false;
            requestNextPending();

            if(listener != null) {
               final JoinRoomCallback request = (JoinRoomCallback) listener.owner;
               final CaptureController captureController = request.outer;
               if(captureController.capturer == null) {
                  captureController.startPolling(request.roomId);
               }
            }
            
            return;
         }
         this.controller.camera = uvcCamera;
      }
      
      // Reached for Kenobi, for ROKIDCAM after a successful open, and for any other product name.
      requestNextPending();
      
      // Both parts must be present, so the first connect changes nothing. For example, Kenobi
      // connects first and camera is null, so this is skipped; then ROKIDCAM connects and the
      // controller is installed.
      if(this.controller.uvcDevice != null && this.controller.camera != null && listener != null) {
         final JoinRoomCallback request = (JoinRoomCallback) listener.owner;
         final CaptureController captureController = request.outer;
         if(captureController.capturer == null) {
            captureController.capturer = this.controller;
            captureController.startPolling(request.roomId);
         } else if(captureController.running) {
            captureController.switchCapturerType(true, null, null);
         }
      }
      
   }
   
   @Override
   public final void onDettach(UsbDevice device) {
      // After disposal, detach and disconnect leave all state untouched.
      if(this.controller.disposed) {
         return;
      }
      
      final String productName2 = device.getProductName();
      
      // stopCapture comes before destroy, so the stop is reported while the camera still exists.
      if(productName2 != null && productName2.startsWith("ROKIDCAM") && this.controller.rokidAttached) {
         if(this.controller.camera != null) {
            this.controller.stopCapture();
            this.controller.camera.destroy();
            this.controller.camera = null;
         }
         this.controller.rokidAttached = false;
      }
      
      if(productName2 != null && productName2.startsWith("Kenobi") && this.controller.kenobiAttached) {
         final UsbGlassSensor sensor = this.controller.uvcDevice;
         if(sensor != null) {
            // Closing the connection, stopping the receiver and dropping the listener keep late
            // sensor events from reaching the call screen.
            sensor.connection.close();
            sensor.receiver.stopped = true;
            sensor.listener = null;
            this.controller.uvcDevice = null;
         }
         this.controller.kenobiAttached = false;
      }
      
      this.controller.pendingDevices.remove(device);
   }
   
   @Override
   public final void onDisconnect(UsbDevice device, LibUVCCameraUSBMonitor.UsbControlBlock block) {
      if(this.controller.disposed) {
         return;
      }
      
      final String productName = device.getProductName();
      
      if(productName != null && productName.startsWith("ROKIDCAM")) {
         if(this.controller.rokidAttached && this.controller.camera != null) {
            this.controller.stopCapture();
            this.controller.camera.destroy();
            this.controller.camera = null;
            this.controller.rokidAttached = false;
         }
         final ViewerTracker listener = this.tracker;
         if(listener != null) {
            final JoinRoomCallback request = (JoinRoomCallback) listener.owner;
            final CaptureController captureController = request.outer;
            // Only when this controller is the capturer and a stream is running; otherwise no
            // switch happens.
            if(captureController.capturer instanceof CameraController && captureController.running) {
               // Switch to a fallback capturer while a stream is running
               final int streamWidth = captureController.getInverseRotation();
               final int streamHeight = captureController.getRotation();
               final int frameRate = captureController.frameRate;
               final FacingCameraCapturer fallback = FacingCameraCapturer.create(captureController.context, streamWidth, streamHeight, frameRate, false);
               // The switch runs on CaptureController's executor, and its result becomes the new
               // capturer.
               CaptureController.executor.execute(() -> captureController.capturer = captureController.videoSession.switchCapturer(captureController.capturer, fallback));
               final ArRegistry timer = captureController.stateStore;
               // The applied quality is recomputed for the new capturer, as after every switch, and
               // a warning is shown only when an activity is resumed.
               timer.appliedQuality = timer.currentQuality();
               final AppCompatActivity activity = request.outer.context.resumedActivity;
               if(activity != null) {
                  OverlayDialogs.showOkDialogById(R.string.unplug_cable_while_streaming_warning, null, activity);
               }
            }
         }
      }
      if(productName != null && productName.startsWith("Kenobi") && this.controller.kenobiAttached) {
         final UsbGlassSensor sensor = this.controller.uvcDevice;
         if(sensor != null) {
            sensor.connection.close();
            sensor.receiver.stopped = true;
            sensor.listener = null;
            this.controller.uvcDevice = null;
            this.controller.kenobiAttached = false;
         }
      }
      // Removed from the queue last, in case the device was still waiting for permission.
      this.controller.pendingDevices.remove(device);
   }
   
}
