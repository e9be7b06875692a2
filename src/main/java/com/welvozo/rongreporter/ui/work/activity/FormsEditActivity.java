/*
 * Edits a form, which is a title plus an ordered list of draft items loaded through the presenter.
 * The user can retitle the form, drag items into a new order and delete items after confirming in
 * a dialog. The adapter's data list is the one record of which items remain and in what order.
 * Publishing reads that list at click time and sends the form id, the trimmed title and the item
 * ids as a JSON array. A successful update shows a toast and closes the screen.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseActivity;
import cn.net.bhb.base.log.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.welvozo.rongreporter.bean.resp.FormsEditResp;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.ui.work.presenter.FormsEditPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class FormsEditActivity extends BaseActivity<FormsEditActivity, FormsEditPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FormsEditActivity.MyAdapter adapter;
    @BindView(R.id.tv_publish)
    TextView tv_publish;
    @BindView(R.id.et_title)
    EditText et_title;
    /**
     * Taken from the launching Intent's "id" extra in initView and used by both the list query and
     * the update call.
     */
    private String formId;

    /**
     * position is the adapter position captured when the delete icon was tapped. The list is only
     * changed if the user confirms.
     */
    private void showDeleteDialog(final int position) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定要删除吗")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                    // Removing the entry from the adapter's backing list is what makes the
                    // deletion count, because publish builds its id list from this same list.
                    adapter.getData().remove(position);
                    dialog.dismiss();
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }

    @Override
    protected void initData() {
        getPresenter().qryFormsEditList(formId);
    }

    @Override
    protected void initListener() {
        tv_publish.setOnClickListener(view -> {
            // Ids are collected in current display order. For example, items a, b, c dragged into
            // c, a, b produce ["c","a","b"] after Gson serialisation.
            List<FormsEditResp.DataBean.DraftListBean> data = adapter.getData();
            List<String> list = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                list.add(data.get(i).getId());
            }

            String idsJson = new Gson().toJson(list);
            // No check is made on the title, so an empty or whitespace-only entry is sent as an
            // empty string.
            String title = et_title.getText().toString().trim();
            getPresenter().updateFormsEditList(formId, title, idsJson);
        });

        // convert registers only the delete icon as a clickable child, so it is the single case
        // handled here.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_delete:
                    showDeleteDialog(position);
                    break;
            }
        });
    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        Intent intent = getIntent();
        formId = intent.getStringExtra("id");
        adapter = new MyAdapter();

        // ItemDragAndSwipeCallback routes drag gestures to the adapter, and enableDragItem with
        // the same helper lets rows be dragged. The adapter moves entries in its data list as a
        // row moves, which is how the new order reaches publish.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(itemTouchHelper);
        adapter.setOnItemDragListener(dragListener);
        recyclerView.setAdapter(adapter);
        return null;
    }

    @Override
    @NonNull
    public FormsEditPresenter createPresenter() {
        return new FormsEditPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forms_edit;
    }

    /**
     * Replaces the list with the server's order and sets the title, overwriting any unsaved local
     * edits.
     */
    public void qryFormsEditSuccess(FormsEditResp.DataBean data) {
        adapter.setNewData(data.getDraft_list());
        et_title.setText(data.getTandeminfo().getTitle());
    }

    public void updateFormsEditListSuccess() {
        ToastUtils.showShort("编辑成功");
        finish();
    }

    /**
     * Draggable adapter that binds the cover, title and content of each draft and exposes the
     * delete icon as a child click.
     */
    public class MyAdapter extends BaseItemDraggableAdapter<FormsEditResp.DataBean.DraftListBean, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.item_forms_edit, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, FormsEditResp.DataBean.DraftListBean item) {
            helper.addOnClickListener(R.id.iv_delete);

            ImageView iv_img = helper.getView(R.id.iv_img);
            ImageLoader.loadImage0(FormsEditActivity.this, item.getCover(), iv_img);
            helper.setText(io.rong.imkit.R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_content, item.getContent());
        }
    }

    /**
     * Registered on the adapter in initView. Publishing does not depend on these callbacks,
     * because the adapter already keeps its data list in the dragged order.
     */
    OnItemDragListener dragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            List<FormsEditResp.DataBean.DraftListBean> data = adapter.getData();
            for (int i = 0; i < adapter.getData().size(); i++) {
                String id = data.get(i).getId();
            }
        }
    };
}
