/*
 * Stand-in for Motorola's picture scaler com.motorola.extensions.ScalableJPGImage, which
 * MicroEmulator lacks. It decodes a picture with lcdui (JPG, GIF or PNG) and scales it to fit a
 * width x height box, keeping its proportions.
 */
package com.motorola.extensions;

import javax.microedition.lcdui.Image;

public class ScalableJPGImage {
    private Image image;
    private int origWidth, origHeight;
    private RuntimeException error;

    /** Never throws: a picture that can't be decoded makes getImage throw instead. */
    public static ScalableJPGImage createImage(byte[] data, int offset, int length, int width, int height) {
        ScalableJPGImage s = new ScalableJPGImage();
        try {
            Image src = Image.createImage(data, offset, length);
            s.origWidth = src.getWidth();
            s.origHeight = src.getHeight();
            s.image = scale(src, width, height);
        } catch (RuntimeException e) {
            s.error = e;
        }
        return s;
    }

    private static Image scale(Image src, int width, int height) {
        int ow = src.getWidth(), oh = src.getHeight();
        // the larger side of the fit decides the scale
        int w = width, h = oh * width / ow;
        if (h > height) {
            h = height;
            w = ow * height / oh;
        }
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        int[] in = new int[ow * oh];
        src.getRGB(in, 0, ow, 0, 0, ow, oh);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                out[y * w + x] = in[(y * oh / h) * ow + x * ow / w];
        return Image.createRGBImage(out, w, h, true);
    }

    public Image getImage() {
        if (error != null) throw error;
        return image;
    }

    public int getOrigWidth() { return origWidth; }
    public int getOrigHeight() { return origHeight; }
}
