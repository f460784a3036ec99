/*
 * Maps one row of the ORMLite table "authors" to an artist record with English columns plus
 * per-language name, description and link columns. getLocalisedName and getLocalisedDescription
 * read the current language from LibraryApplication.getLanguage() and return the matching column,
 * using the English column for unknown codes. Instances travel between Android components as
 * Parcels: writeToParcel and the protected Parcel constructor handle every field in one fixed
 * order. The static helpers split an item's comma-separated author string and run one DAO query
 * per name.
 */
package com.telnono.library.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.telnono.library.app.LibraryApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to store data for artists
 */
@DatabaseTable(tableName = "authors")
public class ORMLiteMuseumArtist implements Parcelable {
    /**
     * ORMLite assigns this key when the row is inserted, so it is the value written first to a
     * Parcel.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String artist_img_link;
    @DatabaseField
    private String link_ja;
    @DatabaseField
    private String description_ja;
    @DatabaseField
    private String link_zh;
    @DatabaseField
    private String description_zh;
    @DatabaseField
    private String name;
    @DatabaseField
    private String description;
    /**
     * birth and death are boxed so that a row without a year can hold null; for the same reason
     * they are parcelled with writeValue.
     */
    @DatabaseField
    private Integer birth;
    @DatabaseField
    private Integer death;
    /**
     * link, description and name are the English columns that the localised getters fall back to
     * when no language code matches.
     */
    @DatabaseField
    private String link;
    @DatabaseField
    private String style;
    @DatabaseField
    private String description_ro;
    @DatabaseField
    private String link_ro;
    @DatabaseField
    private String description_es;
    @DatabaseField
    private String link_es;
    @DatabaseField
    private String description_de;
    @DatabaseField
    private String link_de;
    @DatabaseField
    private String description_fr;
    @DatabaseField
    private String link_fr;
    @DatabaseField
    private String description_it;
    @DatabaseField
    private String link_it;
    @DatabaseField
    private String description_ru;
    @DatabaseField
    private String link_ru;
    @DatabaseField
    private String description_pt;
    @DatabaseField
    private String link_pt;

    public ORMLiteMuseumArtist() {
        // ormlite core uses this when pulling data from the db
    }

    public long getId() {
        return id;
    }

    public String getArtist_img_link() {
        return artist_img_link;
    }

    public String getLink_ja() {
        return link_ja;
    }

    public String getDescription_ja() {
        return description_ja;
    }

    public String getLink_zh() {
        return link_zh;
    }

    public String getDescription_zh() {
        return description_zh;
    }

    public String getName() {
        return name;
    }

    @DatabaseField
    private String name_ar;
    @DatabaseField
    private String name_zh;
    @DatabaseField
    private String name_es;
    @DatabaseField
    private String name_ro;
    @DatabaseField
    private String name_ja;
    @DatabaseField
    private String name_fr;
    @DatabaseField
    private String name_ru;
    @DatabaseField
    private String name_de;
    @DatabaseField
    private String name_it;
    @DatabaseField
    private String name_pt;


    // localised name
    public String getLocalisedName() {

        String s;

        // Lower-casing makes "FR" and "fr" select the same column. This assumes getLanguage()
        // never returns null; a null would throw here.
        String long_lang_code = LibraryApplication.getLanguage().toLowerCase();

        // A code that matches picks its column even when that column is null, so "pt" with an
        // empty name_pt returns null, not the English name. Unlisted codes such as "ko" reach the
        // default branch.
        switch (long_lang_code) {


            case "ar":
                s = name_ar;
                break;
            case "it":
                s = name_it;
                break;
            case "zh":
                s = name_zh;
                break;
            case "ru":
                s = name_ru;
                break;
            case "ro":
                s = name_ro;
                break;
            case "ja":
                s = name_ja;
                break;
            case "fr":
                s = name_fr;
                break;
            case "de":
                s = name_de;
                break;
            case "es":
                s = name_es;
                break;
            case "pt":
                s = name_pt;
                break;
            case "en":
            default:
                s = name; // default is english.
                break;
        }

        return s;
    }

