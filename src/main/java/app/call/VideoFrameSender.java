package app.call;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import encoding.Base64Codec;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoFrameSender {
    public final SocketController owner;

    public VideoFrameSender(SocketController owner) {
        this.owner = owner;
    }

    /**
     * Clears the paused flag even when there is no session. A frame is only compressed and sent
     * while a session is open.
     */
    public final void send(YuvImage image) {
        owner.paused = false;

        if (owner.session != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole frame is encoded at JPEG quality 80. Base64 then grows it by 4/3, e.g. a
            // 30,000-byte JPEG becomes a 40,000-character string.
            image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 80, bos);

            BelvodorSocket session = owner.session;
            String frameData = new String(Base64Codec.encode(bos.toByteArray()));
            Object[] emitArgs = new Object[1];
            JSONObject message = new JSONObject();
            try {
                message.put("type", "videoFrame");
                message.put("data", frameData);
            } catch (JSONException e) {
                Log.e("SendVideoFrame", "JSON Exception");
                return;
            }
            emitArgs[0] = message.toString();
            session.socket.emit("system", emitArgs);
        }
    }
}
