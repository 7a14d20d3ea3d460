/*
 * One recorded event, made of a timestamp and an integer code, which are sent as ts and code.
 */
package analytics.report;

public class ReportEvent {
  public long timestamp;
  public int  code;
}
