/*
 * Static helpers shared across the app, with no state of their own apart from androidId. The path
 * helpers resolve everything under the folder built by getWorkDir, and many differently named
 * methods return the very same file, so a write through one name shows up under all the others.
 * App.instance must be set before any path, achievement-file or install-source helper is called.
 * recordCategoryCompletion ties PrefsHelper counters to AchieveManager's loaded tasks and queues
 * reached achievements in its eventTriggers map. The rest wraps the bitmap decoder, streams, Gson,
 * zip4j, resources, connectivity, Retrofit errors, the daily list's month headers and the image
 * loader.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.belrirel.coloring.App;
import com.belrirel.coloring.RxjavaRetrofit.Exception.ApiException;
import com.belrirel.coloring.activities.library.base.GsonUtil;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.lingala.zip4j.ZipFile;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.effect.item.HeaderItem;
import app.effect.item.ImageItem;
import app.effect.item.ListItem;
import app.prefs.PrefsHelper;
import render.config.RenderConfig;
import retrofit2.HttpException;
import app.achieve.AchieveManager;
import app.achieve.AchieveTask;
import app.achieve.CountAchieve;
import app.achieve.PeriodAchieveTask;

/**
 * The app's shared helpers: one class for every AppUtils name the code imports.
 *
 * Each picture keeps its files in one folder, files/works/&lt;id&gt;/: the region zip as downloaded
 * and what it unpacks to (region map, line art as PDF and as a raster, the coloured artwork of a
 * type-2 picture), the downloaded foreground png, and what colouring writes (the fills, the work
 * image, the completion record).
 */
public class AppUtils {

    /**
     * Public and static, but nothing in this class assigns it, so it holds whatever a caller last
     * stored, and null until then.
     */
    public static String androidId;

    // ---- picture files ----------------------------------------------------------------------

    public static File getWorkDir(String id) {
        // mkdirs creates both the works folder and the picture's folder when they are missing, so
        // every path helper below returns a file whose parent exists; its result is not checked,
        // so a folder that can't be made still yields a File.
        File dir = new File(new File(App.instance.getFilesDir(), "works"), id);
        dir.mkdirs();
        return dir;
    }

    /**
     * Images, regions and work files all share the one work folder, so getImageDir and
     * getRegionDir return the same directory.
     */
    public static File getImageDir(String id) {
        return getWorkDir(id);
    }

    public static File getRegionDir(String id) {
        return getWorkDir(id);
    }

    /**
     * The archive keeps its name after extraction; getZipFile returns this same file.
     */
    public static File getRegionZipFile(String id) {
        return new File(getWorkDir(id), "region.zip");
    }

    public static File getZipFile(String id) {
        return getRegionZipFile(id);
    }

    /** The region map: each pixel's low 24 bits are the id of the region it belongs to. */
    public static File getRegionFile(String id) {
        return new File(getWorkDir(id), "region.png");
    }

    /**
     * Returns the region map itself, not a separate replay file.
     */
    public static File replayFile(String id) {
        return getRegionFile(id);
    }

    public static File getPdfFile(String id) {
        return new File(getWorkDir(id), "line.pdf");
    }

    public static File getJpegLineFile(String id) {
        return new File(getWorkDir(id), "line.jpg");
    }

    public static File getWebpLineFile(String id) {
        return new File(getWorkDir(id), "line.webp");
    }

    /**
     * Resolves to the jpeg line art, never the webp one.
     */
    public static File lineFile(String id) {
        return getJpegLineFile(id);
    }

    /** The downloaded png line art, which low-memory mode never fetches. */
    public static File getForegroundFile(String id) {
        return new File(getWorkDir(id), "foreground.png");
    }

    public static File getOriginImageFile(String id) {
        return getForegroundFile(id);
    }

