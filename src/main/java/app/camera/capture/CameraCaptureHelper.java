/*
 * Holds a startup future that depends on a quirk, plus a lock and a closed flag, and builds a
 * capture-session future chain. The constructor takes initFuture from a CallbackDispatcher bound
 * to this instance when the DisplayOptionsDialog quirk is present. Otherwise initFuture is an
 * immediate null result. createCaptureSession waits on the futures of all the given openers and
 * then hands their combined result to OpenSessionFunction.
 */
package app.camera.capture;

import android.hardware.camera2.CameraDevice;

import app.player.CallbackDispatcher;

import async.PendingFuture;

import camera2.OpenSessionFunction;
import camera2.SessionConfigurator;
import camera2.SessionOpener;
import camera2.SessionStateCallback;

import check.Checks;

import concurrent.ResultCallback;

import config.QuirkSet;

import executors.ExecutorUtils;

import futures.FutureChain;

import java.util.ArrayList;
import java.util.List;

import quirk.DisplayOptionsDialog;

import session.CaptureConfig;

import util.FutureUtils;

public final class CameraCaptureHelper {
    public final boolean hasCameraManager;
    public final PendingFuture initFuture;
    public final Object lock = new Object();
    public boolean closed = false;
    public final SessionStateCallback stateCallback = new SessionStateCallback(this);
    public ResultCallback imageReader;

    public CameraCaptureHelper(QuirkSet quirkSet) {
        boolean hasQuirk = quirkSet.contains(DisplayOptionsDialog.class);
        this.hasCameraManager = hasQuirk;
        // Without the quirk, initFuture is already complete with null, so anything chained on it
        // proceeds at once.
        this.initFuture = hasQuirk ? Checks.getFuture(new CallbackDispatcher(5, this)) : FutureUtils.immediate(null);
    }

    public static FutureChain createCaptureSession(CameraDevice cameraDevice, SessionConfigurator sessionConfigurator, CaptureConfig captureConfig, List list, ArrayList arrayList) {
        ArrayList pending = new ArrayList();
        // Each element of arrayList is cast to SessionOpener; an element of another type throws
        // ClassCastException here, before any session work starts.
        for (SessionOpener sessionOpener : (ArrayList<SessionOpener>) arrayList) {
            pending.add(sessionOpener.getFuture());
        }
        // OpenSessionFunction receives the device, configurator, config and list, and runs only
        // once the combined opener future completes; a failed opener future fails the whole chain.
        return FutureChain.from(FutureUtils.allAsList(pending)).transformAsync(new OpenSessionFunction(sessionConfigurator, cameraDevice, captureConfig, list), ExecutorUtils.direct());
    }
}
