/*
 * Replaces PdfRenderer and its Page in Robolectric tests with PDFBox. The constructor reads the
 * whole file into a PDDocument. openPage builds a real Page object and ties its shadow to this
 * renderer and a page index; the page shadow then reads sizes from the media box and draws through
 * the shared PDFRenderer. Pages keep only the owner and the index, and close on the renderer
 * closes the document that every page reads from.
 */
package com.belrirel.coloring;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The platform's PdfRenderer for tests: Robolectric has no pdfium, so pages are drawn with
 * PDFBox, onto the bitmap as pdfium would (page points through the transform, or fitted to the
 * bitmap without one). Registered in robolectric.properties.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    /**
     * The platform object this shadow backs, passed on to the Page constructor.
     */
    @RealObject
    private PdfRenderer realRenderer;
    private PDDocument document;
    private PDFRenderer renderer;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor is read to its end into memory and parsed at once, so later page calls
        // never touch the file.
        document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
        renderer = new PDFRenderer(document);
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Calls the real Page constructor, which the ShadowPage constructor makes a no-op, then
        // sets the owner and index on the page's shadow. Until this is done the page methods would
        // fail on a null owner.
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
        ShadowPage shadow = Shadow.extract(page);
        shadow.owner = this;
        shadow.index = index;
        return page;
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer owner;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        /**
         * Sizes come from the media box, in PDF points.
         */
        private PDRectangle box() {
            return owner.document.getPage(index).getMediaBox();
        }

        @Implementation
        protected int getWidth() {
            // The cast truncates rather than rounds: a width of 595.3 points gives 595.
            return (int) box().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box().getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            int w = destination.getWidth();
            int h = destination.getHeight();
            int[] pixels = new int[w * h];
            // The bitmap's current pixels are copied in first, so the page is drawn over them
            // instead of replacing them.
            destination.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            // PDFBox clears what it draws on to its background, so the page is drawn on a clear
            // layer that then goes over the bitmap.
            BufferedImage layer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = layer.createGraphics();
            graphics.setBackground(new Color(0, 0, 0, 0));
            // The clip keeps drawing inside destClip, and pixels outside it keep their old values.
            if (destClip != null) {
                graphics.clip(new Rectangle(destClip.left, destClip.top, destClip.width(), destClip.height()));
            }
            if (transform == null) {
                // With no transform the page is stretched to fill the bitmap: a 612 x 792 point
                // page on a 306 x 396 bitmap gets a scale of 0.5 on both axes.
                graphics.scale(w / box().getWidth(), h / box().getHeight());
            } else {
                float[] v = new float[9];
                // Matrix values come out row-major, while AffineTransform takes scaleX, shearY,
                // shearX, scaleY, translateX, translateY, so each entry is picked by name into
                // that order.
                transform.getValues(v);
                graphics.transform(new AffineTransform(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y], v[Matrix.MSKEW_X],
                        v[Matrix.MSCALE_Y], v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]));
            }
            // Drawn under the graphics' current scale or matrix and clip, which map page points to
            // bitmap pixels.
            owner.renderer.renderPageToGraphics(index, graphics);
            graphics.dispose();
            Graphics2D onto = image.createGraphics();
            // Graphics2D composites with source-over by default, so transparent parts of the layer
            // leave the old pixels showing.
            onto.drawImage(layer, 0, 0, null);
            onto.dispose();
            image.getRGB(0, 0, w, h, pixels, 0, w);
            // A single call writes the merged result back over the whole bitmap.
            destination.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        @Implementation
        protected void close() {
        }
    }
}
