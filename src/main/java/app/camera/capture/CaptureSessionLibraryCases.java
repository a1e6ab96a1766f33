package app.camera.capture;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.ads.AppCodeTask;
import app.ads.BaseTask;
import app.ads.TaskType;
import ar.ArSession;
import auth.AuthConfig;
import camera2.StreamResultCallback;
import camera2.TaskRunnable;
import check.Checks;
import collection.ScopeSet;
import com.google.ar.sceneform.ArSceneView;
import com.belvodor.vypiios.BelvodorOS;
import config.QuirkSet;
import core.AudioProfile;
import core.CameraInfo;
import core.EncoderProfilesProvider;
import core.VideoCapturerFactory;
import core.VideoProfile;
import encoder.CompatProfilesProvider;
import headers.HeadersBuilder;
import http.Connection;
import http.HttpRequest;
import http.ViewHolderRef;
import http.WebUrl;
import image.CaptureError;
import image.ImageFrame;
import image.ImageReaderProxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import pipeline.Item;
import pipeline.Listener;
import pipeline.State;
import pipeline.Step;
import pipeline.StepRunner;
import preview.PreviewController;
import profiles.VideoValidatedProfiles;
import quirk.DeviceQuirks;
import quirk.SessionQuirk;
import app.media.QueueCleanupTask;
import app.media.SelectionListener;
import signin.SignInOptions;
import sizes.SizeComparator;
import strings.StringUtils;
import takepicture.CaptureRequest;
import takepicture.ImageForwarder;
import takepicture.PendingCapture;
import takepicture.RequestQueue;
import takepicture.RetryRequest;
import text.ViewInflater;
import threads.Threads;
import app.callbacks.DispatchRunnable;
import app.callbacks.UiActionRunnable;
import util.Logger2;
import util.PendingValue;
import util.ToastUtil;
import video.AudioSpec;
import video.ConstantQuality;
import video.VideoQuality;
import videoquirks.VideoQualityQuirk;
import videoquirks.VideoQuirks;

/**
 * Library copies cut unchanged from CaptureSession: every member that names what no served jar
 * holds (camera-video VideoCapabilities and AudioSpec builder, CameraX CaptureNode and
 * ImageReader proxy, an OkHttp 3 Request.Builder, play-services sign-in options (kind 6 of the
 * int constructor), a CameraX processing step). The constructors that compile, the Sceneform
 * view-renderable window among them, are in CaptureSession.
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are CaptureSession's.
 */
public final class CaptureSessionLibraryCases implements Step {

    // Selects the role of this instance; the meaning of the other fields depends on it.
    public final int kind;

    public Object first;

    public Object second;

    public Object third;

    public Object fourth;

    public Object fifth;


