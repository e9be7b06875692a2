/*
 * Signs a user in with account and password, then connects to RongCloud IM before opening
 * MainActivity. The login button checks both fields, shows the loading dialog and hands them to
 * LoginPresenter. loginSuccess stores the user id, user token and RongCloud token in UserSession
 * and starts the IM connection. Only a successful connection leads to the main screen, after the
 * IM identity is saved; either failure callback dismisses the dialog and shows a toast. A user who
 * is already logged in goes straight to MainActivity.
 */
package com.welvozo.rongreporter.ui.mvp;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.welvozo.rongreporter.MainActivity;
import com.welvozo.rongreporter.bean.resp.LoginResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.mvp.presenter.LoginPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class LoginActivity extends BaseActivity<LoginActivity, LoginPresenter> {


    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    /**
     * Built in initData and shown before each login request; each of the three RongIM callbacks
     * below dismisses it.
     */
    public QMUITipDialog loadingDialog;

    @Override
    protected void initData() {
        initTipDialog();
        // When UserSession already reports a login, the form is skipped, and finishing keeps back
        // from returning here.
        if (UserSession.isLogin()) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected String initView() {
        return null;
    }

    @Override
    protected void initListener() {

    }

    public void initTipDialog() {
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中...")
                .create();
    }

    /**
     * The ids and tokens are saved before the IM connection starts, so they stay stored even if
     * connecting fails.
     */
    public void loginSuccess(LoginResp resp) {
        UserSession.setUserIdAndToken(resp.getData().getUser_id(),resp.getData().getUser_token());
        UserSession.setRong_token(resp.getData().getRongcloud_token());
        handleLoginData(resp.getData());
    }

    private void handleLoginData(LoginResp.DataBean dataBean) {
        connectRongIM(dataBean);
    }

    @OnClick({R.id.iv_back, R.id.btn_login, R.id.tv_option})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login:
                String account = etAccount.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                // Both fields are trimmed first, so input of only spaces counts as empty and stops
                // here with a toast, before the dialog or any request.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("信息不完整");
                    return;
                }
                loadingDialog.show();
                getPresenter().login(account, pwd);

                break;
            case R.id.tv_option:
                startActivity(new Intent(this, OptionsActivity.class));

                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    //连接融云
    private void connectRongIM(LoginResp.DataBean data) {
        // No connection is attempted unless the package name equals ProcessUtils.getCurrentProcessName().
        if (getApplicationInfo().packageName.equals(ProcessUtils.getCurrentProcessName())) {
            // Connects with the RongCloud token taken from the login response rather than the copy
            // just saved; the outcome arrives through the callbacks below.
            RongIM.connect(data.getRongcloud_token(), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // The screen stays open, so the user can try again.
                    loadingDialog.dismiss();
                    ToastUtils.showShort("连接融云失败");
                }

                @Override
                public void onSuccess(String userId) {
                    // The IM id, name and head image are saved and pushed into RongIM's user info
                    // cache before MainActivity opens, so the main screen starts with them in
                    // place.
                    UserSession.setRongIM_Id(userId);
                    UserSession.setRongIM_UserName(data.getUsername());
                    UserSession.setRongIM_head(data.getHeadimg());
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId,data.getUsername(),Uri.parse(data.getHeadimg())));
                    loadingDialog.dismiss();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    loadingDialog.dismiss();
                    ToastUtils.showShort("连接融云失败:" + errorCode);

                }

            });
        }

    }
}
