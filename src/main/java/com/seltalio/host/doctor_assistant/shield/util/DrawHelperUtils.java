/*
 * Appends a half-circle to a Path, with the segment from startPoint to endPoint as its diameter,
 * using two cubic Bézier curves that each span a quarter circle. The centre is the midpoint and
 * the radius is half the distance between the points. The vertical case is used when the x values
 * are equal; otherwise the points are treated as sharing a y value. clockWise picks which side the
 * arc bulges to.
 */
package com.seltalio.host.doctor_assistant.shield.util;

import android.graphics.Path;
import android.graphics.PointF;

public class DrawHelperUtils {

    public static  void drawPartCircle(PointF startPoint, PointF endPoint, Path drawPath, boolean clockWise) {
        //三次贝塞尔曲线近似圆弧的控制点系数
        float ARC = 0.551915024494f;
        // cubicTo continues from the path's current point, so the caller must already have moved
        // the path to startPoint.
        float x1 = startPoint.x;
        float y1 = startPoint.y;
        float x2 = endPoint.x;
        float y2 = endPoint.y;

        float centerX = x1 + (x2 - x1) / 2;
        float centerY = y1 + (y2 - y1) / 2;
        float radius = (float) Math.sqrt(Math.pow(centerX - x1, 2) + Math.pow(centerY - y1, 2));

        // Each control point sits controlRadius from its quarter's end along the tangent, which
        // makes the cubic stay very close to the true arc.
        float controlRadius = ARC * radius;

        if (startPoint.x == endPoint.x) {
            // cw1 flips the offsets when the end lies above the start, so the chosen direction
            // still holds for either order of the points.
            boolean cwBool1 = (endPoint.y - startPoint.y) > 0;

            int cw1 = cwBool1 ? 1 : -1;
            if (clockWise) {
                // Example: start (0,0), end (0,10) gives centre (0,5), radius 5 and controlRadius
                // about 2.76. The first curve uses controls (2.76,0) and (5,2.24) to reach (5,5),
                // and the second ends at (0,10), so the arc bulges toward +x.
                drawPath.cubicTo(startPoint.x + cw1 * controlRadius, startPoint.y,
                        centerX + cw1 * radius, centerY - cw1 * controlRadius,
                        centerX + cw1 * radius, centerY);

                drawPath.cubicTo(centerX + cw1 * radius, centerY + cw1 * controlRadius,
                        endPoint.x + cw1 * controlRadius, endPoint.y,
                        endPoint.x, endPoint.y);
            } else {
                drawPath.cubicTo(startPoint.x - cw1 * controlRadius, startPoint.y,
                        centerX - cw1 * radius, centerY - cw1 * controlRadius,
                        centerX - cw1 * radius, centerY);

                drawPath.cubicTo(centerX - cw1 * radius, centerY + cw1 * controlRadius,
                        endPoint.x - cw1 * controlRadius, endPoint.y,
                        endPoint.x, endPoint.y);
            }


        } else {
            //左右同y坐标，起点在左,尖端朝上，还是尖端朝下
            boolean cwBool1 = (endPoint.x - startPoint.x) > 0;
            int cw1 = cwBool1 ? 1 : -1;
            if (clockWise) {
                // Example: start (0,0), end (10,0) gives controls (0,-2.76) and (2.24,-5) to the
                // apex (5,-5), so the arc bulges toward -y.
                drawPath.cubicTo(startPoint.x, startPoint.y - cw1 * controlRadius,
                        centerX - cw1 * controlRadius, centerY - cw1 * radius,
                        centerX, centerY - cw1 * radius);

                drawPath.cubicTo(centerX + cw1 * controlRadius, centerY - cw1 * radius,
                        endPoint.x, endPoint.y - cw1 * controlRadius,
                        endPoint.x, endPoint.y);

            } else {
                // The same curves mirrored about the diameter, with the apex at centerY plus the
                // radius.
                drawPath.cubicTo(startPoint.x, startPoint.y + cw1 * controlRadius,
                        centerX - cw1 * controlRadius, centerY + cw1 * radius,
                        centerX, centerY + cw1 * radius);

                drawPath.cubicTo(centerX + cw1 * controlRadius, centerY + cw1 * radius,
                        endPoint.x, endPoint.y + cw1 * controlRadius,
                        endPoint.x, endPoint.y);

            }

        }

    }
}
