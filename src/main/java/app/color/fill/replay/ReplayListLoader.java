/*
 * Reads a work's thumbs file, parses it with Gson into a list of RegionBean steps and hands the
 * list to a consumer. A missing file, an unsupported charset, or any read or parse error leaves
 * the consumer receiving null instead of an exception.
 */
package app.color.fill.replay;

import android.os.Handler;

import com.belrirel.coloring.activities.library.base.GsonUtil;
import com.belrirel.coloring.color.filler.RegionBean;

import app.color.fill.helper.RegionBeanListType;
import app.common.util.AppUtils;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads the work's thumbs JSON as a RegionBean list. run only posts to handler, so all file and
 * parsing work happens on the handler's thread.
 */
public class ReplayListLoader implements Runnable {
    public Handler handler;
    public Consumer<List<RegionBean>> callback;
    public String                   workId;

    public ReplayListLoader(String workId,
                            Handler handler,
                            Consumer<List<RegionBean>> consumer) {
        this.workId = workId;
        this.handler = handler;
        this.callback = consumer;
    }

    @Override
    public void run() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stays null unless the file exists and parses.
                List<RegionBean> regionBeans = null;
                File f = AppUtils.thumbsFile(workId);
                if (f.exists()) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(f);
                        String json;
                        try {
                            json = new String(AppUtils.readBytes(fis), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            json = null;
                        }
                        // RegionBeanListType carries the full generic list type, which a plain
                        // class literal cannot give Gson.
                        Type type = new RegionBeanListType().getType();
                        regionBeans = GsonUtil.GsonWrapper.INSTANCE.gson.fromJson(json, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // accept is declared to throw, so its errors are caught and logged here
                    // instead of reaching the handler's thread.
                    callback.accept(regionBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
