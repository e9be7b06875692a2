/*
 * Shows one remote file passed in the intent as "url". Audio and video play in the Jzvd player,
 * images load into an ImageView, and other types get a toast. The type is taken from the text
 * after the last dot of the url and matched against three comma-separated extension strings.
 * Playback is released on pause, and a back press goes to the player first.
 */
package com.welvozo.rongreporter.ui.mvp;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.net.bhb.base.base.BaseActivity;
import cn.net.bhb.base.log.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.welvozo.rongreporter.MyApp;
import com.welvozo.rongreporter.media.JZMediaExo;
import com.welvozo.rongreporter.ui.mvp.presenter.MediaPresenter;
import com.welvozo.rongreporter.yingcheng.R;

public class MediaActivity extends BaseActivity<MediaActivity, MediaPresenter> {


    @BindView(R.id.videoplayer)
    Jzvd jzvdStd;
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Matching uses String.contains on these whole strings, so an extension only has to appear
     * somewhere in one of them; audio and video are tested before images.
     */
    String audioExtensions = "MP3,mp3,MIDI,midi,WMA,VQF,vqf,amr";
    String videoExtensions = "rm,rmvb,mpeg1-4,mov,mtv,mxf,wmw,mpg,vob,mkv,m2v,dat,wmv,m2p,ts,avi,3gp,amv,dmv,flv,mp4";
    String imageExtensions = "jpeg,JPG,JPEG,png,PNG,gif,jpg,bmp";

    @Override
    protected void initData() {

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            iv_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_default_file));
        }
        try {
            String[] split = url.split("\\.");

            // For example, "files/clip.mp4" splits on dots into "files/clip" and "mp4", and "mp4"
            // is found in videoExtensions.
            String extensionName = split[split.length - 1];
            if (audioExtensions.contains(extensionName) || videoExtensions.contains(extensionName)) {
                // Playback goes through the url returned by the app's proxy, not the raw url;
                // performClick on the start button then begins playback without user action.
                String proxyUrl = MyApp.getProxy(this).getProxyUrl(url);
                jzvdStd.setUp(proxyUrl, "", Jzvd.SCREEN_NORMAL, JZMediaExo.class);
                jzvdStd.setVisibility(View.VISIBLE);
                jzvdStd.startButton.performClick();
            } else if (imageExtensions.contains(extensionName)) {
                iv_img.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(MediaActivity.this, url, iv_img, R.drawable.ic_default_file);

            } else {
                ToastUtils.showLong("暂不支持查看，请在PC版预览");
            }
        } catch (Exception e) {
            ToastUtils.showShort("文件格式异常");
        }
    }

    @Override
    protected String initView() {
        return null;
    }

    @Override
    protected void initListener() {

        iv_back.setOnClickListener(v -> finish());

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_media;
    }

    @NonNull
    @Override
    public MediaPresenter createPresenter() {
        return new MediaPresenter();
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
