/*
 * Serializable image item that turns a file path stored in name into icon and full-size image
 * URLs, and can hold a nested list of child items. Call setName before init; until init succeeds,
 * imgIcon and img stay empty strings.
 */
package com.evdavia.picture.bean;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class ItemImg implements Serializable {
    private List<ItemImg> dataList = null;
    private String imgIcon = "";
    private String img = "";
    private String name = "";

    /** Builds the icon and full image URLs from the path part starting at imgFlag, prefixed with host. */
    public void init(String imgFlag, String host) {
        int ind;
        File fs = new File(this.name);
        // Backslashes become forward slashes, so paths written with either separator can match
        // imgFlag and form URL segments.
        String path = fs.getParent().replaceAll("\\\\", "/");
        // If imgFlag is not in the parent path, all three fields stay unchanged.
        if ((ind = path.indexOf(imgFlag)) != -1) {
            this.imgIcon = host + path.substring(ind) + "/80/" + fs.getName();
            this.img = host + path.substring(ind) + "/320/" + fs.getName();
            // After a match, name keeps only the file name and drops its directory.
            this.name = fs.getName();
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public List<ItemImg> getDataList() {
        return this.dataList;
    }

    public void setDataList(List<ItemImg> dataList) {
        this.dataList = dataList;
    }
}
