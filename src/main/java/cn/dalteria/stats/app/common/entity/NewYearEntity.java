/*
 * Parses a filter object recursively. fill reads one object's fields and makes each element of its
 * "list" a child of the same class, so options carry a name and value and may nest further.
 * getListEntity only chooses which top-level key to read, and the month subclass overrides just
 * that choice.
 */
package cn.dalteria.stats.app.common.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "year" filter of a list answer: type ("both" for one dialog with year and month), loc
 * ("left" or "right"), title, and its options, each an entity of this kind with a name and value.
 */
public class NewYearEntity {

    private String type;
    private String loc;
    private String title;
    private String name;
    private String value;
    private List<NewYearEntity> list = new ArrayList<NewYearEntity>();

    /**
     * Needs the "year" key; getJSONObject throws JSONException when it is absent.
     */
    public NewYearEntity getListEntity(String json) throws JSONException {
        NewYearEntity entity = new NewYearEntity();
        entity.fill(new JSONObject(json).getJSONObject("year"));
        return entity;
    }

    /**
     * Appends to list rather than replacing it, so each fill adds its options to whatever the
     * instance already holds.
     */
    protected void fill(JSONObject obj) throws JSONException {
        type = obj.optString("type");
        loc = obj.optString("loc");
        title = obj.optString("title");
        name = obj.optString("name");
        value = obj.optString("value");
        // optJSONArray returns null when "list" is absent or not an array; the null check in the
        // loop then yields no children, as for a leaf option.
        JSONArray array = obj.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            NewYearEntity item = new NewYearEntity();
            item.fill(array.getJSONObject(i));
            list.add(item);
        }
    }

    public String getType() {
        return type;
    }

    public String getLoc() {
        return loc;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public List<NewYearEntity> getList() {
        return list;
    }
}
