/*
 * Lets the player pick a face image by camera or gallery and has the system crop it square. It
 * then shrinks and JPEG-compresses the image and hands the bytes to
 * JniCommon.nativeGetPhotoFinish. getUserPic posts to a Handler that shows the source dialog on
 * the thread that ran init. The dialog starts an activity for result, and that result must be
 * relayed through JniCommon.onActivityResult into onActivityResult. With cropping, the picked
 * image returns as CROP, which calls cropImage, and the crop returns as CROP_NEW. The camera file
 * name passes from the dialog to the result through the "temp" shared preferences key "tempName".
 */
package com.games.GameLibLua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UserFaceImage
{
	/**
	 * Divisor for the non-crop paths: a 1000x800 image is zoomed to 200x160.
	 */
	private final static int SCALE = 5;
	/**
	 * Side length requested from the crop activity, and the upper bound for each side of the
	 * CROP_NEW result.
	 */
	private final static int CROP_SIZE = 300; 
	private static Activity m_activity = null;
	private static Handler m_handler = null;
	private static UserFaceImage instance = null; 

	/**
	 * Request codes sent to startActivityForResult and matched in onActivityResult; they must stay
	 * distinct from one another.
	 */
	private static final int TAKE_PICTURE 	= 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP 			= 2;
	private static final int CROP_PICTURE   = 3;
	private static final int CROP_NEW       = 6;

	/**
	 * Message.what value that makes the handler open the picture source dialog.
	 */
	protected static final int MSG_GETUSERPICTURE = 0;

	public static UserFaceImage getInstance()
	{
		if (instance == null)
		{
			instance = new UserFaceImage();
		}
		return instance;
	}
	
	/**
	 * Must run before getUserPic, on a thread with a Looper, because initHandler builds the
	 * Handler there.
	 */
	public static void init(Activity act)
	{
		m_activity = act;
		getInstance();
		
		initHandler();
	}
	
	public static void getUserPic()
	{
		// Does nothing before init has created the handler; otherwise the dialog is shown later on
		// the handler's thread, so this can be called from any thread.
		if(m_handler != null)
		{
			Message msg = new Message();
			msg.what = MSG_GETUSERPICTURE;
			m_handler.sendMessage(msg);
		}
	}
	
	private static void initHandler()
	{
		if(m_handler == null)
		{
			// new Handler() binds to the Looper of the calling thread, so handleMessage and the
			// dialog run on the thread that called init.
			m_handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					
					switch(msg.what)
					{
						// 头像请求
						case MSG_GETUSERPICTURE:
							// Always asks for cropping, so camera and gallery results arrive as
							// CROP.
							showPicturePicker(m_activity, true);
							break;
					}
				}
			};
		}
	}
		
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) 
	{
		Log.v("UserFaceImage","cropImage size = " + outputX + "," + outputY);
		// Asks a crop activity for a 1:1 selection scaled to outputX by outputY, with face
		// detection off.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true"); 
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1); 
		intent.putExtra("outputX", outputX); 
		intent.putExtra("outputY", outputY); 
		intent.putExtra("noFaceDetection", true);
		// 裁剪结果保存到临时文件中
		File f = new File(Environment.getExternalStorageDirectory(), "/temporary_holder.jpg"); 
		try { 
			// The file is created up front so the crop activity can write into it; a failure is
			// only logged.
			f.createNewFile(); 
		} catch (IOException e) {  
			Log.e("io", e.getMessage()); 
		} 
		uri=Uri.fromFile(f); 
		intent.putExtra("output", uri); 
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Started with CROP_NEW, so the cropped image is read back from the temporary file in that
		// branch of onActivityResult.
		m_activity.startActivityForResult(intent, CROP_NEW);
	}
	
	private static void showPicturePicker(final Context context, final boolean isCrop) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		// Item index 0 is the camera and 1 the gallery; the negative button dismisses the dialog
		// with no listener.
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() 
				{ 
					// Set on each click before the activity is started, so each start uses the
					// code for the chosen source.
					int requestCode; 
					@Override 
					public void onClick(DialogInterface dialog, int which) 
					{ 
						switch (which) 
						{ 
							// 相机拍摄 
							case 0: 
							{ 
								Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
								//如果裁剪 启动不同的activity(activity只执行裁剪功能)
								String fileName = "image.jpg";
								if (isCrop) {
									requestCode = CROP;
									SharedPreferences preferences = m_activity.getSharedPreferences("temp", 
											Context.MODE_PRIVATE); 
									// The file named by the last stored tempName is deleted before
									// a new name is chosen.
									ImageTools.deletePhotoAtPathAndName(
											// 先删除原来的图片，防止block累积  
											Environment.getExternalStorageDirectory().getAbsolutePath(),
											preferences.getString("tempName", ""));
									// 获取系统当前时间戳 
									Long timestamp = System.currentTimeMillis();
									fileName = String.valueOf(timestamp) + ".jpg";
									SharedPreferences.Editor editor = preferences.edit();
		                            editor.putString("tempName", fileName); 
		                            // commit writes synchronously, so the name is stored before
		                            // the camera starts and can be read back in the CROP branch.
		                            editor.commit();
								} 
								else
								{
									requestCode = TAKE_PICTURE;
								}

								// 指定调用相机拍照后照片的储存路径 
								Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)); 
								// With EXTRA_OUTPUT the camera writes the full photo to this file,
								// which is why the CROP branch can rebuild the URI from tempName.
								openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
								m_activity.startActivityForResult(openCameraIntent, requestCode); 
								break;
							}
							// 相册
							case 1: 
								Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT); 
								if (isCrop) 
								{
									requestCode = CROP;
								} 
								else 
								{ 
									requestCode = CHOOSE_PICTURE;
								}
								// Restricts the picker to images in external media storage.
								openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
								m_activity.startActivityForResult(openAlbumIntent, requestCode); 
								break; 
							default:
								break; 
						} 
					} 
				});
		builder.create().show(); 
	}

		
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	Log.v("UserFaceImage","onActivityResult :" + requestCode + "," + resultCode);
    	
    	// 返回成功
    	if(resultCode == Activity.RESULT_OK)
    	{
	    	// Results other than RESULT_OK, such as a cancelled camera, fall through with no
	    	// callback to native code.
	    	switch (requestCode) 
	    	{
	            case TAKE_PICTURE: 
	            {
	                Log.v("UserFaceImage", "take picture:" + Environment.getExternalStorageDirectory());
	
	                // Reads the fixed image.jpg that the camera writes when cropping is off.
	                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
	
	                // Zooms to a fifth of each side with SCALE and then recycles the bitmap;
	                // nothing is sent to native code on this path.
	                ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
	                
	                bitmap.recycle();
	                
	                break; 
	            }
	            case CHOOSE_PICTURE: 
	            {
	                ContentResolver resolver = m_activity.getContentResolver();
	                // 照片url 
	                Uri originalUri = data.getData(); 
	                try
	                {
	                    // Decodes the full image from the content URI the gallery returned; read
	                    // errors are only logged.
	                    Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
	                    if(photo != null)
	                    {
		                    ImageTools.zoomBitmap(photo, photo.getWidth() / SCALE, photo.getHeight() / SCALE);
		                    
		                    photo.recycle();
	                    }
	                } catch (FileNotFoundException e) {
	                    e.printStackTrace();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	                break; 
	            }
	            case CROP: 
	            {
	            	Uri uri = null;
	                // Some camera apps return null data, or data without a URI, when EXTRA_OUTPUT is
	                // set, so the file name saved in preferences is used instead.
	                if (data != null && data.getData() != null) {
	                    uri = data.getData();
	                    System.out.println("Data");
	                } else { 
	                    SharedPreferences preferences = m_activity.getSharedPreferences(
	                    		"temp", Context.MODE_PRIVATE);
	                    String fileName = preferences.getString("tempName", "");
	                    uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)); 
	                    System.out.println("File = " + fileName);
	                }
	                
	                // Requests a CROP_SIZE square of 300x300 from the crop activity.
	                cropImage(uri, CROP_SIZE, CROP_SIZE, CROP_PICTURE);
	                
	                break; 
	            }
	            case CROP_PICTURE: 
	            {
	                Bitmap photo = null;
	                // First tries the file path of the returned URI, then the bitmap in the "data"
	                // extra.
	                Uri photoUri = data.getData();
	                if (photoUri != null)
	                {
	                    BitmapFactory.Options bfOptions=new BitmapFactory.Options();
	                    bfOptions.inDither=false;
	                    // inPurgeable lets the decoded pixels be reclaimed under memory pressure,
	                    // and inTempStorage gives the decoder a 50 * 1024 = 51200 byte scratch
	                    // buffer.
	                    bfOptions.inPurgeable=true;
	                    bfOptions.inTempStorage=new byte[50*1024];
	                    FileInputStream fs=null;
	                    try
	                    {
	                        fs = new FileInputStream(photoUri.getPath());
	                    } 
	                    catch (FileNotFoundException e)
	                    {
	                        e.printStackTrace();
	                    }
	                    try
	                    {
	                        photo = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bfOptions);
	                    }
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
	                }
	                if (photo == null)
	                {
	                    // Fallback when no file could be decoded: the bitmap in the "data" extra
	                    // is compressed at quality 80 and sent, and break skips the code below.
	                    Bundle extra = data.getExtras();
	                    if (extra != null)
	                    {
	                        photo = (Bitmap) extra.get("data");
	                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
	                        photo.compress(Bitmap.CompressFormat.JPEG, 80, stream);
	            			
	                        byte[] finalBytes = stream.toByteArray();
	                        
	                        JniCommon.nativeGetPhotoFinish(finalBytes, finalBytes.length);
	                        break;
	                    }
	                }
	                // Reached with the bitmap decoded from the file, which is compressed at
	                // quality 80 and sent.
	                ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                photo.compress(Bitmap.CompressFormat.JPEG, 80, baos);
	            	
	                byte[] finalBytes = baos.toByteArray();
	                System.out.println("取得最终的Lenth:" + finalBytes.length);
	                JniCommon.nativeGetPhotoFinish(finalBytes, finalBytes.length);
	                break;
	            }
	            case CROP_NEW:
	            {
	            	//获取裁剪后的图片
	            	Bitmap photo1 = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_holder.jpg");
	            	// A missing or unreadable temporary file ends the branch with only a log line.
	            	if(photo1 == null)
	            	{
	            		Log.v("UserFaceImage","裁剪失败");
	            		break;
	            	}
	            	
	            	Log.v("UserFaceImage","photo1.width = " + photo1.getWidth() + ",height = " + photo1.getHeight());
	            	
	            	// Each side is clamped to CROP_SIZE on its own: 600x400 becomes 300x300 and
	            	// 250x400 becomes 250x300; zoomBitmap is only called when a side changed.
	            	int nWidth = photo1.getWidth();
	            	int nHeight = photo1.getHeight();
	            	
	            	Bitmap thumbBmp = null;

	            	boolean bNeedChange = false;
	            	if(photo1.getWidth() > CROP_SIZE)
	            	{
	            		nWidth = CROP_SIZE;
	            		bNeedChange = true;
	            	}
	            	if(nHeight > CROP_SIZE)
	            	{
	            		nHeight = CROP_SIZE;
	            		bNeedChange = true;
	            	}
	            	
	            	if(bNeedChange == true)
	            	{
	            		// 重新设置大小
		            	thumbBmp = ImageTools.zoomBitmap(photo1, nWidth, nHeight);
		            	
		            	Log.v("UserFaceImage","thumbBmp.width = " + thumbBmp.getWidth() + ",height = " + thumbBmp.getHeight() 
		            			+ ",nWidth = " + nWidth + ",nHeight = " + nHeight);
	            	}
	            	else
	            	{
	            		thumbBmp = photo1;
	            	}
	            	
	            	// 最大byte
	            	int nMaxByte = 16350; 
	            	// Starts at quality 80 with up to 20 tries, stopping at the first encoding of
	            	// at most nMaxByte bytes.
	            	int nQuality = 80;
	            	int nWhileCount = 0;
	        		byte[] finalBytes = null;
	        		// 最多压缩20次，每次质量减半
	        		while (++nWhileCount <= 20)
	        		{
		            	//用来标准化输出， 转换成jpg格式
		            	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		            	thumbBmp.compress(Bitmap.CompressFormat.JPEG, nQuality, baos);
		            	
		            	int nSize = baos.size();
		            	if(nSize <= nMaxByte)
		            	{
		            		finalBytes = baos.toByteArray();
		            		break;
		            	}
	            		
	            		// Integer halving gives 80, 40, 20, 10, 5, 2, 1, 0, after which every
	            		// remaining try uses 0.
	            		nQuality /= 2;
	        		}
	            	
	            	// If no try fits the limit, nothing is sent and only a failure is logged.
	            	if(finalBytes == null)
	            	{
	            		Log.v("UserFaceImage","裁剪失败");
	            		break;
	            	}
	            	
	            	System.out.println("取得最终的Lenth:" + finalBytes.length);
	            	// Hands the accepted JPEG to native code, which receives the array and its
	            	// length.
	            	JniCommon.nativeGetPhotoFinish(finalBytes, finalBytes.length);
	            	break;
	            }
	            
	        }
    	}
        
    }
}
