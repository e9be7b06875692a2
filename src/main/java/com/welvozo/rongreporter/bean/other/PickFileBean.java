/*
 * Classifies a picked file path by its ending as image or video, audio, or other, and hands out a
 * drawable id for the audio and other kinds. The constructor sets type once. setMusicRes and
 * setOtherRes later force type to MUSIC or OTHER whatever the path is, while setFilePath leaves
 * type alone.
 */
package com.welvozo.rongreporter.bean.other;

import androidx.annotation.DrawableRes;

import com.welvozo.rongreporter.yingcheng.R;

public class PickFileBean {

    public Type type;

    public enum Type{
        FILE_PATH,
        MUSIC,
        OTHER
    }

    private String path;
    private int musicRes;
    private int otherRes;

    public PickFileBean(String path) {
        this.path = path;
        // Endings are matched case-sensitively and without a dot, so "A.JPG" becomes OTHER and
        // "xjpg" counts as an image; a null path throws NullPointerException.
        if (path.endsWith("jpg") || path.endsWith("jpeg")
        || path.endsWith("png") || path.endsWith("mp4")){
            type = Type.FILE_PATH;
        }else if (path.endsWith("mp3") || path.endsWith("wav") || path.endsWith("aac")){
            type = Type.MUSIC;
        }else {
            type = Type.OTHER;
        }
    }

    public String getFilePath(){
        return path;
    }

    public int getMusicRes(){
        // Zero counts as unset, so after setMusicRes(0) the next call still returns the default
        // drawable.
        if (musicRes == 0){
            musicRes = R.drawable.ic_music_default;
        }
        return musicRes;
    }

    public int getOtherRes(){
        if (otherRes == 0){
            otherRes = R.drawable.ic_default_file;
        }
        return otherRes;
    }

    public void setFilePath(String path){
        this.path = path;
    }

    public void setMusicRes(@DrawableRes int res){
        this.musicRes = res;
        this.type = Type.MUSIC;
    }

    public void setOtherRes(@DrawableRes int res){
        this.otherRes = res;
        this.type = Type.OTHER;
    }
}
