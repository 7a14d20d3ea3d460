/*
 * Draw result that points to a file on disk, together with the scale factor for that file.
 */
package app.color.fill.draw;

import java.io.File;

public class FileDrawResult extends DrawResult {
    public final File file;
    public final float scale;

    public FileDrawResult(File file, float scale) {
        this.file = file;
        this.scale = scale;
    }
}
