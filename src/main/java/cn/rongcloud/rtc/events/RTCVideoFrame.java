/*
 * Mutable holder for one video frame handed through ILocalVideoFrameListener: a byte buffer and/or
 * an OES texture id, with width, height, rotation and timestamp. Every field has a setter, so a
 * listener can edit the frame in place or fill a new one to return.
 */
package cn.rongcloud.rtc.events;

import cn.rongcloud.rtc.utils.debug.RTCDevice;

public class RTCVideoFrame {

    private int rotation;

    private long timestamp;

    // 缓冲区地址
    private byte[] data = null;

    // oes Texture id
    private int oesTextureId;

    //帧宽度
    private int width;

    //帧高度
    private int height;

    public RTCVideoFrame() {
    }

    /**
     * Rotation and timestamp stay at 0 with this constructor and must be set separately.
     */
    public RTCVideoFrame(int oesTextureId, int width, int height, byte[] data) {
        this.oesTextureId = oesTextureId;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    /**
     * @return true 表示当前采集数据为纹理
     */
    public boolean getCurrentCaptureDataType() {
        // Does not inspect this frame: the answer comes from the global RTCDevice instance, so it
        // is the same for every frame.
        return RTCDevice.getInstance().isTexture();
    }

    public byte[] getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public int getOesTextureId() {
        return oesTextureId;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getWidth() {
        return width;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOesTextureId(int oesTextureId) {
        this.oesTextureId = oesTextureId;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
