package app.render;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Offscreen renderer: an EGL pbuffer of width x height in which the EditorSettings draws, read
 * back with getBitmap. Where no working GL context exists (a JVM test run: Robolectric fakes EGL
 * but draws nothing) the settings render on the CPU instead (EditorSettings.renderOnCpu).
 */
public class ImageEditor {

    public final int width;
    public final int height;
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
    public boolean glReady;
    public EditorSettings settings;
    public Bitmap output;

    public ImageEditor(int width, int height) {
        this.width = width;
        this.height = height;
        try {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (display == null || display == EGL14.EGL_NO_DISPLAY) {
                return;
            }
            int[] version = new int[2];
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                return;
            }
            int[] configAttributes = {
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                    EGL14.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] configCount = new int[1];
            if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0) || configCount[0] < 1) {
                return;
            }
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
            if (context == null || surface == null || !EGL14.eglMakeCurrent(display, surface, surface, context)) {
                return;
            }
            this.eglDisplay = display;
            this.eglContext = context;
            this.eglSurface = surface;
            // A context that reports no GL version cannot draw (Robolectric fakes EGL but not
            // GLES): the CPU path is taken then.
            if (GLES20.glGetString(GLES20.GL_VERSION) == null) {
                this.glReady = true;
                destroy();
                return;
            }
            this.glReady = true;
        } catch (Throwable t) {
            t.printStackTrace();
            this.glReady = false;
        }
    }

    public void setSettings(EditorSettings settings) {
        this.settings = settings;
        if (glReady) {
            settings.onSurfaceCreated(null, null);
            settings.onSurfaceChanged(null, width, height);
        }
    }

    public void render() {
        if (settings == null) {
            return;
        }
        if (glReady) {
            settings.onDrawFrame(null);
        } else {
            output = settings.renderOnCpu();
        }
    }

    public Bitmap getBitmap() {
        if (!glReady) {
            return output;
        }
        // The quad maps texture row 0 to the bottom of the frame, and glReadPixels starts at the
        // bottom row, so the rows come back in the bitmap's own order.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    public void destroy() {
        try {
            if (glReady) {
                EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
                EGL14.eglDestroyContext(eglDisplay, eglContext);
                EGL14.eglTerminate(eglDisplay);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        glReady = false;
    }
}
