/*
 * Wraps a single image url string in a mutable object.
 */
package app.imageload.model;

public class ImageUrlHolder {
    public String url;

    public ImageUrlHolder(String url) {
        this.url = url;
    }
}
