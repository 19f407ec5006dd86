/*
 * Imports a WeChat public-account article from its address, lets the user edit it in a rich
 * editor, and publishes it to the server or saves it back. A paste or import tap checks the
 * address and sends request 1. Its reply fills the title, description and editor HTML, stores
 * headPic and keyId, and swaps the import panel for the editor panel. The post button puts the
 * edited content into requestParams and opens the category picker as request 100. When the picker
 * returns a category, publishArticle completes requestParams and sends request 2. Started with
 * isEdit 1 and a locally stored article, the screen is pre-filled and the save carries that
 * article's ID.
 */
package com.jaltetor.actArticleEdit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;
import app.persist.DbHelper;
import app.util.AppUtil;
import app.util.FileUtil;
import app.util.UserPrefs;

import com.jaltetor.actExpert.ExpertCategory;
import com.jaltetor.actMe.SelectPicActivity;
import com.jaltetor.actReprint.reprintSelTypeAct;
import com.richeditor.RichEditor;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

public class addWeiXinArticleInfo extends BaseActivity implements View.OnClickListener, ResponseListener {
    EditText titleBox;
    TextView postButton;
    /**
     * 1 when editing a stored article; onCreate resets it to 0 when the ID finds no local row,
     * which leaves the screen in import mode.
     */
    int editMode;
    /**
     * Set from the picker's tuiJian extra and sent as isRecommend 1 or 0.
     */
    boolean recommended;
    long articleId;
    /**
     * Built by selectCategory and completed by publishArticle, so it carries state across the
     * picker round trip.
     */
    SafeJsonObject requestParams;
    EditText urlBox;
    EditText descBox;
    /**
     * Set only by onZhuanZai, after the address passes its check.
     */
    String sourceUrl;
    String headPic;
    String keyId;
    /**
     * Category ids. Null until edit mode loads the article's ids or the picker returns; a picker
     * result always replaces it with five entries, where 0 means unused.
     */
    int[] types = null;
    /**
     * The stored article's isRecommend value, passed to the picker as its starting state; only
     * edit mode changes it from 0.
     */
    int recommendFlag = 0;

