package app.media;

import app.ads.Customer;

/**
 * The screen contract of a running presentation, shared by PresentationActivity (video call) and
 * ArActivity (AR call). The options panel (PresentationControlClickListener), the side pages and
 * the bandwidth monitor talk to their activity through it. A showPageN method opens side page mode
 * N of PageAdapter in the pager's second page; closePage goes back to the options alone.
 */
public interface ArActivityHost {

    /** Option 1: the chat mode page. */
    void showPage2();

    /** Option 2: the share link page. */
    void showPage3();

    /** Option 3: the polls page. */
    void showPage4();

    /** Option 4: the most discussed topics page. */
    void showPage5();

    /** Option 5: the animations page. */
    void showPage6();

    /** Option 7: the overlays page. */
    void showPage9();

    /** Option 8: the attachments page. */
    void showPage10();

    /** Option 9: the products page. */
    void showPage11();

    /** Option 13: the agreements page, where the host has one. */
    void showPage12();

    /** Option 10: switches the camera, or opens the change camera page (page mode 7). */
    void onCameraToggle();

    /** Option 6, and the server's stop: ends the presentation. */
    void onSessionEnded();

    /** Option 11: asks for screen capture and shares the screen. */
    void requestScreenCapture();

    /** Closes the side page: the pager shows only the options page again (page mode 1). */
    void closePage();

    void takeSnapshot();

    void startRecording();

    void stopRecording();

    /** True hides the chat button (chat mode off). */
    void setChatHidden(boolean hidden);

    /** Shows the low bandwidth alert while the measured upload is low. */
    void showBandwidthAlert(boolean show);

    void onViewerCountChanged(int viewerCount);

    /** Shows a customer's ring marker at the given fractions of the video's width and height. */
    void showRingMarker(float x, float y, Customer customer);

    void removeRingMarker(String customerHash);

    /** Shows a message to the presenter (on the UI thread). */
    void postMessage(String message);

    /** Activity.isFinishing(): the host is going away. */
    boolean isFinishing();
}