    /**
     * Kind 3. first maps each supported quality to its profiles, in getSortedQualities order.
     * second maps default video sizes to qualities in SizeComparator order. third and fourth hold
     * the first and last profiles added.
     */
    public CaptureSessionLibraryCases(CameraInfo cameraInfo) {
        this.kind = 3;
        this.first = new LinkedHashMap();
        this.second = new TreeMap(new SizeComparator(false));
        StreamResultCallback streamResultCallback = (StreamResultCallback) cameraInfo;
        QuirkSet quirkSet = streamResultCallback.quirks;
        this.fifth = new CompatProfilesProvider(streamResultCallback.cameraId, quirkSet);
        for (Object item : VideoQuality.getSortedQualities()) {
            VideoQuality quality = (VideoQuality) item;
            Checks.checkState("Currently only support ConstantQuality", quality instanceof VideoQuality);
            int profileId = ((ConstantQuality) quality).profileId;
            VideoValidatedProfiles validatedProfiles = null;
            EncoderProfilesProvider provider = (EncoderProfilesProvider) this.fifth;
            VideoCapturerFactory encoderProfiles = null;
            // A quality's profiles are fetched only if the provider has its id and no quirk marks
            // it problematic without a workaround.
            if (provider.hasProfile(profileId)) {
                // A quality is skipped when a quirk marks it as problematic without a workaround.
                boolean supported = true;
                Iterator quirkIterator = VideoQuirks.getAll().iterator();
                while (quirkIterator.hasNext()) {
                    VideoQualityQuirk quirk = (VideoQualityQuirk) quirkIterator.next();
                    if (quirk != null && quirk.isProblematic(cameraInfo, quality) && !quirk.canWorkaround()) {
                        supported = false;
                        break;
                    }
                }
                if (supported) {
                    encoderProfiles = provider.getAll(profileId);
                }
            }
            if (encoderProfiles != null) {
                encoderProfiles.toString();
                Logger2.log(3, "VideoCapabilities");
                // A quality whose profiles hold no video profile is logged and left out of both
                // maps.
                if (!encoderProfiles.getVideoProfiles().isEmpty()) {
                    int defaultDuration = encoderProfiles.getDefaultDuration();
                    int fileFormat = encoderProfiles.getFileFormat();
                    List audioProfiles = encoderProfiles.getAudioProfiles();
                    List videoProfiles = encoderProfiles.getVideoProfiles();
                    Checks.checkArgument("Should contain at least one VideoProfile.", !videoProfiles.isEmpty());
                    // The lists are copied into unmodifiable lists. The defaults are the first
                    // video profile and the first audio profile, or null when there is no audio
                    // profile.
                    validatedProfiles = new VideoValidatedProfiles(defaultDuration, fileFormat, Collections.unmodifiableList(new ArrayList(audioProfiles)), Collections.unmodifiableList(new ArrayList(videoProfiles)), audioProfiles.isEmpty() ? null : (AudioProfile) audioProfiles.get(0), (VideoProfile) videoProfiles.get(0));
                }
                if (validatedProfiles == null) {
                    Logger2.warn("VideoCapabilities", "EncoderProfiles of quality " + quality + " has no video validated profiles.");
                } else {
                    VideoProfile videoProfile = validatedProfiles.defaultVideoProfile;
                    // Two qualities with the same default size keep only the later one in second,
                    // because TreeMap.put replaces the value.
                    Size size = new Size(videoProfile.width, videoProfile.height);
                    ((TreeMap) this.second).put(size, quality);
                    ((Map) this.first).put(quality, validatedProfiles);
                }
            }
        }
        // With no supported quality, third and fourth are null, so HIGHEST and LOWEST lookups
        // return null.
        if (((Map) this.first).isEmpty()) {
            Logger2.error("VideoCapabilities", "No supported EncoderProfiles");
            this.fourth = null;
            this.third = null;
            return;
        }
        ArrayDeque arrayDeque = new ArrayDeque(((Map) this.first).values());
        this.third = (VideoValidatedProfiles) arrayDeque.peekFirst();
        this.fourth = (VideoValidatedProfiles) arrayDeque.peekLast();
    }

