package articletype;

import com.jaltetor.actExpert.ExpertCategory;

/**
 * A category shown as a button in a type group; selected marks the highlighted one.
 */
public class ArticleType extends ExpertCategory {
    public ArticleTypeGroup typeGroup;
    public boolean selected;
}
