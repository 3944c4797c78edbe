/*
 * Shows bundled photo assets as a grid of square thumbnails. A tap opens a content screen at the
 * tapped position, and a long press offers to set that photo as the wallpaper or to share it.
 * onCreate sizes the cells from the display, builds the layout manager and the PhotoAdapter, and
 * registers a wallpaper-change receiver that onDestroy unregisters. The wallpaper path runs from
 * onContextItemSelected through a storage permission check to setAsWallpaper. That method either
 * streams the asset straight to WallpaperManager or calls applyWallpaper, which copies it to
 * public Pictures storage and hands its media-store URI to a chooser. The wallpaperPending flag is
 * set before a direct stream and cleared by the receiver or on failure, so only a change this
 * screen started shows a success toast.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery182743 extends AndromoActivity implements PhotoClickListener {

	/**********************************************************************************************
	 *  CONSTANTS
	 *********************************************************************************************/
	/**
	 * Request code for the storage permission asked before setting a wallpaper.
	 */
	static final int WALLPAPER_REQUEST_CODE = 2;
	
	/**********************************************************************************************
	 *  FEATURE FLAGS, RUNTIME
	 **********************************************************************************************/
	/** Indicates whether wallpaper feature should be enabled. */
	private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();

	/** Indicates whether share feature should be enabled. */
	private static boolean shareEnabled = true;
	
	/**
	 * Used only by isOptionSet, which checks it with the key "none".
	 */
	private static AndromoActivity.OptionChecker optionChecker = new AndromoActivity.OptionChecker();

	/**********************************************************************************************
	 *  STATIC HELPERS
	 **********************************************************************************************/
    private static Uri getMediaUri(final Context context, final File file) {
        // Finds the media store row whose DATA column equals the file's absolute path and builds a
        // content URI from its _ID. With no match but an existing file, it inserts a row holding
        // only that path and returns the insert result. Otherwise it returns null. The cursor is
        // closed on every branch before returning.
        final String filePath = file.getAbsolutePath();
        final ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { BaseColumns._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        // moveToFirst is false for an empty result, and when several rows share the path only the
        // first one's _ID is used.
        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                    String.valueOf(id));
        } else if (file.exists()) {
            // The cursor can be non-null but empty here, so it is closed before the insert runs.
            if (cursor != null) cursor.close();
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

	/**
	 * Builds a path to a file name that does not exist yet in the directory.
	 * @param directory directory for the file
	 * @param baseName base name for the file
	 * @param extension filename extension
	 * @return full path to the file to write
	 */
	private static String buildUniqueFilePath(String directory, String baseName, String extension)
	{
		String uniqueName = baseName + extension;
		File file = new File(directory, uniqueName);
		int counter = 0; // next value to be appended starts with '1'; first file should not get any
		while (file.exists()) {
			uniqueName = baseName + ++counter + extension;
			file = new File(directory, uniqueName);
		}
		return "file://" + directory + File.separator + uniqueName;
	}

	/**
	 * Copies bytes from an open asset input stream to a file.
	 * @param source asset resource file descriptor
	 * @param dest destination file
	 * @throws IOException
	 */
	private static void copyAssetToFile(final AssetFileDescriptor source,
											   final File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));

			// 8 KB buffer; the stream is copied in chunks of at most this size.
			byte[] buffer = new byte[8192];
			int count = 0;
			// The body writes before it reads, so the first pass writes zero bytes (count starts
			// at 0). Each later pass writes what the previous read returned, and the -1 that ends
			// the loop is never written.
			do {
				out.write(buffer, 0, count);
				count = in.read(buffer);
			}
			while (count != -1);
		}
		catch (IOException e)
		{
			// Logged and rethrown so exportPhoto can catch it and delete the partly written file.
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// Closing the buffered output flushes its remaining bytes, and a failure there is also
			// logged and rethrown.
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**********************************************************************************************
	 *  INSTANCE PROPERTIES, MEMBERS
	 **********************************************************************************************/
	/**
	 * Recycler view showing the photo thumbnails.
	 */
	protected RecyclerView recyclerView;
	
	/**
	 * Provides support for allocating slots within the view.
	 */
	protected RecyclerView.LayoutManager layoutManager;
	
 	/**
 	 * Position loaded on creation when not yet set.
 	 */
	int savedPosition = RecyclerView.NO_POSITION;
	
	/**
	 * Adapter supplying the photo thumbnails.
	 */
    PhotoAdapter adapter;
    
    /**
     * Holds the item position for context menu actions.
     */
    private int selectedPosition;
    
    /**
     * Permission request code to use.
     */
    int permissionRequestCode;

    private int pendingPosition = RecyclerView.NO_POSITION;
    
    /**
     * Indicates whether wallpaper was selected and waiting for completion or cancel.
     */
    private boolean wallpaperPending = false;
    
    /** Side length of a thumbnail cell, in pixels. */
    private int itemSize = 0;
    
    /** Grid layout span count. */
    private int spanCount = 0;
    
    /** 0 for a list, 1 for a grid. */
	private int layoutType = 1;
    
    /**********************************************************************************************
     *  METHODS
     **********************************************************************************************/
    private Uri exportPhoto(final int targetPosition, final boolean renameFile) {
	    final String assetPath = getPhotoPath(targetPosition);
	    if (assetPath != "") {
		    final Uri outputUri;
		    final Uri source = Uri.parse(assetPath);
            if (source != null) {
	            final String sourceName = source.getLastPathSegment();
	            String fileBaseName = sourceName.substring(sourceName.lastIndexOf('.'));
	            // The ".jpg" default stays only when the source name is empty; every other branch
	            // takes the source's own extension.
	            String fileExtension = ".jpg";
	            if (renameFile) {
		            if (sourceName == null || "".equals(sourceName)) {
			            fileBaseName = "wallpaper";
		            } else {
			            fileExtension = sourceName.substring(sourceName.lastIndexOf('.'));
			            fileBaseName = "wallpaper";
		            }
	            } else {
		            if (sourceName == null || "".equals(sourceName)) {
			            fileBaseName = "image";
		            } else {
			            fileBaseName = sourceName;
			            fileExtension = sourceName.substring(sourceName.lastIndexOf('.'));
		            }
	            }

	            // Determine directory for saving the wallpaper
	            File saveDirectory;
	            // From FROYO on, the public Pictures directory comes from the platform API. Older
	            // versions build "Pictures" under the storage root. Both append the same app
	            // subfolder.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		            saveDirectory = new File(Environment.getExternalStoragePublicDirectory(
				            Environment.DIRECTORY_PICTURES) + File.separator + "Dreamcatcher Wallpapers");
	            } else {
		            saveDirectory = new File(Environment.getExternalStorageDirectory() +
				            File.separator + "Pictures" + File.separator + "Dreamcatcher Wallpapers");
	            }
	            if (!saveDirectory.exists()) {
		            // mkdirs also creates any missing parent folders of the subfolder.
		            saveDirectory.mkdirs();
	            }
	            String outputPath = saveDirectory.getAbsolutePath();
	            if (outputPath != null) {
		            outputPath = buildUniqueFilePath(outputPath, fileBaseName, fileExtension);
	            }
	            outputUri = (outputPath != null ? Uri.parse(outputPath) : null);

	            // Save wallpaper file to external storage
	            File outputFile = outputUri != null ? new File(outputUri.getPath()) : null;
	            if (outputFile != null) {
		            AssetManager am = getResources().getAssets();
		            AssetFileDescriptor assetFile;
		            try {
			            // AssetManager.openFd throws for assets stored compressed in the package,
			            // and that failure lands in the IOException handler below.
			            assetFile = am.openFd(assetPath);
			            copyAssetToFile(assetFile, outputFile);

			            // Notify the MediaStore framework about the new file
			            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			            intent.setData(outputUri);
			            sendBroadcast(intent);
		            } catch (IOException e) {
			            e.printStackTrace();
			            // Removes whatever part of the file was written before the copy failed.
			            outputFile.delete();
		            }
	            }

	            // The URI is returned even when the copy throws. A partial copy is deleted, so for a
	            // file that was never written and has no media store row, getMediaUri returns null.
	            return outputUri;
            }
	    }
	    // Reached when the array entry for the position is empty.
	    return null;
    }

    /**
     * Reads the photo file name array on each call and prefixes the asset folder. An empty entry
     * becomes an empty string, which callers treat as no photo. The position must lie within the
     * array or the indexing throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(final int targetPosition) {
	    final String[] photoFiles = getResources()
			    .getStringArray(R.array.Gallery182743_photo_files);
	    return (!"".equals(photoFiles[targetPosition]) ?
			    "Gallery182743/gallery_0/" + photoFiles[targetPosition] : "");
	}

	// Wallpaper code below must reside in Activity class
	private void setAsWallpaper(final int targetPosition) {
		// Below GINGERBREAD, unless the platform forces a chooser, the asset is streamed directly
		// into WallpaperManager.setStream. Otherwise the work goes to applyWallpaper, which goes
		// through a chooser.
		if (wallpaperEnabled) { // execute code only when enabled
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DevicePlatform.forcesChooser()) {
				final String assetPath = getPhotoPath(targetPosition);
				if (assetPath != "") {
					// The flag is raised before setStream, so the change broadcast that setStream
					// causes finds it already true.
					try {
						// Mark the wallpaper change as pending
						wallpaperPending = true;
						final AssetManager am = getResources().getAssets();
						final InputStream assetStream = am.open(assetPath);
						final WallpaperManager wallpaperManager =
								WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(assetStream);
						} finally {
							// The asset stream is closed even when setStream throws.
							assetStream.close();
						}
					} catch (IOException ioe) {
						// Cleared on failure so a later, unrelated wallpaper change does not show
						// the success toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
								.show();
					}
				}
			} else {
				applyWallpaper(targetPosition);
			}
		}
	}
	
	private void applyWallpaper(final int targetPosition) {
		if (wallpaperEnabled) { // execute code only when enabled
			final String assetPath = getPhotoPath(targetPosition);
			if (assetPath != "") {
				// The outer check makes wallpaperEnabled true here, so the exported file is always
				// named "wallpaper" plus the source extension.
				boolean renameFile = wallpaperEnabled;
				final Uri destinationUri = exportPhoto(targetPosition, renameFile);
				Uri inputUri = getMediaUri(this, new File(destinationUri.getPath()));

				// With no media-store URI, the method ends without starting anything or showing a
				// message.
				if (inputUri != null) {
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallpaperIntent.setDataAndType(inputUri, "image/*");
					wallpaperIntent.putExtra("mimeType", "image/*");
					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					// Show chooser and issue intent
					Intent wallpaperChooserIntent = Intent.createChooser(wallpaperIntent,
							getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chooser start as its own task.
					wallpaperChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(wallpaperChooserIntent);
					}
					catch (ActivityNotFoundException anfe)
					{
						// A custom platform fallback replaces the direct stream completely; only
						// without one does the code below run.
						if (DevicePlatform.hasCustomFallback())
							DevicePlatform.runFallback(this);
						else {
							try {
								if (assetPath != "") {
									try {
										// Mark the wallpaper change as pending
										wallpaperPending = true;
										final AssetManager am = getResources().getAssets();
										final InputStream assetStream = am.open(assetPath);
										final WallpaperManager wallpaperManager =
												WallpaperManager.getInstance(this);
										try {
											wallpaperManager.setStream(assetStream);
										} finally {
											assetStream.close();
										}
									} catch (IOException ioe) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException npe)
							{
							}
						}
					}
				}
			}
		}
	}
    
    /**********************************************************************************************
     *  AndromoActivity OVERRIDES
     **********************************************************************************************/
    @Override
    protected final String getActivityType() {
        // Type label returned to the base activity class.
        return "Photo Index";
    }
    
    @Override
	protected final String getActivityTitle() {
        return getString(R.string.Gallery182743_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        // The list of activity classes is taken from a shared array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isFlagSet() {
        return false;
    }

    @Override
	protected final boolean isOptionSet() {
        // Returns whatever optionChecker reports for the key "none".
        return optionChecker.isSet(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        // The layout is expected to hold the recycler and contentAdLayout views that onCreate
        // looks up by id.
        setContentView(R.layout.photo_index_main);
    }
	
	@Override
    public final void refreshContent() {
        super.refreshContent();
        // Ads are reloaded into the content ad layout after the base class refreshes.
        AdLoader.loadAds(this,
	        findViewById(R.id.contentAdLayout));
    }
    
	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
	    // The item id holds the adapter position that onCreateContextMenu stored, and the group id
	    // picks the action. Menu.FIRST sets the wallpaper, Menu.FIRST + 2 shares, and Menu.FIRST +
	    // 1 is consumed without doing anything.
	    final int itemPosition = item.getItemId();
	    // NO_POSITION means the item has no adapter position
	    if (itemPosition != RecyclerView.NO_POSITION)
	    {
		    switch (item.getGroupId())
		    {
			    case Menu.FIRST:
				    if (wallpaperEnabled) {
					    // Stored in a field so the dialog listener below, which runs later, passes
					    // the same code to requestPermissions.
					    permissionRequestCode = WALLPAPER_REQUEST_CODE;
					    // Kept in a field because, when permission must be asked, the position is
					    // read back in onRequestPermissionsResult.
					    selectedPosition = itemPosition;
					    if (ContextCompat.checkSelfPermission(this,
							    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
							    PackageManager.PERMISSION_GRANTED) {
						    // When a rationale is due, a dialog explains the request. Only its OK
						    // button asks for the permission; Cancel closes it and nothing else
						    // happens.
						    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							    final String message = getString(R.string.file_save_permission_request);
							    final DialogInterface.OnClickListener buttonListener =
									    new DialogInterface.OnClickListener() {
								    @Override
								    public final void onClick(DialogInterface dialog,
								                              int which) {
									    if (which == DialogInterface.BUTTON_POSITIVE) {
										    ActivityCompat.requestPermissions(
												    Gallery182743.this, new String[] {
														    Manifest.permission.
																    WRITE_EXTERNAL_STORAGE
												    }, permissionRequestCode);
									    }
								    }
							    };
							    new AlertDialog.Builder(this).setMessage(message)
									    .setPositiveButton(android.R.string.ok, buttonListener)
									    .setNegativeButton(android.R.string.cancel, buttonListener).create().show();
						    }
						    else {
							    // Request write permission without fallback
							    ActivityCompat.requestPermissions(this, new String[] {
									    Manifest.permission.WRITE_EXTERNAL_STORAGE
							    }, WALLPAPER_REQUEST_CODE);
							    return true;
						    }
					    }
					    else setAsWallpaper(selectedPosition);
				    }
				    // With permission already held, setAsWallpaper runs at once. Every wallpaper
				    // case reports the item as handled.
				    return true;
			    case Menu.FIRST + 1:
				    return true;
			    case Menu.FIRST + 2:
			    	if (shareEnabled) {
				    	Intent shareIntent = null;
				    	if (shareEnabled) {
					    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
					    	sendIntent.setType("image/jpeg");
					    	final String assetPath = getPhotoPath(itemPosition);
					    	if (assetPath != "") {
						    	// The shared stream is a content URI made from the provider
						    	// authority plus the asset path. It is typed image/jpeg whatever
						    	// the file's extension.
						    	sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
								    	"content://com.cyrivel.wallpapers.dreamcatcher.provider.FileAssetProvider/"
										    	.concat(assetPath)));
						    	shareIntent = Intent.createChooser(sendIntent,
								    	getString(R.string.share_using));
					    	}
				    	}
				    	// shareIntent stays null when the position has no file, and then nothing
				    	// is started.
				    	if (shareIntent != null) {
						    startActivity(shareIntent);
					    }
				    }
				    return true;
			    default:
				    // Group ids outside the three handled ones go to the base class.
				    return super.onContextItemSelected(item);
		    }
	    }
	    else
		    return super.onContextItemSelected(item);
    }
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
        // Registering here must be matched by the unregister in onDestroy. Otherwise the receiver
        // leaks, and unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        super.onCreate(savedInstanceState);
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

	    // The preference value is used only while the field still holds NO_POSITION.
	    if (savedPosition == RecyclerView.NO_POSITION)
	    	savedPosition = PrefsHelper.getSavedPosition(this);

	    setupLayout();

        // Size grid cells so that at least three fit across the shorter screen side
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
	        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	        // On a 1080x1920 display, itemSize = min(360, 640) = 360 and spanCount = 1080 / 360 =
	        // 3 with no remainder, so itemSize stays 360. On 1920x1080, itemSize = min(640, 360) =
	        // 360 and spanCount = 1920 / 360 = 5. Because 5 < 5.33, it rises to 6, and itemSize
	        // becomes 1920 / 6 = 320.
	        itemSize = Math.min(display.getWidth() / 3,
			        display.getHeight() / 3); // need at least 3-span grid
	        spanCount = display.getWidth() / itemSize;
	        // Rounding the span count up, then recomputing itemSize, makes whole cells fill the
	        // width exactly instead of leaving a gap narrower than a cell.
	        if (spanCount < ((double) display.getWidth() / itemSize))
		        ++spanCount;
	        itemSize = display.getWidth() / spanCount;
	        
	        // Declares that item changes never change the recycler's own size, so it can skip
	        // remeasuring itself.
	        recyclerView.setHasFixedSize(true);
	        // With layoutType at its initial value of 1, a grid with spanCount columns is built. A
	        // list is built for 0 or any other value.
	        switch (layoutType) {
		        case 0:
			        layoutManager = new LinearLayoutManager(this);
			        break;
		        case 1:
			        layoutManager = new GridLayoutManager(this, spanCount);
			        break;
		        default:
			        layoutManager = new LinearLayoutManager(this);
			        break;
	        }
            recyclerView.setLayoutManager(layoutManager);

	        // The activity is passed as the click listener, so taps on a cell reach onItemClick.
	        adapter = new PhotoAdapter(this, itemSize, this);
	        
            if (layoutType == 1)
	            recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
	        recyclerView.setAdapter(adapter);
        }
        
        // Load ads into the content ad layout
        AdLoader.loadAds(this,
	        findViewById(R.id.contentAdLayout));
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
	    // Pairs with the registration in onCreate.
	    unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
	    super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] result) {
	    // Only the wallpaper request is handled here; any other code goes to the base class.
	    switch (requestCode) {
		    case WALLPAPER_REQUEST_CODE: {
			    // If request is cancelled, the result arrays are empty.
			    if (result.length > 0
					    && result[0] == PackageManager.PERMISSION_GRANTED) {
				    // Wallpaper permission granted - set as wallpaper
				    setAsWallpaper(selectedPosition);
			    }
			    // A denied or cancelled request ends here without a message.
			    break;
		    }
		    default: {
			    super.onRequestPermissionsResult(requestCode, permissions, result);
		    }
        }
	}

	@Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public final void onItemClick(int position) {
		try {
			Class activityClass = Class.forName("com.cyrivel.wallpapers.dreamcatcher.Gallery182743_Content");
			Intent intent = new Intent(this, activityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.startActivity(this, intent);
		} catch (ClassNotFoundException cnfe) {
		}
	}

	/**
	 * Shows the success toast only while a direct stream is pending, then clears the flag, so each
	 * pending change gives at most one toast. Changes made through the chooser path, or by other
	 * apps, show nothing here.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
	    @Override
	    public final void onReceive(final Context context, final Intent intent) {
		    // Make sure receiving an intent only when wallpaper is being waited for
		    if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).
						show();
				wallpaperPending = false;
			}
	    }
    }
	
	/**
	 * Tracks system wallpaper change intents.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

	/**********************************************************************************************
	 *  INNER CLASSES
	 **********************************************************************************************/
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		/**
		 * Each holder forwards taps to the listener and builds the long-press menu. The menu
		 * listener is attached only when the wallpaper or share feature is enabled. Its
		 * LinearLayout parameters set the thumbnail to an itemSize square, so the entry layout is
		 * expected to hold the thumbnail inside a LinearLayout.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
				RecyclerView.OnClickListener, RecyclerView.OnCreateContextMenuListener {
			/** Image cell shown as needed. */
			ImageView thumbnail = null;

			/** Click listener to be notified. */
			private PhotoClickListener listener;

			/**
			 * Creates a new instance and holds references to contents.
			 */
			public PhotoViewHolder(final View itemView, final int itemSize,
							   final PhotoClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) // only for those that can share or wallpaper
					itemView.setOnCreateContextMenuListener(this);
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize,
					                                                                itemSize));
			}

			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition can return NO_POSITION (-1) for an item being removed,
					// and that value is passed on unchanged.
					listener.onItemClick(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(
					ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id and is read back in onContextItemSelected.
				// Only the Menu.FIRST and Menu.FIRST + 2 groups are ever added.
				final int clickedPosition = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(Menu.FIRST, clickedPosition, Menu.NONE,
							R.string.photo_context_menu_wallpaper); // attaches position index
				}
				if (shareEnabled) {
					menu.add(Menu.FIRST + 2, clickedPosition, Menu.NONE,
							R.string.photo_context_menu_share); // similarly for sharing
				}
			}
		}

		/**
		 * Layout inflater for the adapter's context.
		 */
		private final LayoutInflater inflater;

		/**
		 * Shared cache, obtained through ImageCache.getInstance, from which thumbnails are
		 * fetched.
		 */
		private ImageCache imageCache = null;

		/**
		 * Holds size of item (canonical dimension).
		 */
		private int itemSize;

		/**
		 * Action listener notified of clicks on each adapter item.
		 */
		private PhotoClickListener clickListener;
		
		/**
		 * Resources from context for file name enumeration.
		 */
		Resources resources;
		
		/** Photo index file names. */
		String[] indexFiles;
		
		/** Array resource listing the photo index files. */
		int indexFilesRes = R.array.Gallery182743_photo_index_files;

		/**
		 * Creates a new instance.
		 */
		public PhotoAdapter(final Context context, final int itemSize,
						final PhotoClickListener clickListener) {
			super();
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			// Read once, so the item count is fixed for the adapter's life. The activity uses
			// these positions to index a separate photo file array, so both arrays need the same
			// order and length.
			indexFiles = resources.getStringArray(indexFilesRes);
			this.itemSize = itemSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return indexFiles.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			// Set the contents of the view with that element
			final PhotoViewHolder target = (PhotoViewHolder) holder;
			if (target != null) {
				if (target.thumbnail != null) {
					// The tag holds the asset path while no image is shown. When the cache returns
					// a drawable at once, that drawable is shown and the tag is cleared; otherwise
					// the view keeps the tag and the request passed to the cache.
					final String assetPath = "Gallery182743/gallery_0/" + indexFiles[position];
					
					ImageRequest imageRequest = new ImageRequest(target.thumbnail, assetPath);
					target.thumbnail.setTag(assetPath);
					
					BitmapDrawable cached = imageCache.getDrawable(assetPath, imageRequest);
					if (cached != null) 
					{
						target.thumbnail.setImageDrawable(cached);
						target.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
		                                                             int viewType) {
			// Inflating with the parent but without attaching gives the entry layout parameters
			// that match the recycler, and the recycler adds the view itself.
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v, itemSize, clickListener);
		}
	}
}
