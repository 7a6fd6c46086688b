// Part of the local-hosts stand-in (stubs/app/devserver): draws the image a path asks for, always the same one
// for the same path (the colour comes from a hash of the path). Kinds, by path:
//  "mask" -> white ellipse on transparent (PIP masks); "fg" .png or /pip/pipN.png -> a coloured frame with a
//  transparent middle; /stickers/ -> a disc on transparent; /overlays/ -> a half-transparent gradient;
//  "icon" / "thumb" -> 160x160 tile; /profile/ -> 128x128 avatar; anything else -> a 480x640 gradient picture.
// PNG keeps alpha; JPEG is opaque.
package app.devserver;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;

final class ImageMaker {

    private ImageMaker() {
    }

    static byte[] make(String hostAndPath, boolean png) throws IOException {
        System.setProperty("java.awt.headless", "true");
        String p = hostAndPath.toLowerCase(Locale.ROOT);
        String name = p.substring(p.lastIndexOf('/') + 1);
        float hue = ((p.hashCode() & 0x7fffffff) % 360) / 360f;
        Color main = Color.getHSBColor(hue, 0.65f, 0.85f);
        Color dark = Color.getHSBColor(hue, 0.8f, 0.45f);
        Color light = Color.getHSBColor(hue, 0.25f, 1f);
        BufferedImage img;
        Graphics2D g;
        if (png && name.contains("mask")) {
            img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
            g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillOval(60, 40, 280, 320);
        } else if (png && (name.contains("fg") || name.matches("pip\\d+\\.png") || p.contains("/frames/"))
                && !name.contains("icon")) {
            img = new BufferedImage(480, 640, BufferedImage.TYPE_INT_ARGB);
            g = img.createGraphics();
            g.setColor(main);
            int b = 56;
            g.fillRect(0, 0, 480, b);
            g.fillRect(0, 640 - b, 480, b);
            g.fillRect(0, 0, b, 640);
            g.fillRect(480 - b, 0, b, 640);
            g.setColor(dark);
            g.drawRect(b, b, 480 - 2 * b - 1, 640 - 2 * b - 1);
        } else if (png && p.contains("/stickers/")) {
            img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
            g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(dark);
            g.fillOval(10, 10, 180, 180);
            g.setColor(main);
            g.fillOval(24, 24, 152, 152);
        } else if (p.contains("/overlays/")) {
            img = new BufferedImage(480, 640, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            g = img.createGraphics();
            g.setPaint(new GradientPaint(0, 0, new Color(light.getRed(), light.getGreen(), light.getBlue(), 96),
                    480, 640, new Color(dark.getRed(), dark.getGreen(), dark.getBlue(), 160)));
            g.fillRect(0, 0, 480, 640);
        } else if (name.contains("icon") || name.contains("thumb") || p.contains("thumb=")) {
            img = new BufferedImage(160, 160, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            g = img.createGraphics();
            g.setColor(main);
            g.fillRect(0, 0, 160, 160);
            g.setColor(light);
            g.fillPolygon(new int[]{0, 60, 160, 160, 100, 0}, new int[]{0, 0, 100, 160, 160, 60}, 6);
        } else if (p.contains("/profile/")) {
            img = new BufferedImage(128, 128, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            g = img.createGraphics();
            g.setColor(light);
            g.fillRect(0, 0, 128, 128);
            g.setColor(main);
            g.fillOval(34, 14, 60, 60);
            g.fillOval(14, 78, 100, 80);
        } else {
            img = new BufferedImage(480, 640, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            g = img.createGraphics();
            g.setPaint(new GradientPaint(0, 0, light, 0, 640, dark));
            g.fillRect(0, 0, 480, 640);
            g.setColor(main);
            for (int i = 0; i < 6; i++) {
                g.fillRect(0, 80 + i * 96, 480, 24);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, png ? "png" : "jpg", out);
        return out.toByteArray();
    }
}
