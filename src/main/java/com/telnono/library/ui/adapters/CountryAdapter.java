/*
 * Shows countries, each with a flag and a name, in a RecyclerView and reports a tap through
 * CountryListener. Names and flags come in as parallel arrays, and the constructor reads a third
 * array, countries_lang_name, of language names at the same indexes. Each bind gives the row a
 * CountryClickListener carrying that row's language name. It also marks the row whose language
 * equals the application's current language with a darker colour and a disabled title.
 */
package com.telnono.library.ui.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.helper.DebugLog;

public final class CountryAdapter extends RecyclerView.Adapter {

    //region ::::::::::::::::::::::::::FIELDS:::::::::::::::::::::::::::::::::::

    final CountryListener listener;
    private final String[] countries;
    /**
     * Flags are read by row position, so they must line up index for index with countries.
     */
    private final TypedArray flags;
    private final LayoutInflater inflater;
    /**
     * Holds one language name per row; it is the value a tap reports and the value compared with
     * LibraryApplication.getLanguage().
     */
    private final TypedArray countryNames;

    //endregion

    //region ::::::::::::::::::::::::::OVERRIDE:::::::::::::::::::::::::::::::::


    @Override
    public int getItemCount() {
        // A null countries array gives an empty list instead of a crash.
        return countries == null ? 0 : countries.length;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CountryViewHolder countryHolder = (CountryViewHolder) holder;
        final String country = countries[position];
        countryHolder.tvCountry.setText(countries[position]);
        DebugLog.log();
        new StringBuilder("onBindViewHolder").append(country).append(" : ").append(position);
        countryHolder.flagIV.setImageDrawable(flags.getDrawable(position));
        // The language name, not the shown title, is what a tap reports and what picks the styling
        // below.
        final String countryName = countryNames.getString(countryHolder.getAdapterPosition());
        countryHolder.relativeParent.setOnClickListener(new CountryClickListener(this, countryName));
        // Both branches set the colour and the enabled state, because a recycled holder keeps
        // whatever the last bound row left.
        if (LibraryApplication.getLanguage().equals(countryName)) {
            countryHolder.tvCountry.setTextColor(LibraryApplication.getInstance().getResources().getColor(R.color.MaterialDarkPrimaryColor));
            countryHolder.tvCountry.setEnabled(false);

        } else {
            countryHolder.tvCountry.setTextColor(LibraryApplication.getInstance().getResources().getColor(R.color.MaterialPrimaryTextColor));
            countryHolder.tvCountry.setEnabled(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The row gets the parent's layout params but is not attached, since RecyclerView attaches
        // rows itself.
        final View view = inflater.inflate(R.layout.country_item, parent, false);
        return new CountryViewHolder(view);
    }


    //endregion

    //region :::::::::::::::::::::::::::::CONSTRUCTOR:::::::::::::::::::::::::::

    public CountryAdapter(final Context context, final String[] countries
            ,final TypedArray flags, final CountryListener listener) {

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.countries = countries;
        this.flags = flags;
        this.listener = listener;
        this.countryNames = context.getResources().obtainTypedArray(R.array.countries_lang_name);
    }

    //endregion

    //region :::::::::::::::::::::::INTERFACE::::::::::::::::::::::::::::::::::::

    public interface CountryListener {
        /**
         * Receives the tapped row's entry from countries_lang_name.
         */
        void onCountryPicked(String language);
    }

    //endregion

    //region :::::::::::::::::::::::INNER CLASS:::::::::::::::::::::::::::::::::::

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItem)
        TextView tvCountry;
        @BindView(R.id.ivItem)
        ImageView flagIV;
        @BindView(R.id.countryParent)
        RelativeLayout relativeParent;
        public CountryViewHolder(final View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView, which must happen before
            // onBindViewHolder reads them.
            ButterKnife.bind(this, itemView);
        }
    }

    //endregion
}
