/*
 * Shows the edit screen for one collage: the photo in FrameState.photo is drawn under a border
 * scaled to its size and a frame taken from FrameState.frameResources, with a draggable text label
 * on top. Buttons open dialogs that replace the photo, choose another frame from a grid, or edit
 * the label's text, font, size and colour. A new photo comes from the gallery (request 1) or the
 * camera (request 2), and both then go through a crop (request 3), all sharing
 * MainActivity.photoFile. Font, size and colour live in fontIndex, sizeIndex and textColor, so
 * reopening the text dialog restores them. Saving copies the frame layout into
 * FrameState.collageBitmap and starts ThirdActivity.
 */
package com.simple.basic.app.games.flower.photo.frames;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mvltrapps.cropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each dialog field is replaced with a fresh Dialog every time its show method runs, and the
 * adapters and listeners below read these fields.
 */
public class SecondActivity extends Activity{
	private AdView adView;	
	private FrameLayout frameLayout;
	private ImageView photoView,frameView;
	/**
	 * Static, so it can be reached without an instance; it is reassigned on every onCreate.
	 */
	public static ImageView borderView;
	private Button changePhotoButton,changeFrameButton,addTextButton,saveButton;
	private Dialog photoDialog,gridDialog,textDialog,fontDialog,sizeDialog;
	private Bitmap borderBitmap;
	/**
	 * Colour shared by the label and the text input; set to red on every onCreate and changed only
	 * by pickColor.
	 */
	public static int textColor;
	private String[] fontNames;
    private String[] textSizes;
    private List<Typeface> typefaces;
    private EditText textInput;
    private RelativeLayout textLayout;
    private TextView textView;
    private String sampleText="Demo Studio";
    /**
     * fontIndex and sizeIndex index typefaces and textSizes; the starting sizeIndex of 2 selects
     * "20". dragOffsetX and dragOffsetY hold the distance between the touch point and the label's
     * margins during a drag.
     */
    private int fontIndex=0,sizeIndex=2,dragOffsetX,dragOffsetY;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		setContentView(R.layout.activity_second);
		adView=(AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();		
		adView.loadAd(adRequest);
		frameLayout=(FrameLayout)findViewById(R.id.totalframe1);
		photoView=(ImageView)findViewById(R.id.photo);
		frameView=(ImageView)findViewById(R.id.frame);
		borderView=(ImageView)findViewById(R.id.photoborder);	
		borderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photoborder);
		// Without a photo there is nothing to edit, so the activity finishes, though the rest of
		// onCreate still runs.
		if (FrameState.photo==null) {			
			finish();
		}else{
			// The border is stretched to the photo's pixel size, so an 800x600 photo gets an
			// 800x600 border and the two overlay one-to-one.
			borderBitmap = Bitmap.createScaledBitmap(borderBitmap, FrameState.photo.getWidth(), FrameState.photo.getHeight(), true);
			borderView.setImageBitmap(borderBitmap);
			photoView.setImageBitmap(FrameState.photo);
			borderView.setVisibility(View.VISIBLE);
		}	
		textColor=Color.RED;
		//text view
		typefaces = new ArrayList<Typeface>();			
		try {
            // Each file in the system font folder adds one name and one typeface. If the folder
            // cannot be listed, the exception is caught and typefaces stays empty, which the size
            // checks further down allow for.
            File fontsDirectory = new File("/system/fonts");
            File[] fontFiles = fontsDirectory.listFiles();
            fontNames = new String[fontFiles.length];
            for (int i = 0; i < fontFiles.length; i++) {
                fontNames[i] = fontFiles[i].getName();
                Typeface typeface = Typeface.createFromFile(fontFiles[i]);
                typefaces.add(typeface);
            }
        } catch (Exception exception) {

        }
        // These values go to TextView.setTextSize, which reads them as scaled pixels; a value's
        // position in this array is its sizeIndex.
        textSizes = new String[]{
                "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60",
                "65", "70", "75", "80", "85", "90"
        };
        textLayout=(RelativeLayout)findViewById(R.id.textrellayout);		
        textView=new TextView(SecondActivity.this);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The label starts 200 px from the top-left corner. The negative right and bottom margins
		// let it reach past the layout's right and bottom edges rather than being narrowed.
		labelParams.leftMargin=200;labelParams.topMargin=200;labelParams.bottomMargin=-250;labelParams.rightMargin=-250;	
		textView.setLayoutParams(labelParams);
		textLayout.addView(textView);
		textView.setOnTouchListener(new OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try{
				// Raw screen coordinates are used so the values don't shift as the label itself
				// moves under the finger.
				final int X = (int) event.getRawX();
	            final int Y = (int) event.getRawY();
	            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
	            // ACTION_MASK removes the pointer-index bits, so second-finger events match the
	            // POINTER cases and change nothing.
	            switch (event.getAction() & MotionEvent.ACTION_MASK) {
	                case MotionEvent.ACTION_DOWN:              	
	                    // The offset recorded here keeps the label at the same spot under the
	                    // finger for the rest of the drag.
	                    dragOffsetX = X - params.leftMargin;
	                    dragOffsetY = Y - params.topMargin;
	                    break;
	                case MotionEvent.ACTION_UP:            	               
	                	dragOffsetX = X - params.leftMargin;
	                	dragOffsetY = Y - params.topMargin;
	                    break;
	                case MotionEvent.ACTION_POINTER_DOWN:                    
	                    break;
	                case MotionEvent.ACTION_POINTER_UP:                    
	                    break;
	                case MotionEvent.ACTION_MOVE:           	            	
	                    // Example: with leftMargin 200, a touch at raw X 350 gives an offset of
	                    // 150, and a move to 420 sets leftMargin to 420 - 150 = 270.
	                    params.leftMargin = X - dragOffsetX;
	                    params.topMargin = Y - dragOffsetY;
	                    params.rightMargin = -250;
	                    params.bottomMargin = -250;
	                    v.setLayoutParams(params);
	                    break;
	            }	            	            
	            textLayout.invalidate();
				}catch(Exception e){}
				// Returning true means the later MOVE and UP events of the gesture keep coming to
				// this listener.
				return true;
			}
		});
		//frame
		frameView.setBackgroundResource(FrameState.frameResources[FrameState.selectedFrame]);
		//photo
		photoView.setOnTouchListener(new PhotoTouchListener(SecondActivity.this));
		//buttons
		changePhotoButton=(Button)findViewById(R.id.changephoto);
		changeFrameButton=(Button)findViewById(R.id.changeframe);
		addTextButton=(Button)findViewById(R.id.addtext);
		saveButton=(Button)findViewById(R.id.save);		
		changePhotoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				showPhotoDialog();
				}catch(Exception e){}
			}
		});
		changeFrameButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				try{
				showGridDialog();
				}catch(Exception e){}
			}
		});
		addTextButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				try{
				showTextDialog();
				}catch(Exception e){}
			}
		});
		saveButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The drawing cache turns whatever the frame layout shows at this moment into a
				// bitmap. It is stored in FrameState.collageBitmap before ThirdActivity starts.
				frameLayout.setDrawingCacheEnabled(true);
				FrameState.collageBitmap = frameLayout.getDrawingCache();			
				startActivity(new Intent(SecondActivity.this,ThirdActivity.class));

			}
		});
		}catch(Exception e){}
	}
	/**
	 * Holds the image view of the grid row being built.
	 */
	public class ViewHolder{
		private ImageView imageView;
	} 	 
