/*
 * Maps one row of the items table to an object, and the same fields travel between components
 * through a Parcel. Name, description and style are each held once per language, and the
 * getLocalised methods pick the column for the app language. Pictures are found from the English
 * name: getPictureFileName turns it into the bundled drawable's name and into the stored file
 * names per position. The favourite and viewed setters write the row back at once, so a change
 * reaches the database without a separate save.
 */
package com.telnono.library.content;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;

import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.BitmapUtils;
import com.telnono.library.helper.DebugLog;

import java.io.File;
import java.sql.SQLException;

/**
 * This class is used to store data for museum items (one row of the items table)
 */
@DatabaseTable(tableName = "items")
public class ORMLiteMuseumItem implements Parcelable, ListItem {
    /**
     * ORMLite fills this in when the row is inserted. A newly built object keeps 0 until then.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * The English name. It is also the key of the sound and book maps and the base of the picture
     * file names.
     */
    @DatabaseField
    private String paintingname;
    /**
     * Translations read by getLocalisedName for the matching language code. A column left null
     * makes that method return null.
     */
    @DatabaseField
    private String paintingname_de;
    @DatabaseField
    private String paintingname_fr;
    @DatabaseField
    private String paintingname_it;
    @DatabaseField
    private String paintingname_ja;
    @DatabaseField
    private String paintingname_ru;
    @DatabaseField
    private String paintingname_zh;
    @DatabaseField
    private String paintingname_ro;
    @DatabaseField
    private String paintingname_pt;
    /**
     * The English description, which getLocalisedDescription falls back to. The _xx columns below
     * hold its translations, and the localised value becomes the media store description in
     * ItemSaveTask.
     */
    @DatabaseField
    private String description;
    @DatabaseField
    private String description_de;
    @DatabaseField
    private String description_fr;
    @DatabaseField
    private String description_it;
    @DatabaseField
    private String description_ja;
    @DatabaseField
    private String description_ru;
    @DatabaseField
    private String description_zh;
    @DatabaseField
    private String description_ro;
    @DatabaseField
    private String description_pt;
    /**
     * The English style, which getLocalisedStyle reads for English and for any unlisted language.
     */
    @DatabaseField
    private String style;
    @DatabaseField
    private String style_de;
    @DatabaseField
    private String style_fr;
    @DatabaseField
    private String style_it;
    @DatabaseField
    private String style_ja;
    @DatabaseField
    private String style_ru;
    @DatabaseField
    private String style_zh;
    @DatabaseField
    private String style_ro;
    @DatabaseField
    private String style_pt;
    /**
     * Comma separated English author names, each matching an authors.name.
     */
    @DatabaseField
    private String author;
    /**
     * The item's picture URIs, separated by ";".
     */
    @DatabaseField
    private String uri;
    /**
     * "lat,lng" for a mapped item. Apps without a map keep their video id or book link here.
     */
    @DatabaseField
    private String location;
    /**
     * Integer rather than int so an item without a colour stays null, both in the column and in
     * memory.
     */
    @DatabaseField
    private Integer primary_color;
    /**
     * Stored as a column and in the Parcel as one byte. Change it through setFavourite so the row
     * is written too.
     */
    @DatabaseField
    private boolean favourite;
    /**
     * Change it through setViewed so the row is written too.
     */
    @DatabaseField
    private boolean viewed;

    public ORMLiteMuseumItem() {
        // ormlite core uses this when pulling data from the db
    }

    public long getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * @return the English painting name
     */
    public String getDefaultName() {
        return paintingname;
    }

    public String getLocationString() {
        return location;
    }

    public Integer getPrimaryColor() {
        return primary_color;
    }

    /**
     * @return the picture URIs in their stored order
     */
    public String[] getUri() {
        // String.split drops trailing empty parts, so "a.jpg;b.jpg;" gives two entries and ""
        // gives one empty entry. A null column throws here.
        return uri.split(";");
    }

    /**
     * Throws when the location is not of the form "lat,lng", for example for a video id.
     */
    public LatLng getLocation() {
        // For example, "48.86, 2.35" splits into two parts, and trim removes the space before
        // parsing. A value with one part or three parts fails the length check, and a non-numeric
        // part makes parseDouble throw NumberFormatException.
        final String[] latLng = location.split(",");
        if (latLng.length != 2) {
            throw new IllegalArgumentException("Not a lat,lng location: " + location);
        }
        return new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
    }

    /**
     * The primary colour, or the app's primary colour for an item that has none.
     */
    public int getBackgroundColor() {
        if (primary_color == null) {
            // The colour is read through the application instance, so this works without an
            // activity.
            return ContextCompat.getColor(LibraryApplication.getInstance(), R.color.MaterialPrimaryColor);
        }
        // Unboxed only after the null case has returned.
        return primary_color;
    }

