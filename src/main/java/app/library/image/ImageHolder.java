/*
 * Wraps a single image entity in a public mutable field, which is null until assigned.
 */
package app.library.image;

import com.belrirel.coloring.data.db.entities.ImgEntity;

public class ImageHolder {

    public ImgEntity entity;
}
