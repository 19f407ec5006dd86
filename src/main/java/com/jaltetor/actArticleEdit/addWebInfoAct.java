/*
 * Activity screen for composing or editing an article made of a title box, an optional video
 * address and an ordered list of title, text and picture sections in contentContainer, each child
 * tagged with its layout id under tag_Type. onCreate fills the sections from a stored draft, an
 * existing article's JSON, or a single blank text section. focusIndex tracks the focused section
 * so that new sections are inserted right after it. Sending runs submitArticle, then a category
 * picker (request 100), then uploadImages, whose upload result feeds postArticle, whose own result
 * opens the published page. While the screen is resumed, a timer saves a local draft every ten
 * seconds and onPause saves once more; postEnabled gates both saving and sending.
 */
package com.jaltetor.actArticleEdit;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.persist.DbHelper;

import app.article.Article;
import app.article.ArticleDao;
import app.article.ArticleDraft;
import app.article.ArticleDraftDao;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonArray;
import app.http.SafeJsonObject;

import app.util.AppUtil;
import app.util.FileUtil;
import app.util.ImageLoader2;
import app.util.NetworkUtil;
import app.util.UserPrefs;

import com.jaltetor.actExpert.ExpertCategory;
import com.jaltetor.actMe.SelectPicActivity;
import com.jaltetor.actReprint.reprintSelTypeAct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;
import net.dalveria.watchservice.SvrMain;

import org.json.JSONArray;

public class addWebInfoAct extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, ResponseListener {
	private InputMethodManager inputMethodManager;
	private Button backButton;
	private TextView sendButton;
	private View draftButton;
	private EditText titleBox;
	LinearLayout videoLayout;
	private EditText videoBox;
	WebView videoWebView;
	Button addTitleButton;
	Button addPicButton;
	Button addFirstPicButton;
	WebView videoPlayerView;
	ScrollView scrollView;
	LinearLayout contentContainer;
	/**
	 * Category ids sent as type0, type1, … in posts and drafts; null until set from an article, a
	 * draft or the category picker.
	 */
	int[] categoryTypes = null;
	/**
	 * Sent as isRecommend 1 or 0; set from a draft or from the picker's tuiJian extra.
	 */
	boolean recommend = false;
	String pageTitle;
	/**
	 * Copied from submitArticle's argument and written as isDraft 1 or 0 by uploadImages.
	 */
	boolean isDraft = false;
	/**
	 * editMode 1 means an existing article is being edited; categoryId holds article.isRecommend
	 * and is passed to the category picker as its isRecommend extra.
	 */
	int editMode = 0, categoryId = 0;
	/**
	 * Id of the edited article, 0 for a new one; postArticle always resends it as ID.
	 */
	long articleId = 0;
	// 记录焦点编号，用于添加插入段落
	int focusIndex = -1;
	// 判断内容是否有修改，如无任何修改直接返回
	boolean contentChanged = false;
	// 判断是否为视频文章
	boolean isVideo = false;

	// 记录最新添加的最新图片数组
	List<String> newImagePaths = new ArrayList<String>();
	// 记录原有的网上图片数组
	List<String> oldImagePaths;

	// 发布文章、草稿的参数与网络请求
	SafeJsonObject postParams;
	// 记录视频播放地址
	String videoUrl;