    /**
     * The background colour darkened by blending 35% black into it, so white text stays readable.
     */
    public int getBlendedColor() {
        // blendARGB mixes each channel with weight 0.35 on black. A white channel of 255 becomes
        // about 166 (255 × 0.65), and an opaque colour keeps alpha 255 because black is opaque
        // too.
        return ColorUtils.blendARGB(getBackgroundColor(), Color.BLACK, 0.35f);
    }

    /**
     * The bundled picture, or 0 when the app has no drawable of that name.
     */
    public int getDrawableId() {
        // For "Mona Lisa", getPictureFileName gives mona_lisa.jpg and the lookup uses mona_lisa.
        // That helper turns every dot in the name into "_", so the replace only strips the
        // appended extension.
        return AppUtils.getDrawableId(LibraryApplication.getInstance(), AppUtils.getPictureFileName(getDefaultName()).replace(".jpg", ""));
    }

    public boolean isFavourite() {
        return favourite;
    }

    /**
     * Also stores the flag in the item's row.
     */
    public void setFavourite(final boolean favourite) {
        this.favourite = favourite;
        // Writes on every call, even when the value is unchanged.
        update();
    }

    public boolean wasViewed() {
        return viewed;
    }

    /**
     * Also stores the flag in the item's row.
     */
    public void setViewed(final boolean viewed) {
        this.viewed = viewed;
        update();
    }

    private void update() {
        try {
            // ORMLite's update finds the row by id and writes every mapped field, not only the
            // flag, so any other field changed in memory is stored too.
            LibraryApplication.getInstance().getDatabaseHelper().getItemDao().update(this);
        } catch (SQLException e) {
            // Only logged: the flag is still set in memory.
            e.printStackTrace();
        }
    }

    // localised name
    public String getLocalisedName() {

        String s;

        // The code is lower-cased before matching. "en" and any unlisted code fall through to
        // paintingname. A missing translation returns null rather than paintingname.
        String long_lang_code = LibraryApplication.getLanguage().toLowerCase();

        // For example, "DE" lower-cases to "de" and returns paintingname_de, while "es" matches no
        // case and returns the English name.
        switch (long_lang_code) {
            case "de":
                s = paintingname_de;
                break;
            case "fr":
                s = paintingname_fr;
                break;
            case "it":
                s = paintingname_it;
                break;
            case "ja":
                s = paintingname_ja;
                break;
            case "ru":
                s = paintingname_ru;
                break;
            case "zh":
                s = paintingname_zh;
                break;
            case "ro":
                s = paintingname_ro;
                break;
            case "pt":
                s = paintingname_pt;
                break;
            case "en":
            default:
                s = paintingname; // default is english.
                break;
        }

        return s;
    }

    public String getLocalisedDescription() {

        String s;

        // Same mapping as getLocalisedName.
        String long_lang_code = LibraryApplication.getLanguage().toLowerCase();

        // The localised description also becomes the media store description when ItemSaveTask
        // saves the picture.
        switch (long_lang_code) {
            case "de":
                s = description_de;
                break;
            case "fr":
                s = description_fr;
                break;
            case "it":
                s = description_it;
                break;
            case "ja":
                s = description_ja;
                break;
            case "ru":
                s = description_ru;
                break;
            case "zh":
                s = description_zh;
                break;
            case "ro":
                s = description_ro;
                break;
            case "pt":
                s = description_pt;
                break;
            case "en":
            default:
                s = description; // default is english.
                break;
        }

        return s;
    }

    public String getLocalisedStyle() {

        String s;

        // Same mapping as getLocalisedName. The grid sorts and groups on this value.
        String long_lang_code = LibraryApplication.getLanguage().toLowerCase();

        switch (long_lang_code) {
            case "de":
                s = style_de;
                break;
            case "fr":
                s = style_fr;
                break;
            case "it":
                s = style_it;
                break;
            case "ja":
                s = style_ja;
                break;
            case "ru":
                s = style_ru;
                break;
            case "zh":
                s = style_zh;
                break;
            case "ro":
                s = style_ro;
                break;
            case "pt":
                s = style_pt;
                break;
            case "en":
            default:
                s = style; // default is english.
                break;
        }

        return s;
    }

    @Override
    public ViewType getViewType() {
        // Items always show as cards; section headers are separate SectionItem entries.
        return ViewType.CARD;
    }

    /**
     * @return true when the full picture at this position has been saved to the app's files
     */
    public boolean hasFullSavedImage(final byte position) {
        // Checks the disk on every call, and nothing is cached, so a file written later is seen at
        // once.
        return getStoredFile(this, position).exists();
    }

    /**
     * The file in the app's files folder that holds the full picture at this position, whether it
     * exists or not. For example "Mona Lisa" at 1 gives mona_lisa_1.png.
     */
    public static File getStoredFile(final ORMLiteMuseumItem item, final byte position) {
        // getFilesDir is the app's private internal folder, so the file needs no storage
        // permission and goes away with the app.
        return new File(LibraryApplication.getInstance().getFilesDir(), getStoredFileName(item, position));
    }

