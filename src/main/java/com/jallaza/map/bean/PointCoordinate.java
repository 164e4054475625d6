/*
 * Holds a point's x, y, z and yaw, filled from JSON by Gson.
 */
package com.jallaza.map.bean;

//点位信息
public class PointCoordinate {

    public double x;
    public double y;
    public double z;
    public double yaw;
}
