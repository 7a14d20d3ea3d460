/*
 * Background loader that prepares a coloring page before its activity shows it. doInBackground
 * checks the level's plan and center map, then loads the base image: a file-backed source in
 * low-memory mode, a decoded bitmap otherwise. It decodes the region bitmap, maps plan indices to
 * region ids, and restores fill progress from the progress file or seeds it from the level's own
 * progress. All of this is handed to the activity's fill view. The activity is held weakly and
 * checked for being alive before each use. Bitmaps taken from the fill view are wrapped in
 * BitmapRef holders that releaseRefs drops.
 */
package app.ui.color;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.SparseIntArray;

import e.j.a.k.data.model.AreaData;
import e.j.a.k.data.model.PointData;
import render.config.RenderConfig;
import app.color.fill.draw.BitmapDrawResult;
import app.color.fill.draw.DrawResult;
import app.color.fill.draw.FileDrawResult;
import app.model.list.RegionBeanListType;

import com.belrirel.coloring.activities.library.base.GsonUtil;
import com.belrirel.coloring.bean.DataBeanEntity;
import com.belrirel.coloring.color.draw.ColorDrawActivity;
import com.belrirel.coloring.color.filler.FillerBean;
import com.belrirel.coloring.color.filler.RegionBean;

import app.common.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ColorDrawInitTask extends AsyncTask<Void, Void, ColorDrawInitTask.InitResult> {

    public static class InitResult {
        public DrawResult imageSource;
    }

    /**
     * Each holds one reference to the fill view's colored or edited bitmap once init succeeds.
     * releaseRefs releases them and nulls the fields, so a second call does nothing.
     */
    public BitmapRef centerRef;
    public BitmapRef editedRef;

    /**
     * A weak reference, so the task does not keep a closed activity reachable while it runs.
     */
    public Reference<ColorDrawActivity> activityRef;

    public DataBeanEntity dataBean;

    public int colorType = 1;
    public int resolution = 1;

    public ColorDrawInitTask(ColorDrawActivity activity, DataBeanEntity dataBeanEntity) {
        this.activityRef = new WeakReference<>(activity);

        this.dataBean = dataBeanEntity;

        // colorType is taken as given and must be 1 or 2, because decodeRegionBitmap throws a
        // RuntimeException otherwise. resolution is forced to 1 when it is out of range.
        this.colorType = dataBean.getColorType();
        this.resolution = dataBean.getSizeType();
        if (resolution != 1 && resolution != 2) {
            resolution = 1;
        }
    }

    public void releaseRefs() {
        Log.i("[BitmapRef] ", "ColorDrawInitTask destroy begin...");
        if (centerRef != null) {
            centerRef.release();
            centerRef = null;
        }

        if (editedRef != null) {
            editedRef.release();
            editedRef = null;
        }
        Log.i("[BitmapRef] ", "ColorDrawInitTask destroy OK!");
    }

    @Override
    protected InitResult doInBackground(Void... params) {
        Log.i("ColorDrawInitTask", "doInBackground start");

        final String id = dataBean.getId();
        final AreaData[] plan = dataBean.getPlan();
        final HashMap<Integer, PointData> centerMap = dataBean.getCenterMap();
        // A missing or empty plan or center map ends with null, which onPostExecute reports
        // through initError.
        if (plan == null || plan.length == 0) {
            return null;
        }
        if (centerMap == null || centerMap.size() == 0) {
            return null;
        }

        // Used only to decode the base bitmap on the non-low-memory path.
        final int[] size = AppUtils.getImageSize(colorType, resolution);

        DrawResult imageSource = null;

        // 初始化画板
        if (RenderConfig.lowMemory) {
            File fv = AppUtils.getImageFile(id);
            // In low-memory mode getScale returns sampleSizeNormal, 8 by default, instead of the
            // 1.0 scale.
            float scale = RenderConfig.getScale();
            imageSource = new FileDrawResult(fv, scale);
        } else {
            try {
                File fv = AppUtils.getImageFile(id);
                Bitmap bitmap = null;
                int w = size[0], h = size[1];
                // Only a file whose name ends in png is decoded. Any other name leaves bitmap null
                // and ends the task with null.
                if (fv.getName().endsWith("png")) {
                    bitmap = AppUtils.decodeBitmap(fv.getAbsolutePath(), w,
                        h, null, null);
                }
                if (bitmap == null) {
                    return null;
                }
                imageSource = new BitmapDrawResult(bitmap);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }


        // Color type 2 pages pass a separately loaded center image to the fill view; type 1 passes
        // null.
        final boolean localCenter = colorType == 2;

        // 解析所有的色块
        final Bitmap normalBitmap = decodeRegionBitmap(id, colorType, resolution);
        if (normalBitmap == null) {
            return null;
        }

        // 区域ID <---> 颜色关联表
        HashMap<Integer, Set<Integer>> areaIdMap = new HashMap<>();
        // The key is the plan index and the value is that entry's region id set; for example,
        // plan[0] with areas {3, 7} gives 0 -> {3, 7}.
        for (int i = 0; i < plan.length; i ++) {
            areaIdMap.put(i, plan[i].areas);
        }
        // 历史记录：已填充的色块id及其颜色
        // step1. 从文件里读取历史记录
        List<RegionBean> data = null;
        // 读取色块id,和颜色
        final File dataFile = AppUtils.getProgressFile(id);
        // Saved progress takes precedence. Read or parse errors are printed and leave data null,
        // so the level's own progress is used instead.
        if (dataFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(dataFile);
                String json = null;

                try {
                    json = new String(AppUtils.readBytes(fis), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Type dataType = new RegionBeanListType().getType();
                data = GsonUtil.GsonWrapper.INSTANCE.gson.fromJson(json, dataType);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // step2.若没有缓存历史记录
        if (data == null || data.isEmpty()) {
            // step3. 使用关卡数据自带的进度
            final int[] progress = dataBean.getProgress();
            if (progress != null && progress.length > 0) {
                // 初始化历史数据
                data = new LinkedList<>();
                SparseIntArray regionIds = new SparseIntArray();
                //颜色——色块id, regionIds<色块id，颜色>
                for (AreaData item : plan) {
                    int color = Color.parseColor(item.color);
                    for (Integer regionId : item.areas) {
                        regionIds.put(regionId, color);
                    }
                }
                for (int regionId : progress) {
                    // A progress id that is absent from the plan gets SparseIntArray's default of
                    // 0. For example, if region 5 is listed under #FF0000, progress [5] yields
                    // RegionBean(5, 0xFFFF0000).
                    int color = regionIds.get(regionId);
                    FillerBean fillerBean = new FillerBean();
                    fillerBean.regionCount = color;

                    RegionBean th = new RegionBean(regionId, color);
                    data.add(th);
                }
                // 保存历史数据
                String json =AppUtils.toJson(data);
                try {
                    File fv = AppUtils.getProgressFile(id);
                    fv.delete();
                    FileOutputStream fos = new FileOutputStream(fv);
                    if (json != null) {
                        try {
                            fos.write(json.getBytes());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        final ColorDrawActivity activity = activityRef.get();
        // The activity may have closed while the work above ran. In that case nothing is handed
        // over and null is returned, and onPostExecute does nothing because the same check fails
        // there.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // 仅在 API 24 ~ 27 上开启波纹效果
            final boolean hasRipple = Build.VERSION.SDK_INT > 23 && Build.VERSION.SDK_INT < 28;
            Log.i("[image] ", "localCenter = false, hasRipple = " + hasRipple);
            // 传递数据到画板
                activity.mDataBinding.fillView.init(null,
                    normalBitmap, localCenter ?
                        AppUtils.loadCenterImage(id) : null,
                    data, centerMap, areaIdMap, hasRipple, this.colorType, this.resolution);

            // Each bitmap from the fill view gets its own BitmapRef retained once, so a single
            // releaseRefs call takes its count from 1 to 0 and recycles it.
            Bitmap btm = activity.mDataBinding.fillView.getColoredBitmap();
            if (btm != null) {
                centerRef = new BitmapRef(btm);
                centerRef.retain();
            }
            Bitmap editedBitmap = activity.mDataBinding.fillView.getEditedBitmap();
            if (editedBitmap != null) {
                editedRef = new BitmapRef(editedBitmap);
                editedRef.retain();
            }

            InitResult result = new InitResult();
            // imageSource is the base image built above, passed to initImageView2 in
            // onPostExecute.
            result.imageSource = imageSource;
            return result;
        }

        return null;
    }

    @Override
    protected void onPostExecute(InitResult result) {
        final ColorDrawActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (result != null) {
                activity.initImageView2(result.imageSource);
            } else {
                activity.initError();
            }
        }
    }

    /**
     * 解析色块位图
     * @param id          底图游戏关卡ID
     * @param colorType   色块类型，1 或 2
     * @param resolution  分辨率类型，1 或 2
     * @return 解析失败或尺寸不符时返回 null
     */
    private Bitmap decodeRegionBitmap(String id, int colorType, int resolution) {

        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;

        // An unknown resolution or color type throws a RuntimeException rather than returning null
        // like the other failures in this method.
        if (resolution < 1 || resolution > 2) {
            throw new RuntimeException("Unknown Resolution " + resolution);
        }
        if (colorType < 1 || colorType > 2) {
            throw new RuntimeException("Unknown Colortype " + colorType);
        }

        // 填充时所需的色块的尺寸
        final int[] expSize;
        // Color type 2 doubles each side of type 1: 1024x1024 becomes 2048x2048, and 750x1334
        // becomes 1500x2668.
        if (colorType == 1) {
            expSize = resolution == 1 ? new int[]{1024, 1024} : new int[]{750, 1334};
        } else {
            expSize = resolution == 1 ? new int[]{2048, 2048} : new int[]{1500, 2668};
        }

        final File fv = AppUtils.getRegionFile(id);
        // Type 2 is decoded without target dimensions, so the file itself must already have the
        // expected size. Type 1 passes the expected size to AppUtils.decodeBitmap.
        if(colorType==2)
            bitmap = BitmapFactory.decodeFile(fv.getAbsolutePath(),options);
        else
            bitmap = AppUtils.decodeBitmap(fv.getAbsolutePath(), expSize[0], expSize[1], options, null);

        // A file that fails to decode or has the wrong size is deleted, and any decoded bitmap is
        // recycled before null is returned. For example, a 1024x1024 file for type 2 at resolution
        // 1 fails the 2048x2048 check.
        if (bitmap == null || bitmap.getWidth() != expSize[0]
            || bitmap.getHeight() != expSize[1]) {
            Log.i("ColorDrawInitTask", "decode region file err!!");
            fv.delete();
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;
        }

        return bitmap;
    }
}
