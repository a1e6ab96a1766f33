/*
 * Receives a company list through the ArListener populateCompanies hook. It hands the list,
 * together with the binding and inflater captured at construction, to
 * MostDiscussedTopicsFragment.bindTopics.
 */
package app.ui;

import android.view.LayoutInflater;

import java.util.ArrayList;

import app.ads.ArListener;
import lists.CompanyListBinding;

public final class CompanyListCallback extends ArListener
{
    public final MostDiscussedTopicsFragment owner;
    public final CompanyListBinding binding;
    public final LayoutInflater inflater;

    public CompanyListCallback(MostDiscussedTopicsFragment fragment, CompanyListBinding binding, LayoutInflater inflater)
    {
        this.owner = fragment;
        this.binding = binding;
        this.inflater = inflater;
    }

    @Override
    public final void populateCompanies(ArrayList toExport)
    {
        MostDiscussedTopicsFragment.bindTopics(binding, inflater, toExport);
    }
}
