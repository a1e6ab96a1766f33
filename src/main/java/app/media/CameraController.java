/*
 * Supplies WebRTC with video from a USB UVC camera in the glasses, while a USB monitor watches for
 * the supported glasses hardware. The constructor caps the requested size and may build a face
 * detector. It then registers the USB monitor and, when no matching device is listed, tells the
 * capture controller to start polling without this source. UsbDeviceConnectListener fills camera
 * and uvcDevice as devices connect. initialize must run before startCapture, since startCapture
 * does nothing until both camera and capturerObserver are set, and started makes each start and
 * stop reach the observer once per cycle.
 */
package app.media;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.internal.FaceDetectorImpl;
import com.serenegiant.usb_libuvccamera.LibUVCCameraDeviceFilter;
import com.serenegiant.usb_libuvccamera.LibUVCCameraUSBMonitor;
import com.serenegiant.usb_libuvccamera.UVCCamera;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import app.call.CaptureController;
import app.call.JoinRoomCallback;
import app.call.ViewerTracker;
import app.callbacks.CameraFrameCallback;
import app.dispatch.DispatchTask;
import app.result.contract.ValueHolder;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;

import rtc.CameraSource;
import rtc.SourceType;

public final class CameraController implements CameraSource {
   
   /**
    * Queue of attached glasses devices awaiting USB permission. The listener asks for the head
    * only, and asks for the next one after each connect or denial.
    */
   public final List pendingDevices;
   public final int height;
   public final int width;
   public List cameraList;
   public final BelvodorOS app;
   public FaceDetectorImpl faceDetector;
   public ExecutorService executor;
   public final FrameProcessor frameProcessor;
   public LibUVCCameraUSBMonitor usbMonitor;
   public boolean pending;
   /**
    * True from a startCapture that had both camera and observer until the next stopCapture.
    */
   public boolean started;
   public boolean stopping;
   public UsbGlassSensor uvcDevice;
   public final DispatchTask restartTask;
   public final Handler mainHandler;
   public final TaskRunner pendingStop;
   /** The call screen, set while it is started (PresentationActivity.onStart); the glasses buttons act on it. */
   public ValueHolder statusListener;
   public boolean disposed;
   public UVCCamera camera;
   /**
    * Set by onAttach when a device with that product-name prefix is queued, so only one device of
    * each kind is queued. Cleared on detach, and for ROKIDCAM also when open fails.
    */
   public boolean rokidAttached;
   public boolean kenobiAttached;
   public CapturerObserver capturerObserver;
   public SurfaceTextureHelper surfaceTextureHelper;
   /** The face regions found in the latest analysed frame, blurred in every frame sent. */
   public List boxes;
   
   public CameraController(BelvodorOS app, int width, int height, ViewerTracker tracker) {
      this.app = app;
      this.pendingDevices = Collections.synchronizedList(new ArrayList<Object>());
      // Each dimension is clamped on its own, so a request of 4096x720 becomes 1920x720 and the
      // aspect ratio can change.
      this.width = Math.min(width, 1920);
      this.height = Math.min(height, 1080);
      // The frame processor gets the capped size, not the requested one.
      this.frameProcessor = new FrameProcessor(this.width, app, this.height);
      // The face detector and executor are created only when the server asks for faces to be
      // hidden (hideFaces, from the login answer or "setSettings") and the
      // availability check returns 0. Otherwise both stay null.
      if(app.rtcManager.listener.hideFaces && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app) == 0) {
         this.faceDetector = FaceDetection.getClient(new FaceDetectorOptions.Builder()
               .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
               .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE).build());
         // A single thread runs face analysis jobs one at a time, in the order they are submitted.
         this.executor = Executors.newSingleThreadExecutor();
      }
      
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.pending = false;
      this.restartTask = new DispatchTask(24, this);
      this.stopping = false;
      // When run, this clears stopping, through TaskRunner kind 0.
      this.pendingStop = new TaskRunner(0, this);
      // The tracker is passed on so USB events can reach the call's capture controller.
      this.usbMonitor = new LibUVCCameraUSBMonitor(app, new UsbDeviceConnectListener(this, tracker));
      final List<LibUVCCameraDeviceFilter> deviceFilters = LibUVCCameraDeviceFilter.getDeviceFilters(app, R.xml.device_filter);
      
      List<UsbDevice> deviceList;
      if(usbMonitor == null) deviceList = null;
      else deviceList = this.usbMonitor.getDeviceList(deviceFilters);
      
      // Only an empty list counts as no device, not a null one. In that case polling starts at
      // once unless a capturer is already set.
      if(deviceList != null && deviceList.size() == 0) {
         final JoinRoomCallback request = (JoinRoomCallback) tracker.owner;
         final CaptureController captureController = request.outer;
         if(captureController.capturer == null) {
            captureController.startPolling(request.roomId);
         }
      }
      
      // Registered last, after the device-list check; attach events then go to
      // UsbDeviceConnectListener.
      this.usbMonitor.register();
   }
   
   @Override
   public final SourceType getSourceType() {
      return SourceType.CAMERA;
   }
   
   @Override
   public final int getFrameRate() {
      // Fixed at 30 whatever rate was requested.
      return 30;
   }
   
   @Override
   public final void changeCaptureFormat(int width, int height, int frameRate) {
   }
   
   @Override
   public final void dispose() {

   }
   
   @Override
   public final int getHeight() {
      return this.height;
   }
   
   @Override
   public final int getWidth() {
      return this.width;
   }
   
   @Override
   public final boolean isScreencast() {
      return false;
   }
   
   @Override
   public final void startCapture(int width, int height, int frameRate) {
      // A second call while started does nothing, and so does a call before the camera has
      // connected or initialize has run.
      if(this.camera != null && this.capturerObserver != null && !this.started) {
         this.started = true;
         this.camera.startPreview();
         this.capturerObserver.onCapturerStarted(true);
      }
   }
   
   @Override
   public final void stopCapture() {
      // A stop without a matching start does nothing, so the observer never gets an unpaired
      // onCapturerStopped.
      if(!this.started) {
         return;
      }
      this.started = false;
      if(this.camera != null) this.camera.stopPreview();
      
      if(this.capturerObserver != null) this.capturerObserver.onCapturerStopped();
   }
   
   @Override
   public final void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
      this.capturerObserver = capturerObserver;
      this.surfaceTextureHelper = surfaceTextureHelper;
      
      try {
         // A size the camera rejects is only logged, and setup goes on.
         this.camera.setPreviewSize(this.width, this.height, 5);
      }
      catch(IllegalArgumentException e) {
         Log.e("UvcVideoCapturer", "Illegal argument for preview size: " + e.getLocalizedMessage());
      }
      
      this.camera.setPreviewTexture(this.surfaceTextureHelper.getSurfaceTexture());
      final int[] data = new int[1];
      data[0] = 1;
      // Each camera frame is delivered to CameraFrameCallback, which holds this controller.
      this.camera.setFrameCallback(new CameraFrameCallback(this, data), 5);
   }
   
}
