/*
 * Holds the image view for one rendered PDF page. The row root must be a ConstraintLayout, since
 * the constructor takes that type and looks the image up inside it.
 */
package app.appointment.ui;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class PdfPageViewHolder extends RecyclerView.ViewHolder {

    public final ImageView pageImage;

    public PdfPageViewHolder(ConstraintLayout constraintLayout) {
        super(constraintLayout);
        this.pageImage = (ImageView) constraintLayout.findViewById(R.id.pdfPageImageView);
    }
}
