/*
 * Plane-geometry helpers: offsetting a point along a slope, Euclidean distance, relative quadrant,
 * quadrant-based angles and conversion from radians to degrees.
 */
package app.ui.particle;

import android.graphics.PointF;

import java.util.List;

public class PointUtils {
    /**
     * Adds two points mirrored about point, each at distance offset along the line of the given
     * slope; a null slope offsets horizontally. Example: slope 1 and offset 10 give ±7.07 on both
     * axes.
     */
    public static void addOffsetPoints(PointF point, float offset, Double slope, List<PointF> points) {
        float offsetX = offset;
        float offsetY = 0.0f;

        if (slope != null) {
            double angle = (float) Math.atan(slope);

            offsetX = (float) (offset * Math.cos(angle));
            offsetY = (float) (offset * Math.sin(angle));
        }

        points.add(new PointF(point.x + offsetX, point.y + offsetY));
        points.add(new PointF(point.x - offsetX, point.y - offsetY));
    }

    public static float distance(PointF p1, PointF p2) {
        return (float) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    public static int quadrant(PointF p1, PointF p2) {

        // Compares p1 with p2; if the two points share an x or a y value, none of the checks match
        // and the result is -1.
        if (p1.x > p2.x && p1.y > p2.y) {
            return 4;
        }

        if (p1.x > p2.x && p1.y < p2.y) {
            return 1;
        }

        if (p1.x < p2.x && p1.y < p2.y) {
            return 2;
        }

        if (p1.x < p2.x && p1.y > p2.y) {
            return 3;
        }

        return -1;
    }

    public static double sectorAngle(double angle, int quadrant) {

        // A negative angle is first shifted by π/2, then each quadrant past the first adds π/2;
        // for example, an angle of -π/6 in quadrant 2 gives 5π/6.
        double sectorAngle = angle < 0 ? Math.PI / 2 + angle : angle;
        sectorAngle += (quadrant - 1) * (Math.PI / 2);

        return sectorAngle;
    }

    public static double radiansToDegrees(double radians) {
        return radians / (2 * Math.PI) * 360;
    }
}
