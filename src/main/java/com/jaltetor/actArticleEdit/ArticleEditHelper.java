/*
 * Builds and binds the list rows for articles, handles the row actions (open, edit, delete, move
 * up or down), and picks related articles from the local article table. Row binding tags the row
 * and its buttons with the Article, and reads that tag back when a button is tapped. Delete and
 * sort requests go to the server, then update ArticleDao from the reply and send an
 * "onChg_Article" module broadcast so listeners can refresh. findRelatedArticles takes an
 * article's (column, value) pairs from ExpertCategory and calls collectRelated,
 * collectRelatedPairs and collectByPair. All three add into one Hashtable keyed by article id, so
 * duplicates are dropped, and the result is topped up with the newest articles when fewer than
 * three were found.
 */
package com.jaltetor.actArticleEdit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;
import app.model.PushArticle;
import app.persist.SqlStatement;
import app.util.AppUtil;
import app.util.ImageLoader2;

import com.jaltetor.actExpert.ExpertCategory;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;

public class ArticleEditHelper {
    /**
     * Row modes for bindItemView: VIEW and SORT hide every action button, MANAGE wires delete,
     * edit and the sort arrows, and SELECT shows the check box and leaves tap handling to the
     * caller.
     */
    public static final int MODE_VIEW = 0;
    public static final int MODE_SORT = 1;
    public static final int MODE_MANAGE = 2;
    public static final int MODE_SELECT = 3;

    /**
     * Opens addArticleAct in edit mode, passing the flag "isEdit" = 1 and the article id under
     * "ID".
     */
    public static void startEdit(Context context, long articleId) {
        Intent intent = new Intent(context, addArticleAct.class);
        intent.putExtra("isEdit", 1);
        intent.putExtra("ID", articleId);
        context.startActivity(intent);
    }