/**
 * Shows every entry of FrameState.frameResources as a thumbnail. A tap switches the frame and
 * closes gridDialog, so the adapter relies on showGridDialog having set that field first.
 */
public class FrameGridAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * One holder is shared by all rows and keeps only the latest row's image view.
	 */
	private ViewHolder holder;	
	public  FrameGridAdapter(Context context) {			
		this.inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.holder=new ViewHolder();
	}
	@Override
	public int getCount() {
		return FrameState.frameResources.length;
	}

	@Override
	public Object getItem(int position) {
		return FrameState.frameResources[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View rootView=view;
		try{
		// A new row is inflated on every call; the recycled view passed in is not reused.
		rootView=inflater.inflate(R.layout.griditem, null);
		holder.imageView=(ImageView)rootView.findViewById(R.id.image);		
		// Thumbnails are thumbWidth wide and thumbWidth/1.6 high, so a width of 160 gives a height
		// of 100.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(MainActivity.thumbWidth,(int)(MainActivity.thumbWidth/1.6));
		params.leftMargin=5;params.rightMargin=5;params.topMargin=5;params.bottomMargin=5;
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		holder.imageView.setLayoutParams(params);
		holder.imageView.setImageResource(FrameState.frameResources[position]);
		rootView.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				// The captured position is this row's index into frameResources.
				FrameState.selectedFrame=position;
				frameView.setBackgroundResource(FrameState.frameResources[FrameState.selectedFrame]);
				gridDialog.dismiss();
			}
		});
		}catch(Exception e){}
		return rootView;
	}	
}
	protected void showGridDialog() {
		try{
		// A new dialog and a new adapter are built on each call.
		gridDialog=new Dialog(this);
        gridDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		gridDialog.setContentView(R.layout.grid_layout);
		gridDialog.show();		
		GridView frameGridView=(GridView)gridDialog.findViewById(R.id.gridview);
		frameGridView.setAdapter(new FrameGridAdapter(SecondActivity.this));
		}catch (Exception e) {
		}
	}
	protected void showPhotoDialog() {
		try{
		photoDialog=new Dialog(this);
        photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		photoDialog.setContentView(R.layout.photodialog);
		photoDialog.show();
		Button camera_button=(Button)photoDialog.findViewById(R.id.camera);
		Button gallery_button=(Button)photoDialog.findViewById(R.id.gallery);
		camera_button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				try{
					Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					try {

						Uri imageCaptureUri = null;
						// Both storage states point the camera's output at MainActivity.photoFile,
						// the same file the crop step later reads.
						String state = Environment.getExternalStorageState();
						if (Environment.MEDIA_MOUNTED.equals(state)) {
							imageCaptureUri = Uri.fromFile(MainActivity.photoFile);
						} else {

							try {
								imageCaptureUri = Uri.fromFile(MainActivity.photoFile);
							} catch (Exception e) {

							}
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								imageCaptureUri);

						intent.putExtra("return-data", true);
						// Request code 2 makes onActivityResult go straight to cropping, because
						// the image is already in photoFile.
						startActivityForResult(intent, 2);
					} catch (ActivityNotFoundException e) {

					}
					// The dialog is dismissed even when no camera app is found, because that
					// exception is caught just above.
					photoDialog.dismiss();
				}catch (Exception e) {
				}
			}
		});
		gallery_button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				try{
					Intent intent=new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					// Request code 1 makes onActivityResult copy the picked image into photoFile
					// before cropping.
					startActivityForResult(intent, 1);
					photoDialog.dismiss();
				}catch (Exception e) {
				}
			}
		});
		}catch (Exception e) {
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled. A cancelled pick leaves the current photo in place,
		// and super is called only on this path.
		if (resultCode==Activity.RESULT_OK) {
			switch (requestCode) {
			case 1: try{		
				// The picked content is streamed into MainActivity.photoFile by FrameState.copy,
				// so the crop step always works on that one file.
				InputStream inputStream = getContentResolver().openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(MainActivity.photoFile);
				if (!MainActivity.photoFile.exists()) {
					MainActivity.photoFile.createNewFile();
				}            
				FrameState.copy(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				cropPhoto();
				}catch (Exception e) {
				}
				break;
            case 2:
                try{
                	cropPhoto();
                }catch (Exception e) {
				}
               break;
            case 3: 
            	try{
                // The crop result must carry an image-path extra; without it the method returns
                // before calling super.
                if(data.getStringExtra("image-path")!=null){
                	// The photo is decoded from the same file path that cropPhoto handed to the
                	// crop activity.
                	Bitmap croppedPhoto=BitmapFactory.decodeFile(MainActivity.photoFile.getAbsolutePath());
                	// A cropped file that does not decode keeps the current photo.
                	if (croppedPhoto!=null) {
                	FrameState.photo=croppedPhoto;
                	// The border is scaled again from the current border bitmap to the new photo's
                	// width and height.
                	borderBitmap = Bitmap.createScaledBitmap(borderBitmap, FrameState.photo.getWidth(), FrameState.photo.getHeight(), true);
        			borderView.setImageBitmap(borderBitmap);
        			photoView.setImageBitmap(FrameState.photo);
        			borderView.setVisibility(View.VISIBLE);
        			if (FrameState.photo!=null) {
        				photoView.setImageBitmap(FrameState.photo);
        			}
                	}
                }else{
                	return;
                }
                }catch (Exception e) {
				}
                break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	private void cropPhoto() {
		try{
			// The crop activity gets photoFile's path plus scale and 1:1 aspect extras, and its
			// result comes back as request 3.
			Intent in = new Intent(this, CropImage.class);
			in.putExtra("image-path", MainActivity.photoFile.getPath());
			in.putExtra("scale", true);
			in.putExtra("aspectX", 1);
			in.putExtra("aspectY", 1);
			startActivityForResult(in, 3);


		}catch (Exception e) {
		}
	}
	/**
	 * Opens the text editor and copies the saved text, font, size and colour into both the input
	 * and the on-screen label as soon as it opens. Font, size and colour choices take effect at
	 * once, while the typed text reaches the label only on save.
	 */
	protected void showTextDialog() {
		try
		{
		textDialog=new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.setContentView(R.layout.dialogtext);
		// Not cancelable, so the dialog closes only through the save button.
		textDialog.setCancelable(false);
		textDialog.show();
		textInput=(EditText)textDialog.findViewById(R.id.yourtext);
		Button fontButton=(Button)textDialog.findViewById(R.id.textfont);
		Button sizeButton=(Button)textDialog.findViewById(R.id.textsize);
		Button colorButton=(Button)textDialog.findViewById(R.id.textcolor);
		Button textsave=(Button)textDialog.findViewById(R.id.textsave);
		textInput.setText(sampleText);
		// The size check covers an empty typefaces list when no fonts loaded.
		if(typefaces!=null&&typefaces.size()>fontIndex){
			textInput.setTypeface(typefaces.get(fontIndex));
		}
		// For example, sizeIndex 2 parses "20" to 20f.
		textInput.setTextSize(Float.parseFloat(textSizes[sizeIndex]));
		textInput.setTextColor(textColor);
		textView.setText(sampleText);
		if(typefaces!=null&&typefaces.size()>fontIndex){
			textView.setTypeface(typefaces.get(fontIndex));
		}
		textView.setTextSize(Float.parseFloat(textSizes[sizeIndex]));
		textView.setTextColor(textColor);
		fontButton.setOnClickListener(new OnClickListener() {						
			@Override
			public void onClick(View v) {
				try{
					fontDialog=new Dialog(SecondActivity.this);
					fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					fontDialog.setContentView(R.layout.fontsdialoglayout);					
					fontDialog.show();
					ListView listView=(ListView)fontDialog.findViewById(R.id.fontslist);
					listView.setAdapter(new FontAdapter());
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The list position is used directly as an index into typefaces, which
							// FontAdapter lists in the same order.
							fontIndex=position;
							if(typefaces!=null&&typefaces.size()>fontIndex){
								textInput.setTypeface(typefaces.get(fontIndex));
								textView.setTypeface(typefaces.get(fontIndex));
							}
							fontDialog.dismiss();
						}
					});
					}catch (Exception e) {
				}					
			}
		});
		sizeButton.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						try{
							sizeDialog=new Dialog(SecondActivity.this);
							sizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							sizeDialog.setContentView(R.layout.fontsdialoglayout);							
							sizeDialog.show();
							ListView listView=(ListView)sizeDialog.findViewById(R.id.fontslist);
							listView.setAdapter(new SizeAdapter());							
							listView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									// SizeAdapter lists textSizes in array order, so the clicked
									// position is the new sizeIndex.
									sizeIndex=position;
									textInput.setTextSize(Float.parseFloat(textSizes[sizeIndex]));
									textView.setTextSize(Float.parseFloat(textSizes[sizeIndex]));
									sizeDialog.dismiss();
								}
							});
							}catch (Exception e) {
							}
					}
				});
		colorButton.setOnClickListener(new OnClickListener() {						
			@Override
			public void onClick(View v) {
				try{
					pickColor();
					}catch (Exception e) {
					}
			}
		});
		textsave.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				try{
				 // The trimmed text becomes sampleText, which the dialog starts with the next time
				 // it opens.
				 sampleText =  textInput.getText().toString().trim();
				 textView.setText(sampleText);
				 textDialog.dismiss();
				}catch (Exception e) {
				}
			}
		});
		}catch (Exception e) {
		}
	}
	/**
	 * Opens ColorPickerDialog starting from the current textColor. A selection updates the shared
	 * colour and both text views, while cancelling changes nothing.
	 */
	private void pickColor() {
        final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(SecondActivity.this, textColor, new ColorPickerDialog.ColorListener() {
            @Override
            public void onCancel(ColorPickerDialog dialog) {

            }

            @Override
            public void onColorSelected(ColorPickerDialog dialog, int color) {
     
                textColor = color;
                textInput.setTextColor(textColor);
                textView.setTextColor(textColor);
            }
        });
        colorPickerDialog.show();
    }
	// Adapter to display the font list
   class FontAdapter extends BaseAdapter{
	@Override
	public int getCount() {
		// Only the fonts that loaded are listed: names and typefaces are filled in the same loop.
		return typefaces.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row shows a font file's name drawn in its own typeface; position indexes both
		// fontNames and typefaces.
		View	rootView=getLayoutInflater().inflate(R.layout.list, parent, false);
		TextView titleView=(TextView)rootView.findViewById(R.id.title);
		titleView.setText(fontNames[position]);
		titleView.setTypeface(typefaces.get(position));
		return rootView;
	}
}  
 /**
  * Lists every entry of textSizes as a plain text row.
  */
 class SizeAdapter extends BaseAdapter{     
		@Override
		public int getCount() {
			return textSizes.length;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View	rootView=getLayoutInflater().inflate(R.layout.list, parent, false);
			TextView titleView=(TextView)rootView.findViewById(R.id.title);
			titleView.setText(textSizes[position]);				
			return rootView;
		}	
	}

/**
 * The ad view's lifecycle follows the activity's: destroy, pause and resume are passed on to it
 * before the superclass call.
 */
@Override
public void onDestroy() {
	try {
		if(adView != null)
			adView.destroy();
	} catch (Exception e) {
		
	}
	super.onDestroy();
}
@Override
public void onPause() {
	// The null check covers an onCreate that failed before adView was assigned.
	try {
		if(adView != null)
			adView.pause();
	} catch (Exception e) {
		
	}
	super.onPause();
}

@Override
protected void onResume() {
	try {
		if(adView != null)
			adView.resume();
	} catch (Exception e) {
		
	}
	super.onResume();
}

}
