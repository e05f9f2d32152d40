/*
 * Holds one remembered index entry and moves it between three forms: stored JSON (toJson and
 * toAttrs), an Android Parcel (writeToParcel and the CREATOR with its Parcel constructor), and
 * Java equality. The JSON keys and the Parcel field order must match on both sides for a round
 * trip to restore all four fields. Entries are equal and hash alike by id alone.
 */
package net.valvarex.quote.chart.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An index as remembered in a user's index lists: id, shown name and description, and whether it
 * belongs on the main chart.
 */
public class IndexCacheData implements Parcelable {
    public String id;
    public String name;
    public String desc;
    public boolean isMainSkill;

    public IndexCacheData() {
    }

    /**
     * The shown name starts as the id, so the entry has a name before any JSON fills it in.
     */
    public IndexCacheData(String id, boolean isMainSkill) {
        this.id = id;
        this.name = id;
        this.isMainSkill = isMainSkill;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every field.
     */
    protected IndexCacheData(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
        isMainSkill = in.readByte() != 0;
    }

    /** Reads id, name, desc and isMainSkill from a stored JSON object. */
    public void toAttrs(JSONObject obj) {
        // A key missing from obj keeps the current value as fallback, so partial JSON overwrites
        // only the fields it holds.
        if (obj == null) return;
        id = obj.optString("id", id);
        name = obj.optString("name", name);
        desc = obj.optString("desc", desc);
        isMainSkill = obj.optBoolean("isMainSkill", isMainSkill);
    }

    /** The JSON object stored for this entry. */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("name", name);
            obj.put("desc", desc);
            obj.put("isMainSkill", isMainSkill);
        } catch (JSONException ignored) {
        }
        return obj;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        // Written as 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte((byte) (isMainSkill ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IndexCacheData> CREATOR = new Creator<IndexCacheData>() {
        @Override
        public IndexCacheData createFromParcel(Parcel in) {
            return new IndexCacheData(in);
        }

        @Override
        public IndexCacheData[] newArray(int size) {
            return new IndexCacheData[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IndexCacheData)) return false;
        IndexCacheData other = (IndexCacheData) o;
        // name, desc and isMainSkill are ignored, so two entries with one id are equal; two null
        // ids are equal too.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "IndexCacheData{" + id + ", " + name + ", main=" + isMainSkill + "}";
    }
}
