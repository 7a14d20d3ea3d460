/*
 * Serializes coloring work on one worker thread. Callers on any thread enqueue command beans, and
 * the worker applies each bean to a FillColorFillerN2 filler, asks the weakly held view to redraw,
 * and reports to an optional Handler. Commands run only after initMainThread; until then enqueue
 * just buffers them. setup seeds filledRegions, the worker appends to it, and getFilledRegions
 * hands it out live. doClear stops the worker, drops the handler and clears the view.
 */
package com.belrirel.coloring.color.fill;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.minovex.color.fill.filler.FillColorFillerN2;
import com.minovex.color.fill.filler.FillColorStepCallback;
import com.belrirel.coloring.color.fill.core.ColorDataCore;
import com.belrirel.coloring.color.filler.CommonBean;
import com.belrirel.coloring.color.filler.FillColorInterface;
import com.belrirel.coloring.color.filler.FillerBean;
import com.belrirel.coloring.color.filler.RegionChangeBean;
import com.belrirel.coloring.color.filler.RunnableBean;
import com.belrirel.coloring.color.filler.RegionSetBean;
import com.belrirel.coloring.color.filler.RegionBean;
import com.belrirel.coloring.color.filler.RegionColorBean;
import com.belrirel.coloring.color.filler.TapBean;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs one worker thread, named "Drawing", that takes commands from commandQueue in order and
 * dispatches on their bean type. Handler message ids are 1 when the loop starts, 2 after it ends,
 * 3 with arg1 = blockNo and arg2 = regionId after a tap hits a region, 4 when a tap hits no region,
 * and 5 before the first region enters filledRegions.
 */
public class FillColorMachine implements Runnable {

    /**
     * Null means messages are dropped; doClear nulls it, so messages the worker sends after that
     * point go nowhere.
     */
    public Handler handler;
    public FillColorInterface filler;
    /**
     * Weak so the machine does not keep the view alive; every use checks for null, and the step
     * callback and doClear cast the view to FillColorImageView.
     */
    public Reference<View> viewReference;
    /**
     * Volatile because callers write it and the worker reads it. The worker checks it only between
     * commands, so a worker blocked in take() waits until it is interrupted or given a command.
     */
    public volatile boolean runningState;
    public LinkedBlockingQueue<CommonBean> commandQueue;
    public Thread mainThread;
    /**
     * Copy-on-write so other threads can iterate it while the worker appends.
     */
    public CopyOnWriteArrayList<RegionBean> filledRegions;
    public List<RegionColorBean> regionColorBeans;

    public FillColorMachine(View view, boolean useBlurMap, boolean allowTransparentFill) {
        this.viewReference = new WeakReference(view);
        // Step rectangles reach the view only through the weak reference, so once the view is
        // collected or the reference is cleared, the callback does nothing.
        this.filler = FillColorFillerN2.init(useBlurMap, allowTransparentFill, new FillColorStepCallback() {
            @Override
            public void callback(int left, int top, int right, int bottom) {
                View view = viewReference.get();
                if (view != null) {
                    ((FillColorImageView) view).event(left, top, right, bottom);
                }

            }
        });

        this.commandQueue = new LinkedBlockingQueue<>();
        this.filledRegions = new CopyOnWriteArrayList<>();

        // Filled on the worker thread and cleared after each RegionSetBean, so access is
        // synchronized.
        this.regionColorBeans = Collections.synchronizedList(new LinkedList<RegionColorBean>());
    }

