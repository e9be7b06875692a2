/*
 * Shows a list that starts empty. initView builds the adapter with no data, initData asks the
 * presenter for the contacts, and qryContactListSuccess, the public entry point for the result,
 * replaces the adapter's contents. initView must run before that result arrives, because
 * qryContactListSuccess uses the adapter field that initView sets.
 */
package com.welvozo.rongreporter.ui.contact;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.bhb.base.base.BaseFragment;
import cn.net.bhb.base.log.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvozo.rongreporter.bean.resp.ContactListResp;
import com.welvozo.rongreporter.ui.contact.presenter.ContactListPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

/**
 * The address book: every account with its department and phone.
 */
public class ContactListFragment extends BaseFragment<ContactListFragment, ContactListPresenter> {

    private BaseQuickAdapter<ContactListResp.DataBean.ListBean, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    public ContactListPresenter createPresenter() {
        return new ContactListPresenter();
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<ContactListResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_contact, null) {
            @Override
            protected void convert(BaseViewHolder helper, ContactListResp.DataBean.ListBean item) {
                helper.setText(R.id.tv_name, item.getUsername())
                        .setText(R.id.tv_department, item.getDepartment_name())
                        .setText(R.id.tv_phone, item.getPhone());
                // The avatar is loaded from the headimg URL into iv_head each time a row is bound,
                // because recycled rows reuse their views.
                ImageLoader.loadImage0(getContext(), item.getHeadimg(), helper.getView(R.id.iv_head));
            }
        });
    }

    @Override
    protected void initData() {
        getPresenter().qryContactList();
    }

    public void qryContactListSuccess(List<ContactListResp.DataBean.ListBean> list) {
        // setNewData replaces the whole list instead of appending to it, so a repeated query
        // leaves no duplicates.
        adapter.setNewData(list);
    }
}
