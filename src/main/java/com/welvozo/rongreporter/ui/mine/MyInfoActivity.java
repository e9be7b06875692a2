/*
 * Profile screen that shows avatar, nickname, department and role from the presenter's qryUserInfo
 * reply, and queries again on each onResume. Tapping the avatar row opens a single-image picker
 * with request code 1024; onActivityResult compresses the chosen image and shows it in the avatar
 * view. Tapping the nickname row opens FixInfoActivity with the current nickname, and the query in
 * onResume refreshes the screen when the user comes back.
 */
package com.welvozo.rongreporter.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.log.ImageLoader;
import cn.net.bhb.base.base.BaseActivity;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.ImageCompressor;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.welvozo.rongreporter.bean.resp.UserInfoResp;
import com.welvozo.rongreporter.ui.mine.presenter.MyInfoPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.io.File;
import java.util.ArrayList;

public class MyInfoActivity extends BaseActivity<MyInfoActivity, MyInfoPresenter> {
    @BindView(R.id.iv_head)
    QMUIRadiusImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_job)
    TextView tvJob;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String initView() {
        return null;
    }

    //选择图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored, whatever its request or result code.
        if (data==null) {
            return;
        }
        // 1024 matches the request code passed to start in onViewClicked.
        if (requestCode == 1024) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            // The picker runs in SINGLE_IMG mode, so only the first entry is read; an empty list
            // would throw here.
            BaseMedia media = medias.get(0);
            if (media instanceof ImageMedia) {
                ImageMedia imageMedia = (ImageMedia) media;
                //压缩图片
                if (imageMedia.compress(new ImageCompressor(this))) {
                    //压缩成功后去除Exif信息
                    imageMedia.removeExif();
                }

                // The compressed path is shown whether or not removeExif ran; the preview comes
                // from the local file.
                ImageLoader.loadImage0(this,new File(imageMedia.getCompressPath()),ivHead);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying again here also refreshes the nickname after FixInfoActivity finishes.
        getPresenter().qryUserInfo();
    }

    @NonNull
    @Override
    public MyInfoPresenter createPresenter() {
        return new MyInfoPresenter();
    }

    @OnClick({R.id.rl_head, R.id.rl_nickname, R.id.ll_job, R.id.ll_department})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                // Single-image mode, with a camera entry that uses ic_camera, and GIF files
                // listed.
                BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif();
                Boxing.of(config)
                        .withIntent(this, BoxingActivity.class)
                        .start(this, 1024);
                break;
            case R.id.rl_nickname:
                // The current nickname is sent as "content", which FixInfoActivity uses to fill
                // its input.
                startActivity(new Intent(this,FixInfoActivity.class).putExtra("content",tvNickname.getText().toString()));
                break;
            case R.id.ll_job:
                break;
            case R.id.ll_department:
                break;
        }
    }

    /**
     * Receives the data part of the reply directly, unlike MineFragment's version, which unwraps
     * the response itself.
     */
    public void qryUserInfoSuccess(UserInfoResp.DataBean result) {
        ImageLoader.loadImage0(this,result.getHeadimg(),ivHead);
        tvNickname.setText(result.getUsername());
        tvDepartment.setText(result.getDepartment_name());
        tvJob.setText(result.getRole_name());
    }
}
