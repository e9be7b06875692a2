/*
 * Shows one release, loaded by the id passed in the "id" extra: cover, title, HTML content,
 * department and type, plus a confirm button. Tapping confirm submits the release through
 * postReleaseExamine, and its success reloads the detail so the button follows the server's new
 * flags. Tapping the cover opens MediaActivity with the cover URL.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;
import cn.net.bhb.base.log.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.welvozo.rongreporter.bean.resp.ReleaseDetailResp;
import com.welvozo.rongreporter.ui.mvp.MediaActivity;
import com.welvozo.rongreporter.ui.work.presenter.ReleaseDetailPresenter;
import com.welvozo.rongreporter.yingcheng.R;

public class ReleaseDetailActivity extends BaseActivity<ReleaseDetailActivity, ReleaseDetailPresenter> {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.web_content)
    WebView web_content;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.ll_department)
    LinearLayout llDepartment;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private String releaseId;
    /**
     * Set from each loaded detail; until the first reply arrives, a cover tap passes a null url
     * extra.
     */
    private String coverUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_detail;
    }

    @Override
    protected void initData() {
        // releaseId comes from the "id" extra read in initView.
        getPresenter().qryReleaseDetail(releaseId);
    }

    @Override
    protected void initListener() {
        // Reads coverUrl when tapped, not when the listener is set, so it uses the latest loaded
        // value.
        ivCover.setOnClickListener(view -> startActivity(new Intent(this, MediaActivity.class).putExtra("url", coverUrl)));
    }

    @Override
    protected String initView() {
        releaseId = getIntent().getStringExtra("id");
        return null;
    }

    @NonNull
    @Override
    public ReleaseDetailPresenter createPresenter() {
        return new ReleaseDetailPresenter();
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        // Sends only releaseId; the screen changes only after postReleaseExamineSuccess reloads
        // it.
        getPresenter().postReleaseExamine(releaseId);
    }

    public void postReleaseExamineSuccess() {
        ToastUtils.showShort("提交成功");
        // Asks the server for the detail again instead of editing the views locally.
        getPresenter().qryReleaseDetail(releaseId);
    }

    public void qryReleaseDetailSuccess(ReleaseDetailResp.DataBean data) {

        coverUrl = data.getCover();
        ImageLoader.loadImage0(this, data.getCover(), ivCover);
        tvName.setText(data.getTitle());
        loadWebContent(web_content,data.getContent());
        tvDepartment.setText(data.getDepartment_name());
        tvClassify.setText(data.getType_name());
        // The button is shown only when is_show is 1, and disabled only when is_click is 2. A
        // reload sets both again, so it follows the server after a submit.
        if (data.getIs_show() == 1){
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setEnabled(data.getIs_click() != 2);
        } else {
            tvConfirm.setVisibility(View.GONE);
        }
    }
}
