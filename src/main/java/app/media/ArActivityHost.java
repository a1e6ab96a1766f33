package app.media;

import app.ads.Customer;

/**
 * The screen contract of a running presentation, shared by PresentationActivity (video call) and
 * ArActivity (AR call). The options panel and the side pages talk to their activity only through
 * it. Option indices are those of PresentationControlClickListener; the side page each one opens is
 * the page mode of PageAdapter.
 */
public interface ArActivityHost {

    /** Option 1: the chat mode page (page mode 2). */
    void onOptionOneClicked();

    /** Option 2: the share link page (page mode 3). */
    void onOptionTwoClicked();

    /** Option 3: the polls page (page mode 4). */
    void onOptionThreeClicked();

    /** Option 4: the most discussed topics page (page mode 5). */
    void onOptionFourClicked();

    /** Option 5: the animations page (page mode 6). */
    void onOptionFiveClicked();

    /** Option 6: stops the presentation. */
    void onOptionSixClicked();

    /** Option 7: the overlays page (page mode 9). */
    void onOptionSevenClicked();

    /** Option 8: the attachments page (page mode 10). */
    void onOptionEightClicked();

    /** Option 9: the products page (page mode 11). */
    void onOptionNineClicked();

    /** Option 10: switches the camera, or opens the change camera page (page mode 7). */
    void onOptionTenClicked();

    /** Option 11: asks for screen capture and shares the screen. */
    void onOptionElevenClicked();

    /** Option 13, the last one: sends an agreement (page mode 12 where the host has it). */
    void onLastOptionClicked();

    /** Closes the side page: the pager shows only the options page again (page mode 1). */
    void closePage();

    void takeSnapshot();

    void startRecording();

    void stopRecording();

    /** True hides the chat button (chat mode off). */
    void setChatDisabled(boolean disabled);

    /** Shows the low bandwidth alert while the measured upload is low. */
    void setLowResolution(boolean low);

    void onViewerCountChanged(int viewerCount);

    /** Shows a customer's ring marker at the given fractions of the video's width and height. */
    void addRingMarker(float x, float y, Customer customer);

    void removeRingMarker(String customerHash);

    void showMessage(String message);

    /** Activity.isFinishing(): the host is going away. */
    boolean isFinishing();
}
