/*
 * Gives the inclusive point-in-rectangle test, so a point lying on an edge, such as x equal to
 * right, counts as inside.
 */
package daniel.hephaestus;

/**
 * Point and rectangle tests for the sprites and the touch handlers.
 */
public class Geometry {

	/**
	 * True when (x, y) lies inside the rectangle, edges included.
	 */
	public static boolean isPointInsideRectangle(int left, int top, int right, int bottom, int x, int y) {
		return x >= left && x <= right && y >= top && y <= bottom;
	}
}
