/*
 * Edits one text value of the user's profile: the "content" extra fills the input, and the confirm
 * button sends the trimmed input to the presenter's updateUserInfo. updateUserInfoSuccess then
 * shows a toast and closes the screen, which returns to the screen that opened it.
 */
package com.welvozo.rongreporter.ui.mine;

import android.content.Intent;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.welvozo.rongreporter.ui.mine.presenter.FixInfoPresenter;
import com.welvozo.rongreporter.yingcheng.R;

public class FixInfoActivity extends BaseActivity<FixInfoActivity, FixInfoPresenter> {
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_confirm)
    QMUIRoundButton tv_confirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fix_info;
    }

    @Override
    protected void initListener() {
        // Spaces at either end of the input are trimmed before it goes to the presenter.
        tv_confirm.setOnClickListener(v -> getPresenter().updateUserInfo("", et_content.getText().toString().trim()));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String initView() {
        Intent intent = getIntent();
        // If the extra is missing, this gives null, which setText shows as an empty field.
        String content = intent.getStringExtra("content");
        et_content.setText(content);
        return null;
    }

    public void updateUserInfoSuccess() {
        ToastUtils.showShort("修改成功");
        // Closing returns to MyInfoActivity, which queries user info again in onResume, so the new
        // value shows there.
        finish();
    }

    @NonNull
    @Override
    public FixInfoPresenter createPresenter() {
        return new FixInfoPresenter();
    }
}
