/*
 * Reads the "month" object with the year filter's parser, so both filters share their fields and
 * their nested options.
 */
package cn.dalteria.stats.app.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** The "month" filter of a list answer, of the same form as the year's. */
public class NewMonthEntity extends NewYearEntity {

    @Override
    public NewMonthEntity getListEntity(String json) throws JSONException {
        NewMonthEntity entity = new NewMonthEntity();
        // A missing "month" key makes getJSONObject throw JSONException.
        entity.fill(new JSONObject(json).getJSONObject("month"));
        return entity;
    }
}