    public String getDescription() {
        return description;
    }

    public Integer getBirth() {
        return birth;
    }

    public Integer getDeath() {
        return death;
    }

    public String getLink() {
        return link;
    }

    public String getStyle() {
        return style;
    }

    public String getDescription_ro() {
        return description_ro;
    }

    public String getLink_ro() {
        return link_ro;
    }

    public String getDescription_es() {
        return description_es;
    }

    public String getLink_es() {
        return link_es;
    }

    public String getDescription_de() {
        return description_de;
    }

    public String getLink_de() {
        return link_de;
    }

    public String getDescription_fr() {
        return description_fr;
    }

    public String getLink_fr() {
        return link_fr;
    }

    public String getDescription_it() {
        return description_it;
    }

    public String getLink_it() {
        return link_it;
    }

    public String getDescription_ru() {
        return description_ru;
    }

    public String getLink_ru() {
        return link_ru;
    }

    public String getDescription_pt() {
        return description_pt;
    }

    public String getLink_pt() {
        return link_pt;
    }

    /**
     * Builds a one-line dump of the id, image link, English columns, years and the per-language
     * description and link columns. The name_ columns are not included.
     */
    @Override
    public String toString() {
        return "ORMLiteMuseumArtist{" +
                "id=" + id +
                ", artist_img_link='" + artist_img_link + '\'' +
                ", link_ja='" + link_ja + '\'' +
                ", description_ja='" + description_ja + '\'' +
                ", link_zh='" + link_zh + '\'' +
                ", description_zh='" + description_zh + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", birth=" + birth +
                ", death=" + death +
                ", link='" + link + '\'' +
                ", style='" + style + '\'' +
                ", description_ro='" + description_ro + '\'' +
                ", link_ro='" + link_ro + '\'' +
                ", description_es='" + description_es + '\'' +
                ", link_es='" + link_es + '\'' +
                ", description_de='" + description_de + '\'' +
                ", link_de='" + link_de + '\'' +
                ", description_fr='" + description_fr + '\'' +
                ", link_fr='" + link_fr + '\'' +
                ", description_it='" + description_it + '\'' +
                ", link_it='" + link_it + '\'' +
                ", description_ru='" + description_ru + '\'' +
                ", link_ru='" + link_ru + '\'' +
                ", description_pt='" + description_pt + '\'' +
                ", link_pt='" + link_pt + '\'' +
                '}';
    }

