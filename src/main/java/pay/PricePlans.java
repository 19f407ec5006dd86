package pay;

import app.http.SafeJsonArray;
import app.http.SafeJsonObject;
import app.util.AppUtil;

/**
 * The price plans on sale. They arrive with the user info (key "prdList" of getAllInfo), which
 * UserPrefs.saveUserInfo keeps in the preferences; an empty list means they are not loaded yet.
 */
public class PricePlans {
    public static PayProduct[] getPlans() {
        SafeJsonArray list = SafeJsonArray.fromString(AppUtil.getPrefString("prdList"));
        PayProduct[] plans = new PayProduct[list.length()];
        for (int i = 0; i < plans.length; i++) {
            SafeJsonObject item = list.getObjectAt(i);
            plans[i] = new PayProduct();
            plans[i].id = item.getLongOrDefault("id", 0);
            plans[i].title = item.getStringOrEmpty("title");
            plans[i].description = item.getStringOrEmpty("description");
            plans[i].price = item.getIntOrDefault("price", 0);
            plans[i].originalPrice = item.getIntOrDefault("originalPrice", 0);
        }
        return plans;
    }
}
