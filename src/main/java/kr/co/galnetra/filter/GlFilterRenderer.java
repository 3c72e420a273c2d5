package kr.co.galnetra.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import kr.co.galnetra.jni.GomsNative;
import kr.co.galnetra.util.Logger;

/**
 * 사진 필터 렌더러
 * <p>
 * Draws the photo at imagePath, fitted into the surface, through the fragment shader of the
 * selected filter (GomsNative.getShader). A change of selectedFilterIdx is drawn with the next
 * frame. With filterApplied set, the next frame is read back and written as JPEG to savedPhotoPath,
 * then the flag is cleared and savedHandler is told.
 * </p>
 */
public class GlFilterRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = GlFilterRenderer.class.getSimpleName();

    /**
     * The filter drawn: an index of image_filter_arrays, 0 the plain photo.
     */
    public static int selectedFilterIdx = 0;

    /**
     * Where the drawn picture is written when filterApplied is set.
     */
    public static String savedPhotoPath;

    /**
     * Requests one save. It stays set until a frame is actually drawn, then onDrawFrame clears it.
     */
    public static boolean filterApplied = false;

    /**
     * Told (an empty message) once the picture is written to savedPhotoPath.
     */
    public static Handler savedHandler;

    /**
     * Positions pass through unchanged. Each filter's fragment shader must use vTextureCoord and a
     * sampler named sTexture.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = aTextureCoord;\n"
            + "}\n";

    // x, y, s, t for a triangle strip over the whole viewport; the bitmap's first row is at t = 0
    private static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f,
    };

    private static final int FLOAT_SIZE = 4;
    /**
     * 16 bytes per vertex: position at float 0, texture coordinate at float 2.
     */
    private static final int STRIDE = 4 * FLOAT_SIZE;

    private final String mImagePath;
    private final FloatBuffer mQuad;

    private int mTextureId;
    private int mImageWidth;
    private int mImageHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * 0 means there is no usable program, and nothing is drawn.
     */
    private int mProgram;
    // the filter mProgram was built for; -1 builds it on the next frame
    private int mProgramFilterIdx = -1;

    /**
     * The photo is read from imagePath when the surface is made; drawing needs nothing from
     * context.
     */
    public GlFilterRenderer(Context context, String imagePath) {
        mImagePath = imagePath;
        // A direct buffer in native order, as GL client-side vertex arrays need.
        mQuad = ByteBuffer.allocateDirect(QUAD.length * FLOAT_SIZE)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuad.put(QUAD).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // a new surface has a new GL context: texture and program are made again
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        // The old handles died with the old context, so they are forgotten rather than deleted.
        mProgram = 0;
        mProgramFilterIdx = -1;
        loadTexture();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Full-surface viewport first, so the clear also covers the bars outside the fitted photo.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // No texture means the decode failed, and only the cleared surface is shown.
        if (mTextureId == 0) {
            return;
        }

        // Read once so the program built and mProgramFilterIdx agree even if the static field
        // changes meanwhile.
        int filterIdx = selectedFilterIdx;
        if (filterIdx != mProgramFilterIdx) {
            if (mProgram != 0) {
                GLES20.glDeleteProgram(mProgram);
            }
            // A failed build leaves mProgram 0 with mProgramFilterIdx already set, so the same
            // filter is not rebuilt on every frame.
            mProgram = createProgram(VERTEX_SHADER, new GomsNative().getShader(filterIdx));
            mProgramFilterIdx = filterIdx;
        }
        if (mProgram == 0) {
            return;
        }

        // the photo fitted into the surface, keeping its aspect ratio
        float scale = Math.min((float) mSurfaceWidth / mImageWidth,
                (float) mSurfaceHeight / mImageHeight);
        // Example: a 1080x1920 surface and a 4000x3000 photo give scale 0.27, w 1080, h 810, x 0,
        // y 555.
        int w = Math.round(mImageWidth * scale);
        int h = Math.round(mImageHeight * scale);
        int x = (mSurfaceWidth - w) / 2;
        int y = (mSurfaceHeight - h) / 2;
        // The quad spans -1..1, so it fills only this rect, and savePicture reads the same rect.
        GLES20.glViewport(x, y, w, h);

        GLES20.glUseProgram(mProgram);
        int positionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int textureCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        int samplerHandle = GLES20.glGetUniformLocation(mProgram, "sTexture");

        mQuad.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, STRIDE, mQuad);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // The texture coordinates start two floats into each vertex.
        mQuad.position(2);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, STRIDE, mQuad);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        // The sampler reads texture unit 0, which was activated above.
        GLES20.glUniform1i(samplerHandle, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);

        if (filterApplied) {
            // Read in the same frame, right after drawing, so the pixels are the frame just drawn.
            savePicture(x, y, w, h);
            filterApplied = false;
            // savedHandler must be set whenever filterApplied is. A null handler throws here on
            // the GL thread.
            savedHandler.sendEmptyMessage(0);
        }
    }

    // the photo as a texture; a photo larger than the GPU takes is decoded smaller
    private void loadTexture() {
        int[] maxSize = new int[1];
        // Valid here because loadTexture runs from onSurfaceCreated, where the context is current.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(mImagePath, options);
        options.inSampleSize = 1;
        // Example: a 5000x3000 photo with a 4096 limit stops at inSampleSize 2, giving 2500x1500.
        // A limit of 0 skips the loop.
        while (maxSize[0] > 0 && (options.outWidth / options.inSampleSize > maxSize[0]
                || options.outHeight / options.inSampleSize > maxSize[0])) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(mImagePath, options);
        // A missing or undecodable file leaves mTextureId 0.
        if (bitmap == null) {
            Logger.debugLog(TAG, "cannot decode " + mImagePath);
            mTextureId = 0;
            return;
        }
        mImageWidth = bitmap.getWidth();
        mImageHeight = bitmap.getHeight();

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        // a photo's size is seldom a power of two: no mipmaps, edges clamped
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploaded before recycle. GL holds its own copy of the pixels.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
    }

    private int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If either shader is 0, there is no program, and onDrawFrame draws nothing.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // the linked program keeps what it needs
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            Logger.debugLog(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private int loadShader(int type, String source) {
        // getShader may return null for an index it doesn't know.
        if (source == null) {
            Logger.debugLog(TAG, "no shader source");
            return 0;
        }
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Logger.debugLog(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Reads the drawn photo (viewport x, y, w, h) and writes it as JPEG. GL gives the rows bottom
     * first, as R, G, B, A bytes; the bitmap wants them top first, as ARGB ints.
     */
    private void savePicture(int x, int y, int w, int h) {
        // 4 bytes per pixel, e.g. 1080x810 takes 3,499,200 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

        byte[] rgba = new byte[w * h * 4];
        buffer.get(rgba);
        int[] pixels = new int[w * h];
        for (int row = 0; row < h; row++) {
            int src = row * w * 4;
            // GL row 0 is the bottom, so it becomes the bitmap's last row.
            int dst = (h - 1 - row) * w;
            for (int col = 0; col < w; col++, src += 4) {
                // JPEG has no alpha: the picture is written opaque
                pixels[dst + col] = 0xff000000
                        | ((rgba[src] & 0xff) << 16)
                        | ((rgba[src + 1] & 0xff) << 8)
                        | (rgba[src + 2] & 0xff);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);

        FileOutputStream out = null;
        try {
            // An unopenable path raises FileNotFoundException, which is an IOException, so it is
            // caught.
            out = new FileOutputStream(savedPhotoPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        bitmap.recycle();
    }
}
