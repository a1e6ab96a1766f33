package viewer;

import android.view.View;

/**
 * Views of activity_stream_attachment, in the order the screen looks them up; the root layout is
 * passed twice (root and layout).
 */
public final class StreamAttachmentBinding {
    public final View root;
    public final View closeButton;
    public final View documentProgressBar;
    public final View documentProgressTextView;
    public final View imageView;
    public final View linearLayout4;
    public final View loadingPanel;
    public final View layout;
    public final View pdfContainer;
    public final View pdfPreview;
    public final View pdfView;
    public final View pixel;

    public StreamAttachmentBinding(View root, View closeButton, View documentProgressBar, View documentProgressTextView,
            View imageView, View linearLayout4, View loadingPanel, View layout, View pdfContainer, View pdfPreview,
            View pdfView, View pixel) {
        this.root = root;
        this.closeButton = closeButton;
        this.documentProgressBar = documentProgressBar;
        this.documentProgressTextView = documentProgressTextView;
        this.imageView = imageView;
        this.linearLayout4 = linearLayout4;
        this.loadingPanel = loadingPanel;
        this.layout = layout;
        this.pdfContainer = pdfContainer;
        this.pdfPreview = pdfPreview;
        this.pdfView = pdfView;
        this.pixel = pixel;
    }
}
