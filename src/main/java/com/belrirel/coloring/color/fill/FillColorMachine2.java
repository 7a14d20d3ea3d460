/*
 * Runs the same single-worker command loop as FillColorMachine and sends the same handler message
 * ids, but on a FillColorFillerN filler created without a transparent-fill flag. Bitmaps and
 * regions come in through setBitmaps, setupWithRegions and configure rather than through one setup
 * call. doClear here also empties filledRegions and the pending color beans, but it keeps the
 * handler.
 */
package com.belrirel.coloring.color.fill;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.minovex.color.fill.filler.FillColorFillerN;
import com.minovex.color.fill.filler.FillColorStepCallback;
import com.belrirel.coloring.color.fill.core.ColorDataCore;
import com.belrirel.coloring.color.filler.CommonBean;
import com.belrirel.coloring.color.filler.FillerBean;
import com.belrirel.coloring.color.filler.IFillColorFilter;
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

public class FillColorMachine2 implements Runnable {

    /**
     * Volatile because callers write it and the worker reads it between commands; a worker blocked
     * in take() waits until it is interrupted or given a command.
     */
    public volatile boolean running;
    /**
     * Only setHandler changes it; doClear removes its pending messages but leaves it set.
     */
    public Handler handler;
    public LinkedBlockingQueue<CommonBean> commandQueue = new LinkedBlockingQueue<>();

    public IFillColorFilter filler;
    public List<RegionColorBean> regionColorBeans;
    public CopyOnWriteArrayList<RegionBean> filledRegions = new CopyOnWriteArrayList<>();
    /**
     * Weak so the machine does not keep the view alive; every use checks for null before redrawing
     * or casting the view to FillColorImageView.
     */
    public Reference<View> viewReference;
    public Thread thread;

    public FillColorMachine2(View view, boolean useBlurMap) {
        this.viewReference = new WeakReference(view);
        this.filler = FillColorFillerN.create(useBlurMap, new FillColorStepCallback() {
            @Override
            public void callback(int left, int top, int right, int bottom) {
                // Forwards each changed rectangle to the view and does nothing once the view is
                // gone.
                View view = viewReference.get();
                if (view != null) {
                    ((FillColorImageView) view).event(left, top, right, bottom);
                }

            }
        });
        // Filled on the worker thread and cleared after each RegionSetBean, so access is
        // synchronized.
        regionColorBeans = Collections.synchronizedList(new LinkedList<RegionColorBean>());
    }

