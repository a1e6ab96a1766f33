// Stand-in for WebRTC's CameraCapturer: the base of camera capturers (the app's own CameraXCapturer extends
// it). As in the real class, startCapture() asks the subclass for a CameraSession on the capture thread with
// the size and frame rate asked for; the session's frames go to the CapturerObserver; stopCapture() stops the
// session; switchCamera() restarts capture on the next camera the enumerator lists. The state (camera name,
// size, running session) is kept here.
package org.webrtc;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

abstract class CameraCapturer implements CameraVideoCapturer {
  private static final String TAG = "CameraCapturer";

  private final CameraEnumerator cameraEnumerator;
  private final CameraEventsHandler eventsHandler;
  private final Object stateLock = new Object();

  private Handler cameraThreadHandler;
  private Context applicationContext;
  private CapturerObserver capturerObserver;
  private SurfaceTextureHelper surfaceHelper;
  private boolean sessionOpening;
  private CameraSession currentSession;
  private String cameraName;
  private int width;
  private int height;
  private int framerate;
  private boolean firstFrameObserved;
  private CameraSwitchHandler pendingSwitchHandler;

  private final CameraSession.CreateSessionCallback createSessionCallback =
      new CameraSession.CreateSessionCallback() {
        @Override
        public void onDone(CameraSession session) {
          CameraSwitchHandler switchHandler;
          synchronized (stateLock) {
            capturerObserver.onCapturerStarted(true);
            sessionOpening = false;
            currentSession = session;
            firstFrameObserved = false;
            stateLock.notifyAll();
            switchHandler = pendingSwitchHandler;
            pendingSwitchHandler = null;
          }
          if (switchHandler != null) {
            switchHandler.onCameraSwitchDone(cameraEnumerator.isFrontFacing(cameraName));
          }
        }

        @Override
        public void onFailure(CameraSession.FailureType failureType, String error) {
          CameraSwitchHandler switchHandler;
          synchronized (stateLock) {
            capturerObserver.onCapturerStarted(false);
            sessionOpening = false;
            stateLock.notifyAll();
            switchHandler = pendingSwitchHandler;
            pendingSwitchHandler = null;
          }
          if (switchHandler != null) {
            switchHandler.onCameraSwitchError(error);
          }
          if (failureType == CameraSession.FailureType.DISCONNECTED) {
            eventsHandler.onCameraDisconnected();
          } else {
            eventsHandler.onCameraError(error);
          }
        }
      };

  private final CameraSession.Events cameraSessionEventsHandler = new CameraSession.Events() {
    @Override
    public void onCameraOpening() {
      eventsHandler.onCameraOpening(cameraName);
    }

    @Override
    public void onCameraError(CameraSession session, String error) {
      synchronized (stateLock) {
        if (session != currentSession) {
          return;
        }
      }
      eventsHandler.onCameraError(error);
      stopCapture();
    }

    @Override
    public void onCameraDisconnected(CameraSession session) {
      synchronized (stateLock) {
        if (session != currentSession) {
          return;
        }
      }
      eventsHandler.onCameraDisconnected();
      stopCapture();
    }

    @Override
    public void onCameraClosed(CameraSession session) {
      eventsHandler.onCameraClosed();
    }

    @Override
    public void onFrameCaptured(CameraSession session, VideoFrame frame) {
      synchronized (stateLock) {
        if (session != currentSession) {
          return;
        }
        if (!firstFrameObserved) {
          eventsHandler.onFirstFrameAvailable();
          firstFrameObserved = true;
        }
        capturerObserver.onFrameCaptured(frame);
      }
    }
  };

  public CameraCapturer(String cameraName, CameraEventsHandler eventsHandler,
      CameraEnumerator cameraEnumerator) {
    if (eventsHandler == null) {
      eventsHandler = new CameraEventsHandler() {
        @Override
        public void onCameraError(String errorDescription) {
        }

        @Override
        public void onCameraDisconnected() {
        }

        @Override
        public void onCameraFreezed(String errorDescription) {
        }

        @Override
        public void onCameraOpening(String cameraName) {
        }

        @Override
        public void onFirstFrameAvailable() {
        }

        @Override
        public void onCameraClosed() {
        }
      };
    }
    this.eventsHandler = eventsHandler;
    this.cameraEnumerator = cameraEnumerator;
    this.cameraName = cameraName;
    List<String> deviceNames = Arrays.asList(cameraEnumerator.getDeviceNames());
    if (deviceNames.isEmpty()) {
      throw new RuntimeException("No cameras attached.");
    }
    if (!deviceNames.contains(this.cameraName)) {
      throw new IllegalArgumentException(
          "Camera name " + this.cameraName + " does not match any known camera device.");
    }
  }