    /**
     * Reads the field once so that a doClear on another thread, which nulls it, cannot strike
     * between the check and the send.
     */
    private void sendMessage(int messageId) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(messageId);
        }
    }

    /**
     * Null maps or lists are skipped. initialRegions are appended rather than substituted, so a
     * second setup keeps both sets, and any seeded region stops message 5 from firing for the
     * first tap.
     */
    public void setup(Bitmap partialFillBitmap, Bitmap lineArtBitmap, Bitmap regionMapBitmap, HashMap<Integer, FillerBean> initialFillerMap, List<RegionBean> initialRegions) {
        this.filler.setColorBitmap(regionMapBitmap);
        this.filler.setOutlineBitmap(lineArtBitmap);
        this.filler.setFillBitmap(partialFillBitmap);
        if (initialFillerMap != null) {
            this.filler.setFillerMap(initialFillerMap);
        }
        if (initialRegions != null) {
            this.filledRegions.addAll(initialRegions);
        }
    }

    public void prepare() {
        this.filler.doPrepare();
    }

    public void clearQueue() {
        this.commandQueue.clear();
    }

    /**
     * Order matters: the flag is cleared first so the loop will not go round again, then the queue
     * is emptied, the filler stopped and the handler removed. The interrupt wakes a worker blocked
     * in take(); the caught InterruptedException sends it back to the loop test, which now fails,
     * so it exits through invalidateCache.
     */
    public void doClear() {
        this.runningState = false;
        this.commandQueue.clear();
        ((FillColorFillerN2) this.filler).stop();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (mainThread != null && mainThread.isAlive() && !mainThread.isInterrupted()) {
            mainThread.interrupt();
        }
        if (viewReference != null) {
            FillColorImageView imageView = (FillColorImageView) viewReference.get();
            if (imageView != null) {
                imageView.doClear();
                viewReference.clear();
            }
        }
    }

    public int getQueueSize() {
        return this.commandQueue.size();
    }

    public Bitmap getBitmap() {
        return this.filler.getResultBitmap();
    }

    public HashMap<Integer, FillerBean> getFillerMap() {
        return this.filler.getFillerMap();
    }

    /**
     * With 2 commands waiting, this returns false. A command the worker has already taken and is
     * still running is not counted, so true does not prove the worker is idle.
     */
    public boolean getRunningState() {
        return runningState && commandQueue.size() == 0;
    }

    public String getString() {
        return this.filler.getStatusText();
    }

    public int getColorCount() {
        return this.filler.getRegionCount();
    }

    /**
     * The worker keeps running and filledRegions is left as it is; only the pending commands and
     * the filler state are cleared.
     */
    public void clearAll() {
        this.commandQueue.clear();
        this.filler.doClear();
        if (viewReference.get() != null) {
            viewReference.get().postInvalidate();
        }
    }

    /**
     * No-op while runningState is true. Otherwise the old worker is interrupted and joined, so the
     * caller blocks until that worker's current command ends.
     */
    public void initMainThread() {
        if (!this.runningState) {
            if (mainThread != null && mainThread.isAlive() && !mainThread.isInterrupted()) {
                mainThread.interrupt();
            }
            // The old worker leaves its loop before the flag is set again, so only one takes
            // commands.
            if (mainThread != null) {
                try {
                    mainThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.runningState = true;
            mainThread = new Thread(this, "Drawing");
            mainThread.start();
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later additions.
     */
    public List<RegionBean> getFilledRegions() {
        return this.filledRegions;
    }

    @Override
    public void run() {
        // Sent from the worker before its first take(), so setHandler should be called before
        // initMainThread for the handler to receive it.
        this.sendMessage(1);
        while (this.runningState) {
            Log.i("FillColorMachine", "POLL");
            try {
                CommonBean commonBean = commandQueue.take();
                if (commonBean != null) {
                    if (commonBean instanceof TapBean) {
                        TapBean tapBean = (TapBean) commonBean;
                        RegionBean regionBean = this.filler.findRegionAt(tapBean);
                        if (regionBean == null) {
                            this.sendMessage(4);
                        } else {
                            if (this.filler.isRegionFilled(regionBean)) {
                                // Nulled before storing, so entries in filledRegions carry no
                                // color data.
                                regionBean.colors = null;
                                // Checked before the add, so message 5 marks only the change from
                                // empty to one entry; after setup has seeded 3 regions, it never
                                // fires.
                                if (this.filledRegions.isEmpty()) {
                                    this.sendMessage(5);
                                }
                                this.filledRegions.add(regionBean);
                                // Unboxes blockNo, so a null value throws here. Message 3 goes out
                                // whether or not the region was newly filled.
                                this.sendMessage(3, null, tapBean.blockNo, regionBean.regionId);
                                View view = viewReference.get();
                                if (view != null) {
                                    view.postInvalidate();
                                }
                            } else {
                                this.sendMessage(3, null, tapBean.blockNo, regionBean.regionId);
                            }
                        }
                    } else if (commonBean instanceof RegionColorBean) {
                        RegionColorBean regionColorBean = (RegionColorBean) commonBean;
                        // Beans with a null mRegionId are dropped and never reach a later
                        // RegionSetBean.
                        if (regionColorBean.mRegionId != null) {
                            // Applied and redrawn at once; the bean also waits in regionColorBeans
                            // for the next RegionSetBean.
                            this.filler.applyRegionColor(regionColorBean);
                            View view = viewReference.get();
                            if (view != null) {
                                view.postInvalidate();
                            }
                            this.regionColorBeans.add(regionColorBean);
                        }
                    } else if (commonBean instanceof RegionSetBean) {
                        // A RegionSetBean with no pending beans is ignored. The pending list is
                        // cleared after every attempt, whatever the result.
                        if (this.regionColorBeans != null && !this.regionColorBeans.isEmpty()) {
                            RegionSetBean bean = (RegionSetBean) commonBean;
                            // The set and all pending beans go to the filler together, and only a
                            // true result triggers a redraw.
                            boolean invalidate = this.filler.tryFillRegions(bean.integerSet, this.regionColorBeans);
                            this.regionColorBeans.clear();
                            if (invalidate && viewReference.get() != null) {
                                viewReference.get().postInvalidate();
                            }
                        }
                    } else if (commonBean instanceof RunnableBean) {
                        RunnableBean runnableBean = (RunnableBean) commonBean;
                        // Runs on the worker, so it follows all earlier commands and holds up
                        // later ones. Only InterruptedException is caught, so an unchecked
                        // exception from this call or from any filler call ends the thread without
                        // message 2 and leaves runningState true, which turns initMainThread into
                        // a no-op.
                        runnableBean.runnable.run();
                    } else if (commonBean instanceof RegionChangeBean) {
                        // The result is ignored and the view is redrawn anyway; the 50 ms pause
                        // means 10 such beans in a row take at least 500 ms.
                        filler.isRegionFilled(((RegionChangeBean) commonBean).region);
                        View view = viewReference.get();
                        if (view != null) {
                            view.postInvalidate();
                        }
                        Thread.sleep(50);
                    } else if(commonBean instanceof RegionBean){
                        // Handled like a successful tap, but no message is sent at all, not even
                        // 5.
                        RegionBean regionBean = (RegionBean) commonBean;
                        if (this.filler.isRegionFilled(regionBean)) {
                            regionBean.colors = null;
                            this.filledRegions.add(regionBean);
                            View view = viewReference.get();
                            if (view != null) {
                                view.postInvalidate();
                            }
                        }
                    }
                }
            } catch (InterruptedException ie) {
                // Interrupts from doClear or initMainThread land here, as does one during the
                // RegionChangeBean pause; the loop test then decides whether the worker goes on.
                ie.printStackTrace();
            }

        }
        filler.invalidateCache();
        sendMessage(2);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void sendMessage(int messageId, Object payload, int x, int y) {
        // A local copy, as in sendMessage(int), so doClear() nulling the field cannot intervene.
        Handler handler = this.handler;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = messageId;
            message.arg1 = x;
            message.arg2 = y;
            message.obj = payload;
            handler.sendMessage(message);
        }
    }

    public void release() {
        this.filler.invalidateCache();
    }

    /**
     * Like setup, prepare and setColorSets, this call reaches the filler directly from the calling
     * thread, not through the queue, so it is not ordered with queued commands.
     */
    public void setPicData(ColorDataCore.PicData picData) {
        this.filler.loadPicData(picData);
    }

    /**
     * put on an unbounded queue does not wait for space. If the caller is interrupted, the stack
     * trace is printed and the command is not queued; a null bean throws NullPointerException.
     */
    public void enqueue(CommonBean commonBean) {
        try {
            this.commandQueue.put(commonBean);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public void setColorSets(HashMap<Integer, Set<Integer>> colorSets) {
        this.filler.setRegionNeighbors(colorSets);
    }
}