    /**
     * Kinds 2, 4, 5 and 11 leave every slot null. Kind 6 presets the sign-in options. Kind 19
     * starts a GET request with no tags. Every other kind gets an empty HashSet in first.
     */
    public CaptureSessionLibraryCases(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                this.fifth = SignInOptions.DEFAULT;
                return;
            case 19:
                this.fifth = Collections.emptyMap();
                this.first = "GET";
                this.third = new HeadersBuilder(1);
                return;
        }
    }


    /**
     * Kind 21 stores these in the order execute hands them back to the StepRunner.
     */
    public CaptureSessionLibraryCases(StepRunner stepRunner, State state, Listener listener, Step step, Iterator<Item> it) {
        this.kind = 21;
        this.fifth = stepRunner;
        this.first = state;
        this.second = listener;
        this.third = step;
        this.fourth = it;
    }

    /**
     * Kind 19 copied from an existing request. Tags go into a new LinkedHashMap unless empty, and
     * the headers go into the builder from newBuilder.
     */
    public CaptureSessionLibraryCases(HttpRequest request) {
        this.kind = 19;
        this.fifth = Collections.emptyMap();
        this.second = request.url;
        this.first = request.method;
        this.fourth = request.body;
        Map tags = request.tags;
        this.fifth = tags.isEmpty() ? Collections.emptyMap() : new LinkedHashMap<>(tags);
        this.third = request.headers.newBuilder();
    }


    /**
     * Kind 0. third is null when the device has no SessionQuirk.
     */
    public CaptureSessionLibraryCases(String str, PreviewController previewController) {
        this.kind = 0;
        this.third = (SessionQuirk) DeviceQuirks.get(SessionQuirk.class);
        this.fifth = new PendingValue(2, null);
        this.first = str;
        this.second = previewController;
        this.fourth = new ArSession(2, str);
    }


    /**
     * All five properties are required. The message lists every missing one in slot order, e.g.
     * "Missing required properties: sampleRate channelCount".
     */
    public final AudioSpec build() {
        String str = "";
        if (((Range) this.first) == null) {
            str = " bitrate";
        }
        if (((Integer) this.second) == null) {
            str = str.concat(" sourceFormat");
        }
        if (((Integer) this.third) == null) {
            str = StringUtils.append(str, " source");
        }
        if (((Range) this.fourth) == null) {
            str = StringUtils.append(str, " sampleRate");
        }
        if (((Integer) this.fifth) == null) {
            str = StringUtils.append(str, " channelCount");
        }
        if (str.isEmpty()) {
            return new AudioSpec((Range) this.first, (Integer) this.second, (Integer) this.third, (Range) this.fourth, (Integer) this.fifth);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * The url must first be set through setUrl or setUrlValue; the method defaults to GET.
     */
    public final HttpRequest buildUrl() {
        if (((WebUrl) this.second) != null) {
            return new HttpRequest(this);
        }
        throw new IllegalStateException("url == null");
    }

    /**
     * The slots are passed as they are, including any nulls.
     */
    public final AuthConfig buildAuthConfig() {
        return new AuthConfig((Account) this.second, (ScopeSet) this.third, (String) this.first, (String) this.fourth, (SignInOptions) this.fifth);
    }

    /**
     * Returns the nearest size at or above the given one in SizeComparator order, else the nearest
     * below. NONE is returned only when second is empty.
     */
    public final VideoQuality findQualityForSize(Size size) {
        TreeMap treeMap = (TreeMap) this.second;
        Map.Entry ceilingEntry = treeMap.ceilingEntry(size);
        if (ceilingEntry != null) {
            return (VideoQuality) ceilingEntry.getValue();
        }
        Map.Entry floorEntry = ((TreeMap) this.second).floorEntry(size);
        if (floorEntry == null) {
            return VideoQuality.NONE;
        }
        return (VideoQuality) floorEntry.getValue();
    }

    /**
     * Main thread only. Both counts are read under the reader's lock so they agree with each
     * other.
     */
    public final int getAvailableImageCount() {
        Threads.checkMainThread();
        Checks.checkState("The ImageReader is not initialized.", ((ImageReaderProxy) this.third) != null);
        ImageReaderProxy imageReaderProxy = (ImageReaderProxy) this.third;
        synchronized (imageReaderProxy.lock) {
            return imageReaderProxy.imageQueue.getMaxImages() - imageReaderProxy.acquiredCount;
        }
    }

    /**
     * HIGHEST and LOWEST return the first and last profiles added. A known but unsupported quality
     * returns null.
     */
    public final VideoValidatedProfiles getCapabilitiesForQuality(VideoQuality quality) {
        Checks.checkArgument("Unknown quality: " + quality, VideoQuality.ALL.contains(quality));
        if (quality == VideoQuality.HIGHEST) {
            return (VideoValidatedProfiles) this.third;
        }
        if (quality == VideoQuality.LOWEST) {
            return (VideoValidatedProfiles) this.fourth;
        }
        return (VideoValidatedProfiles) ((Map) this.first).get(quality);
    }


    // Forwards an image of the pending capture and completes it once every expected stage has arrived.
    public final void acceptImage(ImageFrame imageFrame) throws Exception {
        Threads.checkMainThread();
        // With no pending capture, the frame is closed and dropped.
        if (((PendingCapture) this.second) == null) {
            Objects.toString(imageFrame);
            Logger2.log(3, "CaptureNode");
            imageFrame.close();
        } else {
            // A frame without a stage tag throws NullPointerException. A stage id not in first,
            // whether unexpected or repeated, fails checkState.
            Object tag = imageFrame.getImageInfo().getTagBundle().getTag(((PendingCapture) this.second).tagKey);
            Objects.requireNonNull(tag);
            int stageId = (Integer) tag;
            boolean contains = ((Set) this.first).contains(stageId);
            Checks.checkState("Received an unexpected stage id" + stageId, contains);
            ((Set) this.first).remove(stageId);
            ImageForwarder imageForwarder = (ImageForwarder) this.fourth;
            Objects.requireNonNull(imageForwarder);
            imageForwarder.consumer.accept(imageFrame);
            // Only the last expected stage clears the pending capture and completes the request,
            // and only if it is not aborted.
            if (((Set) this.first).isEmpty()) {
                PendingCapture pendingCapture = (PendingCapture) this.second;
                // Cleared before completing, so later frames take the close branch.
                this.second = null;
                CaptureRequest captureRequest = (CaptureRequest) pendingCapture.callback;
                captureRequest.getClass();
                Threads.checkMainThread();
                if (!captureRequest.aborted) {
                    captureRequest.completer.set(null);
                }
            }
        }
    }

    /**
     * Removes every header with this name from the builder in third.
     */
    public final void log(String str) {
        ((HeadersBuilder) this.third).removeAll(str);
    }


    /**
     * Main thread only; does nothing with no pending capture or an aborted request. While retries
     * remain, the count drops by one (e.g. 2 to 1) and the retry goes to the front of the queue.
     * At zero, the error goes to the retry's executor instead.
     */
    public final void releaseImage(CaptureError captureError) {
        Threads.checkMainThread();
        if (((PendingCapture) this.second) == null) {
            return;
        }
        CaptureRequest captureRequest = (CaptureRequest) ((PendingCapture) this.second).callback;
        captureRequest.getClass();
        Threads.checkMainThread();
        if (!captureRequest.aborted) {
            RetryRequest retryRequest = captureRequest.retryRequest;
            retryRequest.getClass();
            Threads.checkMainThread();
            int remaining = retryRequest.remainingRetries;
            boolean retried = false;
            if (remaining > 0) {
                retryRequest.remainingRetries = remaining - 1;
                retried = true;
            }
            if (retried) {
                RequestQueue requestQueue = captureRequest.queue;
                requestQueue.getClass();
                Threads.checkMainThread();
                requestQueue.requests.addFirst(retryRequest);
            } else {
                Threads.checkMainThread();
                retryRequest.getClass();
                retryRequest.executor.execute(new TaskRunnable(21, retryRequest, captureError));
            }
            // In both cases the request is marked processed and its future fails with the error.
            captureRequest.markProcessed();
            captureRequest.completer.setException(captureError);
        }
    }

    @Override
    public final void execute(Item item) {
        ((StepRunner) this.fifth).run(item, (State) this.first, (Listener) this.second, (Step) this.third, (Iterator) this.fourth);
    }


    /**
     * A null method throws NullPointerException and an empty one IllegalArgumentException. A body
     * is rejected for methods that do not permit one. POST, PUT, PATCH, PROPPATCH and REPORT
     * require a body, compared case-sensitively.
     */
    public final void setMethod(String str, ViewHolderRef viewHolderRef) {
        if (str == null) {
            throw new NullPointerException("method == null");
        } else if (str.length() == 0) {
            throw new IllegalArgumentException("method.length() == 0");
        } else if (viewHolderRef != null && !ToastUtil.permitsRequestBody(str)) {
            throw new IllegalArgumentException(ViewInflater.join("method ", str, " must not have a request body."));
        } else if (viewHolderRef != null || (!str.equals("POST") && !str.equals("PUT") && !str.equals("PATCH") && !str.equals("PROPPATCH") && !str.equals("REPORT"))) {
            this.first = str;
            this.fourth = viewHolderRef;
        } else {
            throw new IllegalArgumentException(ViewInflater.join("method ", str, " must have a request body."));
        }
    }

    public final void setUrl(String str) {
        if (str != null) {
            if (str.regionMatches(true, 0, "ws:", 0, 3)) {
                str = "http:" + str.substring(3);
            } else if (str.regionMatches(true, 0, "wss:", 0, 4)) {
                str = "https:" + str.substring(4);
            }
            Connection connection = new Connection();
            connection.parse(null, str);
            setUrlValue(connection.build());
            return;
        }
        throw new NullPointerException("url == null");
    }

    /**
     * Null is rejected here, so buildUrl fails only when no url was ever set.
     */
    public final void setUrlValue(WebUrl webUrl) {
        if (webUrl != null) {
            this.second = webUrl;
            return;
        }
        throw new NullPointerException("url == null");
    }
}
