/*
 * Shows the signed-in user's name, avatar and department, and opens the profile, settings, map,
 * manuscript, task and topic screens when their views are tapped. Each onResume asks the presenter
 * for user info, and qryUserInfoSuccess fills the header from the reply, so changes made on other
 * screens show when the fragment comes back. The exit button ends the session and goes back to
 * login.
 */
package com.welvozo.rongreporter.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.log.ImageLoader;
import cn.net.bhb.base.base.BaseFragment;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.welvozo.rongreporter.bean.resp.UserInfoResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.mine.presenter.MinePresenter;
import com.welvozo.rongreporter.ui.mvp.LoginActivity;
import com.welvozo.rongreporter.ui.work.activity.ManuscriptActivity;
import com.welvozo.rongreporter.ui.work.activity.MapActivity;
import com.welvozo.rongreporter.ui.work.activity.TaskActivity;
import com.welvozo.rongreporter.ui.work.activity.TopicActivity;
import com.welvozo.rongreporter.yingcheng.R;

import io.rong.imlib.RongIMClient;

public class MineFragment extends BaseFragment<MineFragment, MinePresenter> {
    @BindView(R.id.iv_head)
    QMUIRadiusImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sub)
    TextView tvSub;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only at first creation, so the header refreshes after the
        // user returns from MyInfoActivity.
        getPresenter().qryUserInfo();
    }

    @OnClick({R.id.tv_info, R.id.tv_map, R.id.tv_pages, R.id.tv_topic, R.id.tv_task, R.id.iv_setting, R.id.btn_exit, R.id.ll_my_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // tv_info and ll_my_info fall through to the same profile screen.
            case R.id.tv_info:
            case R.id.ll_my_info:
                startActivity(new Intent(getActivity(),MyInfoActivity.class));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(),SettingActivity.class));
                break;
            case R.id.tv_map:
                startActivity(new Intent(getActivity(),MapActivity.class));
                break;
            case R.id.tv_pages:
                startActivity(new Intent(getActivity(),ManuscriptActivity.class));
                break;
            case R.id.tv_task:
                startActivity(new Intent(getActivity(),TaskActivity.class));
                break;
            case R.id.tv_topic:
                startActivity(new Intent(getActivity(),TopicActivity.class));
                break;
            // Logout order: LoginActivity is started first, then UserSession is cleared and the
            // Rong IM client logs out, and last the host activity is finished.
            case R.id.btn_exit:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                UserSession.clear();
                RongIMClient.getInstance().logout();
                getActivity().finish();
                break;
        }
    }

    public void qryUserInfoSuccess(UserInfoResp result) {
        // getData() is used without a null check, so the reply must carry data.
        UserInfoResp.DataBean dataBean = result.getData();
        tvName.setText(dataBean.getUsername());
        ImageLoader.loadImage0(getContext(),dataBean.getHeadimg(),ivHead);
        tvSub.setText(dataBean.getDepartment_name());
    }

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter();
    }
}
