package articletype;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of one kind, shown as one row of buttons.
 */
public class ArticleTypeGroup {
    public List<ArticleType> types = new ArrayList<ArticleType>();
}
