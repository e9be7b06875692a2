/*
 * Shows one topic, from its cover, title and HTML content to its category, department, contact
 * details and attached images. The detail is queried again in every onResume, so changes made on
 * the assign screen show up on return. qryTopicDetailSuccess fills the views and chooses the
 * bottom button. A btn_status of "1" shows the audit button, and any other value shows the assign
 * button. A successful audit triggers another detail query, and tapping the cover or an image
 * opens MediaActivity with that URL.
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
import com.welvozo.rongreporter.bean.resp.TopicDetailResp;
import com.welvozo.rongreporter.ui.mvp.MediaActivity;
import com.welvozo.rongreporter.ui.work.presenter.TopicDetailPresenter;
import com.welvozo.rongreporter.yingcheng.R;

public class TopicDetailActivity extends BaseActivity<TopicDetailActivity, TopicDetailPresenter> {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.web_content)
    WebView web_content;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.tv_contact_user_name)
    TextView tvContactUserName;
    @BindView(R.id.tv_contact_user_phone)
    TextView tvContactUserPhone;
    @BindView(R.id.tv_contact_user_address)
    TextView tvContactUserAddress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_zhipai)
    TextView tvPf;
    @BindView(R.id.tv_sh)
    TextView tv_sh;

    private String topicId;

    /**
     * Holds the image URLs of the topic's files. It starts with no data until a detail arrives.
     */
    private BaseQuickAdapter<String,BaseViewHolder> adapter;
    /**
     * The cover's URL from the latest detail, and null before the first one arrives. The cover
     * click listener passes it as the "url" extra.
     */
    private String coverUrl;


    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public TopicDetailPresenter createPresenter() {
        return new TopicDetailPresenter();
    }

    @Override
    protected String initView() {

        topicId = getIntent().getStringExtra("id");
        // Rows bind an image URL into the item layout, using the default file drawable as the
        // placeholder.
        recyclerView.setAdapter(adapter=new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image,null) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageLoader.loadImage(TopicDetailActivity.this,item, helper.getView(R.id.iv_img),R.drawable.ic_default_file);
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The data list holds the URLs, so the clicked position's entry is cast to String and
            // passed as "url".
            startActivity(new Intent(this,MediaActivity.class).putExtra("url",(String) adapter.getData().get(position)));
        });
        return null;
    }

    /**
     * Left empty because the detail query runs in onResume, which also covers the first display.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, such as after TopicAssignedTaskActivity
        // finishes, so the shown status stays current.
        getPresenter().qryTopicDetail(topicId);
    }

    @Override
    protected void initListener() {
        ivCover.setOnClickListener(v -> startActivity(new Intent(this,MediaActivity.class).putExtra("url",coverUrl)));
    }

    @OnClick({R.id.tv_zhipai, R.id.tv_sh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_zhipai:
                // The topic id goes under "id", the key TopicAssignedTaskActivity reads in
                // initView.
                startActivity(new Intent(this, TopicAssignedTaskActivity.class).putExtra("id",topicId));
                break;
            case R.id.tv_sh:
                getPresenter().postTopicAudit(topicId);
                break;
        }
    }

    public void postTopicAuditSuccess() {
        ToastUtils.showShort("提交成功");
        // Queries the detail again so the buttons reflect the status after the audit.
        getPresenter().qryTopicDetail(topicId);
    }

    public void qryTopicDetailSuccess(TopicDetailResp.DataBean data) {
        coverUrl=data.getCover();
        ImageLoader.loadImage0(this,data.getCover(),ivCover);
        tv_name.setText(data.getTitle());
        loadWebContent(web_content,data.getContent());
        tvClassify.setText(data.getType_name());
        tv_department.setText(data.getDepartment_name());
        tvContactUserName.setText(data.getContact_user_name());
        tvContactUserPhone.setText(data.getContact_user_phone());
        tvContactUserAddress.setText(data.getContact_user_address());
        // equals is called on the returned string, so btn_status, and task_btn_status below, must
        // be non-null here.
        if (data.getBtn_status().equals("1")) {
            tv_sh.setVisibility(View.VISIBLE);
            tvPf.setVisibility(View.GONE);
        }else {
            tv_sh.setVisibility(View.GONE);
            tvPf.setVisibility(View.VISIBLE);
            // A task_btn_status of "1" disables assigning and labels the button as under review;
            // any other status gives the assign button back.
            if (data.getTask_btn_status().equals("1")) {
                tvPf.setEnabled(false);
                tvPf.setText("审核中");
            } else {
                tvPf.setEnabled(true);
                tvPf.setText("指派");
            }
        }
        // Replaces the previous image list with the files of the latest detail.
        adapter.setNewData(data.getFiles());
    }
}
