/*
 * A capture pipeline step that starts a trigger through CallbackDispatcher when PipelineChecks
 * says the capture result calls for one, and reports whether it did. The triggered flag links
 * process and cancel: cancel undoes the trigger on the camera's metering control only if process
 * started one.
 */
package app.camera;

import android.hardware.camera2.TotalCaptureResult;

import app.camera.capture.CameraConfigFlags;
import app.player.CallbackDispatcher;

import common.FutureUtils;
import common.Logger2;
import executors.ExecutorProvider;
import futures.FutureChain;
import listenable.ListenableResult;
import support.AsyncSupport;

public final class PrecaptureProcessor implements PipelineStep {
    public final CameraController camera;
    public final int captureMode;
    public final CameraConfigFlags controller;
    public boolean triggered = false;

    public PrecaptureProcessor(CameraController cameraController, int i, CameraConfigFlags cameraConfigFlags) {
        this.camera = cameraController;
        this.captureMode = i;
        this.controller = cameraConfigFlags;
    }

    @Override
    public final ListenableResult process(TotalCaptureResult totalCaptureResult) {
        // When no trigger is needed, the step completes at once with FALSE.
        if (!PipelineChecks.shouldTrigger(this.captureMode, totalCaptureResult)) {
            return FutureUtils.immediate(Boolean.FALSE);
        }
        Logger2.log(3, "Camera2CapturePipeline");
        // Set before the trigger future is built, so a later cancel knows there is something to
        // undo.
        this.triggered = true;
        FutureChain e = FutureChain.from(AsyncSupport.getFuture(new CallbackDispatcher(2, this)));
        // Whatever the trigger future yields, EncoderInfoFunction type 0 maps it to TRUE on the
        // direct executor.
        return FutureUtils.transform(e, new EncoderInfoFunction(0), ExecutorProvider.direct());
    }

    @Override
    public final boolean isAutoMode() {
        // Capture mode 0 counts as auto mode.
        return this.captureMode == 0;
    }

    @Override
    public final void cancel() {
        if (this.triggered) {
            Logger2.log(3, "Camera2CapturePipeline");
            // Undoes the trigger on the metering control and clears hasFlash in the shared config
            // flags.
            this.camera.meteringControl.cancelTrigger(false, true);
            this.controller.hasFlash = false;
        }
    }
}
