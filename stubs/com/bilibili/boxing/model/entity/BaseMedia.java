// Stand-in for the Boxing media picker (com.bilibili:boxing, not served by any registry): a
// picked file (a video here; images are ImageMedia).
package com.bilibili.boxing.model.entity;

import java.io.Serializable;

public class BaseMedia implements Serializable {

    private final String path;

    public BaseMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
