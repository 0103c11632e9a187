/*
 * Built by Images.init for each list entry; callers fill the %d in img or imgIcon with a picture
 * index through String.format, so index 0 gives a gallery's first picture. Fields start as empty
 * strings and zero.
 */
package com.evdavia.picture.bean;

import java.io.Serializable;

/**
 * 一个图集：img 与 imgIcon 是带 %d 的图片地址格式，size 是图片张数
 */
public class JsonItem2 implements Serializable {
    private String img = "";
    private String imgIcon = "";
    private int size = 0;

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgIcon() {
        return this.imgIcon;
    }

    public void setImgIcon(String imgIcon) {
        this.imgIcon = imgIcon;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
