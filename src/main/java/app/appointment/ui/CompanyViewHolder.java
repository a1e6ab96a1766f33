/*
 * Holds the company name text view of a list row, looked up once by id so binding code can set it
 * without searching the view tree.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class CompanyViewHolder extends RecyclerView.ViewHolder {

    public final TextView companyName;

    public CompanyViewHolder(View view) {
        super(view);
        this.companyName = (TextView) view.findViewById(R.id.companyNameTextView);
    }
}
