package vn.rallerel.batterydoctor.batterysaver.utils;

import android.util.Log;

/**
 * One point of the boost spiral: position, distance to the centre, rotation and scale.
 */
public class Coordinate {
    public double x;
    public double y;
    public double distance;
    public float degree;
    public float scale = 1f;

    public Coordinate() {
    }

    public void info() {
        Log.d("Coordinate", "x=" + x + " y=" + y + " distance=" + distance + " degree=" + degree + " scale=" + scale);
    }

    public static double distanceXY(Coordinate a, Coordinate b) {
        return Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
    }
}
