/*
 * Parses a whole list answer in one pass. The top-level title and arrow flag are read here, and
 * the "list" rows through NewCommonListEntity, which gets the same JSON text.
 */
package cn.dalteria.stats.app.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A list answer: its title, whether rows show an arrow ("1"), and its rows. */
public class CommonListOneEntity {

    private String title;
    private String arrow;
    private List<NewCommonListEntity> listData = new ArrayList<NewCommonListEntity>();

    /**
     * Returns a new entity and leaves the receiver untouched, so any instance can serve as the
     * parser. The text is parsed twice, here and again in getListEntity.
     */
    public CommonListOneEntity getEntity(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        CommonListOneEntity entity = new CommonListOneEntity();
        // optString gives "" for a missing key, so title and arrow are never null after parsing; a
        // missing "list" still throws.
        entity.title = obj.optString("title");
        entity.arrow = obj.optString("arrow");
        entity.listData = new NewCommonListEntity().getListEntity(json);
        return entity;
    }

    public String getTitle() {
        return title;
    }

    public String getArrow() {
        return arrow;
    }

    public List<NewCommonListEntity> getListData() {
        return listData;
    }
}
