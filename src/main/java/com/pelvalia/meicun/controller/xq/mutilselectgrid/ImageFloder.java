/*
 * Describes one album folder for the photo picker: its path, display name, first image, image
 * count and image list. setDir also derives the name, so the order of setDir and setName decides
 * which name is kept. count is set on its own and is not taken from imageList.
 */
package com.pelvalia.meicun.controller.xq.mutilselectgrid;

import java.util.List;

/**
 * 选择照片适配器相册文件夹
 *
 */
public class ImageFloder {
    /**
     * 文件夹路径
     */
    private String dir;
    /**
     * 第一张照片路径
     */
    private String firstImagePath;
    /**
     * 文件夹名称
     */
    private String name;
    /**
     * 文件夹里图片数
     */
    private int count;
    /**
     * 文件夹里的图片列表
     */
    private List<String> imageList;

	public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // An empty path leaves the name unchanged. Otherwise the text after the last slash becomes
        // the name, so "/sdcard/DCIM" gives "DCIM", and with no slash lastIndexOf is -1 and the
        // whole path is used.
        if (this.dir.length() > 0) {
            int lastIndexOf = this.dir.lastIndexOf("/");
            this.name = this.dir.substring(lastIndexOf + 1);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
