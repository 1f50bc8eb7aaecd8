/*
 * Lets the user take a photo or pick any file, previews it, and sends it with a typed caption.
 * onCreate starts the camera (request 101) or a file chooser (request 102, mode "3"), and
 * onActivityResult stores the chosen path in imagepath and holds a screen-bright wake lock until
 * onDestroy. The Send button scales wide images with compresss(), then runs uploadFile() on a
 * background thread, directly or through upload() in mode "2". On HTTP 200, uploadFile() hands the
 * file name to the UI thread for insert_file(), which saves the caption record through UserRepo
 * and closes the screen.
 */
package com.solmetro.school;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.entities.UserRepo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class Activity_AddCaption extends Activity{
	ProgressDialog dialog;
	ImageView image_display;
	Uri imageUri;
	EditText edit_addcaption;
	PowerManager.WakeLock wakeLock;
	/**
	 * Local path of the captured or chosen file; compresss() may repoint it to a scaled copy, and
	 * both upload paths read it, so onActivityResult must set it before Send.
	 */
	String imagepath="";
	String concept_name="";
	String fileshow;
	String file_images,imge_file,softkeylanguage;
	String filepath;
	String upLoadServerUri = AppConstants.UPLOAD_ENDPOINT + "UploadtoServer.php";
	private ProgressDialog progress;
	private Bitmap bitmap;
	/**
	 * Mode from the selectionoption extra: "3" opens the file chooser instead of the camera, "2"
	 * routes Send through upload() with its own dialog, and any other value uses the camera and
	 * the direct thread in the Send handler.
	 */
	String select_option="1";
	String bookid="",topicname="",topicid="",sectionid="",comment_message="";
	/**
	 * Stays empty here, as does subject, yet both are passed to the save call in insert_file().
	 */
	String Question_no="";
	String onclicktype="";
	String category="";
	String subject="";
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcaption);
		getActionBar().hide();
		image_display=(ImageView)findViewById(R.id.setimage);
		edit_addcaption=(EditText)findViewById(R.id.edit_comment);
		Intent intent=getIntent();
		bookid=intent.getStringExtra("Bookid");
		sectionid=intent.getStringExtra("Sectionid");
		topicid=intent.getStringExtra("Topicid");
		topicname=intent.getStringExtra("TopicName");
		select_option=intent.getStringExtra("selectionoption");
		// The display name of the current keyboard subtype's locale is kept in softkeylanguage and
		// sent with the caption in insert_file().
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
        String localeString = ims.getLocale();
        Locale locale = new Locale(localeString);
        softkeylanguage = locale.getDisplayLanguage();
		
		if(select_option.equalsIgnoreCase("3"))
		{
			Intent intent1 = new Intent();  
	        intent1.setType("*/*");  
	        intent1.setAction(Intent.ACTION_GET_CONTENT);  
	        startActivityForResult(Intent.createChooser(intent1, "Choose File to Upload.."), 102);  
		}
		else
			capture_image();
		
		ImageButton btn_send=(ImageButton)findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(select_option.equalsIgnoreCase("2"))
				{
					// upload() does its own empty-path check and shows the "Uploading File..."
					// dialog that uploadFile() dismisses later.
					upload();
				}
				else if(imagepath == null || !new File(imagepath).isFile())
				{
					Toast.makeText(Activity_AddCaption.this, "Cannot upload file to server", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// compresss() runs on the UI thread before the thread starts, so the upload
					// reads imagepath after it may have been switched to the scaled copy.
					compresss(imagepath);
					showprogressbar(true);
				    new Thread(new Runnable() {
						public void run() {
						try{
								  uploadFile(imagepath);
							}catch(OutOfMemoryError e){
							   	   runOnUiThread(new Runnable() {
								    public void run() {
								    Toast.makeText(Activity_AddCaption.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
								    }
								    });
							}
						}
							}).start(); 
				}
			}
		});
		
		edit_addcaption.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
					// Returning false lets the EditText still process this same touch once
					// focusable in touch mode is on.
					edit_addcaption.setFocusableInTouchMode(true);
				return false;
			}
		});

	}
		
	
	/**
	 * Inserts an empty MediaStore image row and passes its URI as EXTRA_OUTPUT, so the camera
	 * writes into that row; onActivityResult reads the picture back through imageUri rather than
	 * the returned intent.
	 */
	private void capture_image() 
	{
		System.out.println("**********************Camera Open");
		 String fileName = "userId.jpg";
		    ContentValues values = new ContentValues();
		    values.put(MediaStore.Images.Media.TITLE, fileName);
		    values.put(MediaStore.Images.Media.DESCRIPTION,"Image capture by camera");
		    System.out.println("**********************Camera Open");
		    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
		    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		    System.out.println("**********************Camera1 Open");
		    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
		    System.out.println("**********************Camera2 Open");
		    startActivityForResult(intent, 101);
	}
	
	
	/**
	 * Both branches decode the picked file only for the preview; the upload later works from
	 * imagepath.
	 */
	public void onActivityResult(int req, int res, Intent i) {
		    System.out.println("imagelength--22--" + res+" "+i);
			
			if(req==101)
			{
				// Success here means RESULT_OK with a null intent; a non-null intent also closes
				// the screen, and a result other than OK first deletes the placeholder row made in
				// capture_image().
				if (i== null && res == RESULT_OK)
			    {
					Uri selectedImageUri=imageUri;
					wakeLock = ((PowerManager)getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "tag");
					wakeLock.acquire();	
					imagepath=FilePath.getPath(this, selectedImageUri);
					Bitmap bitmap = BitmapFactory.decodeFile(imagepath);
					System.out.println("imagepath------------------"+imagepath); 
					System.out.println("selectedImageUri=="+selectedImageUri); 
					image_display.setImageBitmap(bitmap);
					
			    }
				   else
				   {
					   if(res != RESULT_OK)
						   getContentResolver().delete(imageUri, null, null);
					   finish();
				   }
			    }
			else if(req == 102){

		        if(i != null){
		            try {
		            	if(i != null){            		     
		        			wakeLock = ((PowerManager)getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "tag");
		    				wakeLock.acquire();	        	
		            		Uri selectedFileUri = i.getData();
		            	    imagepath=FilePath.getPath(this, selectedFileUri);
		            	    Bitmap bitmap = BitmapFactory.decodeFile(imagepath);
		            	    image_display.setImageBitmap(bitmap);
		            	    
		       		       Log.i("tag","Selected File Path:" + imagepath);  
		                   // A null or empty path only shows a toast and the screen stays open; in
		                   // modes other than "2" Send then shows the same toast instead of
		                   // uploading.
		                   if (imagepath == null || imagepath.equals("")) {
		             		  Toast.makeText(Activity_AddCaption.this, "Cannot upload file to server", Toast.LENGTH_SHORT).show();
		             	  }
		            	}
		            	
		         } catch(Exception e){

		          }
		     }
	    }
}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The null and isHeld checks cover a screen closed before any file was picked.
		if(wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}
	
	 /**
	  * Takes the last path segment as the file name: for /sdcard/DCIM/pic.jpg fileshow becomes
	  * GoodTeachers/uploads/pic.jpg and the upload goes ahead, while an empty imagepath splits
	  * into one empty segment, fileshow equals the bare prefix, and nothing is uploaded.
	  */
	 public void upload()
	 {
		System.out.println("details--22-"+bookid+" "+sectionid+" "+topicid+" ");
		String[] separated =imagepath.split("/");
		System.out.println("separatedseparated*****************" + separated.length);
		System.out.println("separatedseparated*****************" + separated);
		fileshow="GoodTeachers/uploads/"+separated[separated.length-1];
		System.out.println("fileshow------"+separated[separated.length-1]);
		if(!(fileshow.equals("GoodTeachers/uploads/")))
		{
			compresss(imagepath);
			
			 
			 if(imagepath != null && !imagepath.equals(""))
			 {
				 dialog = ProgressDialog.show(Activity_AddCaption.this, "", "Uploading File...",true);
				 // In mode "2" only the dialog field is shown, and uploadFile() dismisses it;
				 // other modes also raise the progress dialog.
				 if(!select_option.equalsIgnoreCase("2"))
				 	showprogressbar(true);
				 new Thread(new Runnable() 
				 {
						public void run() 
						{
							try
								{
									uploadFile(imagepath);
								}
							catch (OutOfMemoryError e)
								{
									runOnUiThread(new Runnable() {
										public void run() 
										{
											showprogressbar(false);
											Toast.makeText(Activity_AddCaption.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
										}
										});
									dialog.dismiss();
								}
						}
					}).start();
					
			}
		}
	 }
	
	/**
	 * Returns the HTTP status, or 0 when the path is not a regular file or an exception is thrown
	 * before the status is read.
	 */
	public int uploadFile(String selectedFilePath)
	{
		int serverResponseCode = 0;
		System.out.println("jordanjordanjordan yo"+selectedFilePath);
		HttpURLConnection connection = null;
		FileInputStream fileInputStream = null;
		DataOutputStream dataOutputStream = null;
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		// Each part starts with -- plus this boundary and the body ends with the boundary followed
		// by --, as multipart/form-data requires.
		String boundary = "*****";
		int bytesRead,bytesAvailable,bufferSize;
		byte[] buffer;
		int maxBufferSize = 1024*1024;
		int maxbu=2*1024*1024;
		File selectedFile = new File(selectedFilePath);
		String[] parts = selectedFilePath.split("/");
	    final String imge_file=parts[parts.length-1];
		// For a path that is not a file the dialog field is dismissed and 0 returned; that dialog
		// exists only when upload() created it, and the Send handler's direct path checks isFile
		// before calling here.
		if (!selectedFile.isFile())
		{
		    dialog.dismiss();
		    runOnUiThread(new Runnable()
			{
				public void run() 
				{
				}
			});
		    return 0;
		}
		else
		{
		 try
		  {
		        fileInputStream = new FileInputStream(selectedFile);
		        URL url = new URL(upLoadServerUri);
		        connection = (HttpURLConnection) url.openConnection();
		        connection.setDoInput(true);//Allow Inputs
				connection.setDoOutput(true);//Allow Outputs
				connection.setUseCaches(false);//Don't use a Cached Copy
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("ENCTYPE", "multipart/form-data");
				connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
				connection.setRequestProperty("uploaded_file", selectedFilePath);
				dataOutputStream = new DataOutputStream(connection.getOutputStream());
				dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
				// The filename sent is the full local path, while insert_file() later receives
				// only the last segment.
				dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\""+ selectedFilePath + "\"" + lineEnd);
				System.out.println("buff--"+selectedFilePath+" "+lineEnd);
				dataOutputStream.writeBytes(lineEnd);
				// The first chunk can be up to 2 MiB and later ones up to 1 MiB, all read into the
				// same buffer. For a 3 MiB file where available() reports the remaining bytes, the
				// reads are 2 MiB, then 1 MiB, then a zero-length read that returns 0 and ends the
				// loop.
				bytesAvailable = fileInputStream.available();
				bufferSize = Math.min(bytesAvailable, maxbu);
				buffer = new byte[bufferSize];
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				while (bytesRead > 0)
				{
			    	try
			    	{
					dataOutputStream.write(buffer, 0, bufferSize);
			    	}
					catch(OutOfMemoryError e)
					{
						Toast.makeText(Activity_AddCaption.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
					}
			    	
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			   }

				dataOutputStream.writeBytes(lineEnd);
				dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			    
			    try{
			    	serverResponseCode = connection.getResponseCode();
			    }catch(OutOfMemoryError e){
			    	Toast.makeText(Activity_AddCaption.this, "Memory Insufficient!", Toast.LENGTH_SHORT).show();
			    }
			    
				String serverResponseMessage = connection.getResponseMessage();
				System.out.println("serverdet--"+serverResponseCode+" "+serverResponseMessage);
			    // Only status 200 goes on to insert_file(), run on the UI thread because it reads
			    // the caption view and may finish the activity; any other status just ends the
			    // upload.
			    if(serverResponseCode == 200)
				 {
			    	runOnUiThread(new Runnable()
			    	{
			    		public void run()
			    		{
			    			if(select_option.equalsIgnoreCase("2"))
							{
								dialog.dismiss();
							}
			    			file_images=imge_file;
					    	System.out.println("details--33-"+bookid+" "+sectionid+" "+topicid+" "+imge_file);
					    	insert_file(imge_file);
			     	    }
					});
				 }
				 fileInputStream.close();
				 dataOutputStream.flush();
				 dataOutputStream.close();
				 dataOutputStream = null;
		 }
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					Toast.makeText(Activity_AddCaption.this, "File Not Found", Toast.LENGTH_SHORT).show();
				}
			});
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					Toast.makeText(Activity_AddCaption.this, "URL Error!", Toast.LENGTH_SHORT).show();
				}
			});
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					Toast.makeText(Activity_AddCaption.this, "Cannot Read/ Write File", Toast.LENGTH_SHORT).show();
				}
			});
		}
		finally
		{
			// Whether the upload worked or not: a 200 reply closes the mode 2 dialog itself.
			if(!select_option.equalsIgnoreCase("2"))
			 	showprogressbar(false);
			else if(serverResponseCode != 200)
				dialog.dismiss();
			try
			{
				if(fileInputStream != null)
					fileInputStream.close();
			}
			catch (IOException e) {}
			if(connection != null)
				connection.disconnect();
		}
		    return serverResponseCode;
		 }	
	}
	
	 private void insert_file(final String imge_file) 
		{
		    	System.out.println("details--55-"+imge_file+" "+imagepath);
				ConnectionDetector cd = new ConnectionDetector(this);
				// Saves the caption record only when ConnectionDetector reports a connection;
				// otherwise nothing happens and the screen stays open with no message.
				if (cd.ISCONNECTED) 
				{
					 UserRepo repo = new UserRepo(this);
					 repo.beginsave_TopicMessage(new dataEventListner() 
					{
						@Override
						public void onDataEvent(Object eventArguments, Exception e) 
						{
								if (e == null && eventArguments!=null) 
								   {
									String response = (String)eventArguments;
									System.out.println("response--------"+response);
									// returnpage=1 makes Activity_HeadingComent reload its list in
									// onStart when the user returns there.
									AppConstants.returnpage=1;
									String path= Environment.getExternalStorageDirectory().getAbsolutePath();
									// Removes the scaled copy compresss() wrote under .goodcamera;
									// the original photo or chosen file stays in place.
									File compressedFile = new File(path+"/.goodcamera/"+imge_file);
									compressedFile.delete();
									finish();
								   }
						}
					 },edit_addcaption.getText().toString(),sectionid,bookid,softkeylanguage,Question_no,subject,topicid,imge_file,"Image" );
				   
				}
		}  
	 
	 
	 /**
	  * Downscales images wider than 600 pixels to width 600, keeping the aspect ratio, and saves
	  * them as JPEG at quality 70 under .goodcamera on external storage. A 1200x900 photo becomes
	  * 600x450 (900 * 600 / 1200); a 480-wide image or a file that fails to decode keeps its
	  * original path.
	  */
	 public void compresss(String path)
	 {
		 String[] parts = path.split("/");
		 String imge_filename=parts[parts.length-1];
		 Bitmap b = null;
		 b = BitmapFactory.decodeFile(path);
		 if(b == null)
			 return; // not an image: the file goes up as it is
		 int origWidth = b.getWidth();
		 int origHeight = b.getHeight();
		 final int destWidth = 600;//or the width you need
		 if(origWidth >destWidth)
		 {
			 int destHeight = origHeight * destWidth / origWidth;
			 Bitmap b2 = Bitmap.createScaledBitmap(b, destWidth, destHeight,false);
			 ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			 b2.compress(Bitmap.CompressFormat.JPEG, 70, outStream);
			 File f = new File(Environment.getExternalStorageDirectory()
				        + File.separator + "/.goodcamera/");
			 // mkdir() creates only the last directory level; if the folder cannot be made,
			 // opening the output stream below throws and the catch swallows it.
			 f.mkdir();
			 try 
			 {
				 File outputFile = new File(f, imge_filename);
				 FileOutputStream fo = new FileOutputStream(outputFile);
				 fo.write(outStream.toByteArray());
				 // imagepath changes only after the bytes are written, so a failed write leaves
				 // the original file to be uploaded.
				 imagepath=Environment.getExternalStorageDirectory().getAbsolutePath() +"/.goodcamera/"+imge_filename;
				 fo.close();
			 } catch (Exception e) {}
		
		 }
	 }
	 
	 /**
	  * Returns the MediaStore DATA column of the first row for the URI; managedQuery leaves the
	  * cursor to the activity's lifecycle.
	  */
	 public String getPathcam(Uri uri, Activity activity)
	 {
		    String[] projection = { MediaStore.Images.Media.DATA };
		    Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    cursor.moveToFirst();
		    return cursor.getString(column_index);
	 }
	 
	 /**
	  * true always opens a new dialog and replaces the stored reference; false dismisses the last
	  * one stored, so it must follow a true call or progress is null.
	  */
	 public void showprogressbar(Boolean IS_SHOW)
		{
			if(IS_SHOW)
				progress = ProgressDialog.show(this, "", "PLEASE WAIT...", true);
			else
				progress.dismiss();
		}
}
