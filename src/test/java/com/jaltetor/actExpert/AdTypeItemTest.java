package com.jaltetor.actExpert;

import static org.junit.Assert.assertEquals;

import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTypeItemTest {

    @Test
    public void theSavedAdTypesComeBackInTheirOrderWithTheirNames() {
        List<AdTypeItem> selected = new ArrayList<>(), other = new ArrayList<>();
        AdTypeItem.loadSelection(selected, other);
        assertEquals(5, selected.size());
        assertEquals(7, AdTypeItem.defaultItems().size());
        assertEquals("22", other.get(1).getCodeText());

        AdTypeItem moved = selected.remove(4);
        moved.setName("投资");
        selected.add(0, moved);
        selected.add(other.remove(0));
        AppUtil.putPrefString("userArtADType", AdTypeItem.toJson(selected, other));

        List<AdTypeItem> loaded = AdTypeItem.loadAll();
        assertEquals(6, loaded.size());
        assertEquals("投资", loaded.get(0).name);
        assertEquals(21, loaded.get(5).code);
    }

    @Test
    public void fixedTypesKeepTheirNameAndUnknownCodesAreDropped() {
        AppUtil.putPrefString("userArtADType", "{\"selArr\":[{\"v\":1,\"n\":\"改名\"},{\"v\":99,\"n\":\"无\"},{\"v\":4,\"n\":\"退休\"}],"
                + "\"otherArr\":[{\"v\":2,\"n\":\"观念\"}]}");
        List<AdTypeItem> selected = new ArrayList<>(), other = new ArrayList<>();
        AdTypeItem.loadSelection(selected, other);
        assertEquals(2, selected.size());
        assertEquals("跳转", selected.get(0).name);
        assertEquals("退休", selected.get(1).name);
        assertEquals(1, other.size());
    }
}
