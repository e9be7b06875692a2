/*
 * Starts a camera preview into fl_preview and pushes to src as soon as the screen opens. The
 * button toggles between stopPush and startPush, and showState mirrors the pusher's pushing flag
 * into the status text and the button label. onDestroy stops the push before stopping the preview.
 */
package com.welvozo.rongreporter.ui.work.pusher;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvozo.rongreporter.yingcheng.R;

import live.pusher.CameraPusher;

/**
 * Pushes the camera to the live room's address ("src") from the moment it opens; the button stops
 * and restarts the push.
 */
public class CameraPusherActivity extends AppCompatActivity {

    private CameraPusher pusher;
    private String src;
    private TextView tvStatus;
    private TextView btnPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_pusher);
        src = getIntent().getStringExtra("src");
        tvStatus = findViewById(R.id.tv_status);
        btnPush = findViewById(R.id.btn_push);
        pusher = new CameraPusher(this);
        // The preview is started before the first push, so the push has camera frames to send.
        pusher.startCameraPreview(findViewById(R.id.fl_preview));
        btnPush.setOnClickListener(v -> {
            if (pusher.isPushing()) {
                pusher.stopPush();
                showState();
            } else {
                startPush();
            }
        });
        // The push begins without a tap.
        startPush();
    }

    private void startPush() {
        // Any non-zero result counts as failure. The button label is not refreshed then, so it
        // keeps its previous text.
        if (pusher.startPush(src) != 0) {
            tvStatus.setText("推流地址无效");
        } else {
            showState();
        }
    }

    private void showState() {
        tvStatus.setText(pusher.isPushing() ? "直播中：" + src : "已停止");
        btnPush.setText(pusher.isPushing() ? "停止直播" : "开始直播");
    }

    @Override
    protected void onDestroy() {
        // The push stops before the preview that feeds it.
        pusher.stopPush();
        pusher.stopCameraPreview();
        super.onDestroy();
    }
}
