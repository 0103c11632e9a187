/*
 * Mutable holder pairing a string and two ints with a list of string arrays. Each field starts as
 * an empty string, zero or an empty LinkedList, so the getters return null only if a setter was
 * given null.
 */
package com.evdavia.picture.bean;

import java.util.LinkedList;
import java.util.List;

public class ImgRes {
    private String vh = "";
    private int vimg = 0;
    private int vicon = 0;
    private List<String[]> list = new LinkedList<>();

    public String getVh() {
        return this.vh;
    }

    public void setVh(String vh) {
        this.vh = vh;
    }

    public int getVimg() {
        return this.vimg;
    }

    public void setVimg(int vimg) {
        this.vimg = vimg;
    }

    public int getVicon() {
        return this.vicon;
    }

    public void setVicon(int vicon) {
        this.vicon = vicon;
    }

    /**
     * Returns the live list, so changes made through it change this object.
     */
    public List<String[]> getList() {
        return this.list;
    }

    public void setList(List<String[]> list) {
        this.list = list;
    }
}
