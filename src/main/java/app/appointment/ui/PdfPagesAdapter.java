/*
 * Shows a PDF's pages as a scrolling list of images, one row per page of the renderer held in
 * document. A page is rendered on its first bind, scaled to a fixed width and cached in the
 * renderer's bitmap array, so later binds reuse it. The page equal to selectedPage is drawn fully
 * opaque and the others dimmed. Each image's click goes to a PdfPageClickListener with this
 * adapter and holder.
 */
package app.appointment.ui;

import android.view.LayoutInflater;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

import app.callbacks.CameraFrameCallback;
import app.media.PdfPageRenderer;

public final class PdfPagesAdapter extends RecyclerView.Adapter {
    public PdfPageRenderer document;
    public CameraFrameCallback presenter;
    /**
     * Read only while binding, so a change shows on rows bound afterwards; rows on screen keep
     * their alpha until rebound.
     */
    public int selectedPage;

    @Override
    public final int getItemCount() {
        PdfPageRenderer document = this.document;
        // With no document the count is 0, so onBindViewHolder, which reads document without a
        // check, is not reached.
        if (document != null) {
            return document.renderer.getPageCount();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PdfPageViewHolder((ConstraintLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_pdf, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        PdfPageViewHolder pdfPageViewHolder = (PdfPageViewHolder) baseViewHolder;
        ImageView imageView = pdfPageViewHolder.pageImage;
        PdfPageRenderer pdf = this.document;
        Bitmap[] bitmapArr = pdf.renderedBitmaps;
        Bitmap bitmap = bitmapArr[i];
        if (bitmap == null) {
            // render the page once, scale it to the target width and cache it
            Bitmap rendered = pdf.renderPage(i);
            float height = rendered.getHeight();
            int dpi = pdf.dpi;
            // dpi serves as the target width in pixels and the height keeps the aspect ratio: a
            // 600×800 render with dpi 300 becomes 300×400.
            bitmap = Bitmap.createScaledBitmap(rendered, dpi, (int) (((float) dpi / rendered.getWidth()) * height), false);
            // The full-size render is freed at once because only the scaled copy is cached.
            rendered.recycle();
            bitmapArr[i] = bitmap;
        }
        imageView.setImageBitmap(bitmap);
        float alpha = this.selectedPage == i ? 1.0f : 0.75f;
        View view = pdfPageViewHolder.pageImage;
        view.setAlpha(alpha);
        view.setOnClickListener(new androidx.appcompat.widget.PdfPageClickListener(2, this, pdfPageViewHolder));
    }
}
