/*
 * Collects the fields and three photos needed for identity verification and submits them as
 * userAuth. When authStatus is 11, the form is refilled from the a_-prefixed preferences and the
 * stored auth message is shown; otherwise the message row is hidden and the plain preferences are
 * used. Each photo is picked with SelectPicActivity and uploaded at once under addAuthImg. The
 * photo view's id serves as both the activity request code and the HTTP request id, so onResult
 * can route the reply. Uploaded paths are kept in fields and UserPrefs and sent with the form, and
 * a successful submit sets authStatus to 10 and finishes.
 */
package com.jaltetor.actMe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.AppUtil;
import app.util.FileUtil;
import app.util.UserPrefs;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class meAuthAct extends BaseActivity implements ResponseListener {
    /**
     * Request id for the form submission; it must differ from the three view ids that onResult
     * also switches on.
     */
    public static final int AUTH_REQUEST_CODE = 101;
    DisplayImageOptions displayOptions;
    ImageView idCardImg0;
    ImageView idCardImg1;
    ImageView zyzImg;
	TextView areaText;
    /**
     * Province and city come from preferences or from the area picker and are sent as they are;
     * save requires city to have at least two characters.
     */
    String province;
    String city;
    /**
     * Relative image paths as returned by the server; they are displayed with
     * HttpRequest.getBaseUrl() in front.
     */
    String idCardUrl0 = "";
    String idCardUrl1 = "";
    String zyzUrl = "";
	EditText coEdit ,nameEdit ,zyzEdit ,idCardEdit;
	EditText dutyEdit,workYearEdit;
	EditText mgrCountEdit;
	EditText staffCountEdit;
	EditText addressEdit;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_auth_act);
        // initViews runs first because it loads the three photo paths that the form submission
        // sends.
        initViews();

		areaText = (TextView)findViewById(R.id.edit_myArea);
		coEdit = (EditText)findViewById(R.id.edit_myCo);
		nameEdit = (EditText)findViewById(R.id.edit_myName);
		zyzEdit = (EditText)findViewById(R.id.edit_MyZYZ);
		idCardEdit = (EditText)findViewById(R.id.edit_idCard);
		dutyEdit = (EditText)findViewById(R.id.edit_duty);
		workYearEdit = (EditText)findViewById(R.id.edit_workYear);
		mgrCountEdit = (EditText)findViewById(R.id.edit_mgrOfStaff);
		staffCountEdit =(EditText) findViewById(R.id.edit_allStaffNum);
		addressEdit = (EditText)findViewById(R.id.edit_add0);

		int intAuth = AppUtil.getPrefIntWithDefault("authStatus", 0);
		// Status 11 refills from the a_ keys and shows a_authMsg; every other status uses the
		// plain keys.
		if( intAuth == 11) {
			String error = AppUtil.getPrefString("a_authMsg");
			EditText errEdit = (EditText)findViewById(R.id.txt_authMsg);
			errEdit.setText("" + error);
			idCardEdit.setText(AppUtil.getPrefString("a_IDCard"));
			String name = AppUtil.getPrefString("a_uName");
			// Concatenating with an empty string keeps province and city non-null for the length
			// checks here and in save.
			province = "" + AppUtil.getPrefString("a_province");
			city = "" + AppUtil.getPrefString("a_city");
			String companyName = AppUtil.getPrefString("a_coName");
			if(province.length()>0 && city.length()>0){
				areaText.setText(province+"-"+city);
			}

			coEdit.setText(companyName);
			nameEdit.setText(name);

			dutyEdit.setText(AppUtil.getPrefString("a_duty0"));
			workYearEdit.setText(AppUtil.getPrefString("a_workYear0"));
			mgrCountEdit.setText(AppUtil.getPrefString("a_mgrOfStaff"));
			staffCountEdit.setText(AppUtil.getPrefString("a_allStaffNum"));
			addressEdit.setText(AppUtil.getPrefString("a_add0"));
			zyzEdit.setText(AppUtil.getPrefString("a_zyz"));
		}
		else{
			findViewById(R.id.RL_authMsg).setVisibility(View.GONE);
			idCardEdit.setText(AppUtil.getPrefString("IDCard"));
			String name = AppUtil.getPrefString("uName");
			// Falls back to the account's user name when no verified name is stored.
			if( name == null || name.length() < 1 ) {
				name = UserPrefs.getUserName();
			}
			province = "" + AppUtil.getPrefString("province");
			city = "" + AppUtil.getPrefString("city");
			String companyName = AppUtil.getPrefString("coName");
			if(province.length()>0 && city.length()>0){
				areaText.setText(province+"-"+city);
			}
			coEdit.setText(companyName);
			nameEdit.setText(name);
			zyzEdit.setText(AppUtil.getPrefString("zyz"));
		}
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.edit_myArea:
				// Opens the area picker with the current selection; onActivityResult reads the
				// picked area from a 2000 request answered with 2001.
				ActivityNavigator.openCityPicker(this,province,city);
                break;
        }
    }
    /**
     * Every failed check appends one line, so a single toast lists all problems. For example, a
     * one-letter name and a four-character address give two lines, and nothing is sent.
     */
    public void save(View view) {
String message = "";
        String name1 = nameEdit.getText().toString();
        String zyz1 = zyzEdit.getText().toString();
        String strIDCard = idCardEdit.getText().toString();
        String coName = coEdit.getText().toString();
        String duty0 =dutyEdit.getText().toString();
        String workYear0 = workYearEdit.getText().toString();
        String mgrOfStaff0 = mgrCountEdit.getText().toString();
        String allStaffNum0 = staffCountEdit.getText().toString();
        String add0 = addressEdit.getText().toString();

      
        if (name1.length() < 2) {
            message += "请填写姓名，至少两个字!\r\n";
        }
        if (coName.length() < 2) {
            message += "请填写您所在的保险公司名称或简称!\r\n";
        }

        // When city was filled from preferences it is never null here, because of the empty-string
        // prefix in onCreate.
        if( city.length() < 2) {
            message += "请选择您所在的地区!\r\n";
        }

        zyz1.length();
        strIDCard.length();
        idCardUrl0.length();
        idCardUrl1.length();

        if( duty0.length()<2 ){
            message += "请填写职务!\r\n";
        }
        if( workYear0.length()<1 ){
            message += "请填写从业年限!\r\n";
        }

        if( mgrOfStaff0.length()<1 ){
            message += "请填所辖人数!\r\n";
        }
        if( allStaffNum0.length()<1 ){
            message += "请填职场人数!\r\n";
        }
        // The address needs at least five characters, more than any other field.
        if( add0.length()<5 ){
            message += "请填写职场地址!\r\n";
        }
        if (message.length() >0) {
			FileUtil.showToast(message, meAuthAct.this);
			return;
        }

		// The image fields hold the paths from the latest uploads, or those read from UserPrefs in
		// initViews if nothing was uploaded this time.
		SafeJsonObject requestParams = new SafeJsonObject();
		requestParams.putString("name0", name1);
		requestParams.putString("CoName", coName);
		requestParams.putString("IDCard", strIDCard);
		requestParams.putString("zyzNo", zyz1);
		requestParams.putString("province", province);
		requestParams.putString("city", city);

		requestParams.putString("imgIDCard0", idCardUrl0);
		requestParams.putString("imgIDCard1", idCardUrl1);
		requestParams.putString("imgZYZ", zyzUrl);
		requestParams.putString("duty0", duty0);
		requestParams.putString("workYear0", workYear0);
		requestParams.putString("mgrOfStaff", mgrOfStaff0);
		requestParams.putString("allStaffNum", allStaffNum0);
		requestParams.putString("add0", add0);

		// The tag AUTH_REQUEST_CODE must match its case in onResult.
		HttpRequest.executeAsync(this, meAuthAct.this, HttpRequest.TYPE_TOKEN, AUTH_REQUEST_CODE, "userAuth", requestParams, "提交中！");
    }
    void initViews(){
        // Uses the disk cache only, shows placeholders for empty, failed and loading images, and
        // uses RGB_565 to store two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.icon_people)
                    .showImageOnFail(R.drawable.icon_people)
                    .showImageOnLoading(R.drawable.ico_load)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        idCardImg0 = (ImageView) findViewById(R.id.me_imgIDCard0);
        idCardImg1 = (ImageView) findViewById(R.id.me_imgIDCard1);
        zyzImg = (ImageView) findViewById(R.id.me_img_ZYZ);

        // Indexes 0 and 1 are the two ID card sides and 2 is the certificate photo, matching the
        // setAuthImg calls in onResult.
        idCardUrl0 = UserPrefs.getAuthImg(0);
        idCardUrl1 = UserPrefs.getAuthImg(1);
        zyzUrl = UserPrefs.getAuthImg(2);

        // Stored paths are relative, so each one gets the base URL in front before loading.
        String path = HttpRequest.getBaseUrl() + idCardUrl0;
        ViewAware aware = new ImageViewAware(idCardImg0);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, aware, displayOptions);

		path = HttpRequest.getBaseUrl() + idCardUrl1;
		aware = new ImageViewAware(idCardImg1);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, aware, displayOptions);

		path = HttpRequest.getBaseUrl() + zyzUrl;
		aware = new ImageViewAware(zyzImg);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, aware, displayOptions);

        idCardImg0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(meAuthAct.this, SelectPicActivity.class);
				// ID card photos are requested at 1200 by 900, while the certificate photo below
				// asks for 900 by 1200.
				intent.putExtra("width",1200);
				intent.putExtra("height",900);
				// The view id doubles as the request code, so onActivityResult knows which photo
				// the picked file belongs to.
				meAuthAct.this.startActivityForResult(intent, R.id.me_imgIDCard0);
            }
        });
        idCardImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(meAuthAct.this, SelectPicActivity.class);
				intent.putExtra("width",1200);
				intent.putExtra("height",900);
				meAuthAct.this.startActivityForResult(intent, R.id.me_imgIDCard1);
            }
        });
        zyzImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(meAuthAct.this, SelectPicActivity.class);
				intent.putExtra("width",900);
				intent.putExtra("height",1200);
				meAuthAct.this.startActivityForResult(intent, R.id.me_img_ZYZ);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the three photo request codes lead to an upload, and the view id is passed on as
        // the HTTP request id.
        if (resultCode == RESULT_OK && (requestCode == R.id.me_imgIDCard0 || requestCode == R.id.me_imgIDCard1 || requestCode == R.id.me_img_ZYZ)){
            String photoPath = data.getStringExtra("photo_path");
            List<String> files = new ArrayList<String>();
            files.add(photoPath);
			HttpRequest.uploadFilesAsync(this,this,HttpRequest.TYPE_FILE,requestCode,"addAuthImg",files,"正在上传");
        }
		// area picked
		if(requestCode == 2000 && resultCode == 2001){
			// The picker returns the display text plus the separate province and city that save
			// sends.
			areaText.setText(data.getStringExtra("chooseAddress"));
			province = data.getStringExtra("Province");
			city = data.getStringExtra("City");
		}
		// company name entered
		if(requestCode == 3000 && resultCode == 3001){
			// Fills the company field from a 3000 request answered with 3001.
			String coName = data.getStringExtra("data");
			coEdit.setText(coName);
		}
    }

	/**
	 * A code of 1 is treated as success. Any other code shows message.
	 */
	@Override
	public void onResult(int requestId, SafeJsonObject data, int code, String message,
						 String detail){
		// The form submission and the three photo uploads share this callback and are told apart
		// by request id.
		switch(requestId){
			case AUTH_REQUEST_CODE://认证
			if( code == 1 )
			{
				// Writes the three photo paths to UserPrefs again and sets authStatus to 10, so
				// reopening the form no longer takes the status-11 refill branch.
				UserPrefs.setAuthImg(0,idCardUrl0);
				UserPrefs.setAuthImg(1,idCardUrl1);
				UserPrefs.setAuthImg(2,zyzUrl);
				AppUtil.putPrefInt("authStatus",10);//提交成功！
				FileUtil.showToast("审核提交成功！", meAuthAct.this);
				finish();
			}
			else {
				FileUtil.showToast(message, meAuthAct.this);
			}
			break;

			case R.id.me_imgIDCard0:
				if( code == 1 )
				{
					String imgUrl = data.getStringOrEmpty("imgUrl");
					String path = HttpRequest.getBaseUrl() + imgUrl;
					ViewAware aware = new ImageViewAware(idCardImg0);
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, aware, displayOptions);
					FileUtil.showToast("上传成功！", meAuthAct.this);
					// The field and UserPrefs are updated right away, so the photo is kept even if
					// the form is never submitted.
					idCardUrl0 = imgUrl;
					UserPrefs.setAuthImg(0,idCardUrl0);
				}
				else {
					FileUtil.showToast(message, meAuthAct.this);
				}
				break;
			case R.id.me_imgIDCard1:
				if( code == 1 )
				{
					String imgUrl = data.getStringOrEmpty("imgUrl");
					String path = HttpRequest.getBaseUrl() + imgUrl;
					ViewAware aware = new ImageViewAware(idCardImg1);
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, aware, displayOptions);
					FileUtil.showToast("上传成功！", meAuthAct.this);
					idCardUrl1 = imgUrl;
					UserPrefs.setAuthImg(1,idCardUrl1);
				}
				else {
					FileUtil.showToast(message, meAuthAct.this);
				}
				break;
			case R.id.me_img_ZYZ:
				if( code == 1 ){
					String imgUrl = data.getStringOrEmpty("imgUrl");
					String path = HttpRequest.getBaseUrl() + imgUrl;
					ViewAware aware = new ImageViewAware(zyzImg);
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, aware, displayOptions);
					FileUtil.showToast("上传成功！", meAuthAct.this);
					zyzUrl = imgUrl;
					UserPrefs.setAuthImg(2,zyzUrl);
				}
				else {
					FileUtil.showToast(message, meAuthAct.this);
				}
				break;
		}
	}
}
