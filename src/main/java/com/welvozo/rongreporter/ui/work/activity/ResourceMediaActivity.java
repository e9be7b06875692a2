/*
 * Shows one resource file. The presenter loads its information by file_dir_id, and
 * qryFileInfoSuccess fills the labelled rows and picks the viewer from the lower-cased suffix: the
 * Jzvd player for audio and video, the image loader for pictures, otherwise a default icon. The
 * submit button sends file_id to postFileAudit. Its success toasts and reloads the same
 * information, so the status row and the button's visibility refresh. Pausing releases every
 * player, and Back goes to the player first.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;
import cn.net.bhb.base.base.BaseActivity;
import cn.net.bhb.base.log.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.welvozo.rongreporter.bean.resp.FileInfoResp;
import com.welvozo.rongreporter.media.JZMediaExo;
import com.welvozo.rongreporter.ui.work.presenter.ResourceMediaPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One file of the resource platform, opened by "file_dir_id": its information from the server,
 * its picture or a player, and, when opened from the resource list with its "file_id", a way to
 * submit it for review.
 */
public class ResourceMediaActivity extends BaseActivity<ResourceMediaActivity, ResourceMediaPresenter> {

    /**
     * Compared against the suffix after it is lower-cased, so "PNG" matches "png".
     */
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> PLAYABLE = Arrays.asList("mp4", "mov", "3gp", "avi", "mkv", "flv", "wmv",
            "mp3", "wav", "amr", "aac", "m4a");

    private String fileDirId;
    /**
     * May be absent. It is only used for submitting, and when it is missing the submit button
     * stays hidden.
     */
    private String fileId;
    private Jzvd player;
    private ImageView ivImg;
    private View btnSubmit;

    @Override
    protected String initView() {
        fileDirId = getIntent().getStringExtra("file_dir_id");
        fileId = getIntent().getStringExtra("file_id");
        player = findViewById(R.id.videoplayer);
        ivImg = findViewById(R.id.iv_img);
        btnSubmit = findViewById(R.id.btn_submit);
        return null;
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Relies on the visibility rule in qryFileInfoSuccess to keep this from firing without a
        // file id.
        btnSubmit.setOnClickListener(v -> getPresenter().postFileAudit(fileId));
    }

    @Override
    protected void initData() {
        getPresenter().qryFileInfo(fileDirId);
    }

    public void qryFileInfoSuccess(FileInfoResp.DataBean data) {
        // A null payload leaves every row and the viewer as they were.
        if (data == null) {
            return;
        }
        show(R.id.tv_name, "名称：", data.getName());
        show(R.id.tv_type, "类型：", data.getFile_type());
        show(R.id.tv_size, "大小：", data.getSize() + "KB");
        show(R.id.tv_suffix, "格式：", data.getSuffix());
        show(R.id.tv_ratio, "分辨率：", data.getRatio());
        // An empty duration shows only the label; "12" becomes "12秒".
        show(R.id.tv_duration, "时长：", TextUtils.isEmpty(data.getVideo_duration()) ? "" : data.getVideo_duration() + "秒");
        show(R.id.tv_dir, "目录：", data.getDir_name());
        show(R.id.tv_create_time, "创建时间：", data.getCreate_time());
        show(R.id.tv_update_time, "更新时间：", data.getUpdate_time());
        show(R.id.tv_remark, "备注：", data.getRemark());
        show(R.id.tv_audit_status, "审核状态：", auditText(data.getAudit_status()));
        // Only a file not yet sent, or sent back, can go to the review desk; the desk itself opens
        // this screen without the file id.
        boolean canSubmit = !TextUtils.isEmpty(fileId)
                && ("1".equals(data.getAudit_status()) || "3".equals(data.getAudit_status()));
        // For example, status "3" with a file id shows the button, and status "2" or "4" hides it.
        btnSubmit.setVisibility(canSubmit ? View.VISIBLE : View.GONE);

        String url = data.getSource_url();
        // A null suffix becomes "", which is in neither list, so the default icon is shown.
        String suffix = data.getSuffix() == null ? "" : data.getSuffix().toLowerCase(Locale.ROOT);
        if (PLAYABLE.contains(suffix)) {
            // Set up in normal, not full-screen, mode with JZMediaExo as its media engine; the
            // picture view is hidden in its place.
            player.setUp(url, data.getName(), Jzvd.SCREEN_NORMAL, JZMediaExo.class);
            player.setVisibility(View.VISIBLE);
            ivImg.setVisibility(View.GONE);
        } else if (IMAGES.contains(suffix)) {
            // The default file icon is the placeholder while the picture loads.
            ImageLoader.loadImage(this, url, ivImg, R.drawable.ic_default_file);
        } else {
            ivImg.setImageResource(R.drawable.ic_default_file);
        }
    }

    public void postFileAuditSuccess() {
        ToastUtils.showShort("已提交审核");
        // Reloading is what refreshes the status row and hides the button after the status
        // changes.
        getPresenter().qryFileInfo(fileDirId);
    }

    /**
     * A null value shows just the label.
     */
    private void show(int id, String label, String value) {
        ((TextView) findViewById(id)).setText(label + (value == null ? "" : value));
    }

    /**
     * Maps the known status codes to text. An unknown code is shown as it is, so "5" displays "5",
     * and null shows nothing.
     */
    private static String auditText(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "1":
                return "未提交";
            case "2":
                return "审核中";
            case "3":
                return "审核驳回";
            case "4":
                return "审核通过";
            default:
                return status;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_resource_media;
    }

    @NonNull
    @Override
    public ResourceMediaPresenter createPresenter() {
        return new ResourceMediaPresenter();
    }

    @Override
    public void onBackPressed() {
        // When the player handles Back itself, for example by leaving full screen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player, so playback does not continue while the screen is not in
        // front.
        Jzvd.releaseAllVideos();
    }
}
