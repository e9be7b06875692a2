/*
 * Shows a paged, pull-to-refresh list of meetings, lets the user create or delete meetings, and
 * joins a meeting's real-time room before opening CallActivity. List work goes through
 * MeetingPresenter, which calls back qryMeetingSuccess, postMeetingSuccess or
 * deleteMeetingSuccess. The refresh, load-more and create paths all share pageNum, which tells
 * qryMeetingSuccess whether to replace or append rows. Joining needs the IM connection started in
 * onCreate. It then picks a normal, audio-only or observer mode from the room's remote user count,
 * publishes the local user's join info as a room attribute and starts the call screen.
 */
package com.welvozo.rongreporter.ui.meeting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseActivity;
import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.room.RongRTCRoom;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.welvozo.rongreporter.bean.resp.MeetingResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.rtc.CallActivity;
import com.welvozo.rongreporter.ui.work.rtc.RoomInfoMessage;
import com.welvozo.rongreporter.yingcheng.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingActivity extends BaseActivity<MeetingActivity, MeetingPresenter> {
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * Besides the rows, BaseQuickAdapter drives the load-more footer that qryMeetingSuccess ends
     * or completes.
     */
    private BaseQuickAdapter<MeetingResp.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * Page of the latest meeting request, starting at 1; reset to 1 before every full reload and
     * pre-incremented for load-more, then read by qryMeetingSuccess to choose between replacing
     * and appending rows.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //连接RongIMClient
        String token = UserSession.getRong_token();
        if (!TextUtils.isEmpty(token)) {
            // joinRoom refuses to join unless RongIM is connected, so with no token here every
            // join attempt only shows a toast.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String userId) {
                    // Keeps the user id reported by the IM connection in the session.
                    UserSession.setRongIM_Id(userId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    ToastUtils.showShort("连接融云失败:" + errorCode);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Starts from page 1 so the first response replaces the list.
        pageNum = 1;
        getPresenter().qryMeeting(1);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(view -> {
            finish();
        });
        //刷新事件
        refresh.setOnRefreshListener(() -> {
            pageNum = 1;
            getPresenter().qryMeeting(1);
        });
        //添加事件
        iv_add.setOnClickListener(view -> {
            showCreateMeetingDialog();
        });
    }

    @Override
    protected String initView() {
        //设置分隔线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divider));
        recyclerView.addItemDecoration(itemDecoration);
        // Starts with no data; qryMeetingSuccess fills it through setNewData and addData.
        adapter = new BaseQuickAdapter<MeetingResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_meeting, null) {
            @Override
            protected void convert(BaseViewHolder helper, MeetingResp.DataBean.ListBean item) {
                // Registers the delete button so its clicks reach the item child click listener
                // below instead of the row click listener.
                helper.addOnClickListener(R.id.btn_delete);
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_date, item.getCreate_time())
                        .setText(R.id.tv_nickname, item.getUsername());

                // Only the meeting's creator sees the delete button; rows are recycled, so the
                // GONE branch is needed to hide a button left visible by an earlier item.
                if (item.getCreator_id().equals(UserSession.getUserId())) {
                    helper.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.btn_delete).setVisibility(View.GONE);
                }

            }
        };
        recyclerView.setAdapter(adapter);
        //点击事件-加入会议
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The row's id is used as the room id passed to the RTC engine.
            joinRoom(((BaseQuickAdapter<MeetingResp.DataBean.ListBean, BaseViewHolder>) adapter).getData().get(position).getId());
        });
        //子项单击事件-删除会议
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position goes along so deleteMeetingSuccess can remove this row once the server
            // confirms the delete.
            showDeleteMeetingDialog(((BaseQuickAdapter<MeetingResp.DataBean.ListBean, BaseViewHolder>) adapter).getData().get(position).getId(), position);
        });
        //加载更多
        adapter.setOnLoadMoreListener(() -> {
            // Pre-increment makes pageNum the page being requested, e.g. 1 becomes 2 before asking
            // for rows 21 to 40 at 20 per page.
            getPresenter().qryMeeting(++pageNum);
        }, recyclerView);
        return null;
    }

    private void joinRoom(String meetingNumber) {
        // RongIM.connect in onCreate is asynchronous, so a row tapped before it finishes lands in
        // this branch.
        if (RongIMClient.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            Toast.makeText(this, getResources().getString(R.string.im_connect_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        RongRTCEngine.getInstance().joinRoom(meetingNumber, new JoinRoomUICallBack() {
            @Override
            protected void onUiSuccess(RongRTCRoom rongRTCRoom) {
                ToastUtils.showShort("加入房间成功");
                // Mode follows the number of remote users already present: 35 gives the observer
                // prompt, 12 gives the audio-only prompt, 5 joins directly with video.
                int currentRoomUserCount = rongRTCRoom.getRemoteUsers().size();
                if (currentRoomUserCount >= 30) {
                    // 房间达到旁听者模式人数，以旁听者模式加入房间
                    final Dialog alertDialog = new AlertDialog.Builder(MeetingActivity.this).setMessage("会议室中人数已超过 30 人，你将以旁听者模式加入会议室。")
                            .setNegativeButton(getResources().getString(R.string.dialog_cancel), (dialog, which) -> {
                                // The room is already joined at this point, so declining must quit
                                // it, not just close the dialog.
                                quitRoom(meetingNumber);
                                dialog.dismiss();
                            }).setPositiveButton(getResources().getString(R.string.dialog_ok), (dialog, which) -> {
                                dialog.dismiss();
                                startCallActivity(meetingNumber, true, true);
                            }).create();
                    // Not cancelable, so back or an outside tap cannot leave the user joined
                    // without either quitting or opening the call screen.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                } else if (currentRoomUserCount >= 9) {
                    // 房间达到视频通话的人数，以音频模式加入房间
                    final Dialog alertDialog = new AlertDialog.Builder(MeetingActivity.this).setMessage(getResources().getString(R.string.join_room_audio_only_prompt))
                            .setNegativeButton(getResources().getString(R.string.dialog_cancel), (dialog, which) -> {
                                quitRoom(meetingNumber);
                                dialog.dismiss();
                            }).setPositiveButton(getResources().getString(R.string.dialog_ok), (dialog, which) -> {
                                dialog.dismiss();
                                startCallActivity(meetingNumber, true, false);
                            }).create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                } else {
                    startCallActivity(meetingNumber, false, false);
                }
            }

            @Override
            protected void onUiFailed(RTCErrorCode code) {
                Toast.makeText(MeetingActivity.this, getResources().getString(R.string.join_room_failed), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void quitRoom(String meetingNumber) {
        // The quit result is ignored on success and on failure.
        RongRTCEngine.getInstance().quitRoom(meetingNumber, new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {

            }

            @Override
            public void onUiFailed(RTCErrorCode code) {

            }
        });
    }

    /**
     * 弹出创建会议dialog
     */
    private void showCreateMeetingDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(MeetingActivity.this);
        builder.setTitle("创建会议")
                .setPlaceholder("在此输入会议室名称")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction("确定", (dialog, index) -> {
                    String content = builder.getEditText().getText().toString();
                    // An empty title leaves the dialog open, because dismiss is only called after
                    // posting.
                    if (!TextUtils.isEmpty(content)) {
                        // The list reloads only after the server accepts the meeting, through
                        // postMeetingSuccess.
                        getPresenter().postMeeting(content);
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * 删除会议dialog
     */
    private void showDeleteMeetingDialog(String meetingId, int position) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定要删除吗")
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    // The row stays in the list until the server confirms the delete; presenter
                    // errors leave it in place.
                    dialog.dismiss();
                    getPresenter().deleteMeeting(meetingId, position);
                })
                .create(R.style.QMUI_Dialog).show();
    }

    public void postMeetingSuccess() {
        // Resets paging so the reload replaces the whole list and shows the new meeting.
        pageNum = 1;
        getPresenter().qryMeeting(1);
    }

    public void qryMeetingSuccess(List<MeetingResp.DataBean.ListBean> list) {
        // pageNum of 1 means this response belongs to the initial load, a pull-to-refresh or a
        // post-create reload.
        if (pageNum == 1) {
            refresh.setRefreshing(false);
            adapter.setNewData(list);
            // Pages hold 20 rows. A first page of 7 ends load-more, while 20 rows, or 0, marks the
            // page complete so another may be requested.
            if (list.size() >= 1 && list.size() < 20) {//最后一页不够20,加载结束
                adapter.loadMoreEnd();
            } else {//加载完成一页
                adapter.loadMoreComplete();
            }
            // Turns load-more off when the rows do not fill the RecyclerView.
            adapter.disableLoadMoreIfNotFullPage(recyclerView);
        } else {//非第一页
            // For later pages, 1 to 19 rows is the last page and exactly 20 may have more after
            // it. Any other size, such as an empty page, only ends loading and adds no rows.
            if (list.size() >= 1 && list.size() < 20) {//最后一页
                adapter.addData(list);
                adapter.loadMoreEnd();
            } else if (list.size() == 20) {//刚好加载一页数据
                adapter.addData(list);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    public void deleteMeetingSuccess(int position) {
        // position is the index captured when the delete dialog opened; the range change rebinds
        // the rows from there on so their stored positions stay current for later clicks.
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        adapter.getData().remove(position);
    }

    /**
     * Callers pass (false, false) for a normal join, (true, false) for audio-only and (true, true)
     * for observer.
     */
    private void startCallActivity(String meetingNumber, boolean isAudioOnly, boolean isObserver) {
        Intent intent = new Intent(MeetingActivity.this, CallActivity.class);
        // Extras give CallActivity the room id, the IM nickname, the audio-only flag under the
        // camera key and the observer flag.
        intent.putExtra("blinktalk.io.ROOMID", meetingNumber);
        intent.putExtra("blinktalk.io.USER_NAME", UserSession.getRongIM_UserName());//融云用户昵称
        intent.putExtra("blinktalk.io.EXTRA_CAMERA", isAudioOnly);
        intent.putExtra("blinktalk.io.EXTRA_OBSERVER", isObserver);
        // This method is only called from joinRoom's success callback, so CenterManager already
        // holds the joined room.
        RongRTCRoom rongRTCRoom = CenterManager.getInstance().getRongRTCRoom();
        int joinMode;
        // 2 for an observer, else 1 if isAudioOnly is set, else 0 for a normal join.
        if (isObserver) {
            joinMode = 2;
        } else {
            joinMode = 0;
        }
        // Audio-only only counts when not an observer, so (true, true) from the 30-user prompt
        // stays 2 while (true, false) from the 9-user prompt becomes 1.
        if (isAudioOnly && !isObserver) {
            joinMode = 1;
        }
        // Uses the local user of the room held by CenterManager, so this must run after a
        // successful join.
        String userId = rongRTCRoom.getLocalUser().getUserId();
        //发送房间成员更新消息
        RoomInfoMessage roomInfoMessage = new RoomInfoMessage(userId, UserSession.getRongIM_UserName(),
                joinMode, System.currentTimeMillis());

        // The same user id, nickname, mode and join time are also written as a JSON string, which
        // becomes the room attribute value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("userName", UserSession.getRongIM_UserName());
            jsonObject.put("joinMode", joinMode);
            jsonObject.put("joinTime", System.currentTimeMillis());
        } catch (JSONException e) {
            // A failed put only logs, and the attribute is still sent with whichever fields were
            // added.
            e.printStackTrace();
        }

        // Stores the JSON under the local user's id and sends the RoomInfoMessage with it; both
        // callback results are ignored.
        rongRTCRoom.setRoomAttributeValue(jsonObject.toString(), userId, roomInfoMessage, new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
            }

            @Override
            public void onUiFailed(RTCErrorCode rtcErrorCode) {
            }
        });
        // Starts the call screen straight away, without waiting for the attribute callback, so it
        // opens whether or not the write succeeds.
        startActivity(intent);
    }

    @Override
    @NonNull
    public MeetingPresenter createPresenter() {
        // Mosby calls this to create the presenter that getPresenter returns.
        return new MeetingPresenter();
    }
}
