/*
 * Opens a PDF file read-only and renders single pages to bitmaps on demand. The bitmap size comes
 * from the page size, the scale and a fixed divisor of 150. Rendering locks on the renderer, so
 * two threads never have pages open at once.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public final class PdfPageRenderer implements Serializable {
   
   public final Bitmap[] bitmaps;
   public final Bitmap[] renderedBitmaps;
   public final int dpi;
   public final PdfRenderer renderer;
   public final int scale;
   
   public PdfPageRenderer(File file, int scale)throws IOException {
      this.renderer = new PdfRenderer(ParcelFileDescriptor.open(file, 0x10000000));
      this.dpi = 150;
      this.scale = scale;
      this.bitmaps = new Bitmap[renderer.getPageCount()];
      this.renderedBitmaps = new Bitmap[renderer.getPageCount()];
   }
   
   public final Bitmap renderPage(int index) {
      synchronized(this.renderer) {
         final PdfRenderer.Page openPage = this.renderer.openPage(index);
         try {
         // The multiplication comes before the integer division. For example, a page 612 units
         // wide at scale 300 gives 300*612/150 = 1224 pixels.
         final Bitmap bitmap = Bitmap.createBitmap(this.scale * openPage.getWidth()/this.dpi, this.scale * openPage.getHeight()/this.dpi, Bitmap.Config.ARGB_8888);
         final Canvas canvas = new Canvas(bitmap);
         canvas.drawColor(-1);
         canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
         openPage.render(bitmap, null, null, 1);
         return bitmap;
         } finally {
            // Closed in finally, so the next openPage can proceed even if rendering throws.
            openPage.close();
         }
      }
   }
   
}
