/*
 * Maps a value for future chains, with the behaviour picked by the integer type. Types 0, 2 and 3
 * give constant results, and type 1 tests a list for any TRUE element. Every other type looks up
 * the encoder info for an encoder configuration's MIME type.
 */
package app.camera;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;

import codec.CodecHelper;
import common.Logger2;
import concurrent.ThreadConfig;
import core.CameraDefaults;
import core.ValueHolder;
import encoder.EncoderConfig;
import encoder.EncoderInfo;
import encoder.EncoderLookupException;
import function.Mapper;
import scheduling.Scheduler;

import java.util.List;

public final class EncoderInfoFunction implements Mapper {
    public final int type;

    public EncoderInfoFunction(int type) {
        this.type = type;
    }

    @Override
    public final Object apply(Object input) {
        EncoderInfo encoderInfo = null;
        switch (this.type) {
            case 0:
                // Ignores the input; PrecaptureProcessor uses this to turn a finished trigger
                // future into TRUE.
                return Boolean.TRUE;
            case 1:
                List list = (List) input;
                // True when at least one element equals Boolean.TRUE; an empty list gives false.
                return list.contains(Boolean.TRUE);
            case 2:
                // only the static field is read; the result is always false
                int mode = CaptureModes.defaultMode;
                return Boolean.FALSE;
            case 3:
                // only the static field is read; the result is always null
                ValueHolder defaults = CameraDefaults.defaultValue;
                return null;
            default:
                EncoderConfig config = (EncoderConfig) input;
                Scheduler scheduler = ThreadConfig.scheduler;
                try {
                    // An encoder is created only to read its codec info, and it is released at
                    // once, before the EncoderInfo is built.
                    MediaCodec codec = new CodecHelper(5).createEncoder(config.getMimeType());
                    MediaCodecInfo codecInfo = codec.getCodecInfo();
                    codec.release();
                    encoderInfo = new EncoderInfo(codecInfo, config.mimeType);
                } catch (EncoderLookupException e) {
                    Logger2.error("VideoCapture", "Unable to find VideoEncoderInfo", e);
                }
                return encoderInfo;
        }
    }
}
