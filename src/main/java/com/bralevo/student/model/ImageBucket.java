package com.bralevo.student.model;

import java.util.List;

/**
 * 图片分类
 *
 */
public class ImageBucket {
    //图片分类包括的图像数目
    public int count = 0;
    //图片目录名
    public String bucketName;

    //图片分类包括的图像数据
    public List<ImageItem> imageList;
}
