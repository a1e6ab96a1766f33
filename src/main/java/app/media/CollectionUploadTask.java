package app.media;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belvodor.vypiios.BelvodorOS;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.BaseTask;
import app.ads.TaskType;
import app.call.SocketController;
import app.call.BelvodorSocket;
import app.callbacks.UploadCallback;
import app.sheets.CompanySheetBinding;

public final class CollectionUploadTask extends BaseTask
{
   public static final int DEFAULT_FLAGS = 0;

   public String productHash;
   public int retryCount;
   public final BelvodorOS app;
   public final Handler mainHandler;
   public final androidx.activity.d_2 pollTask;
   public boolean active;
   /** Set when the upload ends: true once the collection is complete on the server. */
   public Boolean succeeded;
   /** The status bar row showing this upload, while one is bound. */
   public CompanySheetBinding uploadCallback;
   
   /**
    * resetState runs first, so after construction active is true, lastResult is TRUE, retryCount
    * is 0 and productHash stays null. productHash later holds the collection's sharing URL. The hash is only sent in the request.
    */
   public CollectionUploadTask(BelvodorOS app, String productHash, ArrayList items) {
      super(TaskType.UPLOAD);

      this.app = app;
      this.resetState();
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.pollTask = new androidx.activity.d_2(28, this);
      this.active = true;
      this.succeeded = Boolean.TRUE;
      
      SocketController webrtc = app.rtcManager;
      final UploadCallback callback = new UploadCallback(this, new String[]{ "collectionUploadHash"}, items, 1);

      BelvodorSocket session = webrtc.session;

      // Without a session no request is sent and the callback never fires.
      if (session != null) {
         final Object[] data = new Object[2];
         final JSONObject request = new JSONObject();

         try {
            request.put("type", "collectionUploadRequest");
            request.put("productHash", productHash);
         }
         catch (final JSONException e) {
            // On a JSON error the constructor returns without emitting anything, and the task
            // stays active.
            Log.e("sendProductPresentation", "JSON Exception");
            return;
         }
         data[0] = request.toString();
         data[1] = callback;
         session.socket.emit("system", data);
      }
   }

   public final void resetState() {
      this.productHash = null;
      this.active      = false;
      this.succeeded   = null;
      this.retryCount  = 0;
   }

   @Override
   public final Object doInBackground(Object... params) {
      return null;
   }
   
}