    private RichEditor editor;

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_add_weixin_article_act);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //加载控件

        findViewById(R.id.ll_ZhuanZai).setVisibility(View.VISIBLE);
        // The editor panel stays hidden until an article is loaded, either from the server or from
        // the local database.
        findViewById(R.id.Rl_ShowZhuanZai).setVisibility(View.GONE);
        urlBox = (EditText) findViewById(R.id.box_url);
        descBox = (EditText) findViewById(R.id.box_Desc);
        editor = (RichEditor) findViewById(R.id.editor);
        editor.setPadding(5, 5, 5, 5);
        editor.setPlaceholder("无内容");

        findViewById(R.id.btn_ZhuanZai).setOnClickListener(this);
        postButton = (TextView) findViewById(R.id.post_send);
        postButton.setOnClickListener(this);
        findViewById(R.id.btnPaste).setOnClickListener(this);

        titleBox = (EditText) findViewById(R.id.box_title);
        titleBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A newline in the single-line title acts as Enter: it is stripped and focus moves
                // on. setText fires this watcher again, but that pass finds no newline, so it
                // stops.
                String text = titleBox.getText().toString();
                String newText = text.replace("\n", "");
                if (text.equals(newText) == false) {
                    titleBox.setText(newText);
                    descBox.requestFocus();
                }
            }
        });
        descBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same handling as the title, with focus moving on to the rich editor.
                String text = descBox.getText().toString();
                String newText = text.replace("\n", "");
                if (text.equals(newText) == false) {
                    descBox.setText(newText);
                    editor.requestFocus();
                }
            }
        });


        editMode = getIntent().getIntExtra("isEdit", 0);
        // Edit mode reads the article from the local database, not the server, so the screen shows
        // whatever copy is stored locally.
        if (editMode == 1) {
            articleId = getIntent().getLongExtra("ID", 0);
            DbHelper dbHelper = new DbHelper(this);
            dbHelper.open();
            Article article = ArticleDao.findById(dbHelper, articleId);
            dbHelper.close();
            if (article == null) {
                editMode = 0;
            } else {
                postButton.setText("保存");
                types = ExpertCategory.getCategoryIds(article);
                recommendFlag = article.isRecommend;

                findViewById(R.id.ll_ZhuanZai).setVisibility(View.GONE);
                findViewById(R.id.Rl_ShowZhuanZai).setVisibility(View.VISIBLE);
                editor.setHtml(article.content);
                postButton.setVisibility(View.VISIBLE);

                // Concatenating with "" turns a null title or image into the text "null" rather
                // than leaving a null reference.
                String title = "" + article.title;
                headPic = "" + article.img;
                keyId = "";

                titleBox.setText(title);
                descBox.setText(article.desc);
                refreshViews();
            }
        }
    }


    public void onBtnUndo(View view) {
        editor.b();
    }

    public void onBtnRedo(View view) {
        editor.c();
    }

    public void onEditBolb(View view) {
        String html = "<div class='divInfoSubTitle'>修改为标题</div>";
        editor.b(html);
    }

    public void onAddPic(View view) {
        // Both picture buttons hide the keyboard and share request code 200, differing only in the
        // openSel extra, so onActivityResult treats their results the same way.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("crop", false);
        intent.putExtra("openSel", 2);
        startActivityForResult(intent, 200);
    }

    public void onTackPhoto(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("crop", false);
        intent.putExtra("openSel", 1);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPaste:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String text = "";
                // Only the first clip item's text is read; a clip holding no text leaves text
                // empty.
                if (clipboard.hasPrimaryClip()) {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        ClipData.Item item = clip.getItemAt(0);
                        CharSequence s = item.getText();
                        if (s != null)
                            text += s.toString();
                    }
                }
                if (text.length() < 1) {

                    if (AppUtil.isRelease()==false)
                    {
                        // non-release builds fall back to a sample article address
                        text = "http://mp.weixin.qq.com/s/xFnXANx0PYgBITJRQfcPXw";
                        urlBox.setText(text);
                        onZhuanZai();
                    }

                    Toast.makeText(this, "剪贴板没有内容！", Toast.LENGTH_LONG).show();
                } else {
                    urlBox.setText(text);
                    onZhuanZai();
                }


                break;
            case R.id.btn_ZhuanZai:
                onZhuanZai();
                break;
            case R.id.post_send:
                selectCategory();
                break;
        }
    }

    void onZhuanZai() {
        String url = urlBox.getText().toString().trim();

        if (!url.toLowerCase().startsWith("http") || url.toLowerCase().indexOf("mp.weixin.qq.com") == -1) {
            Toast.makeText(this, "您填写的地址不是微信公众号文章地址！", Toast.LENGTH_LONG).show();
            return;
        }
        sourceUrl = url;
        SafeJsonObject objSub = new SafeJsonObject();
        objSub.putString("url", url);
        objSub.putString("getHtml", "1");
        // Request id 1, so the reply lands in onResult case 1.
        HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, 1, "getWeiXinArticle", objSub, "正在收藏！");
    }

    void selectCategory() {
        String title = titleBox.getText().toString();
        // Only an empty title is rejected; a title of spaces is accepted.
        if (title == null || title.length() < 1) {
            Toast.makeText(this, "请填写标题", Toast.LENGTH_LONG).show();
            return;
        }

        // This holds only the edited content. publishArticle adds the rest once the category
        // picker returns. The post button stays disabled until the picker is cancelled, returns
        // with no category, or the save fails.
        requestParams = new SafeJsonObject();

        requestParams.putString("title", title);
        String msgDesc = descBox.getText().toString();
        requestParams.putString("msgDesc", msgDesc);
        requestParams.putString("isHtml", "1");
        requestParams.putString("html", editor.getHtml());
        postButton.setEnabled(false);

        Intent intent = new Intent(this, reprintSelTypeAct.class);
        intent.putExtra("type", "getCategory");
        // On a new article types is still null, so the picker receives no preset categories.
        intent.putExtra("defType", types);
        intent.putExtra("isRecommend", recommendFlag);
        startActivityForResult(intent, 100);
    }

    /**
     * Its only caller is onActivityResult case 100, after selectCategory has filled requestParams
     * and the picker has filled types.
     */
    void publishArticle() {
        if (editMode == 1) {
            requestParams.putLong("ID", articleId);
        }
        requestParams.putString("sourceUrl", sourceUrl);
        requestParams.putString("headPic", headPic);
        requestParams.putString("keyID", keyId);
        // Every slot is sent, zeros included. For example, types {3,7,0,0,0} yields type0=3,
        // type1=7 and type2 through type4 as 0.
        for (int i = 0; i < types.length; i++) {
            int ival = types[i];
            requestParams.putInt("type" + i, ival);
        }
        int iVRec = 0;
        if (recommended) {
            iVRec = 1;
        }
        requestParams.putInt("isRecommend", iVRec);
        // This screen always publishes and never saves a draft.
        requestParams.putInt("isDraft", 0);
        HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, 2, "saveWeiXinArticle", requestParams, "正在发布！");

    }

    void onStatusChanged(int state) {

    }

    void refreshViews() {

    }

    // type 1: article fetched, 2: article saved, 200: image uploaded
    @Override
    public void onResult(int type, SafeJsonObject result, int code, String msg, String info) {
        // The type value is the request id passed when the call was made.
        switch (type) {

            case 1:
                if (code == 1) {
                    findViewById(R.id.ll_ZhuanZai).setVisibility(View.GONE);
                    findViewById(R.id.Rl_ShowZhuanZai).setVisibility(View.VISIBLE);
                    // The reply's headPic and keyID are kept for publishArticle; missing keys
                    // become empty strings.
                    String html = "" + result.getStringOrEmpty("html");
                    editor.setHtml(html);
                    postButton.setVisibility(View.VISIBLE);
                    String title = "" + result.getStringOrEmpty("title");
                    headPic = "" + result.getStringOrEmpty("headPic");
                    keyId = "" + result.getStringOrEmpty("keyID");
                    String msgDesc = "" + result.getStringOrEmpty("msgDesc");
                    descBox.setText(msgDesc);

                    titleBox.setText(title);
                    refreshViews();
                } else {
                    Toast.makeText(this, "加载失败！", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                if (code == 1) {
                    String articleID = result.getStringOrEmpty("ID");
                    // For example, an ID of 42 gives the base URL followed by
                    // P/InfoShow.aspx?u=<current uid>&id=42, which opens the published page.
                    String url = HttpRequest.getBaseUrl() + "P/InfoShow.aspx?u=" + UserPrefs.getCurrentUid() + "&id=" + articleID;
                    ActivityNavigator.openWebPageWithEdit(this, url, false, true);
                    this.finish();
                    FileUtil.showToast("发布成功！", this);

                    // Asks the background service to load the newly published article by its ID.
                    SvrMain.startLoadById(this, "ArticleOne", Long.parseLong(articleID));

                } else {
                    // Re-enabled only on failure, so the user can retry the same content.
                    postButton.setEnabled(true);
                    Toast.makeText(this, "发布失败！", Toast.LENGTH_LONG).show();
                }
                break;
            case 200:
                if (code == 1) {
                    // Only the first returned URL is inserted, as an img element with the
                    // divInfoImg class.
                    String urlPic = result.getContentArray("list").getStringAt(0);
                    String html = "<img src='" + urlPic + "' class='divInfoImg' />";
                    editor.b(html);
                } else {
                    Toast.makeText(this, "上传失败！", Toast.LENGTH_LONG).show();
                }
        }


    }

    public void clearState() {

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled picker re-enables the post button. A cancelled photo pick needs no cleanup.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == 100) {
                postButton.setEnabled(true);
            }
            return;
        }
        switch (requestCode) {
            case 100:
                // The picker returns up to five ids as type0 to type4. A single positive id is
                // enough to publish, so {0,5,0,0,0} publishes and all zeros re-enables the button
                // instead.
                types = new int[5];
                boolean selSucc = false;
                for (int i = 0; i < 5; i++) {
                    types[i] = data.getIntExtra("type" + i, 0);
                    if (types[i] > 0) {
                        selSucc = true;
                    }

                }
                recommended = data.getBooleanExtra("tuiJian", false);
                if (selSucc) {
                    publishArticle();
                } else {
                    postButton.setEnabled(true);
                }
                break;
            case 200:
                // Exactly one picked path is uploaded, with request id 200.
                String imgPath = data.getStringExtra("photo_path");
                List<String> images = new ArrayList<String>();
                images.add(imgPath);
                HttpRequest.uploadFilesAsync(this, this, HttpRequest.TYPE_FILE, 200, "addWebImg", images, "正在上传");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