    /** The line art the board shows: the PDF in low-memory mode, else the png. */
    public static File getImageFile(String id) {
        // The flag is read on every call, so the same id points at line.pdf or foreground.png
        // depending on the mode at that moment; a file looked up under one mode is not the one
        // found under the other.
        return RenderConfig.lowMemory ? getPdfFile(id) : getForegroundFile(id);
    }

    /**
     * The line art chosen by getImageFile, not the finished work image.
     */
    public static File resultFile(String id) {
        return getImageFile(id);
    }

    public static File getBlurFile(String id) {
        return new File(getWorkDir(id), "blur.png");
    }

    /** The coloured artwork a type-2 picture takes its colours from. */
    public static File loadCenterImage(String id) {
        return new File(getWorkDir(id), "colored.png");
    }

    public static File colorFile(String id) {
        return loadCenterImage(id);
    }

    /** The fills so far, as JSON: written on saving, read on opening and for the replay. */
    public static File getTaskFile(String id) {
        return new File(getWorkDir(id), "fills.json");
    }

    /**
     * The progress and thumbs names both resolve to fills.json, so thumbsFile gives JSON rather
     * than a picture.
     */
    public static File getProgressFile(String id) {
        return getTaskFile(id);
    }

    public static File thumbsFile(String id) {
        return getTaskFile(id);
    }

    /** Written when every region is filled. */
    public static File getCompleteFile(String id) {
        return new File(getWorkDir(id), "complete.json");
    }

    /**
     * The same complete.json that marks a finished picture.
     */
    public static File getWorkFile(String id) {
        return getCompleteFile(id);
    }

    /** The work as the user coloured it, line art on top. */
    public static File getWorkImageFile(String id) {
        return new File(getWorkDir(id), "work.png");
    }

    /**
     * The thumbnail, preview, picture and cache names below all resolve to work.png, so
     * overwriting it through one name changes what all of them return.
     */
    public static File getThumbFile(String id) {
        return getWorkImageFile(id);
    }

    public static File getThumbnailFile(String id) {
        return getWorkImageFile(id);
    }

    public static File previewFile(String id) {
        return getWorkImageFile(id);
    }

    public static File getPicFile(String id) {
        return getWorkImageFile(id);
    }

    public static File getCacheFile(String id) {
        return getWorkImageFile(id);
    }

    /**
     * Export, snapshot and the gif each have a file of their own, apart from work.png.
     */
    public static File getExportFile(String id) {
        return new File(getWorkDir(id), "export.png");
    }

    public static File getSnapshotFile(String id) {
        return new File(getWorkDir(id), "snapshot.png");
    }

    public static File getGifFile(String id) {
        return new File(getWorkDir(id), "dynamic_final.gif");
    }

    // ---- picture types and sizes --------------------------------------------------------------

    /**
     * The picture's type as the content API writes it: "colored" pictures take their colours
     * from a coloured artwork (2), every other type has flat colours (1).
     */
    public static int toColorType(String type) {
        // Compares case-sensitively and accepts null: "colored" gives 2, while "Colored", "flat"
        // or null give 1.
        return "colored".equals(type) ? 2 : 1;
    }

    /**
     * "wallpaper" pictures are tall (2), every other size is square (1).
     */
    public static int toSizeType(String size) {
        // Same rule as toColorType: only the exact text "wallpaper" gives 2, and null gives 1.
        return "wallpaper".equals(size) ? 2 : 1;
    }

    /** The region map's size, which the line art is drawn at too. */
    public static int[] getImageSize(int colorType, int sizeType) {
        // Width comes first. A type-2 picture is twice the type-1 size on each side, e.g.
        // 2048x2048 instead of 1024x1024 for a square; any colour type other than 2 gets the
        // type-1 sizes.
        if (colorType == 2) {
            return sizeType == 2 ? new int[]{1500, 2668} : new int[]{2048, 2048};
        }
        return sizeType == 2 ? new int[]{750, 1334} : new int[]{1024, 1024};
    }

