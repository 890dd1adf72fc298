/*
 * Starts the gallery, camera, crop and drawing screens that let an activity obtain an image, and
 * shrinks a bitmap into a JPEG in the album folder. The launch methods use fixed request codes, so
 * the calling activity's onActivityResult tells results apart by REQUEST_IMAGE, PHOTOHRAPH, ZOOMOK
 * or 9527. A camera launch stores its capture file in the shared static path, which the caller
 * reads once the photo returns. startPhotoZoom then writes the cropped image to imageUri, and save
 * re-encodes a bitmap until it is about 80 KB.
 */
package com.lannelor.venus.view.viewUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.dialog.TriChooseDialog;
import com.lannelor.venus.view.dialog.TwoChooseDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/***
 * 通过系统图库或拍照获取图片，裁切并压缩存储
 */
public class UploadPictureUtils {
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	  /**
	   * Absolute path of the camera's output file, set again on every camera launch; one static
	   * value serves all callers, so a second launch replaces it before the first result is read.
	   */
	  public static  String  path ;
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int ZOOMOK = 3;// 结果
	public static final int REQUEST_IMAGE = 100;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// temp
																				// file
	public static Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);//The Uri to store the big bitmap
	
/***
 * 呼出相册方法
 */
	public static void callGalleryForInputImage(int requestCode,BaseActivity activity) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType(IMAGE_UNSPECIFIED);
		activity.startActivityForResult(intent, requestCode);
	}
	
	
	
/***
 * 压缩存储，并返回filename
 * @param oldname 原本的名字
 * @param bitmap 位图
 * @return 压缩后的文件名，失败时为空字符串
 */
	 public static String save(String oldname,Bitmap bitmap) {
		 // The output is named after the input's file name with small01_ in front and written
		 // under PictureUtil.getAlbumDir(). Only that name is returned, not the folder, so callers
		 // must join it with the album directory themselves. Any exception is logged and gives an
		 // empty string.
		 FileOutputStream fileOutputStream = null;
		 try {
	            File file  = new File(oldname);
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//读取输出流
	            fileOutputStream =new FileOutputStream(new File(PictureUtil.getAlbumDir(), "small01_" + file.getName()));//实例化文件输出流
	    		int options = 100;  
	    		// Integer division makes this loop run while the buffer holds at least 82944 bytes
	    		// (81 × 1024). Trace: the first pass re-encodes at 100 and then at 70 and 40. When
	    		// options reaches 10 the loop breaks before compressing, so 40 is the lowest
	    		// quality written, and a still-larger result is saved as it is.
	    		while (baos.toByteArray().length / 1024 > 80) { // 循环判断如果压缩后图片是否大于80kb  
	    			if (options==10) {  
	    				 break;  
	    			}
	    			// compress appends to the stream, so without this reset each pass would add
	    			// another whole JPEG after the previous one.
	    			baos.reset();// 重置baos即清空baos  
	    			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中  
	    			options-=30;
	    		}  
	    		
	            fileOutputStream.write(baos.toByteArray());
	            fileOutputStream.close();
	            baos.close();
	            return "small01_"+file.getName();
	        } catch (Exception e) {
	        	Log.e("error","error",e);
	        } finally {
	        	if (fileOutputStream != null) {
	        		try {
	        			fileOutputStream.close();
	        		} catch (Exception e) {
	        			Log.e("error","error",e);
	        		}
	        	}
	        }
			return "";
	 }
	 
	   
	    public static void setManually(BaseActivity activity,int requestCode) 
	    { 
	    	// 100 equals REQUEST_IMAGE, so gallery results from here arrive under the same code as
	    	// those from the dialogs.
	    	UploadPictureUtils.callGalleryForInputImage(100, activity);
	    	Log.i("PrivateChatActivity", "Manually");

	    } 
	     
	    public static void setPhoto(BaseActivity activity,int requestCode) 
	    {   
	         // The camera writes the full-size photo to this external-storage file given as
	         // EXTRA_OUTPUT, so the caller reads the picture from path rather than from the result
	         // intent.
	         path = Environment.getExternalStorageDirectory() + File.separator + "temp.jpg";
	         
	        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); 
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path))); 
	        // PHOTOHRAPH (1) is the request code the caller checks to recognise this camera
	        // result.
	        activity.startActivityForResult(intent, PHOTOHRAPH); 
	        Log.i("PrivateChatActivity", "Photo");

	    }
	    
	    
	    
	    /***
	     * 激活一个dialog，询问使用哪种方式上传图片
	     */
	    public static void showChooseAndDrawPicWay(final BaseActivity activity,final int requestCode)
	    {
	    	
	        // The three buttons lead to the gallery, the camera, or a drawing screen.
	        final TriChooseDialog dialog = new TriChooseDialog(activity,"选一个","拍一个","画一个");
	        dialog.show();
	        dialog.btn_dialog_choose1.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                UploadPictureUtils.callGalleryForInputImage(REQUEST_IMAGE, activity);
	                dialog.dismiss();
	            }
	        });
	        dialog.btn_dialog_choose2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	 // Same launch as setPhoto, written inline; path has to be set here too,
	            	 // before the camera starts, so the caller finds the file.
	            	 path = Environment.getExternalStorageDirectory() + File.separator + "temp.jpg";
	          	        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); 
	          	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path))); 
	          	        activity.startActivityForResult(intent, PHOTOHRAPH); 
	                dialog.dismiss();
	            }
	        });
	        dialog.btn_dialog_choose3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					// The drawing screen takes its starting canvas from the static
					// DrawPictureActivity.image, so that field is filled before the activity
					// starts; its result returns with code 9527.
					DrawPictureActivity.image = PictureUtil.ResourceToBitmap(activity, R.drawable.drawpicture_background);
					intent = new Intent(activity,DrawPictureActivity.class);
					activity.startActivityForResult(intent,9527);
					dialog.dismiss();
				}
			});
    	
	    }
	    
	    public static void showChoosePicWay(final BaseActivity activity,final int requestCode)
	    {
	        // Two-button version of the dialog above, offering gallery and camera without the
	        // drawing choice.
	        final TwoChooseDialog dialog = new TwoChooseDialog(activity,"相册","拍照");
	        dialog.show();
	        dialog.btn_dialog_choose1.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                UploadPictureUtils.callGalleryForInputImage(REQUEST_IMAGE, activity);
	                dialog.dismiss();
	            }
	        });
	        dialog.btn_dialog_choose2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	 path = Environment.getExternalStorageDirectory() + File.separator + "temp.jpg";
	          	        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); 
	          	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path))); 
	          	        activity.startActivityForResult(intent, PHOTOHRAPH); 
	                dialog.dismiss();
	            }
	        });
	    }
	    
	    /* 剪切图片 */
	    public static void startPhotoZoom(Uri uri, BaseActivity activity) {
	    	
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// Aspect 1:1 with outputX and outputY of 600 asks the cropper for a square 600 by 600
		// image.
		intent.putExtra("aspectX", 1);// The proportion of output 1:1
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);// Output size
		intent.putExtra("outputY", 600);
		
		// With return-data false, the cropped bitmap is kept out of the result intent and written
		// to imageUri instead. Callers read that fixed file after ZOOMOK.
		intent.putExtra("return-data", false);
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("noFaceDetection", false);
		activity.startActivityForResult(intent, UploadPictureUtils.ZOOMOK);
	}
	    
}