	// 用于10秒自动保存本地草稿
	Timer autoSaveTimer = null;
	/**
	 * Created with the activity on the main thread, so the timer task in onResume can post
	 * saveDraft back to that thread.
	 */
	Handler handler = new Handler();
	// 记录当前草稿编号
	long draftId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_add_info);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		bindViews();

		scrollView = (ScrollView) findViewById(R.id.scrollView3);
		contentContainer = (LinearLayout) findViewById(R.id.ll_container);

		TextView tvTitle = (TextView) findViewById(R.id.txt_titleBarTitle);
		pageTitle = "资讯文章";

		// 从草稿箱打开时加载指定草稿
		long tmpDraftId = getIntent().getLongExtra("DraftID", 0);
		// A positive DraftID extra wins over the edit extras; loadDraft then sets editMode and
		// articleId from the draft's own fields.
		if (tmpDraftId > 0) {
			editMode = 0;
			articleId = 0;
			loadDraft(tmpDraftId);
		} else {
			editMode = getIntent().getIntExtra("isEdit", 0);
			articleId = getIntent().getLongExtra("ID", 0);

			Article article = null;
			String json = null;
			if (articleId > 0) {
				// 如果是编辑状态则取得名人文章内容并在稍候显示
				article = ArticleDao.findById(this, articleId);
				// If the article id is not found, json stays null, and even with isEdit 1 the
				// screen falls back to add mode below.
				if (article != null) {
					json = article.json;
				}
			}

			View pasteBtn = findViewById(R.id.btnPaste);
			pasteBtn.setOnClickListener(this);
			if (editMode == 1 && article != null) {
				// 名人编辑方式
				sendButton.setText("保存");
				// The stored address is wrapped as iframe markup so that parseVideoUrl's iframe
				// branch, run by playVideo, extracts it back into videoUrl.
				if (article.videoUrl.length() > 0) {
					videoBox.setText("<iframe src='" + article.videoUrl
							+ "' ></iframe>");
					videoBox.setEnabled(false);
					playVideo();
					pasteBtn.setVisibility(View.GONE);
					isVideo = true;
				}

				tvTitle.setText("编辑文章");

				// 取得名人文章类别
				categoryTypes = ExpertCategory.getCategoryIds(article);
				// categoryId takes the article's isRecommend value and is later sent to the picker
				// as the default recommend choice.
				categoryId = article.isRecommend;
			} else {
				// 添加名人文章
				editMode = 0;
				tvTitle.setText("添加文章");
				isVideo = getIntent().getBooleanExtra("isVideo", false);
			}

			if (isVideo) {
				// 视频资讯
				tvTitle.setText("收藏视频");
				addTitleButton.setVisibility(View.GONE);
				if (article == null) {
					// The description box gets a minimum height of 100 density-independent pixels,
					// e.g. 200 px when readDensity returns 2.
					addTextSection("", "视频简介").setMinHeight(
							(int) (100 * AppUtil.readDensity(this)));
				} else {
					addTextSection(article.desc, null);
					titleBox.setText(article.title);
					addPicSection(null, null, article.img, null);
				}
			} else {
				// 图文资讯
				videoLayout.setVisibility(View.GONE);
				videoBox.setVisibility(View.GONE);
				videoWebView.setVisibility(View.GONE);
				// Content shorter than 11 characters is treated as empty. focusIndex 0 makes each
				// restored section append in order, because every add moves focusIndex to the new
				// last child.
				if (json != null && json.length() > 10) {
					// 恢复已有文章内容
					focusIndex = 0;
					restoreFromJson(json);
				} else {
					// 没有已保存的文章内容，只需初始化一个文章段落
					addTextSection("", null);
				}
			}

		}
		// Restoring sections calls setText, which fires the content watchers; resetting here lets
		// hasContent report only edits the user makes afterwards.
		contentChanged = false;
	}

	/**
	 * Focuses the first text section after position index; onCreate's title watcher passes -1 so
	 * the search starts at child 0. Titles and pictures are skipped, and nothing changes if no
	 * text section follows.
	 */
	void focusEditAfter(int index) {
		int childCount = contentContainer.getChildCount();
		index++;
		for (; index < childCount; index++) {
			View child = contentContainer.getChildAt(index);
			Object tmpObj = child.getTag(R.id.tag_Type);
			int tag = 0;
			if (tmpObj != null) {
				tag = ((Integer) tmpObj).intValue();
			}

			if (tag == R.layout.web_add_info_txt) {
				((EditText) child).requestFocus();
				break;
			}
		}
	}

	boolean postEnabled = true;

	/**
	 * Keeps the button state and the flag in step; the flag alone also blocks saveDraft and
	 * changes how the back key behaves.
	 */
	void setPostEnabled(boolean enabled) {
		sendButton.setEnabled(enabled);
		postEnabled = enabled;
	}

	public void saveDraft() {

		// postEnabled is false while a post is in progress, after success, or after the user
		// discards in onBackClick, so no draft is written then.
		if (!postEnabled)
			return;

		SafeJsonObject draft = new SafeJsonObject();

		// 1、获取所有段落内容
		newImagePaths = new ArrayList<String>();
		// Both lists are rebuilt on each save; submitArticle later rebuilds them the same way.
		oldImagePaths = new ArrayList<String>();
		if (isVideo) {
			String strVideo = videoBox.getText().toString();
			draft.putInt("isVideo", 1);
			draft.putString("strVideo", strVideo);
		}

		String strTitle = titleBox.getText().toString();
		draft.putString("title", strTitle);

		// A title needs three or more characters to count, while title and text sections need two.
		// If nothing counts, the method returns before touching the database.
		boolean hasContent = (strTitle.length() > 2);

		SafeJsonArray ctnArr = new SafeJsonArray();

		// 遍历所有段落
		int childCount = contentContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = contentContainer.getChildAt(i);

			Object tmpObj = child.getTag(R.id.tag_Type);
			int tag = 0;
			if (tmpObj != null) {
				tag = ((Integer) tmpObj).intValue();
			}
			switch (tag) {
			case R.layout.web_add_info_title: {
				// 标题
				String title = ((EditText) child).getText().toString();
				SafeJsonObject obj = new SafeJsonObject();
				obj.putString("type", "title");
				obj.putString("title", title);
				ctnArr.put(obj);

				if (title.length() > 1)
					hasContent = true;
			}
				break;
			case R.layout.web_add_info_txt:
				// 文字段落
				String txt = ((EditText) child).getText().toString();
				SafeJsonObject obj = new SafeJsonObject();
				obj.putString("type", "txt");
				obj.putString("txt", txt);
				ctnArr.put(obj);

				if (txt.length() > 1)
					hasContent = true;
				break;
			case R.layout.web_add_info_pic:
				// 图片段落
				String imgPath = "" + child.getTag(R.id.tag_Path);
				// A picture section without a path tag becomes the four-character string null
				// through concatenation, which fails this length test, so it is left out.
				if (imgPath.length() > 5) {
					String picTitle = ((EditText) child
							.findViewById(R.id.txt_section_title)).getText()
							.toString();
					obj = new SafeJsonObject();

					Object tmpPicType = child.getTag(R.id.tag_picType);
					// tag_picType 1 is set only by addPicSection for already uploaded images; the
					// isOld flag tells restoreFromJson which path array to read from.
					if (tmpPicType != null
							&& ((Integer) tmpPicType).intValue() == 1) {
						// 旧图片
						obj.putInt("isOld", 1);
						oldImagePaths.add(imgPath);
					} else {
						// 新图片
						obj.putInt("isOld", 0);
						newImagePaths.add(imgPath);
					}
					obj.putString("type", "pic");
					obj.putString("txt", picTitle);
					ctnArr.put(obj);

					hasContent = true;
				}
				break;
			}
		}

		// 没有任何输入内容，不保存草稿
		if (!hasContent)
			return;

		// 2、新图片保存为压缩后的图片路径
		JSONArray imgArray = new JSONArray();
		// New images are stored as the paths returned by ImageLoader2.compressImage with 800, so
		// restoring later reads those paths rather than the picked originals.
		for (int i = 0; i < newImagePaths.size(); i++) {
			imgArray.put(ImageLoader2.compressImage(newImagePaths.get(i), 800));
		}

		JSONArray oldImgArray = new JSONArray();
		for (int i = 0; i < oldImagePaths.size(); i++) {
			oldImgArray.put(oldImagePaths.get(i));
		}

		// 3、生成临时内容
		draft.putArray("imgArr", imgArray);
		draft.putArray("imgArrOld", oldImgArray);

		draft.putArray("content", ctnArr);
		// Keys run type0 up to the array length, while loadDraft always reads exactly five.
		if (categoryTypes != null) {
			for (int i = 0; i < categoryTypes.length; i++) {
				draft.putInt("type" + i, categoryTypes[i]);
			}
		}
		draft.putInt("isRecommend", (recommend) ? 1 : 0);
		draft.putInt("isEdit", editMode);
		draft.putLong("ID", articleId);

		// If the remembered draft row has gone, draftId resets to 0 and a new row is inserted,
		// whose id is kept for later updates.
		DbHelper helper = new DbHelper(this);
		helper.open();
		ArticleDraft existsDraft = null;
		if (draftId > 0) {
			existsDraft = ArticleDraftDao.getById(helper, draftId);
		}
		if (existsDraft == null) {
			draftId = 0;
			existsDraft = new ArticleDraft();
		}

		existsDraft.title = strTitle;
		existsDraft.createTime = new Date();
		existsDraft.content = draft.toString();

		if (draftId > 0) {
			// 更新草稿
			existsDraft.id = draftId;
			ArticleDraftDao.update(helper, existsDraft);
		} else {
			// 添加草稿
			draftId = ArticleDraftDao.insert(helper, existsDraft, false);
		}
		helper.close();
	}

	public boolean hasContent() {
		// Nothing typed since onCreate means no content, even if sections were restored;
		// onBackClick then finishes without asking.
		if (!contentChanged)
			return false;

		String strTitle = titleBox.getText().toString();
		boolean hasContent = (strTitle.length() > 2);

		// 遍历所有段落，任一段落有内容即视为有内容
		int childCount = contentContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = contentContainer.getChildAt(i);

			Object tmpObj = child.getTag(R.id.tag_Type);
			int tag = 0;
			if (tmpObj != null) {
				tag = ((Integer) tmpObj).intValue();
			}
			switch (tag) {
			case R.layout.web_add_info_title: {
				// 标题
				String title = ((EditText) child).getText().toString();
				if (title.length() > 1)
					hasContent = true;
			}
				break;
			case R.layout.web_add_info_txt:
				// 文字段落
				String txt = ((EditText) child).getText().toString();
				if (txt.length() > 1)
					hasContent = true;
				break;
			case R.layout.web_add_info_pic:
				// 图片段落
				String imgPath = "" + child.getTag(R.id.tag_Path);
				if (imgPath.length() > 5) {
					hasContent = true;
				}
				break;
			}
		}
		return hasContent;
	}

	void loadDraft(long draftId) {
		DbHelper helper = new DbHelper(this);
		helper.open();
		ArticleDraft draft = ArticleDraftDao.getById(helper, draftId);
		helper.close();

		// A missing row or unparsable JSON leaves the screen unchanged and draftId untouched.
		if (draft == null)
			return;

		SafeJsonObject dObj;
		try {
			dObj = new SafeJsonObject(draft.content);
		} catch (Exception e) {
			return;
		}

		int isV = dObj.getIntOrDefault("isVideo", 0);
		isVideo = (isV == 1);
		if (isV == 1) {
			// 视频资讯
			// 加载通用地址按钮
			View pasteBtn = findViewById(R.id.btnPaste);
			pasteBtn.setOnClickListener(this);

			videoBox.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.VISIBLE);

			videoBox.setText(dObj.getStringOrEmpty("strVideo"));
		} else {
			// 图文资讯
			videoLayout.setVisibility(View.GONE);
			videoBox.setVisibility(View.GONE);
			videoWebView.setVisibility(View.GONE);
		}

		// 获取类别和推荐
		categoryTypes = new int[5];
		// Always five category slots; missing keys give 0. ID defaults to the current articleId
		// when absent.
		for (int i = 0; i < 5; i++) {
			categoryTypes[i] = dObj.getIntOrDefault("type" + i, 0);
		}
		recommend = (dObj.getIntOrDefault("isRecommend", 0) == 1);

		editMode = dObj.getIntOrDefault("isEdit", 0);
		articleId = dObj.getLongOrDefault("ID", articleId);

		focusIndex = 0;

		// 根据原先内容生成相应的Section
		contentContainer.removeAllViews();
		// Existing sections are cleared so the draft replaces the current content rather than
		// being appended to it.
		restoreFromJson(draft.content);

		this.draftId = draftId;
	}

	/**
	 * view may be null when called from the back dialog. Only a title is required before isDraft
	 * is considered. Publishing requires at least one kept section and one picture, then goes
	 * through the category picker; a draft goes straight to uploadImages.
	 */
	public void submitArticle(View view, boolean isDraft) {
		if (view != null)
			inputMethodManager.hideSoftInputFromWindow(
					view.getWindowToken(), 0);

		this.isDraft = isDraft;

		// 第一步，获取标题、多媒体及摘要内容
		String strTitle = titleBox.getText().toString();
		if (strTitle == null || strTitle.length() < 1) {
			Toast.makeText(this, "请填写标题", Toast.LENGTH_LONG).show();
			return;
		}

		if (isVideo) {
			// 如果是发布文章，不允许空视频，暂存则允许空视频
			parseVideoUrl(isDraft);
			// parseVideoUrl leaves videoUrl empty on any failure and shows its own message, so the
			// method stops here.
			if (videoUrl.length() < 1) {
				return;
			}
		}

		// Disabled before collecting sections; every early return below re-enables it, and
		// onResume also re-enables it after the picker returns.
		setPostEnabled(false);
		// 第二步：构建提交对象
		newImagePaths = new ArrayList<String>();
		oldImagePaths = new ArrayList<String>();
		postParams = new SafeJsonObject();
		postParams.putString("title", strTitle);

		// 遍历所有段落，空的标题或文字段落不提交
		SafeJsonArray ctnArr = new SafeJsonArray();
		// Unlike saveDraft, title and text sections of one character or less are dropped, and any
		// picture also counts as text content.
		boolean hasContent = false;
		boolean hasBmpContent = false;

		int childCount = contentContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = contentContainer.getChildAt(i);

			Object tmpObj = child.getTag(R.id.tag_Type);
			int tag = 0;
			if (tmpObj != null) {
				tag = ((Integer) tmpObj).intValue();
			}
			switch (tag) {
			case R.layout.web_add_info_title: {
				// 标题
				String title = ((EditText) child).getText().toString();
				if (title.length() > 1) {
					SafeJsonObject obj = new SafeJsonObject();
					obj.putString("type", "title");
					obj.putString("title", title);
					ctnArr.put(obj);
					hasContent = true;
				}
			}
				break;
			case R.layout.web_add_info_txt:
				// 文字段落
				String txt = ((EditText) child).getText().toString();
				if (txt.length() > 1) {
					SafeJsonObject obj = new SafeJsonObject();
					obj.putString("type", "txt");
					obj.putString("txt", txt);
					ctnArr.put(obj);
					hasContent = true;
				}
				break;
			case R.layout.web_add_info_pic:
				// 图片段落
				String imgPath = "" + child.getTag(R.id.tag_Path);
				if (imgPath.length() > 5) {
					String picTitle = ((EditText) child
							.findViewById(R.id.txt_section_title)).getText()
							.toString();
					SafeJsonObject obj = new SafeJsonObject();

					Object tmpPicType = child.getTag(R.id.tag_picType);
					if (tmpPicType != null
							&& ((Integer) tmpPicType).intValue() == 1) {
						// 旧图片
						obj.putInt("isOld", 1);
						oldImagePaths.add(imgPath);
					} else {
						// 新图片
						obj.putInt("isOld", 0);
						newImagePaths.add(imgPath);
					}

					obj.putString("type", "pic");
					obj.putString("txt", picTitle);
					ctnArr.put(obj);
					hasContent = true;
					hasBmpContent = true;
				}
				break;
			}
		}
		postParams.putArray("content", ctnArr);

		if (!isDraft) {
			// 至少要有文字内容
			if (!hasContent) {
				setPostEnabled(true);
				String msg = "请先填写文章内容！";
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				return;
			}

			if (!hasBmpContent) {
				setPostEnabled(true);
				Toast.makeText(this, "您至少要添加一张图片作为封面！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

		// Request 100's result fills categoryTypes and recommend before uploadImages reads them.
		if (isDraft) {
			uploadImages();
		} else {
			// 触发选择类别
			Intent intent = new Intent(this, reprintSelTypeAct.class);
			intent.putExtra("type", "getCategory");

			// 将默认类别传到下级页面
			intent.putExtra("defType", categoryTypes);
			intent.putExtra("isRecommend", categoryId);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Sets videoUrl to a player address, or leaves it empty on failure. Full http addresses go to
	 * a host-specific parser, and other text must be iframe markup with a quoted src. Errors show
	 * a message, and most also re-enable sending.
	 */
	void parseVideoUrl(boolean isDraft) {
		videoUrl = "";
		// 优先检查用户输入的Url是否规范
		String url = videoBox.getText().toString();
		// An empty box is an error only when publishing; as a draft it just leaves videoUrl empty.
		if (url.length() < 1 && !isDraft) {
			setPostEnabled(true);
			Toast.makeText(this, "请填写视频网址或视频通用地址！", Toast.LENGTH_SHORT).show();
			return;
		}

		if (url.length() > 1) {
			url = url.trim();
			String lowUrl = url.toLowerCase();
			if (lowUrl.startsWith("http")) {
				// 尝试智能识别各大视频网站的网址
				Uri videoUri = Uri.parse(url);
				String host = "" + videoUri.getHost();
				if (host.indexOf("v.qq.com") != -1) {
					// 腾讯
					// https://v.qq.com/x/cover/n8x5biv57l5qjrk.html
					// https://v.qq.com/x/cover/n8x5biv57l5qjrk/a0344fi6zbs.html
					// https://v.qq.com/x/page/r014659gpup.html
					parseQqUrl(videoUri);

				} else if (host.indexOf("v.youku.com") != -1) {
					// 优酷视频网址
					// http://v.youku.com/v_show/id_XNDAzOTg2MDc2.html
					parseYoukuUrl(videoUri);
				} else {
					Toast.makeText(this, "目前只支持视频通用地址、优酷网址、腾讯网址的视频！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 尝试判断用户输入的Html Iframe是否满足要求
				if (lowUrl.indexOf("<iframe") != -1
						&& lowUrl.indexOf("src=") != -1) {
					// Example: for <iframe src='A' ></iframe>, src= is at index 8, so pos becomes
					// 13, just past the opening quote. The next quote after it bounds the
					// substring, giving A. Fewer than seven characters from src= counts as
					// malformed.
					int pos = lowUrl.indexOf("src=");
					if (lowUrl.length() < pos + 7) {
						setPostEnabled(true);
						Toast.makeText(this, "您填写的视频通用地址不正确！",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						pos += 5;
						// A double quote is searched first; only if none follows is a single quote
						// used, so mixed quoting can end the address at the wrong mark.
						int pos1 = lowUrl.indexOf("\"", pos);
						if (pos1 == -1) {
							// 没有双引号，则再次查找单引号
							pos1 = lowUrl.indexOf("'", pos);
						}

						if (pos1 == -1) {
							setPostEnabled(true);
							Toast.makeText(this, "您填写的视频通用地址不正确！",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							// Cut from the original text rather than the lowercased copy, so the
							// address keeps its case.
							videoUrl = url.substring(pos, pos1);
						}

					}
				} else {
					setPostEnabled(true);
					Toast.makeText(this, "您填写的视频通用地址不正确！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

		}
	}

	void parseYoukuUrl(Uri videoUri) {
		// 尝试获取Id，检测id是否正确还是其他网址
		String path = "" + videoUri.getPath();
		// 路径以“/”开头，去掉后再分段
		if (path.startsWith("/")) {
			// Example: path /v_show/id_ABC.html becomes v_show/id_ABC.html and splits into two
			// segments. Removing id_ and .html leaves ABC, and the embed form /embed/ABC gives ABC
			// directly. Any other shape shows a message and leaves videoUrl empty.
			path = path.substring(1);
		}
		String[] segs = path.split("/");
		String strId;
		if (segs.length == 2 && segs[0].equals("v_show")
				&& segs[1].endsWith(".html")) {
			// v_show/id_XMzY5NTk0NzA0OA==.html
			strId = segs[1].replace("id_", "").replace(".html", "");
		} else if (segs.length == 2 && segs[0].equals("embed")) {
			// embed/XOTA0ODc2NzM2NA
			strId = segs[1];
		} else {
			Toast.makeText(this, "请复制单个视频的地址！", Toast.LENGTH_SHORT).show();
			return;
		}
		videoUrl = "http://player.youku.com/embed/" + strId;
	}

	void parseQqUrl(Uri videoUri) {
		// Concatenation turns a missing vid parameter into the four-character null, which fails
		// the length check below and falls through to path parsing.
		String strVid = "" + videoUri.getQueryParameter("vid");
		if (strVid.length() < 5) {
			// 解析弹出视频网址
			String path = "" + videoUri.getPath();
			// The leading slash gives an empty first segment, e.g. /x/page/abcdefg.html gives four
			// segments with page at index 2. Cover paths with one more segment take index 4, and
			// with two more and x at index 3 take index 5.
			String[] segs = path.split("/");
			String vid = "";
			// https://v.qq.com/x/page/k01230y6fj2.html
			if (segs.length == 4 && segs[2].equals("page")) {
				// k01230t1buk.html
				vid = segs[3];
			}
			// https://v.qq.com/x/cover/n8x5biv57l5qjrk.html
			else if (segs.length == 5 && segs[2].equals("cover")) {
				// n8x5biv57l5qjrk.html
				vid = segs[4];
			}
			// https://v.qq.com/x/cover/n8x5biv57l5qjrk/a0344fi6zbs.html
			else if (segs.length == 6 && segs[2].equals("cover")
					&& segs[3].equals("x")) {
				// a0344fi6zbs.html
				vid = segs[5];
			}

			// A four-segment cover path is a collection page, not a single video, so it is
			// rejected.
			if (segs.length == 4 && segs[2].equals("cover")) {
				Toast.makeText(this, "您复制的是专辑地址，请复制单个地址吧！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Only names of 11 to 19 characters ending in .html are accepted; e.g. abcdefg.html
			// (12 characters) gives abcdefg.
			if (vid.length() > 10 && vid.length() < 20 && vid.endsWith(".html")) {
				// a0344fi6zbs.html
				strVid = vid.substring(0, vid.length() - ".html".length());
			}
		}

		// Whatever the route, an id shorter than five characters is rejected and videoUrl stays
		// empty.
		if (strVid.length() < 5) {
			Toast.makeText(this, "您复制的网址不正确！", Toast.LENGTH_SHORT).show();
			return;
		} else {

			videoUrl = "https://v.qq.com/iframe/player.html?vid=" + strVid
					+ "&tiny=0&auto=0";
		}
	}

	void uploadImages() {

		// Reads categoryTypes without a null check; on the publish path it is always filled by the
		// picker result first.
		for (int i = 0; i < categoryTypes.length; i++) {
			postParams.putInt("type" + i, categoryTypes[i]);
		}

		postParams.putInt("isRecommend", (recommend) ? 1 : 0);
		postParams.putInt("isDraft", (isDraft) ? 1 : 0);

		// New images are compressed again here and uploaded under request id R.id.post_send;
		// onResult then calls postArticle with the server's list. With no new images it posts at
		// once.
		if (newImagePaths.size() > 0) {
			List<String> imagePathList = new ArrayList<>();
			for (int i = 0; i < newImagePaths.size(); i++) {
				imagePathList.add(ImageLoader2.compressImage(
						newImagePaths.get(i), 800));
			}
			HttpRequest.uploadFilesAsync(this, this, HttpRequest.TYPE_FILE, R.id.post_send,
					"addWebImg", imagePathList, "正在发布！");
		} else {
			postArticle(null);
		}
	}

	void postArticle(SafeJsonArray imgArr) {
		// imgArr is null when nothing was uploaded. Old image paths are always sent, in section
		// order.
		if (imgArr != null)
			postParams.putArray("imgArr", imgArr);
		SafeJsonArray arr = new SafeJsonArray();
		for (int i = 0; i < oldImagePaths.size(); i++) {
			arr.put(oldImagePaths.get(i));
		}
		postParams.putArray("imgArrOld", arr);

		// Removed and re-added so the values reflect editMode and articleId at send time.
		postParams.remove("isEdit");
		postParams.remove("ID");
		postParams.putInt("isEdit", editMode);
		postParams.putLong("ID", articleId);

		if (isVideo) {
			postParams.putString("videoUrl", videoUrl);
		}

		// Request code 2 routes the reply to the publish branch of onResult.
		HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, 2,
				"addInfoArticle", postParams, "正在发布动态！");
	}

	void restoreFromJson(String json) {

		SafeJsonObject obj;
		try {
			// Unparsable JSON restores nothing, not even the title.
			obj = new SafeJsonObject(json);
		} catch (Exception e) {
			return;
		}

		// 获取标题
		String strTitle = obj.getStringOrEmpty("title");
		titleBox.setText(strTitle);

		// 获取段落列表
		SafeJsonArray ctnArr = obj.getContentArray("content");
		SafeJsonArray imgArr = obj.getContentArray("imgArr");
		SafeJsonArray oldImgArr = obj.getContentArray("imgArrOld");

		// Picture sections consume paths from the two arrays in order, by their isOld flag; e.g.
		// the second new-image section reads imgArr index 1 however many old pictures come
		// between.
		int imgPtr = 0, ptrOld = 0;
		// 绘制标题、文字和图片段落
		for (int i = 0; i < ctnArr.length(); i++) {
			SafeJsonObject section = ctnArr.getObjectAt(i);

			String sType = section.getStringOrEmpty("type");
			switch (sType) {
			case "title":
				// 标题
				addTitleSection(section.getStringOrEmpty("title"));
				break;
			case "pic": {
				// 图片
				String desc = section.getStringOrEmpty("txt");

				if (section.getIntOrDefault("isOld", 0) == 1) {
					String path = oldImgArr.getStringAt(ptrOld);
					ptrOld++;
					addPicSection(null, null, path, desc);
				} else {
					String path = imgArr.getStringAt(imgPtr);
					Bitmap bmp = FileUtil.decodeSampledBitmap(path);
					addPicSection(bmp, path, null, desc);
					imgPtr++;
				}
			}
				break;
			case "txt":
				String txt = section.getStringOrEmpty("txt");
				addTextSection(txt, null);
				break;
			}
		}
	}

	public void onAddSection(View btn) {
		inputMethodManager.hideSoftInputFromWindow(
				btn.getWindowToken(), 0);
		// 添加段落
		addTextSection("", null);
	}

	/**
	 * Returns null and adds nothing when the focused section is followed by a TextView; title and
	 * text sections are EditTexts and therefore TextViews. Otherwise it appends when nothing is
	 * focused, or inserts after the focus and advances focusIndex so the next insert follows it.
	 */
	public EditText addTextSection(String text, String hint) {
		// 如果focusIndex不是空，且没有达到最后一个，则需要在当前位置之后进行插入
		if (focusIndex != -1 && focusIndex < contentContainer.getChildCount() - 1) {
			// 标题上直接过滤
			View focView = contentContainer.getChildAt(focusIndex + 1);
			if (focView instanceof TextView) {
				return null;
			}
		}

		// The inflated layout itself is the EditText, so its root is cast directly and tagged with
		// the layout id that the section scans switch on.
		View item = LayoutInflater.from(this).inflate(R.layout.web_add_info_txt, null);
		item.setOnFocusChangeListener(this);
		item.setTag(R.id.tag_Type, Integer.valueOf(R.layout.web_add_info_txt));
		EditText et = (EditText) item;
		et.setText(text);
		if (hint != null && hint.length() > 1)
			et.setHint(hint);
		et.addTextChangedListener(contentWatcher);

		if (focusIndex == -1 || focusIndex >= contentContainer.getChildCount())
			contentContainer.addView(item);
		else {
			contentContainer.addView(item, focusIndex + 1);
			focusIndex++;
		}
		return et;
	}

	public void onAddPic(View btn) {
		inputMethodManager.hideSoftInputFromWindow(
				btn.getWindowToken(), 0);

		// openSel 2 and openSel 1 in onTackPhoto are the only difference between these two
		// pickers; both return under request 200.
		Intent intent = new Intent(this, SelectPicActivity.class);
		intent.putExtra("crop", false);
		intent.putExtra("openSel", 2);
		startActivityForResult(intent, 200);
	}

	public void onTackPhoto(View btn) {
		inputMethodManager.hideSoftInputFromWindow(
				btn.getWindowToken(), 0);

		Intent intent = new Intent(this, SelectPicActivity.class);
		intent.putExtra("crop", false);
		intent.putExtra("openSel", 1);
		startActivityForResult(intent, 200);
	}

	public void onAddFirstPic(View btn) {
		inputMethodManager.hideSoftInputFromWindow(
				btn.getWindowToken(), 0);

		Intent intent = new Intent(this, SelectPicActivity.class);
		intent.putExtra("crop", false);
		// Request 201 makes onActivityResult reset focusIndex to -1, so this picture goes to the
		// top of the list.
		startActivityForResult(intent, 201);
	}

	/**
	 * A bitmap means a freshly picked local image, tagged with its path. Otherwise oldImgUrl is a
	 * server-relative path shown from the base URL and marked with tag_picType 1 as old.
	 */
	View addPicSection(Bitmap bmp, String path, String oldImgUrl, String defTxt) {
		View item = LayoutInflater.from(this).inflate(R.layout.web_add_info_pic, null);
		item.setOnClickListener(this);
		item.setTag(R.id.tag_Type, Integer.valueOf(R.layout.web_add_info_pic));
		ImageView img = (ImageView) item.findViewById(R.id.WebInfoImg);

		EditText et = (EditText) item.findViewById(R.id.txt_section_title);
		et.setOnFocusChangeListener(this);
		et.addTextChangedListener(contentWatcher);
		ImageView closeBtn = (ImageView) item.findViewById(R.id.bas_btn_del1);
		closeBtn.setOnClickListener(this);

		if (bmp != null) {
			img.setImageBitmap(bmp);
			contentChanged = true;
			item.setTag(R.id.tag_Path, path);
		} else {
			String imgPath = HttpRequest.getBaseUrl() + oldImgUrl;
			ImageLoader2.display(img, imgPath, 0);
			item.setTag(R.id.tag_picType, Integer.valueOf(1));
			item.setTag(R.id.tag_Path, oldImgUrl);
		}
		if (defTxt != null && defTxt.length() > 0) {
			et.setText(defTxt);
		}

		// Unlike text and title sections, -1 is not treated as append here, so focusIndex -1
		// inserts at index 0 and then becomes 0.
		if (focusIndex >= contentContainer.getChildCount())
			contentContainer.addView(item);
		else {
			contentContainer.addView(item, focusIndex + 1);
			focusIndex++;
		}

		// Video articles use the picture as a cover only, so its caption box is hidden.
		if (isVideo) {
			et.setVisibility(View.GONE);
		}

		return item;
	}

	public void onAddTitle(View btn) {
		final View con = addTitleSection("");
		addTextSection("", null);
		int time = 100;

		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				int delt = con.getTop();
				scrollView.smoothScrollTo(0, delt);
			}
		};

		// Scrolling is delayed so the new title has been laid out and getTop gives its real
		// position.
		handler.postDelayed(runnable, time);

		con.requestFocus();
	}

	/**
	 * Shared by every section's text boxes; any edit marks the article as changed for hasContent.
	 */
	TextWatcher contentWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			contentChanged = true;
		}
	};

	/**
	 * 添加章节标题
	 */
	public View addTitleSection(String text) {
		// 添加标题
		View item = LayoutInflater.from(this).inflate(R.layout.web_add_info_title, null);
		item.setOnFocusChangeListener(this);
		EditText et = (EditText) item;
		et.setText(text);
		et.addTextChangedListener(contentWatcher);
		item.setTag(R.id.tag_Type, Integer.valueOf(R.layout.web_add_info_title));

		// Same insertion rule as addTextSection, but there is no refusal when the next section is
		// a text section.
		if (focusIndex == -1 || focusIndex >= contentContainer.getChildCount())
			contentContainer.addView(item);
		else {
			contentContainer.addView(item, focusIndex + 1);
			focusIndex++;
		}

		return item;
	}

	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
		// Losing focus leaves focusIndex unchanged, so insertion still happens after the last
		// focused section.
		if (paramBoolean) {
			// 如果获取焦点，记录焦点编号
			focusIndex = indexOfSection(paramView);
		}
	}

	/**
	 * A view matches a section if it is the section, its direct child, or a grandchild; this lets
	 * a caption box or close button inside a picture section map to that section's position.
	 * Returns -1 if nothing matches.
	 */
	int indexOfSection(View paramView) {
		int childCount = contentContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = contentContainer.getChildAt(i);
			if (child == paramView
					|| paramView.getParent().getParent() == child
					|| paramView.getParent() == child) {
				return i;
			}
		}
		return -1;
	}

	private void bindViews() {
		backButton = ((Button) findViewById(R.id.backbtn));
		sendButton = (TextView) findViewById(R.id.post_send);
		draftButton = findViewById(R.id.btnLoadDraft);
		titleBox = (EditText) findViewById(R.id.box_title);
		titleBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {
			}

			@Override
			public void beforeTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {
			}

			@Override
			public void afterTextChanged(Editable paramEditable) {

				String str = titleBox.getText().toString();
				String str1 = str.replace("\n", "");
				// Newlines are stripped so the title stays on one line. Pressing enter moves focus
				// to the first text section. Calling setText re-enters this watcher, and that pass
				// finds no newline and marks the content as changed.
				if (!str.equals(str1)) {
					titleBox.setText(str1);
					focusEditAfter(-1);
				} else {
					contentChanged = true;
				}
			}
		});

		videoWebView = (WebView) findViewById(R.id.webViewPlayVideo);
		videoBox = (EditText) findViewById(R.id.box_Video);
		videoLayout = (LinearLayout) findViewById(R.id.rl_video);
		addPicButton = (Button) findViewById(R.id.btn_Add_pic);
		addFirstPicButton = (Button) findViewById(R.id.btn_add_firstPic);
		addTitleButton = (Button) findViewById(R.id.btn_Add_Title);

		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		draftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.backbtn:
			onBackClick();
			break;
		case R.id.btnLoadDraft:
			// 跳转到草稿箱直接加载草稿
			Intent intent = new Intent(this, articleDraftAct.class);
			startActivityForResult(intent, 300);
			break;
		case R.id.btnPaste:
			// Only the first clip item's text is used; a clip without text counts as empty.
			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

			String clipStr = "";
			if (clipboardManager.hasPrimaryClip()) {
				ClipData data = clipboardManager.getPrimaryClip();
				// 从数据集中获取（粘贴）第一条文本数据
				if (data != null) {
					ClipData.Item item = null;
					if (data.getItemCount() > 0) {
						item = data.getItemAt(0);
						CharSequence sequence = item.getText();
						if (sequence != null) {
							clipStr = "" + sequence.toString();
						}
					}
				}
			}
			if (clipStr.length() < 1) {
				Toast.makeText(this, "剪贴板没有内容！", Toast.LENGTH_LONG).show();
			} else {
				videoBox.setText(clipStr);
				contentChanged = true;
				playVideo();
			}
			break;
		case R.id.post_send: {
			submitArticle(v, false);
		}
			break;
		case R.id.bas_btn_del1: {
			// The close button sits inside a picture section, so indexOfSection resolves it
			// through its parents.
			final int selIndex = indexOfSection(v);
			if (selIndex != -1) {
				// 移除图片章节
				contentContainer.removeViewAt(selIndex);
				contentChanged = true;
			}
		}
			break;
		// View.NO_ID is -1, so this catches clicked views without an id, such as picture sections,
		// which get this listener in addPicSection.
		case -1: // 用于点击图片、标题，设为焦点
			final int th = indexOfSection(v);
			v.requestFocus();
			focusIndex = th;
			break;
		default:
			break;
		}
	}

	/**
	 * Configured once, on first use, on the same WebView as videoWebView: wide viewport,
	 * JavaScript, file access, and on Android 5.0 and later mixed content allowed.
	 */
	void initVideoWebView() {
		if (videoPlayerView == null) {
			videoPlayerView = (WebView) findViewById(R.id.webViewPlayVideo);
			videoPlayerView.setBackgroundColor(Color.parseColor("#000000"));

			videoPlayerView.getSettings().setUseWideViewPort(true);
			videoPlayerView.getSettings().setLoadWithOverviewMode(true);
			videoPlayerView.getSettings().setJavaScriptEnabled(true);
			videoPlayerView.getSettings().setAllowFileAccess(true);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				videoPlayerView.getSettings().setMixedContentMode(
						WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}
		}
	}

	void playVideo() {
		initVideoWebView();
		videoPlayerView.setVisibility(View.VISIBLE);
		videoUrl = "";
		// A bad or empty address shows parseVideoUrl's message and loads nothing.
		parseVideoUrl(false);

		if (videoUrl.length() > 0) {
			// When NetworkUtil.isConnected returns false the user is asked first, and only the
			// positive button loads the player.
			if (NetworkUtil.isConnected(this) == false) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle("提示").setMessage("当前没有Wify是否使用流量播放视频！")
						.setPositiveButton("播放", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								videoPlayerView.loadUrl(videoUrl);
							}
						}).setNegativeButton("不播放", null).show();
				return;
			} else {
				videoPlayerView.loadUrl(videoUrl);
			}
		}
	}

	@Override
	public void onResult(int requestCode, SafeJsonObject data, int type,
			String msg, String resultStr) {

		switch (requestCode) {
		case 2: {
			// 发布文章
			if (type == 1) {
				// Cleared before finishing so that onPause's saveDraft does not write the
				// published article back as a draft.
				postEnabled = false;
				String articleId = data.getStringOrEmpty("ID");
				String url = HttpRequest.getBaseUrl()
						+ "P/InfoShow.aspx?u="
						+ UserPrefs.getCurrentUid() + "&id=" + articleId;
				ActivityNavigator.openWebPageWithEdit(this, url, true, true);
				this.finish();
				FileUtil.showToast("发布成功！", this);

				// 上传成功，试图删除本地草稿箱
				if (draftId > 0) {
					// The local draft is deleted only after a successful publish; on failure it
					// stays and sending is re-enabled.
					DbHelper helper = new DbHelper(this);
					helper.open();
					ArticleDraftDao.deleteById(helper, draftId);
					helper.close();
				}

				SvrMain.startLoadById(this, "ArticleOne", Long.parseLong(articleId));
			} else {
				setPostEnabled(true);
				Toast.makeText(this, "发布失败！", Toast.LENGTH_LONG).show();
			}
		}
			break;
		// Reply to the image upload sent by uploadImages; the server's list array becomes imgArr
		// in the article post.
		case R.id.post_send: { // 上传图片

			if (type == 1) {
				postArticle(data.getContentArray("list"));
			} else {
				setPostEnabled(true);
				FileUtil.showToast(msg, this);
			}
		}
			break;
		default:
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any cancelled picker does nothing here; for request 100 the send button disabled in
		// submitArticle is re-enabled by onResume.
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		case 200:
		case 201:
			if (requestCode == 201) {
				focusIndex = -1;
			}

			String photoPath = data.getStringExtra("photo_path");
			Bitmap bitmap = FileUtil.decodeSampledBitmap(photoPath);
			// The picked file is decoded with FileUtil.decodeSampledBitmap and its path is stored,
			// so saving and posting compress it later.
			final View section = addPicSection(bitmap, photoPath, null, null);

			// 图片添加后，将默认添加一段落
			if (!isVideo) {
				// A blank text section follows each picture in image articles; it can be null when
				// addTextSection refuses the insert.
				EditText et = addTextSection("", null);
				if (et != null) {
					et.requestFocus();
				}
			}

			int time = 100;
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					View tx = section
							.findViewById(R.id.txt_section_title);

					int delt = tx.getTop();
					// Scrolls to the section top plus half the caption's offset inside it, e.g.
					// section top 800 and caption top 40 give 820, once layout has run.
					int delt1 = section.getTop() + delt / 2;
					scrollView.smoothScrollTo(0, delt1);
				}
			};

			handler.postDelayed(runnable, time);
			break;
		case 100:
			categoryTypes = new int[5];
			boolean isSelType = false;
			for (int i = 0; i < 5; i++) {
				categoryTypes[i] = data.getIntExtra("type" + i, 0);
				if (categoryTypes[i] > 0) {
					isSelType = true;
				}
			}
			// Uploading starts only if at least one of the five categories is positive; otherwise
			// nothing is sent.
			recommend = data.getBooleanExtra("tuiJian", false);

			// 选择了类别后上传图片并发布
			if (isSelType) {
				uploadImages();
			}
			break;

		case 300:
			// 取得选择的草稿，使用该草稿替换当前内容
			long draftId = data.getLongExtra("ID", 0);
			// A missing ID extra gives 0, and loadDraft then finds no row and changes nothing.
			loadDraft(draftId);
			break;
		default:
			break;
		}
	}

	protected void onResume() {
		super.onResume();

		// 10秒自动保存一次草稿
		if (autoSaveTimer == null) {
			// The daemon timer runs off the main thread, so each tick posts saveDraft to handler,
			// because saveDraft reads views.
			autoSaveTimer = new Timer(true);// 守护线程计时器
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// 切换到主线程保存草稿
					handler.post(new Runnable() {

						@Override
						public void run() {
							saveDraft();
						}
					});
				}
			};
			// The first save is 10 seconds after resume, then every 10 seconds until onPause
			// cancels it.
			autoSaveTimer.schedule(task, 10000, 10000);
		}

		// Re-enables sending on every return to the screen, including after a cancelled category
		// picker.
		setPostEnabled(true);
	}

	public void onPause() {
		if (autoSaveTimer != null) {
			autoSaveTimer.cancel();
			autoSaveTimer = null;
		}
		// Saves once more when leaving, unless postEnabled is false after publishing or
		// discarding.
		saveDraft();
		super.onPause();
	}

	public void onDestroy() {
		// Cancelled here as well in case the timer is still set when the activity is destroyed.
		if (autoSaveTimer != null) {
			autoSaveTimer.cancel();
			autoSaveTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Key code 4 is the back key. While a post is in progress, or after success or discard,
		// postEnabled is false and the default back handling runs.
		if (paramInt == 4) {
			if (postEnabled) {
				onBackClick();
				return true;
			} else {
				return super.onKeyDown(paramInt, paramKeyEvent);
			}
		} else {
			return super.onKeyDown(paramInt, paramKeyEvent);
		}
	}

	/**
	 * 处理返回事件
	 */
	void onBackClick() {
		// With nothing changed, any draft row left over from autosave is deleted so an empty draft
		// is not kept.
		if (!hasContent()) {
			// 如果没有内容，直接结束当前页面
			if (draftId > 0) {
				ArticleDraftDao.deleteByIdWithContext(this, draftId);
			}
			finish();
			return;
		}

		// 如果有内容
		String msg = "您是否保存此文章为草稿？";
		if (editMode == 1) {
			msg = "文章已修改，是否保存并发布？";
		}
		final TagInputDialog dialog = new TagInputDialog(this);
		dialog.showWithButtons(1, "不保存", "保存", "提示", msg, new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// In edit mode this listener republishes instead of saving. Otherwise it just
				// finishes, and onPause then saves the draft because postEnabled is still true.
				if (editMode == 1) {
					// 编辑模式下直接提交发布
					submitArticle(null, false);
				} else {
					finish();
					dialog.dismiss();
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
				// Cleared before finish so that onPause skips saveDraft and does not recreate the
				// draft deleted just below.
				postEnabled = false;
				// 点击为取消，则删除当前草稿，直接返回
				if (draftId > 0) {
					ArticleDraftDao.deleteByIdWithContext(addWebInfoAct.this,
							draftId);
				}
				finish();
			}
		});
	}
}
