/*
 * Saves a coloring work in three ways. saveFill renders the picture held by the fill view into a
 * square bitmap and writes it under the picture id, along with the executed task list and a
 * completion record. saveWork inserts or updates the work's database row, and deleteWorkFiles
 * removes its per-work files. The static maxMemory is read and cached only by saveFill. saveFill
 * writes the work image, task and completion files, all of which deleteWorkFiles removes; it never
 * writes the snapshot or progress files, which deleteWorkFiles also deletes.
 */
package app.color.fill.helper;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.belrirel.coloring.bean.PictureSaveBean;
import com.belrirel.coloring.color.fill.FillColorImageView;
import com.belrirel.coloring.data.db.entities.MyWorkEntity;

import java.io.File;
import java.io.FileOutputStream;

import e.j.a.k.data.db.WorkDao;
import app.common.util.AppUtils;

public class FillWorkUtil {

    /**
     * Returns 0 when a task list exists but is empty, 3 when no line art bitmap could be obtained,
     * and otherwise the view's edit state. Edit states other than 1, 2 and 3 write nothing. A null
     * task list does not stop the save. State 2 takes its size from AppUtils.getSaveSize; every
     * other state picks a square size.
     */
    public static int saveFill(String id, int sizeType, int state, FillColorImageView inkView) {
        if (inkView.getExecutedTask() != null && inkView.getExecutedTask().size() < 1) {
            return 0;
        }
        int editState = inkView.getEditState();
        int[] sizes;
        if (state == 2) {
            sizes = AppUtils.getSaveSize(sizeType, state);
        } else {
            if (Build.VERSION.SDK_INT <= 22) {
                sizes = new int[]{512, 512};
            } else {
                // Output size depends on the available heap.
                if (maxMemory == 0) {
                    maxMemory = Runtime.getRuntime().maxMemory();
                }
                // A 256 MiB heap exceeds 128 MiB (134217728 bytes) and gives 1024x1024, while
                // exactly 128 MiB or less gives 512x512.
                sizes = maxMemory > 128 * 1024 * 1024 ? new int[]{1024, 1024} : new int[]{512, 512};
            }
        }
        // Edit state 1 saves only the line art, flattened onto a white background.
        if (editState == 1) {
            Bitmap origin = Bitmap.createBitmap(sizes[0], sizes[1], Bitmap.Config.ARGB_8888);
            int originStyle = inkView.getOriginStyle();
            Bitmap originBitmap = null;
            // Style 1 scales the view's display bitmap to the output size. Style 2 decodes the
            // stored original image and rescales it only when its width differs from sizes[0]; its
            // height is not checked.
            if (originStyle == 1) {
                originBitmap = inkView.getDisplayBitmap();
                originBitmap = AppUtils.scaleBitmap(originBitmap, origin.getWidth(), origin.getHeight(), true);
            } else if (originStyle == 2) {
                originBitmap = BitmapFactory.decodeFile(AppUtils.getOriginImageFile(id).getAbsolutePath());
                if (originBitmap != null && originBitmap.getWidth() != sizes[0]) {
                    originBitmap = Bitmap.createScaledBitmap(originBitmap, sizes[0], sizes[1], true);
                }
            }
            if (originBitmap == null) {
                return 3;
            }
            Canvas canvas = new Canvas(origin);
            // Erasing to white first keeps transparent parts of the line art from staying
            // transparent in the saved image.
            origin.eraseColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(originBitmap, 0, 0, paint);
            AppUtils.saveBitmap(origin, AppUtils.getWorkImageFile(id));
        } else if (editState == 2 || editState == 3) {
            Bitmap originBitmap = null;
            int originStyle = inkView.getOriginStyle();
            if (originStyle == 1) {
                Bitmap origin = inkView.getDisplayBitmap();
                originBitmap = AppUtils.scaleBitmap(origin, sizes[0], sizes[1], true);
            } else if (originStyle == 2) {
                // Render the first page of the PDF line art.
                File pdfFile = AppUtils.getPdfFile(id);
                // Page, renderer and descriptor are closed in that order, also when one fails.
                try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                     PdfRenderer renderer = new PdfRenderer(descriptor);
                     PdfRenderer.Page page = renderer.openPage(0)) {
                    // Because both the clip and the transform are null, the page is stretched to
                    // fill the whole output-sized bitmap whatever its aspect ratio. Any exception
                    // here leaves originBitmap null, and the method then returns 3.
                    Bitmap rendered = Bitmap.createBitmap(sizes[0], sizes[1], Bitmap.Config.ARGB_8888);
                    page.render(rendered, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    originBitmap = rendered;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (originBitmap != null && originBitmap.getWidth() != sizes[0]) {
                    originBitmap = Bitmap.createScaledBitmap(originBitmap, sizes[0], sizes[1], true);
                }
            }
            if (originBitmap == null) {
                return 3;
            }
            // Both bitmaps are drawn at 0,0 in the same sizes[0] x sizes[1] frame, so the line art
            // lines up with the edited image.
            Bitmap editedBitmap = AppUtils.scaleBitmap(inkView.getEditedBitmap(), sizes[0], sizes[1], true);
            Canvas canvas = new Canvas(editedBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);
            canvas.drawBitmap(originBitmap, 0, 0, paint);
            AppUtils.saveBitmap(editedBitmap, AppUtils.getWorkImageFile(id));
            // The task file is replaced only when there are executed tasks; otherwise, or with no
            // task list, the previous file is left in place.
            if (inkView.getExecutedTask() != null && inkView.getExecutedTask().size() > 0) {
                String content = AppUtils.toJson(inkView.getExecutedTask());
                try {
                    File temp = AppUtils.getTaskFile(id);
                    temp.delete();
                    AppUtils.writeString(content, new FileOutputStream(temp));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any old completion record is removed on every save in these states, so a record
            // exists afterwards only if the picture is complete now.
            File temp = AppUtils.getCompleteFile(id);
            if (temp.exists()) {
                temp.delete();
            }
            int[] ids = inkView.getFillCompleteBlocks();
            int totalBlock = inkView.getBlockCount();
            // The picture counts as complete when every block is filled. For example, 120 filled
            // block ids out of 120 blocks writes a record with the time, block count and id, while
            // 119 of 120 writes none.
            if (ids.length == totalBlock) {
                PictureSaveBean bean = new PictureSaveBean();
                bean.time = System.currentTimeMillis();
                bean.totalBlockCount = totalBlock;
                bean.id = id;
                String content = AppUtils.toJson(bean);
                try {
                    temp = AppUtils.getCompleteFile(id);
                    temp.delete();
                    AppUtils.writeString(content, new FileOutputStream(temp));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return editState;
    }

    /**
     * Maximum heap size in bytes as cached by saveFill; 0 means it has not been read yet.
     */
    public static long maxMemory;
    /**
     * Inserts or updates by id. An existing row is replaced through dao.update with remove reset
     * to 0. A new row is inserted directly into the c_myworks table, keeping the entity's own
     * remove value.
     */
    public static void saveWork(MyWorkEntity w) {
        WorkDao dao = WorkDao.getInstance();
        MyWorkEntity existWork = dao.findById(w.id);
        if (existWork != null) {
            w.remove = 0;
            dao.update(w);
        } else {
            ContentValues values = new ContentValues();
            values.put("id", w.id);
            values.put("type", w.type);
            values.put("state", w.state);
            values.put("artifact", w.artifact);
            values.put("lastModified", w.lastModified);
            values.put("sizeType", w.sizeType);
            values.put("center", w.center);
            values.put("plans", w.plans);
            values.put("category", w.category);
            values.put("remove", w.remove);
            WorkDao.database.insert("c_myworks", null, values);
        }
    }

    /**
     * Removes the work's own files; any that do not exist are skipped. The picture's region map
     * and line art stay, so the work can start over from them.
     */
    public static void deleteWorkFiles(String id) {
        if (AppUtils.getWorkImageFile(id).exists()) {
            AppUtils.getWorkImageFile(id).delete();
        }
        if (AppUtils.getSnapshotFile(id).exists()) {
            AppUtils.getSnapshotFile(id).delete();
        }
        if (AppUtils.getTaskFile(id).exists()) {
            AppUtils.getTaskFile(id).delete();
        }
        if (AppUtils.getCompleteFile(id).exists()) {
            AppUtils.getCompleteFile(id).delete();
        }
        if (AppUtils.getProgressFile(id).exists()) {
            AppUtils.getProgressFile(id).delete();
        }
    }
}
