/*
 * Turns the numbered JPEG frames into one GIF. Each frame is decoded, stamped with a white strip
 * and an icon, written back and added to a GifEncoder that writes into memory. The finished bytes
 * go to a file in AppConstants.GIF_DIR named from mSavePhotoBaseName, and that path is stored in
 * mUmzzalPhotoFilePath. Results reach the activity through confirmHandler and mSpinnerDialog.
 */
package kr.co.galnetra.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kr.co.galnetra.util.DateUtil;
import kr.co.galnetra.util.GifEncoder;

/**
 * Builds the GIF from the captured JPEG frames, saves it, registers it in MediaStore, then reports
 * result 1 and closes the progress dialog. A failed save only closes the dialog.
 */
class GifBuilder implements Runnable {
    private final String currDate;
    final GifCameraMainActivity activity;

    GifBuilder(GifCameraMainActivity activity, String currDate) {
        this.activity = activity;
        this.currDate = currDate;
    }

    @Override
    public void run() {
        OutputStream imgFileOutStream = null;
        // The whole GIF is held in memory and written to disk once, after every frame is encoded.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GifEncoder gifEncoder = new GifEncoder();
        gifEncoder.start(bos);
        gifEncoder.setRepeat(0);
        // The delay converts seconds to milliseconds; 0.5 seconds gives 500.
        gifEncoder.setDelay((int) (GifCameraMainActivity.gifSecondsDelay * 1000.0)); // 프레임 간격(밀리초)

        // The int cast truncates gifAmount; file indices 1..n match the numbering CaptureTimerTask
        // uses when saving frames.
        for (int i = 1; i <= (int) GifCameraMainActivity.gifAmount; i++) {

            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append(Environment.getExternalStorageDirectory().getPath());
            pathBuilder.append("/");
            pathBuilder.append("/GomsCamera/Gif");
            pathBuilder.append("/");
            pathBuilder.append(activity.mSavePhotoBaseName);
            pathBuilder.append("_");
            pathBuilder.append(i);
            pathBuilder.append(".jpg");
            // With base name b and i = 3 the path ends in /b_3.jpg.
            String savePath = pathBuilder.toString();

            Bitmap frameBitmap = BitmapFactory.decodeFile(savePath);

            // The canvas is 20 pixels taller than the frame, so a 480x640 frame becomes 480x660
            // with a white bottom strip.
            Bitmap framedBitmap = Bitmap.createBitmap(frameBitmap.getWidth(),
                    frameBitmap.getHeight() + 20, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(framedBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(frameBitmap, 0, 0, null);
            Bitmap iconBitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.icon_compose);// 하단에 덧붙일 아이콘 이미지
            // The icon is scaled to 130x18 and placed 4 pixels from the right edge, inside the
            // strip; for a width of 480 it starts at x = 346.
            iconBitmap = Bitmap.createScaledBitmap(iconBitmap, 130, 18, false);
            canvas.drawBitmap(iconBitmap, frameBitmap.getWidth() - iconBitmap.getWidth() - 4,
                    frameBitmap.getHeight(), null);

            File file = new File(savePath);
            FileOutputStream out;
            try {
                // Overwrites the source JPEG with the stamped frame at quality 60.
                out = new FileOutputStream(file);
                if (out != null) {
                    framedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The stamped bitmap is added whether or not the JPEG rewrite succeeded.
            gifEncoder.addFrame(framedBitmap);
        }
        gifEncoder.finish();

        try {
            boolean hasSDCard = android.os.Environment.getExternalStorageState()
                    .equals(android.os.Environment.MEDIA_MOUNTED);
            // The directory is created only when external storage is mounted; any failure here is
            // ignored.
            if (hasSDCard) {
                File dirFile = new File(AppConstants.GIF_DIR);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // save gif
        StringBuilder imgFileNameBuilder = new StringBuilder();
        imgFileNameBuilder.append(activity.mSavePhotoBaseName);
        imgFileNameBuilder.append("_umzzal.gif");
        String gifFileName = imgFileNameBuilder.toString();

        // The GIF path is GIF_DIR, a separator, then the base name plus the fixed suffix.
        activity.mUmzzalPhotoFilePath = AppConstants.GIF_DIR
                + File.separator + gifFileName;
        try {
            imgFileOutStream = new FileOutputStream(
                    activity.mUmzzalPhotoFilePath);
            bos.writeTo(imgFileOutStream);
        } catch (IOException e) {
            e.printStackTrace();
            activity.mSpinnerDialog.dismiss();
            // On a write failure the method returns here, so neither the gallery entry nor the
            // result message is produced.
            return;
        } finally {
            try {
                if (imgFileOutStream != null) {
                    imgFileOutStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // add gif to gallery
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "umzzal");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "umzzal");
        values.put(MediaStore.Images.Media.DESCRIPTION, "umzzal");
        // DATE_TAKEN is in milliseconds, DATE_ADDED and DATE_MODIFIED in seconds.
        long now = DateUtil.getTimeMillis();
        values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, now);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        File f = new File(activity.mUmzzalPhotoFilePath);
        File parent = f.getParentFile();
        String path = parent.toString().toLowerCase();
        String name = parent.getName().toLowerCase();
        // The bucket id is the hashCode of the lowercased parent path, and the bucket name is the
        // lowercased folder name.
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
        // Read after the write above, so the size reflects the saved GIF.
        values.put(MediaStore.Images.Media.SIZE, f.length());
        values.put(MediaStore.Images.Media.DATA, activity.mUmzzalPhotoFilePath);

        ContentResolver resolver = activity.getContentResolver();
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Message msg = activity.confirmHandler.obtainMessage(); // 메시지객체 얻기
        Bundle data = new Bundle(); // 번들 객체 얻기
        data.putInt("result", 1); // 번들 값에 int 값 넣기
        data.putString("currDate", currDate);
        msg.setData(data); // 메시지 객체에 번들 객체 넣기
        activity.confirmHandler.sendMessage(msg); // 핸들러에 메시지 전달
        // 캡처 진행중 팝업 종료
        activity.mSpinnerDialog.dismiss();
    }

}
