/*
 * Edits HTML as plain text in an EditText with no formatting tools. initView fills the field from
 * the intent, and initListener wires up the two ways out.
 */
package com.welvozo.rongreporter.ui.mvp;

import android.content.Intent;
import android.widget.EditText;

import androidx.annotation.NonNull;

import cn.net.bhb.base.base.BaseActivity;

import com.welvozo.rongreporter.ui.mvp.presenter.RichTextEditPresenter;
import com.welvozo.rongreporter.yingcheng.R;

/**
 * Edits the HTML of a form's content: opened with "content", "完成" gives the text back as
 * "HTML_RESULT_VALUE"; back or the arrow gives back nothing.
 */
public class RichTextEditActivity extends BaseActivity<RichTextEditActivity, RichTextEditPresenter> {

    private EditText etContent;

    @Override
    protected String initView() {
        etContent = findViewById(R.id.et_content);
        etContent.setText(getIntent().getStringExtra("content"));
        // The String result of initView is null here, as in CluesEditActivity.
        return null;
    }

    @Override
    protected void initListener() {
        // finish() without setResult leaves the result as RESULT_CANCELED with no data intent.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The text is returned as typed, without trimming; CluesEditActivity reads it under
            // request code 5555.
            setResult(RESULT_OK, new Intent().putExtra("HTML_RESULT_VALUE", etContent.getText().toString()));
            finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rich_text_edit;
    }

    @NonNull
    @Override
    public RichTextEditPresenter createPresenter() {
        return new RichTextEditPresenter();
    }
}