  @Override
  public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
      CapturerObserver capturerObserver) {
    this.applicationContext = applicationContext;
    this.capturerObserver = capturerObserver;
    this.surfaceHelper = surfaceTextureHelper;
    this.cameraThreadHandler = surfaceTextureHelper.getHandler();
  }

  @Override
  public void startCapture(int width, int height, int framerate) {
    if (applicationContext == null) {
      throw new RuntimeException("CameraCapturer must be initialized before calling startCapture.");
    }
    synchronized (stateLock) {
      if (sessionOpening || currentSession != null) {
        Log.w(TAG, "Session already open");
        return;
      }
      this.width = width;
      this.height = height;
      this.framerate = framerate;
      sessionOpening = true;
      openSession();
    }
  }

  private void openSession() {
    final String name = cameraName;
    cameraThreadHandler.post(() -> createCameraSession(createSessionCallback,
        cameraSessionEventsHandler, applicationContext, surfaceHelper, name, width, height,
        framerate));
  }

  @Override
  public void stopCapture() {
    synchronized (stateLock) {
      while (sessionOpening) {
        try {
          stateLock.wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return;
        }
      }
      if (currentSession != null) {
        final CameraSession oldSession = currentSession;
        cameraThreadHandler.post(oldSession::stop);
        currentSession = null;
        capturerObserver.onCapturerStopped();
      }
    }
  }

  @Override
  public void changeCaptureFormat(int width, int height, int framerate) {
    synchronized (stateLock) {
      stopCapture();
      startCapture(width, height, framerate);
    }
  }

  @Override
  public void dispose() {
    stopCapture();
  }

  @Override
  public void switchCamera(final CameraSwitchHandler switchEventsHandler) {
    String[] deviceNames = cameraEnumerator.getDeviceNames();
    if (deviceNames.length < 2) {
      if (switchEventsHandler != null) {
        switchEventsHandler.onCameraSwitchError("No camera to switch to.");
      }
      return;
    }
    int index = Arrays.asList(deviceNames).indexOf(cameraName);
    switchCamera(switchEventsHandler, deviceNames[(index + 1) % deviceNames.length]);
  }

  @Override
  public void switchCamera(final CameraSwitchHandler switchEventsHandler, String cameraName) {
    if (!Arrays.asList(cameraEnumerator.getDeviceNames()).contains(cameraName)) {
      if (switchEventsHandler != null) {
        switchEventsHandler.onCameraSwitchError(
            "Attempted to switch to unknown camera device " + cameraName);
      }
      return;
    }
    synchronized (stateLock) {
      if (currentSession == null) {
        // Not capturing: only the camera to open next changes.
        this.cameraName = cameraName;
        if (switchEventsHandler != null) {
          switchEventsHandler.onCameraSwitchDone(cameraEnumerator.isFrontFacing(cameraName));
        }
        return;
      }
      final CameraSession oldSession = currentSession;
      cameraThreadHandler.post(oldSession::stop);
      currentSession = null;
      this.cameraName = cameraName;
      this.pendingSwitchHandler = switchEventsHandler;
      sessionOpening = true;
      openSession();
    }
  }

  @Override
  public boolean isScreencast() {
    return false;
  }

  public String getCameraName() {
    synchronized (stateLock) {
      return cameraName;
    }
  }

  public int getCaptureWidth() {
    return width;
  }

  public int getCaptureHeight() {
    return height;
  }

  public int getCaptureFramerate() {
    return framerate;
  }

  public boolean isCapturing() {
    synchronized (stateLock) {
      return currentSession != null;
    }
  }

  protected abstract void createCameraSession(
      CameraSession.CreateSessionCallback createSessionCallback, CameraSession.Events events,
      Context applicationContext, SurfaceTextureHelper surfaceTextureHelper, String cameraName,
      int width, int height, int framerate);
}
