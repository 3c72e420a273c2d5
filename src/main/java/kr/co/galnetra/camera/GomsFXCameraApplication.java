/*
 * Holds process-wide values for the app's activities: an effect state that GifCameraMainActivity
 * copies into effectType, the layer arrays and a layer name. onCreate resets the state to 0 and
 * turns the three push flags on before super.onCreate.
 */
package kr.co.galnetra.camera;

import android.app.Application;

public class GomsFXCameraApplication extends Application
{
    private int state;
    private boolean isPushSound;
    private boolean isPushVibrate;
    private boolean isPushPopup;
    private int[] layerData;
    private int[] layerMaskData;
    private String layerName;

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public void setLayerData(int[] layerData)
    {
        this.layerData = layerData;
    }

    public void setLayerMaskData(int[] layerMaskData)
    {
        this.layerMaskData = layerMaskData;
    }

    public int[] getLayerData()
    {
        return this.layerData;
    }

    public int[] getLayerMaskData()
    {
        return this.layerMaskData;
    }

    public String getLayerName()
    {
        return this.layerName;
    }

    @Override
    public void onCreate()
    {
        this.state = 0;
        this.isPushPopup = true;
        this.isPushSound = true;
        this.isPushVibrate = true;

        try {
            // Loads android.os.AsyncTask on the main thread at startup so its static setup happens
            // there; the exception is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
        }
        super.onCreate();

    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

}
