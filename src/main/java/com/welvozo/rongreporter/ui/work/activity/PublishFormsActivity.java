/*
 * Lets the user publish a form made from chosen manuscripts. On start the presenter loads the
 * manuscript list, and its titles are cached for a multi-choice dialog. Confirming the dialog
 * rebuilds three parallel lists of ids, indexes and titles from the checked positions. The titles
 * are shown joined by commas, and the indexes preselect the dialog next time. Publishing sends the
 * trimmed title and the ids serialised by Gson as a JSON array, and a success callback shows a
 * toast and closes the screen.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.welvozo.rongreporter.bean.resp.ManuscriptResp;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.ui.work.presenter.PublishFormsPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布表格
 */
public class PublishFormsActivity extends BaseActivity<PublishFormsActivity, PublishFormsPresenter> {

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_classify)
    TextView tvClassify;

    /**
     * Stays null until the list reply, and onViewClicked treats that null as the sign that the
     * dialog cannot open yet.
     */
    private String[] manuscriptTitles = null;
    private List<ManuscriptResp.DataBean.ListBean> manuscripts;
    /**
     * checkedIndexes, checkedTitles and checkedIds are kept in step: position i in each refers to
     * the same manuscript.
     */
    private List<Integer> checkedIndexes = new ArrayList<>();
    private List<String> checkedTitles = new ArrayList<>();
    private List<String> checkedIds = new ArrayList<>();

    @Override
    protected void initData() {
        getPresenter().qryManuscriptList(); //稿件列表
    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        return null;
    }

    @OnClick({R.id.tv_classify, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_classify:
                if (manuscriptTitles == null) {
                    return;
                }
                showManuscriptDialog();
                break;
            case R.id.tv_publish:
                String formsTitle = etTitle.getText().toString().trim(); //标题
                // Gson turns the id list into a JSON array string; for example, ids a and b become
                // ["a","b"], and with nothing chosen the result is [].
                String draftIds = new Gson().toJson(checkedIds); //选中的稿件ID
                getPresenter().postForms(formsTitle, draftIds); //发布表格
                break;
        }
    }

    /**
     * 分类数据选择
     */
    private void showManuscriptDialog() {
        // The stored indexes are copied into the int array the builder takes, so earlier choices
        // show as checked.
        int[] checkedItems = new int[checkedIndexes.size()];
        for (int i = 0; i < checkedIndexes.size(); i++) {
            checkedItems[i] = checkedIndexes.get(i);
        }
        // The item listener is empty because the checked state is read only when 确定 is pressed.
        QMUIDialog.MultiCheckableDialogBuilder multiCheckBuilder = new QMUIDialog.MultiCheckableDialogBuilder(this)
                .setCheckedItems(checkedItems)
                .addItems(manuscriptTitles, (dialog, which) -> {
                });

        // Cancelling leaves the three selection lists and the label as they were.
        multiCheckBuilder.addAction("取消", (dialog, index) -> dialog.dismiss());
        multiCheckBuilder.addAction("确定", (dialog, index) -> {
            // The lists are cleared first so the result matches exactly what is checked now;
            // unchecking everything leaves them empty and the label blank.
            checkedIds.clear();
            checkedIndexes.clear();
            checkedTitles.clear();
            for (int i = 0; i < multiCheckBuilder.getCheckedItemIndexes().length; i++) {
                checkedIds.add(manuscripts.get(multiCheckBuilder.getCheckedItemIndexes()[i]).getId());
                checkedIndexes.add(multiCheckBuilder.getCheckedItemIndexes()[i]);
                checkedTitles.add(manuscripts.get(multiCheckBuilder.getCheckedItemIndexes()[i]).getTitle());
            }
            tvClassify.setText(listToString(checkedTitles, ','));
            dialog.dismiss();
        });
        multiCheckBuilder.create(R.style.QMUI_Dialog).show();
    }

    /**
     * List格式化为String
     */
    public String listToString(List list, char separator) {
        // Each element is appended followed by the separator, so [A, B] with ',' builds "A,B,".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        // The final separator is cut off, turning "A,B," into "A,B"; an empty list returns ""
        // before any cut, so the substring never gets a negative end.
        return list.isEmpty() ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }


    @Override
    @NonNull
    public PublishFormsPresenter createPresenter() {
        return new PublishFormsPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_forms;
    }

    /**
     * 发布成功
     */
    public void postFormsSuccess() {
        ToastUtils.showShort("发布成功");
        finish();
    }

    /**
     * 回显稿件列表用于选择
     */
    public void qryManuscriptListSuccess(List<ManuscriptResp.DataBean.ListBean> result) {
        // Positions in manuscripts and manuscriptTitles line up, and the 确定 handler relies on this
        // to map checked positions back to ids and titles.
        manuscripts = result;
        manuscriptTitles = new String[result.size()];
        for (int i = 0; i < result.size(); i++) {
            manuscriptTitles[i] = result.get(i).getTitle();
        }
    }
}
