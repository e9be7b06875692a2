// Stand-in for the Boxing media picker (com.bilibili:boxing, not served by any registry): what to
// pick. The camera tile given by needCamera is not offered by this stand-in's picker.
package com.bilibili.boxing.model.config;

import java.io.Serializable;

public class BoxingConfig implements Serializable {

    public enum Mode {
        SINGLE_IMG, VIDEO
    }

    private final Mode mode;
    private int cameraRes;
    private boolean needGif;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig needCamera(int cameraRes) {
        this.cameraRes = cameraRes;
        return this;
    }

    /** GIF images are offered too. */
    public BoxingConfig needGif() {
        this.needGif = true;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isNeedGif() {
        return needGif;
    }
}