    public String getLocalisedDescription() {

        String s;

        String long_lang_code = LibraryApplication.getLanguage().toLowerCase();

        // Unlike getLocalisedName, this switch has no "ar" case, so Arabic gets the English
        // description. A listed code whose column is null yields null.
        switch (long_lang_code) {
            case "it":
                s = description_it;
                break;
            case "zh":
                s = description_zh;
                break;
            case "ru":
                s = description_ru;
                break;
            case "ro":
                s = description_ro;
                break;
            case "ja":
                s = description_ja;
                break;
            case "fr":
                s = description_fr;
                break;
            case "de":
                s = description_de;
                break;
            case "es":
                s = description_es;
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

    /**
     * Zero tells Android the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is a contract with the Parcel constructor below. Any added column must
     * be appended at the same position in both, or later fields shift. For example, inserting a
     * string before "name" would make name read the description.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.artist_img_link);
        dest.writeString(this.link_ja);
        dest.writeString(this.description_ja);
        dest.writeString(this.link_zh);
        dest.writeString(this.description_zh);
        dest.writeString(this.name);
        dest.writeString(this.description);
        // writeValue tags the value's type and also carries null, which writeInt cannot.
        dest.writeValue(this.birth);
        dest.writeValue(this.death);
        dest.writeString(this.link);
        dest.writeString(this.style);
        dest.writeString(this.description_ro);
        dest.writeString(this.link_ro);
        dest.writeString(this.description_es);
        dest.writeString(this.link_es);
        dest.writeString(this.description_de);
        dest.writeString(this.link_de);
        dest.writeString(this.description_fr);
        dest.writeString(this.link_fr);
        dest.writeString(this.description_it);
        dest.writeString(this.link_it);
        dest.writeString(this.description_ru);
        dest.writeString(this.link_ru);
        dest.writeString(this.description_pt);
        dest.writeString(this.link_pt);
        dest.writeString(this.name_ar);
        dest.writeString(this.name_zh);
        dest.writeString(this.name_es);
        dest.writeString(this.name_ro);
        dest.writeString(this.name_ja);
        dest.writeString(this.name_fr);
        dest.writeString(this.name_ru);
        dest.writeString(this.name_de);
        dest.writeString(this.name_it);
        dest.writeString(this.name_pt);
    }

    protected ORMLiteMuseumArtist(Parcel in) {
        this.id = in.readLong();
        this.artist_img_link = in.readString();
        this.link_ja = in.readString();
        this.description_ja = in.readString();
        this.link_zh = in.readString();
        this.description_zh = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        // readValue returns an Integer or null, which matches the writeValue calls above.
        this.birth = (Integer) in.readValue(Integer.class.getClassLoader());
        this.death = (Integer) in.readValue(Integer.class.getClassLoader());
        this.link = in.readString();
        this.style = in.readString();
        this.description_ro = in.readString();
        this.link_ro = in.readString();
        this.description_es = in.readString();
        this.link_es = in.readString();
        this.description_de = in.readString();
        this.link_de = in.readString();
        this.description_fr = in.readString();
        this.link_fr = in.readString();
        this.description_it = in.readString();
        this.link_it = in.readString();
        this.description_ru = in.readString();
        this.link_ru = in.readString();
        this.description_pt = in.readString();
        this.link_pt = in.readString();
        this.name_ar = in.readString();
        this.name_zh = in.readString();
        this.name_es = in.readString();
        this.name_ro = in.readString();
        this.name_ja = in.readString();
        this.name_fr = in.readString();
        this.name_ru = in.readString();
        this.name_de = in.readString();
        this.name_it = in.readString();
        this.name_pt = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ORMLiteMuseumArtist> CREATOR = new MuseumArtistCreator();


    /**
     * item.getAuthor() must not be null, because split would throw and only SQLException is
     * caught. The result keeps the order of the names in the string. A name with several matching
     * rows adds all of them, and a name listed twice adds its rows twice. A name with no match
     * adds nothing.
     */
    public static List<ORMLiteMuseumArtist> getAuthorsForItem(ORMLiteMuseumItem item) {

        List<ORMLiteMuseumArtist> out = new ArrayList<>();

        try {

            // comma separated list.
            String[] names = item.getAuthor().split(",");

            // for every name, make a findbyname query
            for (String name : names) {

                // Each name is trimmed so that "Monet, Renoir" queries "Monet" and "Renoir". The
                // match is exact equality on the English name column, so localised spellings will
                // not match.
                List<ORMLiteMuseumArtist> artist = LibraryApplication.getInstance().getDatabaseHelper().getArtistDao().queryForEq("name", name.trim());
                out.addAll(artist);

            } // for


        } catch (SQLException e) {
            // On a database error the list holds only the artists found before the failing query,
            // and that partial list is returned.
            e.printStackTrace();
        }

        return out;

    }


    /**
     * Returns the same artists as getAuthorsForItem, in the same order, copied into an array.
     */
    public static ORMLiteMuseumArtist[] getAuthorsArrayForItem(ORMLiteMuseumItem item) {

        // An empty list gives a zero-length array.
        List<ORMLiteMuseumArtist> authorsForItem = getAuthorsForItem(item);

        ORMLiteMuseumArtist[] out = new ORMLiteMuseumArtist[authorsForItem.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = authorsForItem.get(i);
        } // for

        return out;
    }


} // class
