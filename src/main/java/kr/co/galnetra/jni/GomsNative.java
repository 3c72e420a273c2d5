/*
 * Exposes image-effect routines from the GomsFXCamera native library through JNI. The static block
 * loads that library once, when the class initializes. Each method is an instance method whose
 * body lives entirely on the native side. Most methods share one leading parameter list (frame
 * width and height, a YUV byte array, an ARGB int array, flip flags and a path string) and return
 * a boolean, so callers can pass the same frame buffers to whichever effect they pick.
 */
package kr.co.galnetra.jni;

public class GomsNative {
	static{
		System.loadLibrary("GomsFXCamera");
	}
	public native boolean applyFilterEffect(
			int width, int height, byte[] yuv, int[] argb,int filter_type,
			int width_length, int x_position, boolean flipX, boolean flipY,
			boolean useYUV, boolean usePreview, String umzzal_path,
			int[] filter_data,
			int reserved1, int reserved2, int reserved3,
			int reserved4, int reserved5, int reserved6, int reserved7);
			
	public native boolean applySketchColorEffect(
			int width, int height, byte[] yuv, int[] argb,int filter_type,
			int width_length, int x_position, boolean flipX, boolean flipY,
			boolean useYUV, boolean usePreview, String umzzal_path,
			int reserved1, int reserved2, int reserved3,
			int reserved4, int reserved5, int reserved6, int reserved7);
	
	public native boolean applySketchbookEffect(
			int width, int height, byte[] yuv, int[] argb,int filter_type,
			int width_length, int x_position, boolean flipX, boolean flipY,
			boolean useYUV, boolean usePreview, String umzzal_path,
			int reserved1, int reserved2, int reserved3,
			int reserved4, int reserved5, int reserved6, int reserved7);
	
	public native boolean applyLayer(
			int width, int height, byte[] yuv, int[] argb,int filter_type,
			int width_length, int x_position, boolean flipX, boolean flipY,
			boolean useYUV, boolean usePreview, String umzzal_path,
			int[] layer_data,int[] mask_layer_data);
	
	public native boolean applyCartoonEffect(
			int width, int height, byte[] yuv, int[] argb,int filter_type,
			int width_length, int x_position, boolean flipX, boolean flipY,
			boolean useYUV, boolean usePreview, String umzzal_path,
			int reserved1, int reserved2, int reserved3,
			int reserved4, int reserved5, int reserved6, int reserved7);
	
	public native boolean BaseUmzzal(
			int width, int height, byte[] yuv, int[] argb,
			boolean flipX, boolean flipY);
	
	public native boolean ImageProcessing(
			int width, int height, byte[] yuv, int[] argb,int filter_type,
			int width_length, int x_position, boolean flipX, boolean flipY,
			boolean useYUV, boolean usePreview, String umzzal_path,
			int imageProcessing_type, int reserved1, int reserved2,
			int reserved3, int reserved4, int reserved5, int reserved6);
	
	public native String getShader(int shader_type);
	
	

}
