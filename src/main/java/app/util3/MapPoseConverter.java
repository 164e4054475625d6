/*
 * Converts a world pose to map pixel coordinates using the map's origin, resolution and height;
 * null input returns null.
 */
package app.util3;

import com.jallaza.map.bean.MapInfo;
import com.jallaza.map.bean.PointCoordinate;

public class MapPoseConverter {

    public static PointCoordinate worldToPixel(MapInfo mapInfo, PointCoordinate coordinate) {
        if (mapInfo == null || coordinate == null) return null;
        PointCoordinate pixelCoordinate = new PointCoordinate();
        // With origin 0, resolution 0.05 and height 200, world (1, 2) maps to x 20 and y 200 − 40
        // = 160.
        pixelCoordinate.x = (coordinate.x - mapInfo.origin_x) / mapInfo.resolution;
        // y，在物理坐标系中y轴向上为大值，在图片坐标中，向下为大值，
        pixelCoordinate.y = mapInfo.height - (coordinate.y - mapInfo.origin_y) / mapInfo.resolution;
        // Negated because the y axis flips between the two frames.
        pixelCoordinate.yaw = -coordinate.yaw;
        return pixelCoordinate;
    }

}
