/*
 * Shows the images of one local folder in a grid, opens a swipeable full-size pager from it, and
 * lets the user mark images with checkboxes in either view. The folder's images are loaded on a
 * worker thread after the picker manager reloads, then handed to the UI thread to build the grid
 * adapter. Every checkbox carries its ImageItem as its tag and reports to the shared
 * onCheckedChanged, which edits selectedPhotos and relabels both finish buttons. Selections here
 * plus the manager's picked count are capped at 9. The finish buttons set the manager's finished
 * flag before closing; the back button closes without setting it.
 */
package com.jaltetor.actWeiWeb.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bq.ImagePickerManager;
import bq.ImagePickerManager.ImageItem;

import com.jaltetor.actWeiWeb.widget.AlbumViewPager;
import com.jaltetor.actWeiWeb.widget.MatrixImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

/**
 * 照片详情。显示所选相册中的图片
 */
public class ActLocalAlbumDetail extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, MatrixImageView.OnSingleTapListener {

    /**
     * Stays null until the loader thread delivers the folder's images; the pager and page listener
     * index into this list.
     */
    List<ImageItem> photos = null;//图像数据
    ImagePickerManager photoManager = ImagePickerManager.getInstance();// 请求照片的管理类
    GridView albumGrid; //图片网格
    String folderName; //相册名称
    View titleBar;  //显示相册标题
    TextView albumTitle; //相册标题
    TextView finishButton;//完成按钮
    TextView headerFinishButton;//完成按钮
    ImageView backButton; //返回按钮
    AlbumViewPager albumPager; //相册分页
    View pagerContainer;//分页容器
    TextView photoCountText; //相册图片数目
    View itemHeaderBar; //是否展示当前选则图片数目等
    CheckBox selectCheckBox; //选中图片
    /**
     * Assigned from the manager at the end of onCreate; onCheckedChanged adds and removes entries
     * here.
     */
    List<ImageItem> selectedPhotos; //已经选中图片
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.awi_local_album_detail);
        // Without a ready manager there is nothing to list, so the screen closes before any view
        // is bound.
        if (!ImagePickerManager.getInstance().isReady()) {
            finish();
            return;
        }
        albumTitle = (TextView) findViewById(R.id.album_title);
        finishButton = (TextView) findViewById(R.id.album_finish);
        headerFinishButton = (TextView) findViewById(R.id.header_finish);
        albumGrid = (GridView) findViewById(R.id.gridview);
        titleBar = findViewById(R.id.album_title_bar);
        albumPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        pagerContainer = findViewById(R.id.pagerview);
        photoCountText = (TextView) findViewById(R.id.header_bar_photo_count);
        albumPager.setOnPageChangeListener(pageChangeListener);
        albumPager.setOnSingleTapListener(this);
        backButton = (ImageView) findViewById(R.id.header_bar_photo_back);
        itemHeaderBar = findViewById(R.id.album_item_header_bar);
        selectCheckBox = (CheckBox) findViewById(R.id.checkbox);
        selectCheckBox.setOnCheckedChangeListener(this);

        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        headerFinishButton.setOnClickListener(this);
        findViewById(R.id.backbtn).setOnClickListener(this);

        Bundle data = getIntent().getExtras();
        folderName = data.getString("local_folder_name");
        // Reload and folder lookup run off the UI thread; the results are applied only inside
        // runOnUiThread because views may be touched only there.
        new Thread(new Runnable() {
            @Override
            public void run() {

                photoManager.reload();
                final List<ImageItem> dirPhotos = photoManager
                        .getFolderImages(folderName);//获取相册下面的图片
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dirPhotos != null) {
                            photos = dirPhotos;
                            AlbumAdapter adapter = new AlbumAdapter(
                                    ActLocalAlbumDetail.this, dirPhotos);
                            albumTitle.setText(folderName);
                            albumGrid.setAdapter(adapter);
                            // The count joins this screen's selections with those already picked
                            // elsewhere, e.g. 2 here plus 3 picked gives "完成(5/9)".
                            if (selectedPhotos.size() + ImagePickerManager.getInstance().getPickedCount() > 0) {
                                finishButton
                                        .setText("完成(" + (selectedPhotos.size() + ImagePickerManager.getInstance().getPickedCount()) + "/9)");
                                finishButton.setEnabled(true);

                                headerFinishButton
                                        .setText("完成(" + (selectedPhotos.size() + ImagePickerManager.getInstance().getPickedCount()) + "/9)");
                                headerFinishButton.setEnabled(true);
                            } else {
                                finishButton.setText("完成");
                                headerFinishButton.setText("完成");
                            }
                        }
                    }
                });
            }
        }).start();
        // The posted UI runnable cannot run until onCreate returns on the UI thread, so
        // selectedPhotos is already set when it reads it.
        selectedPhotos = photoManager.getSelectedImages();
        // Clears any earlier finished flag; only the finish buttons set it to true again.
        ImagePickerManager.getInstance().setFinished(false);
    }

    /**
     * 相册图片网格适配器
     */
    public class AlbumAdapter extends BaseAdapter {
        List<ImageItem> photos;
        private LayoutInflater inflater;
        private Context context;
        DisplayImageOptions displayOptions;

        public AlbumAdapter(Context context, List<ImageItem> dirPhotos) {
            this.context = context;
            this.photos = dirPhotos;
            // Images are cached in memory only, and RGB_565 stores 2 bytes per pixel instead of 4,
            // so a 1000x1000 thumbnail takes about 2 MB instead of 4 MB.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .showImageForEmptyUri(R.drawable.em_empty_photo)
                    .showImageOnFail(R.drawable.em_empty_photo)
                    .showImageOnLoading(R.drawable.ico_load)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new SimpleBitmapDisplayer()).build();

        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return getPhoto(position);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public ImageItem getPhoto(int position) {
            return photos.get(position);
        }

        private class ViewHolder {
            ImageView imageView;
            CheckBox checkBox;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            ViewHolder holder = new ViewHolder();
            // A recycled view with a holder tag is reused; anything else gets a fresh layout and a
            // holder whose checkbox reports to the activity.
            if (view == null || view.getTag() == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(
                        R.layout.awi_simple_list_item, null);
                holder.imageView = (ImageView) view.findViewById(R.id.imageView);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                holder.checkBox.setOnCheckedChangeListener(ActLocalAlbumDetail.this);
                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();
            //加载本地图片
            ImageView img = holder.imageView;
            ImageItem imageItem = photos.get(position);
            ImageLoader.getInstance().displayImage(imageItem.getUri(),
                    new ImageViewAware(holder.imageView), displayOptions,
                    imageLoadingListener);

            // The tag must be set before setChecked, since setChecked can fire onCheckedChanged.
            // The state matches selectedPhotos, so the callback neither adds nor removes anything
            // while rows are bound.
            holder.checkBox.setTag(imageItem);
            holder.checkBox.setChecked(selectedPhotos.contains(imageItem));
            //点击展示分页
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position captured here is the grid index, which is also the page index
                    // because the pager is built from the same photos list.
                    showPager(position);
                }
            });
            return view;
        }
    }

    /**
     * 翻页监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Shows a one-based counter, e.g. page index 4 of 12 shows "5/12", and points the
            // pager checkbox at the photo now on screen.
            if (albumPager.getAdapter() != null) {
                String textViewContent = arg0 + 1 + "/"
                        + albumPager.getAdapter().getCount();
                photoCountText.setText(textViewContent);
                selectCheckBox.setTag(photos.get(arg0));
                selectCheckBox.setChecked(selectedPhotos.contains(photos
                        .get(arg0)));
            } else {
                photoCountText.setText("0/0");
            }
        }
    };

    /**
     * 显示大图分页并播放放大动画
     */
    private void showPager(int position) {
        pagerContainer.setVisibility(View.VISIBLE);
        albumGrid.setVisibility(View.GONE);
        findViewById(R.id.album_title_bar).setVisibility(View.GONE);
        // A new pager adapter is built from the current photos list each time the pager opens.
        albumPager.setAdapter(albumPager.new PhotoPagerAdapter(photos));
        albumPager.setCurrentItem(position);
        photoCountText.setText(position + 1 + "/" + photos.size());
        // A freshly set adapter starts on page 0, and ViewPager reports onPageSelected only when
        // the page changes. Opening at position 0 therefore gets no callback, so the checkbox is
        // bound here instead.
        if (position == 0) {
            selectCheckBox.setTag(photos.get(position));
            selectCheckBox.setChecked(selectedPhotos.contains(photos.get(position)));
        }
        AnimationSet set = new AnimationSet(true);
        // Grows from 90% to full size around the container's centre over 300 ms while fading in
        // from 10% opacity over 200 ms.
        ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        animation.setDuration(300);
        set.addAnimation(animation);
        AlphaAnimation animation2 = new AlphaAnimation(0.1f, 1.0f);
        animation2.setDuration(200);
        set.addAnimation(animation2);
        pagerContainer.startAnimation(set);
    }
    //逐渐从全屏变小
    private void hidePager() {
        pagerContainer.setVisibility(View.GONE);
        albumGrid.setVisibility(View.VISIBLE);
        findViewById(R.id.album_title_bar).setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        animation.setDuration(200);
        set.addAnimation(animation);
        AlphaAnimation animation2 = new AlphaAnimation(1f, 0.0f);
        animation2.setDuration(200);
        set.addAnimation(animation2);
        pagerContainer.startAnimation(set);
        ((BaseAdapter) albumGrid.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onSingleTap() {
        // A tap toggles the header bar. On hide, the fade-out starts before the bar goes GONE. On
        // show, the bar is made VISIBLE first so its fade-in can be drawn.
        if (itemHeaderBar.getVisibility() == View.VISIBLE) {
            AlphaAnimation animation2 = new AlphaAnimation(1f, 0.0f);
            animation2.setDuration(300);
            itemHeaderBar.startAnimation(animation2);
            itemHeaderBar.setVisibility(View.GONE);
        } else {
            itemHeaderBar.setVisibility(View.VISIBLE);
            AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1f);
            animation2.setDuration(300);
            itemHeaderBar.startAnimation(animation2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_bar_photo_back:
                // 从大图返回网格
                hidePager();
                break;
            case R.id.header_finish:
            case R.id.album_finish:
                // Setting the finished flag marks the selection as completed, which the back
                // button below does not do.
                ImagePickerManager.getInstance().setFinished(true);
                finish();
                break;
            case R.id.backbtn:
                // 按返回上一级点击事件
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 大图显示时先返回网格
     */
    @Override
    public void onBackPressed() {
        // While the pager is open, Back returns to the grid instead of leaving the screen.
        if (pagerContainer.getVisibility() == View.VISIBLE) {
            hidePager();
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // Unchecking removes the tagged photo if present; a second uncheck of the same photo
        // changes nothing.
        if (arg1 == false) {
            if (selectedPhotos.contains(arg0.getTag())) {
                selectedPhotos.remove(arg0.getTag());
            }
        } else {
            // 选择不要超过指定的数目
            if (!selectedPhotos.contains(arg0.getTag())) {
                // With 9 already counted, e.g. 6 selected here plus 3 picked, the new check is
                // refused. setChecked(false) calls back into this method with false, which removes
                // nothing because the photo was never added, and relabels the buttons.
                if (selectedPhotos.size() + ImagePickerManager.getInstance().getPickedCount() >= 9) {
                    Toast.makeText(ActLocalAlbumDetail.this, "最多选择9张图片",
                            Toast.LENGTH_SHORT).show();
                    arg0.setChecked(false);
                    return;
                }
                // Checking a photo already in the list adds nothing, so no duplicates arise when a
                // row is rebound.
                selectedPhotos.add((ImageItem) arg0.getTag());
            }
        }
        if (selectedPhotos.size() + ImagePickerManager.getInstance().getPickedCount() > 0) {
            finishButton.setText("完成(" + (selectedPhotos.size() + ImagePickerManager.getInstance().getPickedCount()) + "/9)");
            finishButton.setEnabled(true);

            headerFinishButton.setText("完成(" + (selectedPhotos.size() + ImagePickerManager.getInstance().getPickedCount()) + "/9)");
            headerFinishButton.setEnabled(true);
        } else {
            finishButton.setText("完成");
            finishButton.setEnabled(false);
            headerFinishButton.setText("完成");
            headerFinishButton.setEnabled(false);
        }
    }

    SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // An empty URI means nothing was loaded, so there is no drawable to tint.
            if (TextUtils.isEmpty(imageUri))
                return;
            // MULTIPLY with grey 238 scales each colour channel by 238/255, about 0.93, so white
            // 255 becomes 238 and every thumbnail is dimmed slightly. Any exception, such as a
            // missing drawable, is printed and the image is left untinted.
            try {
                ((ImageView) view).getDrawable().setColorFilter(
                        Color.argb(255, 238, 238, 238),
                        PorterDuff.Mode.MULTIPLY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
