package com.jaltetor.actExpert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.article.Article;
import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpertCategoryTest {

    @Test
    public void aSavedSelectionComesBackRenamedAndNamesTheArticlesCategory() {
        List<ExpertCategory> selected = new ArrayList<>(), other = new ArrayList<>();
        ExpertCategory.loadSelected(selected, other);
        assertEquals(13, selected.size());
        assertEquals("分类1", other.get(0).name);

        selected.get(10).setName("出游");
        other.add(0, selected.remove(9));
        selected.add(0, selected.remove(9));
        AppUtil.putPrefString("userArtType", ExpertCategory.toJson(selected, other));

        List<ExpertCategory> loaded = ExpertCategory.loadSelectedList();
        assertEquals(12, loaded.size());
        assertEquals("出游", loaded.get(0).getName());
        assertEquals("CrowdCategory_2", ExpertCategory.findSelectedByName("出游").getCodeText());
        Article a = new Article();
        a.crowdCategory = 2;
        a.articleCategory = 3;
        assertEquals("出游", ExpertCategory.nameFor(a));
        assertArrayEquals(new String[]{"分类3", "旅行"}, ExpertCategory.namesFor(a));
        assertArrayEquals(new int[]{3, 0, 0, 2, 0}, ExpertCategory.getCategoryIds(a));
        assertEquals("CrowdCategory", ExpertCategory.primaryPair(a).first);
        assertEquals(2, ExpertCategory.pairsFor(a).size());
        assertEquals("CrowdSort2 desc", ExpertCategory.findSelectedByName("出游").sortOrder(true));
    }

    @Test
    public void fixedCategoriesKeepTheirNameAndUnknownIdsAndNamesAreDropped() {
        AppUtil.putPrefString("userArtType", "{\"selArr\":[{\"id\":\"InsTypeCategory_1\",\"name\":\"改名\"},"
                + "{\"id\":\"CrowdCategory_9\",\"name\":\"无\"},{\"id\":\"TreasureCategory_1\",\"name\":\"医疗\"}],\"otherArr\":[]}");
        List<ExpertCategory> loaded = ExpertCategory.loadSelectedList();
        assertEquals(2, loaded.size());
        assertEquals("推荐", loaded.get(0).name);
        assertFalse(loaded.get(0).isPinned());
        assertTrue(loaded.get(1).isPinned());
        assertEquals("医疗", loaded.get(1).name);
        assertNull(ExpertCategory.findByName("医疗"));
        assertNull(ExpertCategory.findSelectedByName("无"));
        assertNull(ExpertCategory.findByGroupIndex("InsInfoCategory", 1));
        assertEquals("个人介绍", ExpertCategory.findByGroupIndex("articleCategory", 10).name);
        assertEquals("", ExpertCategory.nameFor(new Article()));
    }

    @Test
    public void sortOrdersNumberOnlyIndexesTwoToFour() {
        assertEquals("TreasureSort", ExpertCategory.sortOrderFor("TreasureCategory", 1, false));
        assertEquals("articleSort4 desc", ExpertCategory.sortOrderFor("articleCategory", 4, true));
        assertEquals("InsTypeSort", ExpertCategory.sortOrderFor("InsTypeCategory", 5, false));
        assertEquals("sort01 desc", ExpertCategory.sortOrderFor("isRecommend", 1, true));
        assertEquals("sort01", ExpertCategory.sortOrderFor("other", 2, false));
    }
}
