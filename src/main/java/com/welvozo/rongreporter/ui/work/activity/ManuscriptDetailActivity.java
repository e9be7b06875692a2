/*
 * Shows one manuscript's details and lets the user submit it for review. initView reads the "id"
 * extra and sets up an empty image-list adapter, and initData asks the presenter for the details.
 * The presenter calls back qryManuscriptDetailSuccess, which fills the text views, the web
 * content, the image list and the confirm button state. Tapping confirm posts the review request;
 * its success callback shows a toast and queries again so the button reflects the new status.
 * Tapping the cover or any listed image opens MediaActivity with that image's address in the "url"
 * extra.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.log.ImageLoader;
import cn.net.bhb.base.base.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvozo.rongreporter.bean.resp.ManuscriptDetailResp;
import com.welvozo.rongreporter.ui.mvp.MediaActivity;
import com.welvozo.rongreporter.ui.work.presenter.ManuscriptDetailPresenter;
import com.welvozo.rongreporter.yingcheng.R;

/**
 * 稿件详情
 */
public class ManuscriptDetailActivity extends BaseActivity<ManuscriptDetailActivity,ManuscriptDetailPresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_manuscript_detail;
    }

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.web_content)
    WebView web_content;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_play_colomn)
    TextView tvPlayColomn;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;
    @BindView(R.id.tv_play_talk_time)
    TextView tvPlayTalkTime;
    @BindView(R.id.tv_talk_speed)
    TextView tvTalkSpeed;
    @BindView(R.id.tv_participant)
    TextView tvParticipant;

    /**
     * Set once from the intent and reused for the first query, the review submission and the
     * refresh after it.
     */
    private String manuscriptId;
    /**
     * Stays null until the first detail response arrives, so a cover tap before then sends a null
     * "url" extra.
     */
    private String coverUrl;
    /**
     * Holds image URL strings; it starts with no data and is refilled by each detail response.
     */
    private BaseQuickAdapter<String,BaseViewHolder> imageAdapter;

    @Override
    protected void initData() {
        // manuscriptId is the "id" extra read in initView. If that extra is absent, null is
        // passed to the query as is.
        getPresenter().qryManuscriptDetail(manuscriptId);
    }

    @Override
    protected void initListener() {
        ivCover.setOnClickListener((v)->{
            startActivity(new Intent(this,MediaActivity.class).putExtra("url",coverUrl));
        });
    }

    @Override
    protected String initView() {
        manuscriptId = getIntent().getStringExtra("id");

        // The adapter starts with a null list, and each row loads its URL string into iv_img with
        // ic_default_file as the fallback image.
        recyclerView.setAdapter(imageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image,null) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageLoader.loadImage(ManuscriptDetailActivity.this,item,helper.getView(R.id.iv_img),R.drawable.ic_default_file);
            }
        });

        // The URL is read from the adapter's current data at the tapped position, so it matches
        // the row shown after setNewData replaced the list.
        imageAdapter.setOnItemClickListener((adapter,view,position)->{
           startActivity(new Intent(this,MediaActivity.class).putExtra("url",(String) adapter.getData().get(position)));
        });
        return null;
    }

    @Override
    public ManuscriptDetailPresenter createPresenter() {
        return new ManuscriptDetailPresenter();
    }


    /**
     * The binding class routes clicks on tv_confirm here through a debouncing listener, and only
     * that id is handled.
     */
    @OnClick({R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                getPresenter().postManuscriptExamine(manuscriptId);
                break;
        }
    }

    /**
     * Querying again refreshes the button: if the new examine status is "1", the button becomes
     * disabled and reads 审核中.
     */
    public void postManuscriptExamineSuccess(){
        ToastUtils.showShort("提交成功");
        getPresenter().qryManuscriptDetail(manuscriptId);
    }

    public void qryManuscriptDetailSuccess(ManuscriptDetailResp.DataBean data) {
        // Kept so the cover click listener can open the same image later.
        coverUrl = data.getCover();
        ImageLoader.loadImage0(this,data.getCover(),ivCover);

        tv_name.setText(data.getTitle());

        tvPlayColomn.setText(data.getColumn());
        tvPlayTime.setText(data.getQuasi_sowing_time());
        tvPlayTalkTime.setText(data.getOral_seeding_time());
        tvTalkSpeed.setText(data.getSpeed_set());
        tvParticipant.setText(data.getPartake_u_ids());

        loadWebContent(web_content, data.getContent());

        tvClassify.setText(data.getType_name());
        tv_department.setText(data.getDepartment_name());

        // Replaces the whole image list instead of appending, so a refresh never duplicates rows.
        imageAdapter.setNewData(data.getFiles());

        // "1" hides the confirm button and "2" shows it; any other value leaves its visibility as
        // it was.
        switch (data.getExamine_btn()) {
            case "1":
                tv_confirm.setVisibility(View.GONE);
                break;
            case "2":
                tv_confirm.setVisibility(View.VISIBLE);
                // For example, button flag "2" with status "1" gives a visible, disabled button
                // reading 审核中, while any other status enables it and leaves its text unchanged.
                if(data.getExamine_status().equals("1")) { //审核中
                    tv_confirm.setEnabled(false);
                    tv_confirm.setText("审核中");
                } else {
                    tv_confirm.setEnabled(true);
                }
                break;
        }
    }
}
