package com.jallaza.map.bean;

//地图信息,按需补充
public class MapInfo {

    public int height; //地图高度
    public int width;  //地图宽度
    public double origin_x;  //世界局部原点在图片的偏移X坐标
    public double origin_y;  //世界局部原点在图片的偏移Y坐标
    public double resolution;  //图片分辨率
    /**
     * An http or https URL or a local file path, read by showImage.
     */
    public String png_image;   //底图
    public double area;   //地图的大小
}
