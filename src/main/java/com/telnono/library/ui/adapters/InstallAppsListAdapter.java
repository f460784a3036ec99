package com.telnono.library.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnono.library.R;
import com.telnono.library.content.InstalledApp;
import com.telnono.library.helper.DebugLog;

import java.util.List;

/**
 * ListView-Adapter for displaying available apps on the device.
 */
public class InstallAppsListAdapter extends ArrayAdapter<InstalledApp> {

    //region ::::::::::::::::::::::::::FIELDS:::::::::::::::::::::::::::::::::::

    private final LayoutInflater inflater;
    /**
     * Just for debugging purposes
     */
    private static final String TAG = InstallAppsListAdapter.class.getSimpleName();

    //endregion

    //region ::::::::::::::::::::::::::OVERRIDE:::::::::::::::::::::::::::::::::::

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        /*
        convertView is reused
        and that is why we have to use the null check
        and that is also the reason to use viewHolder-pattern to avoid on every iteration the assignment of all elements
        */
        ViewHolder viewHolder;

        // Every list element must be an InstalledApp. A null element is shown with an empty title
        // and no icon.
        final InstalledApp installedApp = getItem(position);
        if (convertView == null) {
            // Always inflates new_app_item_layout, whatever resId the constructor got. With a null
            // root, root layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.new_app_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder); // we associate the viewHolder to the view
        } else {
            viewHolder = (ViewHolder) convertView.getTag(); // We reuse the view with the viewHolder
        }
        viewHolder.txtTitle.setText(installedApp != null?installedApp.getName() : "");
        try {
            viewHolder.imageView.setImageResource(installedApp.getIcon());
        } catch (NullPointerException e) {
            DebugLog.log();
            // A recycled row would otherwise keep the previous app's icon.
            viewHolder.imageView.setImageDrawable(null);
        }
        return convertView;
    }

    //endregion
    //region ::::::::::::::::::::::::CONSTRUCTOR::::::::::::::::::::::::::::::::::

    /**
     * @param context  current context
     * @param resId    layout reference
     * @param list     list of {@link InstalledApp}
     */
    public InstallAppsListAdapter(final Context context, final int resId, final List<InstalledApp> list) {
        // resId reaches only ArrayAdapter. getView never reads it.
        super(context, resId, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    ////////////////////////////////////////////////////////////////////////////////
    //INNER CLASS
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * optimization of listview with view holder
     */
    public class ViewHolder {

        @BindView(R.id.title)
        TextView txtTitle;
        @BindView(R.id.icon)
        ImageView imageView;

        /**
         * Bound once per inflated view, then reached again through the view's tag on reuse.
         */
        public ViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }
    }

    //endregion
}