    private static String getStoredFileName(final ORMLiteMuseumItem item, final byte position) {
        // The position byte is printed as a decimal number, so 0 gives mona_lisa_0.png and a
        // negative byte gives a name such as mona_lisa_-1.png.
        return AppUtils.getPictureFileName(item.getDefaultName()).replace(".jpg", "") + "_" + position + ".png";
    }

    /**
     * Saves the full picture at this position as the item's stored file. An existing file is kept
     * unless overwrite is set.
     */
    public static void writePictureToFile(final ORMLiteMuseumItem item, final Bitmap bitmap, final byte position,
                                          final boolean overwrite) {
        // With overwrite false an existing file is never replaced, so a repeated call for the same
        // position keeps the first file.
        if (overwrite || !getStoredFile(item, position).exists()) {
            DebugLog.log();
            new StringBuilder("Writing picture file: ").append(getStoredFileName(item, position));
            // saveBitmap gets the bare file name and the application instance, and it has to write
            // under getFilesDir for getStoredFile and hasFullSavedImage to find the file.
            BitmapUtils.saveBitmap(bitmap, getStoredFileName(item, position), LibraryApplication.getInstance());
        }
    }

    /**
     * @return the item with this id, or null when there is none or the query fails
     */
    public static ORMLiteMuseumItem getItemFromDb(final long id) {
        try {
            // queryForId returns null when no row has this id, so a null result covers both a
            // missing item and a failed query.
            return LibraryApplication.getInstance().getDatabaseHelper().getItemDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this exact order. Any write that is added, removed or
        // moved needs the same change there, or every later value lands in the wrong field.
        dest.writeLong(this.id);
        dest.writeString(this.paintingname);
        dest.writeString(this.paintingname_de);
        dest.writeString(this.paintingname_fr);
        dest.writeString(this.paintingname_it);
        dest.writeString(this.paintingname_ja);
        dest.writeString(this.paintingname_ru);
        dest.writeString(this.paintingname_zh);
        dest.writeString(this.paintingname_ro);
        dest.writeString(this.paintingname_pt);
        dest.writeString(this.description);
        dest.writeString(this.description_de);
        dest.writeString(this.description_fr);
        dest.writeString(this.description_it);
        dest.writeString(this.description_ja);
        dest.writeString(this.description_ru);
        dest.writeString(this.description_zh);
        dest.writeString(this.description_ro);
        dest.writeString(this.description_pt);
        dest.writeString(this.style);
        dest.writeString(this.style_de);
        dest.writeString(this.style_fr);
        dest.writeString(this.style_it);
        dest.writeString(this.style_ja);
        dest.writeString(this.style_ru);
        dest.writeString(this.style_zh);
        dest.writeString(this.style_ro);
        dest.writeString(this.style_pt);
        dest.writeString(this.author);
        dest.writeString(this.uri);
        dest.writeString(this.location);
        // writeValue keeps a null colour intact, whereas writeInt would throw when unboxing null.
        dest.writeValue(this.primary_color);
        // Each boolean goes as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.favourite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.viewed ? (byte) 1 : (byte) 0);
    }

    protected ORMLiteMuseumItem(Parcel in) {
        // An item rebuilt here keeps its id, so setFavourite and setViewed still update the same
        // row.
        this.id = in.readLong();
        this.paintingname = in.readString();
        this.paintingname_de = in.readString();
        this.paintingname_fr = in.readString();
        this.paintingname_it = in.readString();
        this.paintingname_ja = in.readString();
        this.paintingname_ru = in.readString();
        this.paintingname_zh = in.readString();
        this.paintingname_ro = in.readString();
        this.paintingname_pt = in.readString();
        this.description = in.readString();
        this.description_de = in.readString();
        this.description_fr = in.readString();
        this.description_it = in.readString();
        this.description_ja = in.readString();
        this.description_ru = in.readString();
        this.description_zh = in.readString();
        this.description_ro = in.readString();
        this.description_pt = in.readString();
        this.style = in.readString();
        this.style_de = in.readString();
        this.style_fr = in.readString();
        this.style_it = in.readString();
        this.style_ja = in.readString();
        this.style_ru = in.readString();
        this.style_zh = in.readString();
        this.style_ro = in.readString();
        this.style_pt = in.readString();
        this.author = in.readString();
        this.uri = in.readString();
        this.location = in.readString();
        // readValue gives back null for a value written as null, so the field stays null.
        this.primary_color = (Integer) in.readValue(Integer.class.getClassLoader());
        this.favourite = in.readByte() != 0;
        this.viewed = in.readByte() != 0;
    }

    /**
     * Android finds a Parcelable's public static CREATOR field by name when unparcelling, so this
     * field must keep that name.
     */
    public static final Parcelable.Creator<ORMLiteMuseumItem> CREATOR = new MuseumItemCreator();

} // class
