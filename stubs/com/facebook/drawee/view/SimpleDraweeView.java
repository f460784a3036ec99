package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for Fresco's SimpleDraweeView (its image pipeline needs native libraries built for
 * devices): an ImageView that shows a res: picture (the drawable id is the path) or a file:
 * picture; any other scheme shows nothing, as there is no network. Keeps the last Uri.
 */
public class SimpleDraweeView extends ImageView {
    private Uri imageUri;

    public SimpleDraweeView(final Context context) {
        super(context);
    }

    public SimpleDraweeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(final Uri uri) {
        imageUri = uri;
        final String scheme = uri == null ? null : uri.getScheme();
        if ("res".equals(scheme)) {
            final String path = uri.getPath();
            setImageResource(Integer.parseInt(path.startsWith("/") ? path.substring(1) : path));
        } else if ("file".equals(scheme)) {
            // Decodes on the calling thread and at full size, whereas Fresco loads images in the
            // background.
            setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        } else {
            setImageDrawable(null);
        }
    }

    /** A null string clears the picture. */
    public void setImageURI(final String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
