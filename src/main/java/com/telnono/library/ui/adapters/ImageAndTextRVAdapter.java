/*
 * Lists icon-and-title rows with exactly one row marked as selected. A boolean array holds the
 * selection: it starts at index 0, and selectItem moves it and rebinds every row. A bind gives the
 * selected row a shaded background and primary-coloured icon and title, and other rows the primary
 * text colour. Rows with one particular icon are always drawn untinted.
 */
package com.telnono.library.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.LightingColorFilter;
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

import java.util.List;

public final class ImageAndTextRVAdapter extends RecyclerView.Adapter {

    //region ::::::::::::::::::::FIELDS::::::::::::::::::::::::::::::::::

    final ItemSelectListener listener;
    /**
     * text of items
     */
    private final List<String> titles;
    /**
     * icons of items
     */
    private final List<Integer> icons;
    private final Context context;
    /**
     * One flag per icon, at the same index as titles and icons; selectItem keeps exactly one flag
     * true.
     */
    private final boolean[] selected;

    //endregion

    //region ::::::::::::::::::::::::OVERRIDE:::::::::::::::::::::::::::::::::::

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // With a null root the attach flag has no effect, and the inflated row root comes back
        // unattached.
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.drawer_item, null, true);
        return new ImageTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder) holder;
        imageTextViewHolder.tvTitle.setText(titles.get(position));
        Context applicationContext = LibraryApplication.getInstance();
        // Rows showing this one drawable skip both the tint and the selection colours.
        if (this.icons.get(position) != R.drawable.com_facebook_button_send_icon) {

            int tint;
            if (!selected[position] ) {
                imageTextViewHolder.rlParent.setBackgroundColor(applicationContext.getResources().getColor(R.color.Transparent));
                tint = applicationContext.getResources().getColor(R.color.MaterialPrimaryTextColor);
            } else {
                imageTextViewHolder.rlParent.setBackgroundColor(applicationContext.getResources().getColor(R.color.GrayTransparent10Perc));
                tint = applicationContext.getResources().getColor(R.color.MaterialPrimaryColor);
            }

            // LightingColorFilter(0, tint) multiplies each colour channel by zero and adds tint,
            // so every visible pixel of the icon becomes the flat tint colour while its alpha, and
            // so its shape, is kept.
            LightingColorFilter colorFilter = new LightingColorFilter(0, tint);
            imageTextViewHolder.ivIcon.setColorFilter(colorFilter);
            imageTextViewHolder.tvTitle.setTextColor(tint);
        } else {
            // A recycled holder may still carry a tinted row's state.
            imageTextViewHolder.rlParent.setBackgroundColor(applicationContext.getResources().getColor(R.color.Transparent));
            imageTextViewHolder.ivIcon.clearColorFilter();
            imageTextViewHolder.tvTitle.setTextColor(applicationContext.getResources().getColor(R.color.MaterialPrimaryTextColor));
        }

        // The icon is set on every bind, tinted or not, so a recycled holder never shows the
        // previous row's icon.
        imageTextViewHolder.ivIcon.setImageResource(this.icons.get(position));

        // A new listener on each bind ties the click to this holder.
        imageTextViewHolder.rlParent.setOnClickListener(new ImageAndTextClickListener(this, imageTextViewHolder));
    }

    @Override
    public int getItemCount() {
        // The count comes from titles while selected is sized by icons, so icons must be at least
        // as long as titles.
        return titles.size();
    }

    //endregion

    //region ::::::::::::::::::::::::::::::::::CONSTRUCTOR:::::::::::::::::::

    public ImageAndTextRVAdapter(final Activity activity, final List<Integer> icons, final List<String> titles
            , final ItemSelectListener listener) {

        this.titles = titles;
        this.icons = icons;
        this.context = activity;
        this.listener = listener;
        // icons must be non-empty, since index 0 is marked selected right away.
        selected = new boolean[icons.size()];
        selected[0] = true;
    }

    //endregion

    //region ::::::::::::::::::::METHODS:::::::::::::::::::::::::::::::::::

    public final void selectItem(final int indexToSelect) {

        // Clears every flag, sets the chosen one and refreshes the whole list. An index outside
        // the array throws ArrayIndexOutOfBoundsException after the flags are already cleared.
        synchronized (selected) {
            for (int i = 0; i < getItemCount(); i++) {
                selected[i] = false;
            }
            selected[indexToSelect] = true;
            notifyDataSetChanged();
        }
    }

    //endregion

    //region ::::::::::::::::::::INNER:::::::::::::::::::::::::::::::::::

    public interface ItemSelectListener {
        /**
         * Receives the tapped row's adapter position and its displayed title.
         */
        void onItemPicked(final int pos, String title);
    }

    public class ImageTextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvItem)
        TextView tvTitle;
        @BindView(R.id.ivItem)
        ImageView ivIcon;
        @BindView(R.id.rlParent)
        RelativeLayout rlParent;

        ImageTextViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
    //endregion

}
