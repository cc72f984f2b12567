/*
 * Turns the "list" array of a list answer into row entities, in the server's order.
 */
package cn.dalteria.stats.app.common.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One row of a list answer's "list": {"name", "type", "url"}. */
public class NewCommonListEntity {

    private String name;
    private String type;
    private String url;

    /**
     * Called on a throwaway instance whose own fields stay unset. A missing "list" or an element
     * that is not an object throws JSONException; an empty array gives an empty list.
     */
    public List<NewCommonListEntity> getListEntity(String json) throws JSONException {
        JSONArray array = new JSONObject(json).getJSONArray("list");
        List<NewCommonListEntity> list = new ArrayList<NewCommonListEntity>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            NewCommonListEntity entity = new NewCommonListEntity();
            // Absent name, type or url become "" rather than null, so adapters can show or compare
            // them without null checks.
            entity.name = obj.optString("name");
            entity.type = obj.optString("type");
            entity.url = obj.optString("url");
            list.add(entity);
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
