/*
 * Parses a push payload string into a new entity and leaves the receiver's fields unset.
 */
package cn.dalteria.stats.app.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A push payload: {"type", "title", "url"}. */
public class PushEntity {

    private String type;
    private String title;
    private String url;

    public PushEntity getEntity(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        PushEntity entity = new PushEntity();
        // type and url use getString, so a payload lacking either throws JSONException; only title
        // falls back to "".
        entity.type = obj.getString("type");
        entity.title = obj.optString("title");
        entity.url = obj.getString("url");
        return entity;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
