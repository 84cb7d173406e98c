/*
 * Mutable pair of integer width and height, both set by the constructor.
 */
package app.gift.layout;

public class GiftSize {
    public int width;
    public int height;

    public GiftSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
