/*
 * Runs on the controller's main handler while it has listeners and is running, and uses upload
 * traffic to pick a camera output size. Each run turns the bytes sent since the last run into
 * megabits and keeps a sliding window of samples. Once the window is full, its median is taken as
 * the bitrate. The median selects a VideoQuality within the limits of the registry tier, and a
 * change re-adapts the local VideoSource. Each run also toggles low resolution on a resumed AR
 * activity, stores the byte baseline and reposts itself one second later.
 */
package app.call;

import android.net.TrafficStats;
import android.util.Log;

import app.ads.ArRegistry;
import app.media.ArActivityHost;
import render.RendererSink;
import rtc.SourceRegistry;
import com.belvodor.vypiios.BelvodorOS;

import java.util.ArrayList;
import java.util.Arrays;

import org.webrtc.MediaStream;
import org.webrtc.VideoSource;

public final class BandwidthMonitor implements Runnable {
   public final CaptureController owner;
   public final Float[] samples;

   public BandwidthMonitor(CaptureController owner, Float[] samples) {
      this.owner = owner;
      this.samples = samples;
   }

   @Override
   public final void run() {
      CaptureController session = this.owner;
      // When either condition fails the task ends without posting itself again, so monitoring
      // stops until something schedules it anew.
      if (session.listeners.size() != 0 && session.running) {
         long totalTxBytes = TrafficStats.getTotalTxBytes();
         // TrafficStats returns -1 where the counters are unsupported; returning here also ends
         // the rescheduling.
         if (totalTxBytes == -1L) {
            Log.e("j0", "UNSUPPORTED TRAFFIC STATS");
            return;
         }

         // Megabits sent since the previous run
         float megabits = (totalTxBytes - session.txBytesBaseline) / 1024.0F / 1024.0F * 8.0F;
         Float[] samples = this.samples;
         Float median = null;
         boolean filling = false;
         boolean filled = false;
         // Fills the first empty slot. An empty slot before index 4 means the window is still
         // warming up, so no median is taken this run.
         for (int i = 0; i < samples.length; i++) {
            if (samples[i] == null) {
               samples[i] = megabits;
               filled = true;
               if (i < 4) {
                  filling = true;
                  break;
               }
            }
         }

         // Once full, the window shifts left and the newest sample enters the last slot; the run
         // that fills slot 4 skips the shift. Median index 2 treats the window as five samples: 3,
         // 9, 4, 6, 5 sorts to 3, 4, 5, 6, 9 and gives 5.
         if (!filling) {
            for (int i = 1; i < 5 && !filled; i++) {
               samples[i - 1] = samples[i];
               if (i == 4) {
                  samples[i] = megabits;
               }
            }
            median = (Float) Arrays.stream(samples).sorted().toArray()[(int) (5 / 2.0F)];
         }

         // No adjustment while the controller is restarting, though the sample is still stored.
         if (median != null && !session.restarting) {
            float bitrate = median;
            if (session.running && session.videoSession != null) {
               ArRegistry registry = session.stateStore;
               // Tier ordinals from which the higher resolutions are allowed
               boolean ultraHd = registry.getTier().ordinal() >= 11;
               boolean fullHd = registry.getTier().ordinal() >= 5;
               boolean hd = registry.getTier().ordinal() >= 3;

               VideoQuality target;
               // Thresholds are checked in order and the first match wins. A tier below ordinal 3
               // can reach only SD or SD_LOW, whatever the bitrate.
               if (bitrate >= session.levelA && ultraHd) {
                  target = VideoQuality.U_HD;
               } else if (bitrate >= session.levelB && ultraHd) {
                  target = VideoQuality.U_HD_LOW_4;
               } else if (bitrate >= session.levelC && ultraHd) {
                  target = VideoQuality.U_HD_LOW_3;
               } else if (bitrate >= session.levelD && ultraHd) {
                  target = VideoQuality.U_HD_LOW_2;
               } else if (bitrate >= session.levelE && ultraHd) {
                  target = VideoQuality.U_HD_LOW_1;
               } else if (bitrate >= session.levelF && ultraHd) {
                  target = VideoQuality.U_HD_LOW_0;
               } else if (bitrate >= session.levelG && fullHd) {
                  target = VideoQuality.FULL_HD;
               } else if (bitrate >= session.levelH && fullHd) {
                  target = VideoQuality.FULL_HD_LOW;
               } else if (bitrate >= session.levelI && hd) {
                  target = VideoQuality.HD;
               } else if (bitrate >= session.levelJ && hd) {
                  target = VideoQuality.HD_LOW;
               } else if (bitrate >= session.levelK) {
                  target = VideoQuality.SD;
               } else {
                  target = VideoQuality.SD_LOW;
               }

               boolean changed = false;
               // Only a change of quality touches the video source, so a steady bitrate causes no
               // repeated adaptation.
               if (registry.quality != target) {
                  registry.quality = target;
                  changed = true;
               }

               if (changed) {
                  RendererSink sink = session.videoSession;
                  VideoSource source = null;
                  if ((MediaStream) sink.mediaStream != null) {
                     SourceRegistry sourceRegistry = SourceRegistry.getInstance();
                     String id = ((MediaStream) sink.mediaStream).getId();
                     source = (VideoSource) sourceRegistry.sources.get(id);
                  }

                  if (source != null) {
                     BelvodorOS context = session.context;
                     // Portrait swaps the quality's width and height.
                     int width = context.appointments.settings.lastOrientationLandscape ? VideoQuality.widthOf(registry.quality) : VideoQuality.heightOf(registry.quality);
                     int height = context.appointments.settings.lastOrientationLandscape ? VideoQuality.heightOf(registry.quality) : VideoQuality.widthOf(registry.quality);
                     source.adaptOutputFormat(width, height, width, height, session.frameRate);
                  }
               }
            } else {
               Log.e("j0", "Not initialized, no local stream found or lowResToggle is active: Will not adjust resolution\u2026");
            }
         }

         // Uses this run's raw sample, not the median: anything under 1 megabit turns low
         // resolution on.
         for (VideoFrameSender sender : (ArrayList<VideoFrameSender>) session.listeners) {
            Object activity = sender.owner.app.resumedActivity;
            if (activity instanceof ArActivityHost) {
               ((ArActivityHost) activity).setLowResolution(megabits < 1.0F);
            }
         }

         // The baseline moves only at the end of a full run, so the next sample covers the bytes
         // sent after this point.
         session.txBytesBaseline = totalTxBytes;
         session.mainHandler.postDelayed(this, 1000L);
      }
   }
}