    public static int[] computeTargetSize(int colorType, int sizeType) {
        return getImageSize(colorType, sizeType);
    }

    /** The size a finished work is saved at. */
    public static int[] getSaveSize(int sizeType, int state) {
        // state is not read, and type-2 pictures are saved at the type-1 size: a coloured
        // wallpaper drawn at 1500x2668 is saved at 750x1334.
        return sizeType == 2 ? new int[]{750, 1334} : new int[]{1024, 1024};
    }

    // ---- bitmaps, streams and JSON --------------------------------------------------------------

    /**
     * Decodes at the largest power-of-two sample size that still gives at least width x height.
     */
    public static Bitmap decodeBitmap(String path, int width, int height, BitmapFactory.Options options, Object unused) {
        // The options object is changed in place, so a caller's own Options comes back with
        // inSampleSize set.
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while the next halving still covers the target. For a 4000x3000 file and a
        // 1000x700 target, 2 passes (2000x1500), 4 passes (1000x750) and 8 fails (500 wide), so
        // the file decodes at 4. An image already smaller than the target keeps 1.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        if (bitmap == null) {
            return null;
        }
        // A null bitmap comes back as null rather than throwing.
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    public static void saveBitmap(Bitmap bitmap, File file) {
        // The stream is closed on every path. An IOException is printed and the method returns
        // normally, so the caller can't tell whether the file was written; PNG ignores the quality
        // value.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        // The given stream is declared as a resource, so it is closed when this returns, on error
        // too.
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            // Stops at end of stream (-1) and also on a read that returns 0 bytes.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Writes the text as UTF-8 and closes the stream. */
    public static void writeString(String text, OutputStream out) throws IOException {
        // Closes the caller's stream even if writing fails, so the caller must not use it
        // afterwards.
        try (OutputStream output = out) {
            output.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void closeQuietly(AutoCloseable closeable) {
        // Null is ignored, and any exception from close is dropped.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static String toJson(Object object) {
        // Uses the one Gson instance held by GsonUtil, so its settings apply to every call.
        return GsonUtil.GsonWrapper.INSTANCE.gson.toJson(object);
    }

    /** Extracts a zip, which may be protected with the given password. */
    public static boolean unzip(String zip, String dir, char[] password) {
        // True only once extractAll finishes; a failure raised as an IOException, which zip4j's
        // ZipException is, is printed and gives false.
        try {
            new ZipFile(zip, password).extractAll(dir);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String optString(JSONObject object, String key, String defaultValue) {
        // A missing key yields defaultValue.
        return object.optString(key, defaultValue);
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        return optString(object, key, defaultValue);
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Trims first, so " 42 " gives 42; "4.2", an empty string or a value beyond the int
            // range give defaultValue, as null does.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // ---- achievement records ------------------------------------------------------------------

    /** A text file of one achievement's state ("summary" or "detail") for a user. */
    public static File getAchieveFile(String userId, String achieveId, String kind, boolean create) {
        // A null userId files under "default": userId null, achieveId "a1" and kind "summary" give
        // files/achieve/default/a1_summary.txt.
        File dir = new File(new File(App.instance.getFilesDir(), "achieve"), userId == null ? "default" : userId);
        File file = new File(dir, achieveId + "_" + kind + ".txt");
        // Only the folder is made; the file appears when it is first written.
        if (create) {
            dir.mkdirs();
        }
        return file;
    }

    public static File getFile(String userId, String achieveId, String kind, boolean create) {
        return getAchieveFile(userId, achieveId, kind, create);
    }

    /**
     * Always uses the "default" user folder.
     */
    public static File prepareFile(String achieveId, String kind, boolean create) {
        return getAchieveFile(null, achieveId, kind, create);
    }

    /** The file's text, or null when it can't be read, as before it is first written. */
    public static String readText(File file) {
        try {
            // A file not yet written raises FileNotFoundException, an IOException, so it ends as
            // null; readBytes closes the stream.
            return new String(readBytes(new FileInputStream(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(String path, String text, boolean append) {
        // append true adds to the end and false replaces the whole file. FileWriter uses the
        // default charset, UTF-8 on Android, which matches readText; errors are printed and
        // otherwise ignored.
        try (FileWriter writer = new FileWriter(path, append)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeText(String path, String text, boolean append) {
        writeFile(path, text, append);
    }

    public static void logAchieveClaimed(String name, String key, boolean claimed) {
        Log.i("Achieve", "claimed " + name + " (" + key + ")");
    }

    /**
     * Counts a finished picture towards an achievement; when that reaches a target, the
     * achievement's pop-up is queued under its event for the achievements screen.
     */
    public static void recordCategoryCompletion(String categoryId, String achieveKey, boolean unused) {
        // A null key does nothing. The count lives in PrefsHelper under the achievement key itself
        // and grows by one per call.
        if (achieveKey != null) {
            AchieveManager manager = AchieveManager.getInstance();
            if (!manager.loaded) {
                // The tasks are loaded first so that achieveMap can be searched.
                manager.loadAchieves(true);
            }
            AchieveTask task = manager.achieveMap == null ? null : manager.achieveMap.get(achieveKey);
            // A key with no task in the map still has its count stored, but it is never reported
            // as reached.
            int count = PrefsHelper.getInt(achieveKey, 0) + 1;
            // A single target's count stays at the target, where CountAchieve lets it be claimed,
            // until it is claimed.
            if (task instanceof CountAchieve && !task.isCompleted() && count > ((CountAchieve) task).periodCount) {
                // Returning before putInt holds the stored count: with periodCount 5 and 5 stored,
                // the next call computes 6 and the stored count stays 5.
                return;
            }
            PrefsHelper.putInt(achieveKey, count);
            // A PeriodAchieveTask needs setProgress to return true and must then be claimable; any
            // other task only needs to be claimable.
            boolean reached = task instanceof PeriodAchieveTask
                    ? ((PeriodAchieveTask) task).setProgress(count) && task.isReadyToClaim()
                    : task != null && task.isReadyToClaim();
            if (reached) {
                // Created the first time anything is reached.
                if (manager.eventTriggers == null) {
                    manager.eventTriggers = new HashMap<>();
                }
                String queued = manager.eventTriggers.get(task.event);
                // Keys reached under one event are joined with ';': with "k1" queued, reaching
                // "k2" gives "k1;k2".
                manager.eventTriggers.put(task.event, queued == null ? achieveKey : queued + ";" + achieveKey);
            }
        }
    }

    // ---- resources by name --------------------------------------------------------------------

    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // An unknown name falls back to the name itself, so a missing resource shows as its key
        // text.
        return id == 0 ? name : context.getString(id);
    }

    public static int getDrawableId(Context context, String name) {
        // 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    // ---- settings and counters ----------------------------------------------------------------

    public static int getVibrateSetting() {
        // 1 when never set, as for sounds below.
        return PrefsHelper.getInt("settings_vibrate", 1);
    }

    public static int getSoundSetting() {
        return PrefsHelper.getInt("settings_sounds", 1);
    }

    public static int getPaidTipCount() {
        return PrefsHelper.getInt("payed_tip_count", 0);
    }

    public static int getPayedTipCount() {
        return getPaidTipCount();
    }

    /** The free tips left (3 to start with) and the paid ones. */
    public static int getTipCount() {
        // Free tips count as 3 until a value is stored: with nothing stored and 2 paid, the result
        // is 5.
        return PrefsHelper.getInt("free_tip_count", 3) + getPaidTipCount();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        // The context is not read; the value comes from PrefsHelper.
        return PrefsHelper.getInt(key, defaultValue);
    }

    /** No daily cap on rewarded ads is kept. */
    public static int getDailyAdCount() {
        return 0;
    }

    /** No purchase makes a user VIP. */
    public static boolean isVip() {
        return false;
    }

    /** The install source that the attribution listener stored, when it has stored one. */
    public static boolean isOrganicInstall() {
        // False for null or any other source; case is ignored, so "Organic" counts.
        String source = App.instance.getSharedPreferences("jo_sp", Context.MODE_PRIVATE).getString("source", null);
        return "organic".equalsIgnoreCase(source);
    }

    public static boolean isAppFlyerEnabled() {
        // True once any source is stored, whatever its value.
        return App.instance.getSharedPreferences("jo_sp", Context.MODE_PRIVATE).contains("source");
    }

    // ---- device -------------------------------------------------------------------------------

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static boolean isTablet(Context context) {
        // Uses the smallest width, so rotating the device doesn't change the answer; 600dp and
        // above counts as a tablet.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen(Context context) {
        return isTablet(context);
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    /** Phones show the daily list across the screen; larger screens keep it to a fixed width. */
    public static boolean useScreenWidth(Context context) {
        return isPhone(context);
    }

    /** The banner sits below the picture. */
    public static boolean useTopBanner(Activity activity) {
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both mean offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int getVersionCode(Context context) {
        try {
            // 0 when the package can't be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // ---- network ------------------------------------------------------------------------------

    /**
     * The error a request failed with, as an ApiException: the HTTP status, -1 for no connection,
     * -2 for an answer that can't be read.
     */
    public static Throwable handleException(Throwable throwable) {
        // Errors already mapped pass through unchanged, so mapping one twice gives the same
        // result.
        if (throwable instanceof ApiException) {
            return throwable;
        }
        if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            // A 404 answer becomes ApiException(404, ...) with the HTTP reason phrase as its
            // message.
            return new ApiException(e.code(), e.message());
        }
        if (throwable instanceof IOException) {
            // Timeouts and lost connections reach here as IOException.
            return new ApiException(-1, "network error: " + throwable.getMessage());
        }
        // Any IllegalStateException, whatever raised it, is treated as an unreadable answer too.
        if (throwable instanceof JsonParseException || throwable instanceof IllegalStateException) {
            return new ApiException(-2, "bad answer: " + throwable.getMessage());
        }
        // Anything else is returned as it came, not wrapped.
        return throwable;
    }

    // ---- daily list ---------------------------------------------------------------------------

    /** The header of the month the picture's day falls in. */
    public static HeaderItem createMonthHeader(ImageItem item) {
        Calendar calendar = Calendar.getInstance();
        // Uses the device's time zone, so a picture near midnight can fall in a different month on
        // another device.
        calendar.setTimeInMillis(item.time);
        HeaderItem header = new HeaderItem();
        header.title = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calendar.getTime());
        // count carries the year and index the zero-based month (January is 0);
        // appendWithMonthHeaders compares these two, not the title.
        header.count = calendar.get(Calendar.YEAR);
        header.index = calendar.get(Calendar.MONTH);
        return header;
    }

    /** Appends the pictures, with a month header before the first picture of each month. */
    public static void appendWithMonthHeaders(List<ImageItem> items, List<ListItem> list) {
        HeaderItem current = null;
        for (ImageItem item : items) {
            HeaderItem header = createMonthHeader(item);
            // Compares only with the previous header, so the items must be grouped by month:
            // months A, A, B give header A, item, item, header B, item, while A, B, A repeat the A
            // header.
            if (current == null || current.count != header.count || current.index != header.index) {
                list.add(header);
                current = header;
            }
            list.add(item);
        }
    }

    // ---- universal-image-loader grid ----------------------------------------------------------

    public static void displayImage(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    public static void displayFileImage(ImageView view, String uri) {
        ImageLoader.getInstance().displayImage(uri, view);
    }

    /**
     * Returns the url unchanged.
     */
    public static String toCacheKey(String url) {
        return url;
    }
}
