// Stand-in for the Boxing media picker (com.bilibili:boxing, not served by any registry): a
// picked image, which can be compressed to a smaller copy for upload.
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.ImageCompressor;

import java.io.File;

public class ImageMedia extends BaseMedia {

    private String compressPath;

    public ImageMedia(String path) {
        super(path);
    }

    /** Writes the compressed copy; false if the image can't be read or written. */
    public boolean compress(ImageCompressor compressor) {
        File compressed = compressor.compress(new File(getPath()));
        if (compressed == null) {
            return false;
        }
        compressPath = compressed.getPath();
        return true;
    }

    /** The compressed copy is encoded afresh from the pixels, so it carries no EXIF to remove. */
    public void removeExif() {
    }

    /** The compressed copy, or the original while there is none. */
    public String getCompressPath() {
        return compressPath != null ? compressPath : getPath();
    }
}
