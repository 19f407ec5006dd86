package com.jaltetor.actArticleEdit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.article.Article;
import app.article.ArticleDao;
import app.common.GuideOverlay;
import app.common.NameStamp;
import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;
import app.util.AppUtil;
import app.util.AuthHelper;
import app.util.FileUtil;
import app.util.ImageLoader2;
import app.util.UserPrefs;

import com.jaltetor.actExpert.ExpertCategory;
import com.jaltetor.actMe.SelectPicActivity;
import com.jaltetor.actPush.actSelectArticle;

import constants.PendingArticle;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.basAct.ActGridSelectDlg;
import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.basCtrl.SYRichEditor;
import net.dalveria.basWebView.WebPageLoader;
import net.dalveria.basWebView.basSYEditorAct;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;
import net.dalveria.uiUtil.ToastUtil;

/**
 * 颁布功能。
 */
public class addArticleAct extends BaseActivity implements
        android.view.View.OnClickListener, ResponseListener, SYRichEditor.EditorListener {

    /**
     * Editor view that loads the editor page and sends user actions back as commands through
     * onCommand and onPageLoaded; this activity writes into it with loadDocument, setArticle,
     * insertHtml and runScript.
     */
    private SYRichEditor richEditor;      //编辑器
    private InputMethodManager inputMethodManager;
    /**
     * Holds the URL to fetch for a reprint. onPaste fills it and onZhuanZai reads it.
     */
    EditText urlBox;       //文章链接
    /**
     * Shared by two paste modes. isLinkMode decides whether pasted text replaces a link in the
     * page or is fetched as a video.
     */
    EditText videoUrlBox;
    ImageView headImageView;
    /**
     * headPicUrl, titleText, descText and htmlContent come from the page's save or back command,
     * or from onArticleLoaded. submitArticle, sendArticleRequest and onEditorReady read them.
     */
    String headPicUrl;
    String titleText;
    String descText;
    String htmlContent;

    /**
     * Created fresh by submitArticle and completed by sendArticleRequest, so sendArticleRequest
     * must only run after submitArticle has built it.
     */
    SafeJsonObject requestParams;
    /**
     * Greater than 0 when an existing article is being edited. It is set by the edit branch of
     * buildEditorUrl or by a successful reprint result, and it makes the save request carry ID.
     */
    long articleId;
    /**
     * keyID taken from a loaded article's JSON and sent back unchanged with the save request.
     */
    String keyId;
    /**
     * Trimmed URL of the last reprint fetch, sent as sourceUrl when saving.
     */
    String sourceUrl;

    /**
     * Category label matched against ExpertCategory names. If it is empty, getarttype preselects
     * "原创" and sendArticleRequest falls back to a default category.
     */
    String categoryName  ="";
    /**
     * Copied from the cached article in edit mode and sent as isRecommend; otherwise it stays 0.
     */
    int recommendFlag =0;
    TextView titleBarText;
    GuideOverlay guideOverlay;
    /**
     * Preference key recording that the guide was finished; a separate key is used for editing and
     * for creating.
     */
    String guideKey;
    /**
     * Created only in help mode and null otherwise, which is why the lifecycle methods check it
     * before use.
     */
    WebView helpWebView;
    /**
     * pendingContentLoad and editorLoaded form a handshake between onArticleLoaded and
     * onEditorReady. Whichever of the two runs second pushes the article into the editor.
     */
    boolean pendingContentLoad = false;
    boolean editorLoaded = false;
    /**
     * Set by the fallback branch of buildEditorUrl when no intent extra selects a mode. It
     * suppresses the guide and keeps the title bar visible.
     */
    boolean isHelpMode = false;
    View titleBarView;
    View articleHeadView;
    View contentLineView;

    Handler uiHandler;
    /**
     * True after the page's getlink command and false after onAddVideo. It routes the
     * btnPasteVideo handler.
     */
    boolean isLinkMode;
    /**
     * Tracks an overlay inside the page, reported by the onshowdiv and onhidediv commands. The
     * back key closes that overlay before doing anything else.
     */
    boolean isDivShown;
    /**
     * Element identifier received with getlink or getimg. It is passed back to setLink or
     * setPickImg so the page knows which element to update.
     */
    String pendingUrl;
    /**
     * The four ad fields start empty, are set by the ddl and rdo commands, and are sent as AD_ID,
     * AD_Video, AD_Card and AD_Order.
     */
    public String adId = "";
    public String adVideo = "";
    public String adCard = "";
    public String adOrder = "";
    /**
     * Counts edits such as text changes, inserted images and videos, and head image changes. Any
     * value above 0 makes both back paths ask before leaving.
     */
    public int changeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_add_article_act);
        uiHandler =new Handler();
        // The cookie is synced before buildEditorUrl's result is handed to loadDocument below, so
        // the sync happens before the editor page is requested.
        AuthHelper.syncCookie(this, HttpRequest.getBaseUrl(), UserPrefs.getToken());

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // All four panels start hidden; buildEditorUrl shows again only the ones its chosen mode
        // needs.
        findViewById(R.id.rl_getVideoCnt).setVisibility(View.GONE);
        findViewById(R.id.rl_getVideoBG).setVisibility(View.GONE);
        findViewById(R.id.ll_ZhuanZai).setVisibility(View.GONE);
        findViewById(R.id.Rl_ShowZhuanZai).setVisibility(View.GONE);

        urlBox =  (EditText) findViewById(R.id.box_url);
        videoUrlBox = (EditText) findViewById(R.id.box_url_video);

        richEditor = (SYRichEditor) findViewById(R.id.editor);
        headImageView=  (ImageView) findViewById(R.id.imgHead);
        titleBarText= (TextView) findViewById(R.id.txt_titleBarTitle);


        richEditor.setOnRichEditorEventListener(this);
        titleBarView =findViewById(R.id.ll_titleBar);
        articleHeadView = findViewById(R.id.llArticleHead);
        contentLineView = findViewById(R.id.line_content);
        findViewById(R.id.btn_ZhuanZai).setOnClickListener(this);
        headImageView.setOnClickListener(this);
        findViewById(R.id.btnPasteVideo).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        findViewById(R.id.rl_getVideoCnt).setOnClickListener(this);
        findViewById(R.id.btn_SendMsg).setOnClickListener(this);
        // Must run after titleBarText and titleBarView are found, because buildEditorUrl sets the
        // title text and may call onArticleLoaded, which touches views.
        String url = buildEditorUrl();

        // Only the help branch returns an empty path. In that case the editor stays unloaded and
        // the help WebView is shown instead.
        if(url.length() >0)  richEditor.loadDocument(  url);

        // isHelpMode is decided inside buildEditorUrl, so this check has to come after that call.
        if(isHelpMode){
            titleBarView.setVisibility(View.VISIBLE);
        }
        else{
            titleBarView.setVisibility(View.GONE);
        }


    }

    // ============================================================
    // 导航引导（多步骤）
    // ============================================================

    void showGuide() {
        // Choosing the key by articleId lets the guide show once for editing and once separately
        // for creating.
        if (articleId > 0) {
            guideKey = "addArtGuideE";
        } else {
            guideKey = "addArtGuide";
        }
        // The stored value becomes 1 only when the user taps past the last step, so a guide that
        // is left unfinished appears again next time.
        if (AppUtil.getPrefIntWithDefault(guideKey, 0) == 1) return;

        guideOverlay = new GuideOverlay();
        // The initial screen built below is step 0. Each tap on the overlay moves counter on: tap
        // 1 highlights the toolbar, tap 2 highlights the title and summary area, and tap 3 or
        // later saves the flag and dismisses the overlay.
        guideOverlay.init(this, new View.OnClickListener() {
            int counter = 0;
            @Override
            public void  onClick( View v) {
                counter++;
                switch (counter) {
                    case 1:
                        guideOverlay.clear();
                        guideOverlay.highlightArea(0, 0, guideOverlay.screenWidth, guideOverlay.dp(78));
                        int pos1 = guideOverlay.addUpArrow(-1, guideOverlay.dp(50));
                        guideOverlay.addTextTip(pos1 + guideOverlay.dp(50), 2,
                                "这些按钮用于向文章\r\n插入图片、视频、您的广告！");
                        break;
                    case 2:
                        guideOverlay.clear();
                        guideOverlay.highlightArea(0, guideOverlay.dp(80),
                                guideOverlay.screenWidth, guideOverlay.dp(95));
                        int pos2 = guideOverlay.addUpArrow(-1, guideOverlay.dp(170));
                        guideOverlay.addTextTip(pos2 + guideOverlay.dp(170), 2,
                                "修改文章标题、摘要和摘要图片。\r\n这些信息分享到微信时会显示！");
                        break;

                    default:
                        AppUtil.putPrefInt(guideKey, 1);
                        guideOverlay.dismiss();
                        break;
                }
            }
        });


        // Step 0 highlights from 174dp down to the bottom of the screen. For example, on a 2000px
        // screen with dp(174) = 522, the highlighted height is 1478.
        int yCoordinat1 = guideOverlay.dp(174);
        int height = guideOverlay.screenHeight - yCoordinat1;
        guideOverlay.highlightArea(0,  yCoordinat1, guideOverlay.screenWidth, height);
        int pos1 =  guideOverlay.addDownArrow(-1, yCoordinat1);

        guideOverlay.addTextTip(yCoordinat1-pos1-guideOverlay.dp(52), 2,
                "在这里可以删除不需要的章节。\r\n添加自己的内容！");
        guideOverlay.show();
    }

    /**
     * Picks the mode from intent extras in a fixed priority: Template, then isReprintOK, then
     * isAddMyAr, then isEdit with an ID, and help as the fallback. It returns a site-relative
     * editor path, or an empty string for help, and sets the title and panel visibility as side
     * effects.
     */
    String buildEditorUrl() {
        long uid = UserPrefs.getUid();
        Intent intent = getIntent();
        // Example: Template = 5 with uid 7 returns "/APP/Editor/Editor.aspx?u=7&tid=5".
        long pastedID =  intent.getLongExtra("Template", 0);

        if(pastedID >0) { //创建发布
            titleBarText.setText("发布原创");
            findViewById(R.id.Rl_ShowZhuanZai).setVisibility(View.VISIBLE);
            return "/APP/Editor/Editor.aspx?u=" + uid+"&tid="+pastedID;
        } if (intent.getIntExtra("isReprintOK", 0) ==1) {

            // A reprinted article is handed over through the static PendingArticle.json. It is
            // cleared after use so a later launch does not load it again. The editor is not ready
            // yet at this point, so onArticleLoaded only marks pendingContentLoad.
            if(PendingArticle.json!=null) {
                onArticleLoaded(PendingArticle.json);
                PendingArticle.json = null;
            }
            return "/APP/Editor/Editor.aspx?u=" + uid;
        }
        else if (intent.getIntExtra("isAddMyAr", 0) ==1) { //创建发布
            titleBarText.setText("发布原创");
            findViewById(R.id.Rl_ShowZhuanZai).setVisibility(View.VISIBLE);
            return "/APP/Editor/Editor.aspx?u=" + uid;
        }
        int isEdit =  intent.getIntExtra("isEdit", 0);
        // articleId is read only in this branch; the earlier branches leave it at 0, so saving
        // from them creates a new article.
        articleId = intent.getLongExtra("ID", 0);

        if(isEdit == 1  && articleId >0){  //修改发布
            // Looks the article up in the local cache. If it is missing, the head picture and
            // recommend flag keep their defaults and the category stays empty.
            Article article = ArticleDao.findById(getActivity(), articleId);
            if(article!=null) {
                headPicUrl = "" +article.img;
                categoryName  = (ExpertCategory.nameFor(article));
                recommendFlag = article.isRecommend;
            }
            titleBarText.setText("修改文章");
            findViewById(R.id.Rl_ShowZhuanZai).setVisibility(View.VISIBLE);
            return "/APP/Editor/Editor.aspx?u=" + uid + "&id=" + articleId;
        } else { //帮助
            // Help mode shows the separate help WebView and the reprint panel; the editor itself
            // gets no document.
            isHelpMode =true;
            findViewById(R.id.ll_ZhuanZai).setVisibility(View.VISIBLE);
            helpWebView= (WebView)this.findViewById(R.id.webViewFowHelp);
            String url = HttpRequest.getBaseUrl()+"wx/ShowHelp.aspx?type=getArticle";   //填写怎么发布文章
            WebPageLoader.setupWebView(helpWebView, this,null,  url);
            helpWebView.loadUrl(url);

        }
        return "";
    }


    @Override
    public void onPageLoaded(Uri uri, boolean isNew) {
        // The title bar is shown only for a page load that is not new; onEditorReady hides it
        // again outside help mode.
        if (!isNew) {
            titleBarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCommand(String cmd, String field, String content,  String headImgPara, String summaryPara) {
        // Commands are matched in lower case, so "TitleChg" and "titlechg" both count. The meaning
        // of field, content, headImgPara and summaryPara differs per command, as noted in each
        // case.
        String action = cmd.toLowerCase();
        switch (action) {
            case "titlechg":
            case "descchg":
            case "htmlchg":
                // These commands only raise changeCount, which later decides whether leaving
                // prompts to save.
                changeCount++;
                break;
            //发布草稿
            case "save":
                // For save, content carries the head picture URL. Any URL containing gethead.png
                // in any case is treated as the placeholder and leaves headPicUrl unchanged. field
                // carries the HTML, headImgPara the title and summaryPara the description.
                if (content.toLowerCase().indexOf("gethead.png") == -1) headPicUrl = content;
                htmlContent = field;  titleText = headImgPara;  descText = summaryPara;
                submitArticle(); //发布文章
                break;
            // 广告
            case "editartad":{
                // field must be numeric once the RESecE marker is stripped; for example "RESecE42"
                // gives 42.
                long editAdID = Long.parseLong(field.replace("RESecE", "")); //替换掉标记RESecE

               Intent intent = new Intent(this, basSYEditorAct.class);
                intent.putExtra("editADID", editAdID);
                // Request 209 makes onActivityResult ask the page to reload its article section.
                startActivityForResult(intent, 209);
                break;
            }
            case "video":
            case "insertvideo":           //添加视频
                // Passing null skips hiding the keyboard, because no view is available here.
                onAddVideo(null);
                break;
            // The pic, photo and insertimage cases all use request 200: the picked file is
            // uploaded and its URL inserted as an img block. They differ only in the openSel value
            // and whether gif is allowed.
            case "pic":
                Intent intentPic = new Intent(this, SelectPicActivity.class);
                intentPic.putExtra("crop", false);
                intentPic.putExtra("openSel", 2);
                intentPic.putExtra("gif", true);
                startActivityForResult(intentPic, 200);
                break;
            case "photo":
                Intent intentPhoto = new Intent(this, SelectPicActivity.class);
                intentPhoto.putExtra("crop", false);
                intentPhoto.putExtra("openSel", 1);
                startActivityForResult(intentPhoto, 200);
                break;
            case "insertimage":
                Intent insertImgIntent = new Intent(this, SelectPicActivity.class);
                insertImgIntent.putExtra("crop", false);
                insertImgIntent.putExtra("gif", true);
                startActivityForResult(insertImgIntent, 200);
                break;
            //获取编辑链接
            case "getlink":
                // field names the link being edited and content is its current address, prefilled
                // into the box. Link mode makes btnPasteVideo replace the link instead of fetching
                // a video.
                pendingUrl = field;
                isLinkMode = true;
                findViewById(R.id.rl_getVideoCnt).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_getVideoBG).setVisibility(View.VISIBLE);
                videoUrlBox.setHint("粘贴链接地址至此。");
                videoUrlBox.setText( content);
                break;
            case "getimg":
                pendingUrl = field;
                // content and headImgPara carry the wanted width and height; a failed parse leaves
                // them at 0. For example "300" and "200" request a 300x200 crop, while either
                // value at 0 gives an uncropped 800x1280 pick. The result goes through request 205
                // to setPickImg.
                int iW = 0 ,iH = 0;
                try{
                    iW = Integer.parseInt(content);
                    iH = Integer.parseInt(headImgPara);
                }catch(Exception e){}

                Intent selectImgIntent = new Intent(this, SelectPicActivity.class);
                if(iW ==0 || iH==0){
                    selectImgIntent.putExtra("crop", false);
                    selectImgIntent.putExtra("width", 800);
                    selectImgIntent.putExtra("height", 1280);
                }else {
                    selectImgIntent.putExtra("crop", true);
                    selectImgIntent.putExtra("width", iW);
                    selectImgIntent.putExtra("height", iH);
                }
                startActivityForResult(selectImgIntent, 205);
                break;
            case "ddl":
                // Dropdown values are stored by dropdown name; unknown names are ignored.
                switch (field){
                    case "ADID":
                        adId = content;
                        break;
                    case "ShowOrder":
                        adOrder = content;
                        break;
                    case "ShowCard":
                        adCard = content;
                        break;
                }
                break;
            case "getarttype":
            {
                List<ExpertCategory> items = new ArrayList<>();
                // loadSelected receives the same list twice, so items collects everything it adds.
                // sel stays -1 when no name matches, and the dialog's chosen name comes back
                // through request 211.
                ExpertCategory.loadSelected(items, items);
                // An empty category defaults to "原创" so that entry is preselected in the dialog
                // when it exists.
                if( categoryName ==null|| categoryName.length() <1)  categoryName = "原创";
                ArrayList<NameStamp> list = new ArrayList<>();
                int count =items.size();
                int sel = -1;
                for(int i=0; i<count; i++){
                    ExpertCategory ec = items.get(i);
                    NameStamp nt = new NameStamp(ec.name, i);
                    list.add(nt);
                    if(ec.name.equals(categoryName)){
                        sel =i;
                    }
                }

                ActGridSelectDlg.start(getActivity(), list, sel, "选择文章分类", 211);

                break;
            }
            // Head image picks are 128x128 and use request 201, so the uploaded URL goes to
            // richEditor.setHeadImg.
            case "headimg":
                Intent selectHeadImgIntent = new Intent(this, SelectPicActivity.class);
                selectHeadImgIntent.putExtra("width", 128);
                selectHeadImgIntent.putExtra("height", 128);
                startActivityForResult(selectHeadImgIntent, 201);
                break;
            case "setreartid":{
                // Parses a comma list of related article IDs, where entries that fail to parse
                // stay 0. For example "3,x,5" gives [3,0,5], and an empty string gives an empty
                // array.
                String relatedIds = "" + field;
                if (relatedIds!=null && relatedIds.length() > 0) {
                    String[] ss = relatedIds.split(",");
                    relatedArticleIds = new long[ss.length];
                    for (int i = 0; i < ss.length; i++) {
                        try {
                            long id =Long.parseLong(ss[i]);
                            relatedArticleIds[i] =id;
                        }catch (Exception e){}
                    }
                }else{
                    relatedArticleIds =new long[0];
                }
            }
            break;
            case "getreart": {
                // The current IDs are passed as artIDS. Request 123 sends the new selection back
                // to the page through setTuiJian.
                Intent i = new Intent(getActivity(), actSelectArticle.class);
                i.putExtra("getReArt", true);
                i.putExtra("artIDS", field);
                startActivityForResult(i, 123);
                break;
            }
            case "oneditorok":{

                onEditorReady();

                break;
            }
            case "onshowdiv":
                isDivShown = true;
                break;
            case "onhidediv":
                isDivShown = false;
                break;
            case "rdo":
            {
                // Works in two steps: the radio ID is mapped to 0 to 5, then the number sets one
                // ad flag. For example rdoShowOrder1 gives 3, which sets adOrder to "0". An
                // unknown ID gives -1 and changes nothing.
                int id = 0;
                switch (field){
                    case "rdoShowVideo0":
                        id =0;
                        break;
                    case "rdoShowVideo1":
                        id =1;
                        break;
                    case "rdoShowOrder0":
                        id =2;
                        break;
                    case "rdoShowOrder1":
                        id =3;
                        break;
                    case "rdoShowCard0":
                        id =4;
                        break;
                    case "rdoShowCard1":
                        id =5;
                        break;
                    default:
                        id =-1;
                        break;
                }

                switch (id) {
                    case 0:
                        adVideo ="1";
                        break;
                    case 1:
                        adVideo ="0";
                        break;
                    case 2:
                        adOrder ="1";
                        break;
                    case 3:
                        adOrder ="0";
                        break;
                    case 4:
                        adCard ="1";
                        break;
                    case 5:
                        adCard ="0";
                        break;
                }
                break;
            }
            case "back":{
                 // With pending changes the dialog offers two actions. The first listener saves,
                 // using this command's arguments laid out as in save; the second closes without
                 // saving. Without changes the activity closes at once.
                 if(changeCount >0){
                    final  TagInputDialog dialog = new TagInputDialog(this);
                    dialog. showWithButtons(1, "取消",  "保存", "提示", "信息已经修改，是否保存？",  new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            String headPic = content;
                            if (headPic.toLowerCase().indexOf("gethead.png") == -1) {
                                headPicUrl = headPic;
                            }
                            htmlContent = field;
                            titleText = headImgPara;

                            descText = summaryPara;
                            submitArticle(); //发布文章
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });
                }else{
                     this.finish();
                 }

                break;
            }
        }
    }

    /**
     * Called when the page reports oneditorok. In help mode a reprinted article loaded later into
     * the editor keeps isHelpMode, so the guide is still not shown and the title bar stays
     * visible.
     */
    void onEditorReady(){
        editorLoaded =true;
        if(!isHelpMode){
           showGuide();
            titleBarView.setVisibility(View.GONE);
        }
        // Pushes content that onArticleLoaded received before the editor was ready.
        if(pendingContentLoad) {
            richEditor.setArticle( htmlContent, headPicUrl, titleText, descText);
        }
    }

    private static String escapeJs(String s) {
        String str = String.valueOf(s);
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || ":/.?=&_-#,".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * HTML-encoding keeps quotes in the URL from ending the src attribute; for example a ' becomes
     * &#39;. The ifrmVideo class styles the frame in the page.
     */
    public static String buildVideoEmbed(String url) {
        return "<div class='Eleditor-iframe-area'><iframe src='" + TextUtils.htmlEncode(String.valueOf(url)) + "' frameborder='0'  class='ifrmVideo' ></iframe></div>";
    }

    public void onEditBolb(View view)
    {
        // Inserts a placeholder subtitle block that the user then types over.
        String s = "<div class='divInfoSubTitle'>修改为标题</div>";
        richEditor.insertHtml(s);
    }

    public void onAddVideo(View view)
    {
        // view is null when the page's video command calls this, so the keyboard is only hidden
        // for button clicks.
        if(view !=null) this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        isLinkMode = false;
        findViewById(R.id.rl_getVideoCnt).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_getVideoBG).setVisibility(View.VISIBLE);
        videoUrlBox.setHint("粘贴腾讯视频、优酷视频网址，或其他视频网站通用代码。");

    }

    public void onAddPic(View view)
    {
        // Unlike onAddVideo, view must not be null here.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);//强制隐藏键盘
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("crop", false);
        intent.putExtra("openSel", 2);
        startActivityForResult(intent, 200);
    }

    public void onTackPhoto(View view)
    {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);//强制隐藏键盘
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("crop", false);
        intent.putExtra("openSel", 1);
        startActivityForResult(intent, 200);
    }

    /**
     * Reads the text of the first clip item; missing or non-text clips leave pasteStr empty. With
     * justUpdate true, nothing happens when the clip equals the last URL stored under article_url.
     */
    void onPaste(boolean justUpdate){
        ClipboardManager cm = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
        String pasteStr="";
        if ( cm.hasPrimaryClip()) {
            ClipData  clipData = cm.getPrimaryClip();
            if(clipData !=null && clipData.getItemCount()>0) {
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence charSequence = item.getText();
                if(charSequence !=null){
                    pasteStr = ""+charSequence.toString();
                }

            }
        }
        if(justUpdate){
            String oldStr = ""+AppUtil.getPrefString("article_url");
            if(oldStr.equals(pasteStr)){
                return;
            }
        }
        if(pasteStr.length() <1){
            // Outside release builds an empty clipboard fills in a fixed URL and starts the fetch
            // anyway; the toast is shown either way.
            if(!AppUtil.isRelease()){
                urlBox.setText("http://mp.weixin.qq.com/s/xFnXANx0PYgBITJRQfcPXw");
                onZhuanZai();
            }
            Toast.makeText(this, "剪贴板没有内容！", Toast.LENGTH_LONG).show();
        }else {
            urlBox.setText(pasteStr);
            onZhuanZai();
        }

    }


    @Override
    public void onClick(View v)
    {

        switch (v.getId()){
            case R.id.btn_ZhuanZai:
            {
                onPaste(false);
                break;
            }
            case R.id.btnClose:
            // Tapping the dimmed background closes the paste panel the same way the close button
            // does.
            case R.id.rl_getVideoCnt:
                videoUrlBox.setText("");
                findViewById(R.id.rl_getVideoCnt).setVisibility(View.GONE);
                findViewById(R.id.rl_getVideoBG).setVisibility(View.GONE);
                break;
            case R.id.btnPasteVideo:{
                ClipboardManager cm = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
                String pasteStr ="";
                if ( cm.hasPrimaryClip()) {
                    ClipData  clipData = cm.getPrimaryClip();
                    if(clipData !=null && clipData.getItemCount()>0) {
                        ClipData.Item item = clipData.getItemAt(0);
                        CharSequence charSequence = item.getText();
                        if(charSequence !=null){
                            pasteStr = ""+charSequence.toString();
                        }

                    }
                }
                if(pasteStr.length() <1){
                    ToastUtil.showAtView(this, v, "剪贴板没有内容！");
                }else {
                // In link mode only http or https URLs are accepted. Both the element ID and the
                // new address go through escapeJs before they are placed in the script.
                if(isLinkMode){
                    String scheme = Uri.parse(pasteStr).getScheme();
                    if(scheme == null || (!scheme.equals("http") && !scheme.equals("https"))){
                        ToastUtil.showAtView(this, v, "您输入的链接地址不正确！");
                    } else {
                        richEditor.runScript("javascript:setLink('" + escapeJs(pendingUrl) + "','" + escapeJs(pasteStr) + "');");
                        findViewById(R.id.rl_getVideoCnt).setVisibility(View.GONE);
                        findViewById(R.id.rl_getVideoBG).setVisibility(View.GONE);
                        ToastUtil.showAtView(this, v, "链接已更换！");

                    }
                } else {
                    videoUrlBox.setText(pasteStr);
                    // Storing the URL under article_url is what onPaste's justUpdate check
                    // compares against.
                    AppUtil.putPrefString("article_url", pasteStr);

                    SafeJsonObject content = new SafeJsonObject();
                    content.putString("url", pasteStr);
                    content.putString("getVideo", "1");
                    // Request type R.id.btnPasteVideo routes the reply to the matching case in
                    // onResult, which inserts the embed.
                    HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, R.id.btnPasteVideo, "getWebArticle", content, "正在收藏！");
                }
                }
                break;

            }

            case R.id.btn_SendMsg:{  //提交发送消息
                String edtText=((EditText)findViewById(R.id.boxMsg)).getText().toString();
                if(edtText.length() <1){
                    ToastUtil.showAtView(getActivity(), v, "请先填写反馈信息！");
                } else {
                    SafeJsonObject content = new SafeJsonObject();
                    content.putString("msg", edtText);
                    // A separate listener handles the feedback reply, so it never reaches this
                    // activity's onResult; a resultCode of 1 means success.
                    HttpRequest.executeAsync(getActivity(), new ResponseListener() {
                        @Override
                        public void onResult(int svcType, SafeJsonObject content, int resultCode, String message, String errorMsg) {
                            if(resultCode==1) {
                                ToastUtil.showAtView(getActivity(), v, "提交成功！");
                            }
                            else {
                                ToastUtil.showAtView(getActivity(), v, "提交失败！");
                            }

                        }
                    }, HttpRequest.TYPE_TOKEN, 0, "UserFeedback", content, "正在提交反馈！");
                }

                break;
            }
            case R.id.imgHead:{ //设置头像图片
                Intent selectHeadImgIntent = new Intent(this, SelectPicActivity.class);
                selectHeadImgIntent.putExtra("width", 128);
                selectHeadImgIntent.putExtra("height", 128);
                // The view ID doubles as the request code, so onActivityResult and onResult handle
                // it together with 201, but its result only updates headImageView.
                startActivityForResult(selectHeadImgIntent, v.getId());
                break;
            }
        }
    }

    void onZhuanZai(){
        findViewById(R.id.txtViewMsg).setVisibility(View.GONE);
        String str = urlBox.getText().toString();
        // The raw text is stored before trimming, while sourceUrl and the request use the trimmed
        // URL. Request type 1 is handled in onResult.
        AppUtil.putPrefString("article_url", str);
        str = str.trim();
        sourceUrl = str;
        SafeJsonObject content = new SafeJsonObject();
        content.putString("url", str);
        HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, 1, "getWebArtAndSave", content, "正在收藏！");
    }

    /**
     * Stays null until setreartid or request 123 sets it; it is sent as reArtArr.
     */
    long[] relatedArticleIds = null;

    /**
     * 颁布图文
     */
    void submitArticle( ){
        // The title is checked before the head picture. Each failed check shows a toast, runs the
        // page's REGoTop script and stops before any request is built.
        String title =  titleText;
        if( title==null  || title.length() <1 ){
            ToastUtil.showAtOffset(this, 56, "　　请填写标题　　");
            richEditor.runScript("javascript:REGoTop();");
            return;
        }
        String mpic =  headPicUrl;
        if( mpic==null  || mpic.length() <1 ){
            ToastUtil.showAtOffset(this, 56, "　请选择封面图片　");
            richEditor.runScript("javascript:REGoTop();");
            return;
        }

        // A new object on every submit keeps values from an earlier attempt out of this request.
        requestParams = new SafeJsonObject();
        requestParams.putString("title", title);
        String desc = descText;
        requestParams.putString("msgDesc", desc);
        requestParams.putString("isHtml", "1");
        requestParams.putString("AD_ID", adId);
        requestParams.putString("AD_Video",adVideo);
        requestParams.putString("AD_Card",adCard);
        requestParams.putString("AD_Order",adOrder);

        sendArticleRequest();
    }

    void sendArticleRequest()
    {
        // ID is added only when editing, so the server gets no ID for a new article.
        if(articleId >0) requestParams.putLong("ID",  articleId);

        requestParams.putLongArray("reArtArr", relatedArticleIds);
        requestParams.putString("sourceUrl", sourceUrl);
        requestParams.putString("headPic", headPicUrl);
        requestParams.putString("keyID", keyId);
        String typeCat =null;
        int typeValue =0;
        // The category label is resolved to a group and index. A missing name or an unmatched name
        // falls back to InsTypeCategory with 2.
        if(categoryName != null && categoryName.length() >0){
            ExpertCategory ec = ExpertCategory.findSelectedByName(categoryName);
            if(ec !=null) {
                typeCat = ec.group;
                typeValue =ec.index;
            }
        }
        if(typeCat ==null) {
            typeCat = "InsTypeCategory";
            typeValue =2;
        }
        requestParams.putString("typeCat", typeCat);
        requestParams.putInt("typeValue", typeValue);
        requestParams.putInt("isRecommend", recommendFlag);
        requestParams.putInt("isDraft", 0);

        //发布内容
        String docHtml =  htmlContent;
        requestParams.putString("html", docHtml);
        // Request type 2; onResult's case 2 refreshes the cache and opens the published page.
        HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, 2, "saveArticle", requestParams, "正在发布！");
    }

    void onArticleLoaded(SafeJsonObject json){
        findViewById(R.id.ll_ZhuanZai).setVisibility(View.GONE);
        findViewById(R.id.Rl_ShowZhuanZai).setVisibility(View.VISIBLE);

        // getStringOrEmpty means missing keys become empty strings rather than null.
        htmlContent =  ""+json.getStringOrEmpty("html");
        titleText =  "" + json.getStringOrEmpty("title");
        headPicUrl = "" + json.getStringOrEmpty("headPic");

        keyId = "" + json.getStringOrEmpty("keyID");
        descText =  "" + json.getStringOrEmpty("msgDesc");
        // If the editor is not ready, the content is kept in the fields and onEditorReady applies
        // it later.
        if(editorLoaded){
            titleBarView.setVisibility(View.GONE);
            richEditor.setArticle( htmlContent, headPicUrl, titleText, descText);
        } else {
            pendingContentLoad =true;
        }
    }

    @Override
    public void onResult(int requestType, SafeJsonObject content, int resultCode, String message, String errorMsg)
    {
        // Each reply is routed by the request type or request code it was sent with: 1 for
        // reprint, 2 for save, 200, 201, imgHead and 205 for uploads, and btnPasteVideo for a
        // video fetch. A resultCode of 1 means success.
        switch (requestType) {
            case 1: {
                if(resultCode==1) {
                    int zyflag = content.getIntOrDefault("haveZY", 0);
                    Article topic = new Article();
                    content.fillContentObject("art", topic);
                    // Deleting before inserting replaces any cached copy of the same article.
                    ArticleDao.deleteById(getActivity(), topic.id);
                    ArticleDao.insert(getActivity(), topic, true);
                    BaseActivity.postBroadcastDelayed("onChg_Article", "", 0, 500);
                    // When haveZY is 1 the article is opened as a web page and this screen closes.
                    // Otherwise it is loaded into the editor and articleId takes the new ID, so a
                    // later save updates it rather than creating another.
                    if(zyflag ==1){
                        String url = HttpRequest.getBaseUrl()+"p/InfoShow.aspx?u="+topic.uid +"&id="+topic.id ;

                        ActivityNavigator.openWebPageWithEdit(getActivity(), url, true, true);
                        getActivity().finish();
                    } else {
                        String message2 = content.getStringOrEmpty("message");
                        Toast.makeText(getActivity(), message2, Toast.LENGTH_LONG).show();
                        findViewById(R.id.ll_ZhuanZai).setVisibility(View.GONE);
                        findViewById(R.id.Rl_ShowZhuanZai).setVisibility(View.VISIBLE);
                        articleId = topic.id;
                        richEditor.loadDocument("/APP/Editor/Editor.aspx?id=" +topic.id);
                        titleBarView.setVisibility(View.GONE);
                    }
                }else {
                    // Fetch failures show the server message inline instead of as a toast.
                    TextView tView = (TextView) findViewById(R.id.txtViewMsg);
                    tView.setVisibility(View.VISIBLE);
                    tView.setText(message);
                }
                break;
            }
            case 2:{
                if(resultCode==1) {
                    String articleIdStr = content.getStringOrEmpty("ID");

                    // Removes the cached old ID and the returned ID so the insert below leaves one
                    // copy of the article.
                    if (articleId > 0) {
                        ArticleDao.deleteById(this, articleId);
                    }
                    Article topic = new Article();
                    content.fillContentObject("art", topic);
                    if (topic.id != articleId) {
                        ArticleDao.deleteById(this, topic.id);
                    }
                    ArticleDao.insert(this, topic, true);

                    // The page is opened with the ID string from the reply, not with articleId.
                    String url = HttpRequest.getBaseUrl()+"P/InfoShow.aspx?u="+UserPrefs.getCurrentUid()+"&id="+articleIdStr;
                    ActivityNavigator.openWebPage(this, url,true, true);
                    finish();
                    FileUtil.showToast("发布成功！", this);
                    BaseActivity.postBroadcastDelayed("onChg_Article", "", 0, 1500);
                } else {
                    Toast.makeText(this, "发布失败！", Toast.LENGTH_LONG).show();
                }

                break;

            }
            case 200: {
                if(resultCode==1) { //上传文件成功
                    changeCount++;
                    // Only the first URL in the returned list is used.
                    String url = content.getContentArray("list").getStringAt(0);
                    richEditor.insertHtml("<div><img src='"+url+"' class='divInfoImg' /></div>");
                } else {
                    Toast.makeText(this, "上传失败！" + message, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 201:
            case R.id.imgHead: {
                if(resultCode==1) { //上传文件成功

                    String url = content.getContentArray("list").getStringAt(0);
                    headPicUrl=url;
                    // 201 came from the page's head image command, so it counts as an edit and
                    // updates the page. imgHead came from the native header and only refreshes
                    // headImageView.
                    if(requestType==201) {
                        changeCount++;
                        richEditor.setHeadImg(url);
                    }else{
                        ImageLoader2.load(headImageView, headPicUrl, R.drawable.ico_get_headpic);
                    }
                } else {
                    Toast.makeText(this, "上传失败！" + message, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.btnPasteVideo: {
                if(resultCode==1) {
                    changeCount++;
                    videoUrlBox.setText("");
                    String stringOrEmpty = content.getStringOrEmpty("videoUrl");
                    String stringB = buildVideoEmbed(stringOrEmpty);
                    richEditor.insertHtml(stringB);
                    findViewById(R.id.rl_getVideoCnt).setVisibility(View.GONE);
                    findViewById(R.id.rl_getVideoBG).setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 205: {
                if(resultCode==1) { //上传文件成功
                    changeCount++;
                    String url = content.getContentArray("list").getStringAt(0);
                    // pendingUrl from the earlier getimg command tells setPickImg which image to
                    // replace.
                    richEditor.runScript("javascript:setPickImg('" + escapeJs(pendingUrl) + "','" + escapeJs(url) + "');");
                } else {
                    Toast.makeText(this, "上传失败！" + message, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Every result other than a cancel is treated as success, and data is read without a null
        // check.
        if (resultCode == RESULT_CANCELED ) {
            return;
        }
        switch (requestCode) {
            case 200:
            case 205:
            {
                String localPath = data.getStringExtra("photo_path");
                ArrayList<String> array = new ArrayList<>();
                array.add(localPath);
                // The request code is reused as the upload type so onResult's matching case
                // receives the URL.
                HttpRequest.uploadFilesAsync(this, this, HttpRequest.TYPE_FILE, requestCode, "addWebImg", array, "正在上传");
                break;
            }
            case  R.id.imgHead:
            case 201: {
                int req = requestCode;
                String localPath = data.getStringExtra("photo_path");
                ArrayList<String> array = new ArrayList<>();
                array.add(localPath);
                HttpRequest.uploadFilesAsync(this, this, HttpRequest.TYPE_FILE, req, "addWebImg", array, "正在上传");
                break;
            }
            case 211:{
                // The name picked in the category dialog; it is resolved to a group and index only
                // when saving.
                categoryName = data.getStringExtra("name");
                break;
            }
            case 209: //edit ar ad
                richEditor.runScript("javascript:reloadArtSection();");
                break;
            case 123: {
                // Joins the returned IDs with commas for the page; for example [4,9] gives "4,9",
                // and a null array gives "".
                relatedArticleIds = data.getLongArrayExtra("artArr");
                String resStr="";
                if(relatedArticleIds!=null) {
                    for (int i = 0; i < relatedArticleIds.length; i++) {
                        if(resStr.length() >0) resStr+=",";
                        resStr+=relatedArticleIds[i];
                    }
                }
                richEditor.runScript("javascript:setTuiJian('" + resStr + "');");
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause to both WebViews. If that throws, the editor is switched to a blank page.
        try {
            if (richEditor != null) richEditor.onPause();
            if (helpWebView != null)   helpWebView.onPause();


        } catch (Exception e) {
            richEditor.loadUrl("about:blank");
        }
    }

    @Override
    protected void onDestroy() {
        // Both WebViews are destroyed after the activity's own teardown, and any error is ignored.
        super.onDestroy();
        try {
            richEditor.destroy();
            if (helpWebView != null)   helpWebView.destroy();
        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (richEditor != null) richEditor.onResume();
            if (helpWebView != null) helpWebView.onResume();

        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: first the page overlay is closed, then the paste
        // panel, then pending changes prompt to save, and only otherwise the screen closes.
        // Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isDivShown){
                isDivShown = false;
                richEditor.runScript("javascript:REsendCmd('hideDiv');");
                return true;
            }
            if (findViewById(R.id.rl_getVideoCnt).getVisibility() == View.VISIBLE) {
                findViewById(R.id.rl_getVideoCnt).setVisibility(View.GONE);
                findViewById(R.id.rl_getVideoBG).setVisibility(View.GONE);
            } else {
                if (changeCount > 0) {

                    final TagInputDialog dialog = new TagInputDialog(this);
                    dialog.showWithButtons(1, "取消", "保存", "提示", "信息已经修改，是否保存？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The page's save button is clicked through script. The page then
                            // sends a save command, which reaches submitArticle through onCommand.
                            richEditor.runScript("javascript:BtnClick('save');");
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });


                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBtnRedo(View view) {
    }

    public void onBtnUndo(View view) {
    }

    public void onBtnDelTop(View view) {
    }
}