    /**
     * Inflates a fresh row with no parent, so the root layout params of the item layout are not
     * applied, then fills it through bindItemView.
     */
    public static View createItemView(Article article, Activity activity, int mode, String category, int categoryIndex) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ins_video_main_act_item, null);
        return bindItemView(view, article, activity, mode, category, categoryIndex);
    }

    /**
     * Fills a new or recycled row from the article and sets up its behaviour for the mode, then
     * returns the same view. category and categoryIndex are only used in MANAGE mode, to build the
     * SortTag for the up and down buttons.
     */
    public static View bindItemView(final View view, final Article article, final Activity activity, final int mode, String category, int categoryIndex) {
        // Outside SELECT mode a tap opens the article page, with editing allowed only for MANAGE
        // and SORT. In SELECT mode no listener is set here, so a recycled view keeps its previous
        // listener until the caller replaces it.
        if (mode != MODE_SELECT) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The article is read from the row's tag at tap time rather than captured, so
                    // the listener follows the tag that is set further down on each rebind.
                    Object object = v.getTag();
                    if (object != null && object instanceof Article) {
                        Article clicked = (Article) object;
                        boolean canEdit = mode == MODE_MANAGE || mode == MODE_SORT;
                        openArticle(activity, clicked, canEdit);
                    }
                }
            });
        }

        TextView sourceTextView = (TextView) view.findViewById(R.id.lit_item_source);
        if (sourceTextView != null) {
            // An empty author clears the text explicitly, so a recycled row does not keep the
            // previous article's source.
            if (article.author.length() > 0) {
                sourceTextView.setText("来源：" + article.author);
            } else {
                sourceTextView.setText("");
            }
        }
        // 判断是否为视频文章
        View videoIcon = view.findViewById(R.id.videoIcon);
        // The play icon is hidden only when the video URL has fewer than 5 characters and
        // haveVideo is 0; a longer URL or a nonzero haveVideo shows it.
        if (article.videoUrl.length() < 5 && article.haveVideo == 0) {
            videoIcon.setVisibility(View.GONE);
        } else {
            videoIcon.setVisibility(View.VISIBLE);
        }
        view.setTag(article);
        // Image paths in the article are relative to the server base URL.
        String url = HttpRequest.getBaseUrl() + article.img;
        ImageView imageView = (ImageView) view.findViewById(R.id.videoImg1);
        ImageLoader2.displayImage(imageView, url, 0);
        TextView title = (TextView) view.findViewById(R.id.txtTitle1);
        TextView desc = (TextView) view.findViewById(R.id.txtDesc1);
        title.setText(article.title);
        desc.setText(article.desc);
        switch (mode) {
            case MODE_SELECT:
                // SELECT rows show only the check box and no action buttons.
                hideActionButtons(view);
                view.findViewById(R.id.checkCus).setVisibility(View.VISIBLE);
                break;

            case MODE_MANAGE:
                // Delete asks for confirmation first. The button carries the article in its tag,
                // and the confirm handler reads it back from the tapped button.
                final Button btnDel = (Button) view.findViewById(R.id.btn_del_item);
                btnDel.setTag(article);
                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final TagInputDialog asker = new TagInputDialog(activity);
                        asker.showWithButtons(1, "取消", "确认", "提示", "您确定要删除此文章吗？",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View dialogView) {
                                        asker.dismiss();
                                        Article article = (Article) v.getTag();
                                        ResponseListener responseListener = new ResponseListener() {
                                            @Override
                                            public void onResult(int whatFlag, SafeJsonObject jsObjResult, int status, String message, String extra) {
                                                // Status 1 means success. The local row removed is
                                                // the one whose id the server returns as infoID (0
                                                // when absent), not the id that was sent. The "del"
                                                // broadcast lets open lists reload.
                                                if (status == 1) {
                                                    long delID = jsObjResult.getLongOrDefault("infoID", 0L);
                                                    ArticleDao.deleteById(activity, delID);
                                                    BaseActivity.sendModuleBroadcast(activity, "onChg_Article", "del", 0);
                                                    Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(activity, "删除失败！", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        };
                                        SafeJsonObject params = new SafeJsonObject();
                                        params.putLong("ID", article.id);
                                        // R.id.btn_del_item serves as the request's whatFlag, and
                                        // the last argument is the progress text shown while
                                        // waiting.
                                        HttpRequest.executeAsync(activity, responseListener, HttpRequest.TYPE_TOKEN, R.id.btn_del_item,
                                                "delInfoArticle", params, "正在删除");
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        asker.dismiss();
                                    }
                                });
                    }
                });

                final Button btnEdit = (Button) view.findViewById(R.id.btn_edit_item);
                // The edit button reads the article id from its own tag, so a rebind with another
                // article retargets it.
                btnEdit.setTag(article);
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Article tagArticle = (Article) v.getTag();
                        startEdit(activity, tagArticle.id);
                    }
                });
                Button btnUp = (Button) view.findViewById(R.id.btn_up);
                Button btnDown = (Button) view.findViewById(R.id.btn_down);
                // The sort arrows need a non-empty category name and an index of at least 1. For
                // example, "isRecommend" with index 1 shows them, while index 0 or a null name
                // hides both.
                if (category == null || category.length() < 1 || categoryIndex < 1) {
                    btnUp.setVisibility(View.GONE);
                    btnDown.setVisibility(View.GONE);
                } else {
                    btnUp.setVisibility(View.VISIBLE);
                    btnDown.setVisibility(View.VISIBLE);
                    // One SortTag is shared by both arrows and tells the server which category
                    // list and article to reorder.
                    SortTag sortTag = new SortTag(category, categoryIndex, article.id);
                    btnUp.setTag(sortTag);
                    btnDown.setTag(sortTag);
                    bindSortButtons(btnUp, btnDown, activity);
                }
                break;
            // SORT and every other mode, VIEW included, hide all action buttons.
            case MODE_SORT:
            default:
                hideActionButtons(view);
                break;
        }
        return view;
    }

    /**
     * Hides the edit, delete, up and down buttons for the modes that offer no row actions.
     */
    static void hideActionButtons(View view) {
        view.findViewById(R.id.btn_edit_item).setVisibility(View.GONE);
        view.findViewById(R.id.btn_del_item).setVisibility(View.GONE);
        view.findViewById(R.id.btn_up).setVisibility(View.GONE);
        view.findViewById(R.id.btn_down).setVisibility(View.GONE);
    }

    /**
     * Wires the arrows to the server call "ArticleSort1", which moves the article up or down
     * within the tagged category. Both buttons share one response listener, and each reads the
     * SortTag from its own tag at click time.
     */
    static void bindSortButtons(Button btnUp, Button btnDown, final Context context) {
        final ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResult(int whatFlag, SafeJsonObject jsObjResult, int status, String message, String jsonString) {
                // On failure the server's message is shown. On success the reply can name up to
                // two ids to drop locally (delID_0, delID_1) and up to two updated articles (obj0,
                // obj1). An id of 0 or below counts as absent.
                if (status != 1) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                } else {
                    long delID1 = jsObjResult.getLongOrDefault("delID_0", 0L);
                    long delID2 = jsObjResult.getLongOrDefault("delID_1", 0L);
                    if (delID1 > 0) {
                        ArticleDao.deleteById(context, delID1);
                    }
                    if (delID2 > 0) {
                        ArticleDao.deleteById(context, delID2);
                    }
                    Article article1 = new Article();
                    jsObjResult.fillContentObject("obj0", article1);
                    Article article2 = new Article();
                    jsObjResult.fillContentObject("obj1", article2);
                    // 更新或插进本地数据库
                    if (article1.id > 0) {
                        // Deleting before inserting lets an article already stored locally be
                        // replaced instead of duplicated.
                        ArticleDao.deleteById(context, article1.id);
                        ArticleDao.insert(context, article1, true);
                    }
                    if (article2.id > 0) {
                        ArticleDao.deleteById(context, article2.id);
                        ArticleDao.insert(context, article2, true);
                    }
                    // The action string is empty here, unlike the "del" sent after a delete.
                    BaseActivity.sendModuleBroadcast(context, "onChg_Article", "", 0);
                }
            }
        };
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortTag sortTag = (SortTag) v.getTag();
                SafeJsonObject params = new SafeJsonObject();
                params.putString("catName", sortTag.catName);
                params.putInt("catType", sortTag.catType);
                params.putLong("ID", sortTag.articleId);
                // sortUp is sent as the string "0" for down and "1" for up, and the whatFlag
                // values 1 and 2 tell the two requests apart in the shared listener.
                params.putString("sortUp", "0");
                HttpRequest.executeAsync(context, responseListener, HttpRequest.TYPE_TOKEN, 1, "ArticleSort1", params, "正在处理！");
            }
        });
        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortTag sortTag = (SortTag) v.getTag();
                SafeJsonObject params = new SafeJsonObject();
                params.putString("catName", sortTag.catName);
                params.putInt("catType", sortTag.catType);
                params.putLong("ID", sortTag.articleId);
                params.putString("sortUp", "1");
                HttpRequest.executeAsync(context, responseListener, HttpRequest.TYPE_TOKEN, 2, "ArticleSort1", params, "正在处理！");
            }
        });
    }

    /**
     * Builds a row for another source's article that can be collected. onClickListener handles
     * taps on the row itself; no listener is set on the reprint button here.
     */
    public static View createReprintItemView(Article article, Activity context, View.OnClickListener onClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.info_article_list_act_item, null);
        // 收藏按钮
        Button reprintButton = (Button) view.findViewById(R.id.btn_reprint);
        // 判断此项是否已经收藏
        Article[] sameArticles = ArticleDao.queryArticles(context, new SqlStatement("rsID=" + article.id, true), "ID0");
        // A local article whose rsID equals this article's id means it is already collected. In
        // that case the button shows the collected state, and the row displays and tags the local
        // copy instead. Otherwise the button is tagged with its row (under R.id.tag_view) and with
        // the source article, so whatever handles the button can reach both.
        if (sameArticles != null && sameArticles.length > 0) {
            reprintButton.setBackgroundResource(R.drawable.bas_btn_reprint1);
            reprintButton.setText("已收藏");
            article = sameArticles[0];
        } else {
            reprintButton.setTag(R.id.tag_view, view);
            reprintButton.setTag(article);
        }
        // 判断是否为视频文章
        View videoIcon = view.findViewById(R.id.videoIcon);
        if (article.videoUrl.length() < 5 && article.haveVideo == 0) {
            videoIcon.setVisibility(View.GONE);
        } else {
            videoIcon.setVisibility(View.VISIBLE);
        }
        TextView writer = (TextView) view.findViewById(R.id.txtWriter);
        writer.setText("作者：" + article.author);
        // The row is tagged with the local copy when one exists, so the row listener receives that
        // copy.
        view.setTag(article);
        String url = HttpRequest.getBaseUrl() + article.img;
        view.setOnClickListener(onClickListener);
        ImageView imageView = (ImageView) view.findViewById(R.id.videoImg1);
        ImageLoader2.displayImage(imageView, url, 0);
        TextView title = (TextView) view.findViewById(R.id.txtTitle1);
        TextView desc = (TextView) view.findViewById(R.id.txtDesc1);
        title.setText(article.title);
        desc.setText(article.desc);
        return view;
    }

    /**
     * Returns the placeholder row for an article list. When the preference isLoadArticle is 1 it
     * returns the "no articles" layout. Otherwise, including the unset default of 0, it returns a
     * spinner layout with a grey ball-spin indicator.
     */
    public static View createLoadingView(Activity activity) {
        int stat = AppUtil.getPrefIntWithDefault("isLoadArticle", 0);
        if (stat == 1) {
            return LayoutInflater.from(activity).inflate(R.layout.article_no_item, null);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.article_load_item, null);
        AVLoadingIndicatorView imageView = (AVLoadingIndicatorView) view.findViewById(R.id.aviLoading);
        imageView.setIndicator("BallSpinFadeLoaderIndicator");
        imageView.setIndicatorColor(Color.parseColor("#aaaaaa"));
        return view;
    }

    /**
     * @return 与此文章相关的文章，无相关条件时返回 null
     */
    public static Article[] findRelatedArticles(Context context, Article article, int count) {
        // The number of pairs picks the strategy: none returns null, one matches that pair alone,
        // and two tries both together and then each alone. Three or more go through
        // collectRelated, which only uses the first three for its combined queries.
        List<Pair<String, Integer>> pairs = ExpertCategory.pairsFor(article);
        Hashtable<Long, Article> related = new Hashtable<Long, Article>();
        switch (pairs.size()) {
            case 0:
                return null;
            case 1:
                collectByPair(context, pairs.get(0), related, article.id, count);
                break;
            case 2:
                collectRelatedPairs(context, pairs, related, article.id, count, true);
                break;
            default:
                collectRelated(context, pairs, related, article.id, count);
                break;
        }
        // When fewer than 3 articles were found, other local articles are added newest-first (ID0
        // descending) until the set holds 5, whatever count is. For example, with 1 match, four
        // more are added. If the table holds fewer rows, fewer are added.
        if (related.size() < 3) {
            SqlStatement notThisArticle = new SqlStatement("ID0<>?", true);
            notThisArticle.addLong(article.id);
            Article[] newArticles = ArticleDao.queryArticles(context, notThisArticle, "ID0 desc");
            if (newArticles != null) {
                for (int i = 0; i < newArticles.length; i++) {
                    if (!related.containsKey(newArticles[i].id)) {
                        related.put(newArticles[i].id, newArticles[i]);
                        if (related.size() > 4) {
                            break;
                        }
                    }
                }
            }
        }
        // Hashtable iteration order decides the order of the returned array, so it does not follow
        // any query's sort order.
        return related.values().toArray(new Article[0]);
    }

    /**
     * Gathers articles for three or more pairs in widening steps and stops as soon as count is
     * reached. First it matches all three pairs together, then each two-pair combination in a
     * randomly chosen order, then each pair alone in list order.
     */
    static void collectRelated(Context context, List<Pair<String, Integer>> pairs, Hashtable<Long, Article> related, long articleId, int count) {
        // Holds the three two-pair lists in the order they will be tried.
        Object[] orderedPairs = new Object[3];
        List<Pair<String, Integer>> list1 = new ArrayList<Pair<String, Integer>>();
        List<Pair<String, Integer>> list2 = new ArrayList<Pair<String, Integer>>();
        List<Pair<String, Integer>> list3 = new ArrayList<Pair<String, Integer>>();
        list1.add(pairs.get(0));
        list1.add(pairs.get(1));
        list2.add(pairs.get(1));
        list2.add(pairs.get(2));
        list3.add(pairs.get(0));
        list3.add(pairs.get(2));
        Pair<String, Integer> pair;
        // nextInt() can be negative, so the remainder ranges from -2 to 2. Only 0 and 1 pick the
        // first two branches, and every other value takes the default. The branch also picks the
        // pair whose sort order ranks the three-pair query.
        switch (new Random().nextInt() % 3) {
            case 0:
                orderedPairs[0] = list1;
                orderedPairs[1] = list2;
                orderedPairs[2] = list3;
                pair = pairs.get(0);
                break;
            case 1:
                orderedPairs[0] = list2;
                orderedPairs[1] = list3;
                orderedPairs[2] = list1;
                pair = pairs.get(1);
                break;
            default:
                orderedPairs[0] = list3;
                orderedPairs[1] = list2;
                orderedPairs[2] = list1;
                pair = pairs.get(2);
                break;
        }
        String orderDescripton = ExpertCategory.sortOrderFor(pair.first, pair.second.intValue(), true);
        // Requires all three column values together and leaves out the source article by ID0.
        Article[] newArticles = ArticleDao.queryArticles(context,
                new SqlStatement("ID0<>" + articleId
                        + " and " + pairs.get(0).first + "=" + pairs.get(0).second
                        + " and " + pairs.get(1).first + " = " + pairs.get(1).second
                        + " and " + pairs.get(2).first + " = " + pairs.get(2).second
                        , true),
                orderDescripton);
        if (newArticles != null) {
            for (int i = 0; i < newArticles.length; i++) {
                if (!related.containsKey(newArticles[i].id)) {
                    related.put(newArticles[i].id, newArticles[i]);
                }
            }
        }
        // Count is checked only after each query, so the result can exceed count by however many
        // rows the last query added.
        if (related.size() >= count) {
            return;
        }
        collectRelatedPairs(context, (List<Pair<String, Integer>>) orderedPairs[0], related, articleId, count, false);
        if (related.size() >= count) {
            return;
        }
        collectRelatedPairs(context, (List<Pair<String, Integer>>) orderedPairs[1], related, articleId, count, false);
        if (related.size() >= count) {
            return;
        }
        collectRelatedPairs(context, (List<Pair<String, Integer>>) orderedPairs[2], related, articleId, count, false);
        if (related.size() >= count) {
            return;
        }
        // This last step covers every pair in the list, including any beyond the first three.
        for (int i = 0; i < pairs.size(); i++) {
            collectByPair(context, pairs.get(i), related, articleId, count);
            if (related.size() >= count) {
                return;
            }
        }
    }

    /**
     * Uses the first two pairs of the list and queries articles matching both. The results are
     * ordered by the sort rule of whichever pair is randomly placed first. If deep is set and
     * count is not yet reached, it then adds each pair alone, pair1 before pair2.
     */
    static void collectRelatedPairs(Context context, List<Pair<String, Integer>> pairs, Hashtable<Long, Article> related, long articleId, int count, boolean deep) {
        Pair<String, Integer> pair1, pair2;
        // nextInt() % 2 gives -1, 0 or 1. Only 0 keeps the list order, so both -1 and 1 swap the
        // pairs.
        int local = new Random().nextInt() % 2;
        if (local == 0) {
            pair1 = pairs.get(0);
            pair2 = pairs.get(1);
        } else {
            pair1 = pairs.get(1);
            pair2 = pairs.get(0);
        }
        String orderDescripton = ExpertCategory.sortOrderFor(pair1.first, pair1.second.intValue(), true);
        Article[] newArticles = ArticleDao.queryArticles(context,
                new SqlStatement("ID0<>" + articleId + " and " +
                        pair1.first + "=" + pair1.second
                        + " and " + pair2.first + " = " + pair2.second,
                        true),
                orderDescripton);
        if (newArticles != null) {
            for (int i = 0; i < newArticles.length; i++) {
                if (!related.containsKey(newArticles[i].id)) {
                    related.put(newArticles[i].id, newArticles[i]);
                }
            }
        }
        if (related.size() >= count) {
            return;
        }
        if (deep) {
            collectByPair(context, pair1, related, articleId, count);
            if (related.size() >= count) {
                return;
            }
            collectByPair(context, pair2, related, articleId, count);
        }
    }

    /**
     * @param related   保存收集的结果
     * @param pair      条件
     * @param articleId 某项文章的编号，结果不包含编号为 articleid 的信息
     */
    static void collectByPair(Context context, Pair<String, Integer> pair, Hashtable<Long, Article> related, long articleId, int count) {
        // Adds every local article except articleId whose column pair.first equals pair.second,
        // sorted as ExpertCategory gives for that pair. Ids already present keep their earlier
        // entry. Callers compare the size with count afterwards.
        Article[] newArticles = ArticleDao.queryArticles(context,
                new SqlStatement("ID0<>" + articleId + " and " + pair.first + "=" + String.valueOf(pair.second), true),
                ExpertCategory.sortOrderFor(pair.first, pair.second.intValue(), true));
        if (newArticles != null) {
            for (int i = 0; i < newArticles.length; i++) {
                if (!related.containsKey(newArticles[i].id)) {
                    related.put(newArticles[i].id, newArticles[i]);
                }
            }
        }
    }


    /**
     * Opens the server's article page in the in-app web view, with article.uid as u and the
     * article id as id. canEdit decides whether editing is offered there.
     */
    public static void openArticle(Context context, Article article, boolean canEdit) {
        String url = HttpRequest.getBaseUrl() + "p/InfoShow.aspx?u=" + article.uid + "&id=" + article.id;
        ActivityNavigator.openWebPageWithEdit(context, url, true, canEdit);
    }

    public static void openArticleRecord(Context context, PushArticle article) {
        if (article == null) {
            return;
        }
        String rootURL = HttpRequest.getBaseUrl();
        long userID = article.artShowUid;
        // An artShowUid below 2 (for example 0 or 1) is replaced by rsUid in the u parameter.
        if (userID < 2) {
            userID = article.rsUid;
        }
        String url = rootURL + "p/InfoShow.aspx?u=" + userID + "&id=" + article.articleId;
        // Record pages always open with editing enabled.
        ActivityNavigator.openWebPageWithEdit(context, url, true, true);
    }

    /**
     * Holds what the sort request needs: the category name, the category index (sent as catType)
     * and the article id.
     */
    static class SortTag {
        String catName;
        int catType;
        long articleId;

        SortTag(String catName, int catType, long articleId) {
            this.catName = catName;
            this.catType = catType;
            this.articleId = articleId;
        }
    }
}
