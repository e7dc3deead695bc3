/*
 * Shows a swipeable, full-screen gallery built from a "photoUrls" extra whose URLs are joined by
 * "###". onCreate splits that list, initialises the shared Universal Image Loader and shows the
 * first image. It then wires swipe gestures that move the current index cyclically and a button
 * that downloads the image at that index. Downloads go through DownloadPresenter into a fixed
 * folder under the public Pictures directory. onDownload then asks the media scanner to index the
 * new file, so it shows up in gallery apps.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.rallalio.tingyanwu.hcb.util.OnSwipeTouchListener;
import com.rallalio.tingyanwu.hcb.vo.PostResult;
import com.rallalio.tingyanwu.hcb.vo.UploadResult;

import java.io.File;

import presenter.DownloadPresenter;

import view.IDownloadView;

public class ImageShowActivity extends AppCompatActivity {
    @BindView(R.id.pic)
    public ImageView pic;

    @BindView(R.id.layout)
    public FrameLayout layout;
    @BindView(R.id.download)
    public Button download;

    /**
     * split drops trailing empty pieces, so "a###b###" gives ["a", "b"], while an empty extra
     * gives one empty entry.
     */
    String[] photoUrls=null;
    /**
     * Index of the image on screen, kept between 0 and photoUrls.length - 1 by next and previous.
     */
    int current=0;

    /**
     * Holds the file name of the most recent download request.
     */
    private String filename="";

    private DownloadPresenter mDownloadPresenter=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        ButterKnife.bind(this);

        Intent intent=getIntent();
        String photos=intent.getStringExtra("photoUrls");
        photoUrls=photos.split("###");

        // The settings below cap decoded images held in memory at 480x800 and use three loader
        // threads with a 2 MB frequency-limited memory cache. LIFO order loads the newest request
        // first, so fast swiping favours the image now on screen. The downloader uses a 5 s
        // connect timeout and a 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .writeDebugLogs()
                .build();
        // The singleton must be initialised before the first displayImage call just below.
        ImageLoader.getInstance().init(config);

        ImageLoader.getInstance().displayImage(photoUrls[0],pic);

        // A click can arrive only after onCreate returns, and by then mDownloadPresenter has been
        // assigned further down.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url=photoUrls[current];
                // The file name is the text after the last slash, so a URL ending in
                // "/photos/x.jpg" gives "x.jpg". With no slash, lastIndexOf returns -1 and the
                // whole URL is used.
                String filename=url.substring(url.lastIndexOf("/")+1);
                Log.e("long click",url);
                Log.e("long click",filename);
                Log.e("long click",getAlbumStorageDir(""));

                ImageShowActivity.this.filename=filename;
                Toast.makeText(ImageShowActivity.this,"开始下载！",Toast.LENGTH_SHORT).show();
                mDownloadPresenter.download2(url,getAlbumStorageDir(""),filename);
            }
        });

        // Right and up swipes advance the gallery, and left and down swipes go back.
        layout.setOnTouchListener(new OnSwipeTouchListener(this){
            @Override
            public void onSwipeRight() {
                next();
            }

            @Override
            public void onSwipeLeft() {
                previous();
            }

            @Override
            public void onSwipeTop() {
                next();
            }

            @Override
            public void onSwipeBottom() {
                previous();
            }

            @Override
            public void onSave() {

            }
        });

        mDownloadPresenter=new DownloadPresenter(this.getApplicationContext());
        mDownloadPresenter.onCreate();
        mDownloadPresenter.attachView(mDownloadView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDownloadPresenter.onStop();
    }

    /**
     * Wraps from the last image to the first: with three URLs, current 2 becomes 0.
     */
    public void next(){
        if(current<photoUrls.length-1){
            current++;
        }else{
            current=0;
        }
        ImageLoader.getInstance().displayImage(photoUrls[current],pic);
    }

    /**
     * Wraps from the first image to the last: with three URLs, current 0 becomes 2.
     */
    public void previous(){
        if(current>0){
            current--;
        }else{
            current=photoUrls.length-1;
        }
        ImageLoader.getInstance().displayImage(photoUrls[current],pic);
    }

    /**
     * Returns the absolute path of one fixed folder under the public Pictures directory, creating
     * it and any parents if missing. The download target and the path passed to the media scanner
     * both come from here, so the two agree.
     */
    public String getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "示例相册");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();

    }

    /**
     * Only onDownload and onError react; the other callbacks do nothing.
     */
    private IDownloadView mDownloadView=new IDownloadView() {
        @Override
        public void onStart() {

        }

        @Override
        public void onUpload(UploadResult uploadResult) {

        }

        @Override
        public void onDownload(String file) {
            Log.e("download","success");
            Toast.makeText(ImageShowActivity.this,"下载成功！",Toast.LENGTH_LONG).show();

            // The scanned path is the album folder joined with the name passed to onDownload, and
            // the broadcast makes the media store pick up the file.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File(getAlbumStorageDir(""),file)));
            sendBroadcast(scanIntent);
        }

        @Override
        public void onUpdate(long total, long current) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onDelete(PostResult postResult) {

        }

        @Override
        public void onError(String err) {
            // The application context is used here, so the toast does not depend on this activity.
            Toast.makeText(getApplicationContext(),err,Toast.LENGTH_SHORT).show();
        }
    };

}
