/*
 * Holds one batch of recorded events plus optional extra JSON, sent together as a single upload.
 */
package analytics.report;

import java.util.ArrayList;

import org.json.JSONObject;

public class EventReport {
  public ArrayList<ReportEvent> events;
  public JSONObject             extras;
}
