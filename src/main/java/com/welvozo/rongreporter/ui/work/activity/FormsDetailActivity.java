/*
 * Shows the detail of one form as a read-only list of draft items and a title, with a confirm
 * button whose visibility and enabled state come from the server. The form id from the launching
 * Intent's "id" extra drives both presenter calls: the detail query and the examine submission.
 * The query's result arrives in qryFormsDetailSuccess. A successful submission triggers the same
 * query again, so the screen is redrawn from fresh server data.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseActivity;
import cn.net.bhb.base.log.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvozo.rongreporter.bean.resp.FormsDetailResp;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.ui.work.presenter.FormsDetailPresenter;
import com.welvozo.rongreporter.yingcheng.R;

public class FormsDetailActivity extends BaseActivity<FormsDetailActivity, FormsDetailPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MyAdapter adapter;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    /**
     * Read from the Intent in initView. It is null when the extra is absent, and it is passed
     * unchanged to both qryFormsDetail and postFormsExamine, so it must be set before either runs.
     */
    private String formId;

    @Override
    protected void initData() {
        getPresenter().qryFormsDetail(formId);
    }

    @Override
    protected void initListener() {
        tv_confirm.setOnClickListener(view -> {
            getPresenter().postFormsExamine(formId);
        });
    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        Intent intent = getIntent();
        formId = intent.getStringExtra("id");
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        return null;
    }

    @Override
    @NonNull
    public FormsDetailPresenter createPresenter() {
        return new FormsDetailPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forms_detail;
    }

    /**
     * Called by the presenter with the fetched detail. btn_is_show equal to "2" shows the button
     * and any other value hides it. When the button is shown, btn_is_click equal to "1" disables
     * it and any other value enables it. For example, show "2" with click "1" gives a visible
     * button that cannot be tapped. Both comparisons call equals on the returned strings, so those
     * fields must be non-null.
     */
    public void qryFormsDetailSuccess(FormsDetailResp.DataBean data) {
        adapter.setNewData(data.getDraft_list());
        et_title.setText(data.getTandeminfo().getTitle());

        if (data.getTandeminfo().getBtn_is_show().equals("2")) {
            tv_confirm.setVisibility(View.VISIBLE);
            if (data.getTandeminfo().getBtn_is_click().equals("1")) {
                tv_confirm.setEnabled(false);
            } else {
                tv_confirm.setEnabled(true);
            }
        } else {
            tv_confirm.setVisibility(View.GONE);
        }
    }

    /**
     * Re-querying rather than updating locally lets the server decide the new button state, for
     * example disabling it once the form has been examined.
     */
    public void postFormsExamineSuccess() {
        ToastUtils.showShort("提交成功");
        getPresenter().qryFormsDetail(formId);
    }

    /**
     * Binds each draft item's cover image, title and content into the shared item_forms_edit
     * layout.
     */
    public class MyAdapter extends BaseQuickAdapter<FormsDetailResp.DataBean.DraftListBean, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.item_forms_edit, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, FormsDetailResp.DataBean.DraftListBean item) {
            helper.addOnClickListener(R.id.iv_delete);

            // The layout's delete icon is hidden because this screen only displays the drafts and
            // never removes them.
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
            ImageView iv_img = helper.getView(R.id.iv_img);
            ImageLoader.loadImage0(FormsDetailActivity.this, item.getCover(), iv_img);
            helper.setText(io.rong.imkit.R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_content, item.getContent());
        }
    }


}
