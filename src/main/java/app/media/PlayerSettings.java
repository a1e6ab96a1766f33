package app.media;

/**
 * The user's settings, read once from the preferences by AppPreferences. Fields that a setting
 * screen changes are written back by AppPreferences as well.
 */
public final class PlayerSettings {
    public boolean showNavBar;
    public boolean showUnsteadyCameraWarning;
    public boolean showPullCableWarning;
    public boolean lastOrientationLandscape;
    public int maxDeviceResolution;
    public boolean showLightningAnalysis;
    public boolean limitFps;
    /**
     * The presentation screen's phone layout (PresentationActivity); false is the tablet layout.
     */
    public boolean phoneLayout;
    /**
     * Whether a call may also be recorded by the system (read when CaptureController starts).
     */
    public boolean systemRecording;

    public PlayerSettings(boolean showNavBar, boolean showUnsteadyCameraWarning, boolean showPullCableWarning,
                          boolean lastOrientationLandscape, int maxDeviceResolution, boolean showLightningAnalysis,
                          boolean limitFps, boolean phoneLayout, boolean systemRecording) {
        this.showNavBar = showNavBar;
        this.showUnsteadyCameraWarning = showUnsteadyCameraWarning;
        this.showPullCableWarning = showPullCableWarning;
        this.lastOrientationLandscape = lastOrientationLandscape;
        this.maxDeviceResolution = maxDeviceResolution;
        this.showLightningAnalysis = showLightningAnalysis;
        this.limitFps = limitFps;
        this.phoneLayout = phoneLayout;
        this.systemRecording = systemRecording;
    }
}
