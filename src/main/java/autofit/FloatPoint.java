/*
 * Mutable pair of float coordinates with a readable text form.
 */
package autofit;

public  final class FloatPoint {
    float x;
    float y;

    public FloatPoint(float x,float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final String toString() {
        return "x: " + this.x + ",y: " + this.y;
    }
}
