/*
 * Loads achievement definitions from the bundled asset "achieve.json" into a map keyed by task id,
 * then lets callers filter them by event and type in load order. One shared instance is created
 * lazily by getInstance. loadAchieves must run first, because queryAchieves returns nothing until
 * the loaded flag is set. Each parsed task records its array position, which OrderComparator uses
 * to sort query results. Event triggers are kept as semicolon-joined name lists per event, which
 * removeTrigger edits.
 */
package app.achieve;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belrirel.coloring.App;
import com.belrirel.coloring.data.userachieve.AchieveEventData.AchieveEvent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.PrefsHelper;
import common.text.TextBuilder;

public class AchieveManager {

    public static AchieveManager instance;

    /**
     * Result of the most recent queryAchieves call, replaced on every query.
     */
    public List<Achieve> filtered;

    public HashMap<String, AchieveTask> achieveMap;
    /**
     * Each event maps to a semicolon-separated list of names.
     */
    public HashMap<AchieveEvent, String> eventTriggers;
    public String userId;

    public boolean loaded = false;

    /**
     * The first call also sets userId to "000", so the prefs fallback in loadAchieves applies only
     * if userId is later set back to null.
     */
    public static AchieveManager getInstance() {
        if (instance == null) {
            instance = new AchieveManager();
            instance.userId = "000";
        }
        return instance;
    }

    /**
     * 查询成就
     */
    public List<Achieve> queryAchieves(AchieveEvent event, int achieveType) {
        List<Achieve> list = new ArrayList<Achieve>();
        // Stays empty unless loadAchieves has set loaded and put at least one task in the map.
        if (loaded && achieveMap != null && achieveMap.size() != 0) {
            for (Map.Entry<String, AchieveTask> entry : achieveMap.entrySet()) {
                AchieveTask achieve = entry.getValue();
                // NONE matches any event and type 0 matches any type, so queryAchieves(NONE, 0)
                // returns every loaded task.
                if ((event == AchieveEvent.NONE || achieve.event == event) &&
                        (achieveType == 0 || achieve.achieveType == achieveType)) {
                    list.add(achieve);
                }
            }
        }
        // HashMap iteration order is unspecified, so sorting by unusedCounter restores the order
        // of the JSON array.
        Collections.sort(list, new OrderComparator());
        filtered = list;
        return list;
    }

    public void logProgress(AchieveTask achieve, boolean triggerEvent) {
        String log = TextBuilder.builder(">>>>>>>>>>成就进度/状态变更\n")
                .append(achieve.describe())
                .toString();
        Log.i("[achieve]", log);
        if (triggerEvent) {
            List<AchieveTask> states = new ArrayList<>();
            states.add(achieve);
        }
    }

    public void removeTrigger(AchieveEvent event, String name) {
        if (eventTriggers != null) {
            String current = eventTriggers.get(event);
            if (current != null) {
                // For example, current "a;b;c" with name "b" keeps "a", then adds ";" and "c" to
                // give "a;c". If every entry equals name, modified stays empty and the event's
                // entry is removed.
                String[] splitten = current.split(";");
                String modified = "";
                for (int i = 0; i < splitten.length; i++) {
                    String value = splitten[i];
                    if (!value.equals(name)) {
                        if (modified.length() > 0) {
                            modified = TextBuilder.concat(modified, ";");
                        }
                        modified = TextBuilder.builder(modified).append(value).toString();
                    }
                }
                if (modified.length() > 0) {
                    eventTriggers.put(event, modified);
                } else {
                    eventTriggers.remove(event);
                }
            }
        }
    }

    public void loadAchieves(boolean logging) {
        if (userId == null) {
            userId = PrefsHelper.getPrefs().getString("achieve_tmp_user", "000");
        }
        String achieves = null;
        if (TextUtils.isEmpty(achieves)) {
            Context context = App.instance.getApplicationContext();
            try {
                InputStream is = context.getResources().getAssets().open("achieve.json");
                InputStreamReader reader = new InputStreamReader(is);
                BufferedReader breader = new BufferedReader(reader);
                String line;
                String result = "";
                // Lines are joined without separators, so the line breaks of the asset are
                // dropped.
                while ((line = breader.readLine()) != null) {
                    result += line;
                }
                breader.close();
                reader.close();
                achieves = result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject object = new JSONObject(achieves);
            // Expects a top-level object with an "achieves" array. A JSONException partway through
            // stops the loop but keeps the tasks already added.
            JSONArray array = (JSONArray) object.get("achieves");
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = array.getJSONObject(i);
                AchieveTask state = AchieveTask.parse(item);
                // Items that AchieveTask.parse rejects are skipped but still use up their index,
                // so unusedCounter values can have gaps.
                if (state == null) {
                    continue;
                }
                // The map is created only when the first task parses, so it stays null if none do;
                // queryAchieves allows for that.
                if (achieveMap == null) {
                    achieveMap = new HashMap<>();
                }
                state.unusedCounter = i;
                // A later item with the same id replaces the earlier task.
                achieveMap.put(state.id, state);
                // Saved state is restored only when logging is true, while onReset runs for every
                // task, after any restore.
                if (logging) {
                    state.restoreState();
                }
                state.onReset();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set even when parsing failed, so queries then work over whatever was loaded.
        loaded = true;
    }

    /**
     * Sorts ascending by unusedCounter; counters 2 and 5 give -3, so the first comes first.
     * Counters are non-negative array indices, so the subtraction cannot overflow.
     */
    public class OrderComparator implements Comparator {
        public OrderComparator() {
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            Achieve first = (Achieve) arg0;
            Achieve second = (Achieve) arg1;
            return ((AchieveTask) first).unusedCounter - ((AchieveTask) second).unusedCounter;
        }
    }

}