    private void sendMessage(int messageId) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(messageId);
        }
    }

    public void prepare() {
        filler.reset();
    }

    public void clearQueue() {
        this.commandQueue.clear();
    }

    /**
     * The flag is cleared before the interrupt, so a worker woken from take() fails the loop test
     * and exits. Because the handler is kept, message 2 sent at that exit can still arrive after
     * the pending messages are removed. filledRegions and the pending color beans are emptied too,
     * which FillColorMachine.doClear does not do.
     */
    public void doClear() {
        this.running = false;
        this.commandQueue.clear();
        ((FillColorFillerN) filler).stop();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        if (this.thread != null && this.thread.isAlive() && !this.thread.isInterrupted()) {
            this.thread.interrupt();
        }

        if (this.viewReference != null) {
            FillColorImageView imageView = (FillColorImageView) this.viewReference.get();
            if (imageView != null) {
                imageView.doClear();
                this.viewReference.clear();
            }
        }
        clearFilledRegions();
        if (regionColorBeans != null) {
            regionColorBeans.clear();
        }

    }

    public int getQueueSize() {
        return this.commandQueue.size();
    }

    public HashMap<Integer, FillerBean> getFillerMap() {
        return this.filler.getFillerMap();
    }

    public int getColorCount() {
        return this.filler.getRegionCount();
    }

    /**
     * Returns false whenever anything is queued, for example with 2 commands waiting. A command
     * the worker has already taken is not counted, so true does not prove the worker is idle.
     */
    public boolean getRunningState() {
        return this.running && this.commandQueue.size() == 0;
    }

    /**
     * Pending commands are dropped and the filler is released, but the worker keeps running and
     * filledRegions is kept.
     */
    public void clearAll() {
        this.commandQueue.clear();
        this.filler.release();
        if (this.viewReference.get() != null) {
            this.viewReference.get().postInvalidate();
        }
    }

    /**
     * No-op while running is true. Otherwise the old worker is interrupted and joined, so the
     * caller waits for that worker's current command to end.
     */
    public void initMainThread() {
        if (!this.running) {
            if (this.thread != null && this.thread.isAlive() && !this.thread.isInterrupted()) {
                this.thread.interrupt();
            }
            // The old worker leaves its loop before the flag is set again, so only one takes
            // commands.
            if (this.thread != null) {
                try {
                    this.thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            this.running = true;
            this.thread = new Thread(this, "Drawing");
            this.thread.start();
        }
    }

    public void clearFilledRegions() {
        if (filledRegions != null) {
            filledRegions.clear();
        }
    }

    public List<RegionBean> getFilledRegions() {
        return this.filledRegions;
    }

    @Override
    public void run() {
        // Sent from the worker before its first take(), so the handler should be set before
        // initMainThread for it to receive this message.
        this.sendMessage(1);

        while (this.running) {
            try {
                CommonBean commonBean = this.commandQueue.take();
                if (commonBean != null) {
                    if (commonBean instanceof TapBean) {
                        TapBean tapBean = (TapBean) commonBean;
                        RegionBean regionBean = this.filler.findRegionAt(tapBean);
                        if (regionBean == null) {
                            // Message 4 reports a tap outside every region; the loop then goes
                            // straight back to its test without touching filledRegions.
                            this.sendMessage(4);
                            continue;
                        }

                        if (this.filler.isRegionFilled(regionBean)) {
                            regionBean.colors = null;
                            // Tested before the add, so message 5 marks only the change from empty
                            // to one entry; regions seeded by setupWithRegions keep it from
                            // firing.
                            if (this.filledRegions.isEmpty()) {
                                this.sendMessage(5);
                            }

                            this.filledRegions.add(regionBean);
                            // A null blockNo throws here. Message 3 is sent whether or not the
                            // region was newly filled.
                            this.sendMessageWithArgs(3, null, tapBean.blockNo, regionBean.regionId);
                            View view = viewReference.get();
                            if (view != null) {
                                view.postInvalidate();
                            }
                        } else {
                            this.sendMessageWithArgs(3, null, tapBean.blockNo, regionBean.regionId);
                        }
                    } else if (commonBean instanceof RegionColorBean) {
                        RegionColorBean regionColorBean = (RegionColorBean) commonBean;
                        // Beans without an mRegionId are ignored and never reach a later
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
                        // A RegionSetBean with nothing pending is ignored. Otherwise the set and
                        // all pending beans go to the filler together, the list is emptied
                        // whatever the result, and only a true result triggers a redraw.
                        if (this.regionColorBeans != null && !this.regionColorBeans.isEmpty()) {
                            boolean invalidate = this.filler.tryFillRegions(((RegionSetBean) commonBean).integerSet, this.regionColorBeans);
                            this.regionColorBeans.clear();
                            if (invalidate && viewReference.get() != null) {
                                viewReference.get().postInvalidate();
                            }
                        }
                    } else if (commonBean instanceof RunnableBean) {
                        ((RunnableBean) commonBean).runnable.run();
                    } else if (commonBean instanceof RegionChangeBean) {
                        // The result is ignored and the view is redrawn anyway; the 50 ms pause
                        // means 10 such beans in a row take at least 500 ms.
                        this.filler.isRegionFilled(((RegionChangeBean) commonBean).region);
                        View view = this.viewReference.get();
                        if (view != null) {
                            view.postInvalidate();
                        }
                        Thread.sleep(50L);
                    } else if (commonBean instanceof RegionBean) {
                        // Handled like a successful tap, but no message is sent, not even 5.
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
            } catch (InterruptedException e) {
                // Only an interrupt in take() or in the 50 ms pause ends up here. Any other
                // exception, for example from a RunnableBean's runnable or from the filler, ends
                // the thread without message 2 and leaves running true, so initMainThread will not
                // restart it.
                e.printStackTrace();
            }
        }

        filler.invalidateCache();
        sendMessage(2);
    }

    private void sendMessageWithArgs(int messageType, Object payload, int posX, int posY) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = messageType;
            msg.arg1 = posX;
            msg.arg2 = posY;
            msg.obj = payload;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns 0 when the filler or fillData is null; otherwise it returns the filler's
     * findByteOffset result for the data and filledCount. Runs on the calling thread, not on the
     * worker.
     */
    public int fillFromBytes(byte[] fillData, int filledCount) {
        IFillColorFilter colorFiller = this.filler;
        return colorFiller != null && fillData != null ? colorFiller.findByteOffset(fillData, filledCount) : 0;
    }

    public String getFillerInfo() {
        return this.filler.getStatusText();
    }

    /**
     * The argument order is swapped on the way through: the filler receives the line-art bitmap
     * first and the colored bitmap second.
     */
    public void setBitmaps(Bitmap coloredBitmap, Bitmap lineArtBitmap) {

        this.filler.setBitmaps(lineArtBitmap, coloredBitmap);
    }

    /**
     * A null bitmap or list is skipped rather than passed on. The regions go both to the filler
     * and onto filledRegions, where they are appended, so repeated calls accumulate entries.
     */
    public void setupWithRegions(Bitmap fillBitmap, List<RegionBean> regions) {
        if (fillBitmap != null) {
            this.filler.setFillBitmap(fillBitmap);
        }
        if (regions != null) {
            this.filler.setRegionList(regions);
        }
        if (regions != null) {
            this.filledRegions.addAll(regions);
        }
    }

    public void configure(Bitmap bmap, boolean flag, int value) {

        this.filler.applyBitmap(bmap, flag, value);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Like setColorSets, configure and the setup methods, this call reaches the filler from the
     * calling thread, so it is not ordered with queued commands.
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
