/*
 * Shows one clue's details. initView reads the clue id and the "from" value from the launching
 * Intent and sets up an image list. Each onResume asks ClueDetailPresenter to load the clue, and
 * the presenter reports back through qryClueDetailSuccess, which fills the views. The cover URL
 * saved there is what the cover's click handler opens in MediaActivity, so a tap before the first
 * load sends the url extra as null. The two action buttons pass the same id and from values on to
 * ClueAssignedTaskActivity or ClueSetSubjectActivity.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvozo.rongreporter.bean.resp.ClueDetailResp;
import com.welvozo.rongreporter.ui.mvp.MediaActivity;
import com.welvozo.rongreporter.ui.work.presenter.ClueDetailPresenter;
import com.welvozo.rongreporter.yingcheng.R;

public class ClueDetailActivity extends BaseActivity<ClueDetailActivity, ClueDetailPresenter> {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.web_content)
    WebView web_content;
    @BindView(R.id.tv_contact_user_name)
    TextView tvContactUserName;
    @BindView(R.id.tv_contact_user_phone)
    TextView tvContactUserPhone;
    @BindView(R.id.tv_contact_user_address)
    TextView tvContactUserAddress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_zhipai)
    TextView tv_zhipai;
    @BindView(R.id.tv_sxt)
    TextView tvSxt;

    /**
     * from and clueId come from the launching Intent and are passed unchanged to the presenter and
     * to both follow-up screens.
     */
    private String from;
    private String clueId;
    /**
     * Set by qryClueDetailSuccess and read by the cover click listener registered in initListener.
     */
    private String cover;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    @Override
    protected void initListener() {
        ivCover.setOnClickListener(view -> startActivity(new Intent(ClueDetailActivity.this, MediaActivity.class).putExtra("url", cover)));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String initView() {
        from = getIntent().getStringExtra("from");
        clueId = getIntent().getStringExtra("id");
        // The adapter starts with no data; setNewData in qryClueDetailSuccess fills it later. Each
        // string item is handed to ImageLoader together with ic_default_file.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, null){

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageView iv = helper.getView(R.id.iv_img);
                ImageLoader.loadImage(ClueDetailActivity.this, item, iv, R.drawable.ic_default_file);
            }
        };
        recyclerView.setAdapter(adapter);
        // The lambda's adapter parameter shadows the field and returns its data untyped, hence the
        // cast; the tapped item is opened in MediaActivity under the same "url" extra the cover
        // uses.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String path = (String) adapter.getData().get(position);
            startActivity(new Intent(ClueDetailActivity.this, MediaActivity.class).putExtra("url", path));
        });
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clue_detail;
    }

    @Override
    protected void onResume() {
        // Querying here rather than in initData refreshes the clue each time the screen returns to
        // the foreground, including after ClueAssignedTaskActivity or ClueSetSubjectActivity
        // closes.
        super.onResume();
        getPresenter().qryClueDetail(clueId,from);
    }

    /**
     * Both buttons send the clue id and from extras; only the clicked view's id decides which
     * screen opens.
     */
    @OnClick({R.id.tv_zhipai, R.id.tv_sxt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_zhipai:
                startActivity(new Intent(ClueDetailActivity.this, ClueAssignedTaskActivity.class)
                        .putExtra("id",clueId)
                        .putExtra("from",from)
                );
                break;
            case R.id.tv_sxt:
                startActivity(new Intent(ClueDetailActivity.this, ClueSetSubjectActivity.class)
                        .putExtra("id",clueId)
                        .putExtra("from",from)
                );
                break;
        }
    }

    @Override
    public ClueDetailPresenter createPresenter() {
        return new ClueDetailPresenter();
    }

    public void qryClueDetailSuccess(ClueDetailResp.DataBean bean) {
        cover = bean.getCover();
        ImageLoader.loadImage0(ClueDetailActivity.this, bean.getCover(), ivCover);
        loadWebContent(web_content, bean.getContent());
        tv_name.setText(bean.getTitle());
        tvClassify.setText(bean.getType_name());
        tvContactUserName.setText(bean.getContact_user_name());
        tvContactUserPhone.setText(bean.getContact_user_phone());
        tvContactUserAddress.setText(bean.getContact_user_address());
        // A button is shown only when its *_btn flag is "2", and once shown it is disabled when
        // its status is "1". For example, btn "2" with status "1" shows tvSxt disabled. Nothing
        // here hides or re-enables a button, so a later reload returning other values keeps the
        // earlier state.
        if (bean.getChoose_subject_btn().equals("2")) {
            tvSxt.setVisibility(View.VISIBLE);
            if (bean.getChoose_subject_status().equals("1")) {
                tvSxt.setEnabled(false);
            }
        }
        if (bean.getTask_btn().equals("2")) {
            tv_zhipai.setVisibility(View.VISIBLE);
            if (bean.getTask_status().equals("1")) {
                tv_zhipai.setEnabled(false);
            }
        }
        // Replaces the whole image list with this clue's files.
        adapter.setNewData(bean.getFiles());
    }
}
