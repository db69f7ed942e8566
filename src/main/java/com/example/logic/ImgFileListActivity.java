package com.example.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talteza.home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picks images from the device's albums (MediaStore.Images): first the list of albums, then the
 * images of one album with a tick each. Ticks are kept across albums. The confirm button returns
 * RESULT_OK with the chosen file paths, in the order they were ticked, as the String ArrayList
 * extra "files"; leaving with back returns no data.
 */
public class ImgFileListActivity extends Activity implements View.OnClickListener {

	private static final int THUMB_SIZE = 200;

	private TextView tv_title;
	private ListView lv_folder;
	private GridView gv_image;
	private Button btn_confirm;

	/** Album name -> image paths, newest first. */
	private final Map<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
	private final List<String> folderNames = new ArrayList<String>();
	private final List<String> shownImages = new ArrayList<String>();
	private final LinkedHashSet<String> selected = new LinkedHashSet<String>();

	private FolderAdapter folderAdapter;
	private ImageAdapter imageAdapter;
	private final ExecutorService thumbLoader = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgfilelist);
		tv_title = (TextView) findViewById(R.id.tv_img_title);
		lv_folder = (ListView) findViewById(R.id.lv_img_folder);
		gv_image = (GridView) findViewById(R.id.gv_img_file);
		btn_confirm = (Button) findViewById(R.id.btn_img_confirm);
		btn_confirm.setOnClickListener(this);

		loadImages();
		folderAdapter = new FolderAdapter(this);
		lv_folder.setAdapter(folderAdapter);
		lv_folder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showFolder(folderNames.get(position));
			}
		});
		imageAdapter = new ImageAdapter(this);
		gv_image.setAdapter(imageAdapter);
		gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = shownImages.get(position);
				if (!selected.remove(path)) {
					selected.add(path);
				}
				imageAdapter.notifyDataSetChanged();
				updateConfirm();
			}
		});
		showFolders();
		updateConfirm();
	}

	/**
	 * Reads every image known to MediaStore, grouped by album.
	 */
	private void loadImages() {
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				String album = cursor.getString(1);
				if (album == null) {
					album = "";
				}
				List<String> images = folders.get(album);
				if (images == null) {
					images = new ArrayList<String>();
					folders.put(album, images);
					folderNames.add(album);
				}
				images.add(path);
			}
		} finally {
			cursor.close();
		}
	}

	private void showFolders() {
		tv_title.setText("相册");
		gv_image.setVisibility(View.GONE);
		lv_folder.setVisibility(View.VISIBLE);
	}

	private void showFolder(String album) {
		tv_title.setText(album);
		shownImages.clear();
		shownImages.addAll(folders.get(album));
		imageAdapter.notifyDataSetChanged();
		lv_folder.setVisibility(View.GONE);
		gv_image.setVisibility(View.VISIBLE);
	}

	private void updateConfirm() {
		btn_confirm.setText(selected.isEmpty() ? "确定" : "确定(" + selected.size() + ")");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_img_confirm) {
			Intent data = new Intent();
			data.putStringArrayListExtra("files", new ArrayList<String>(selected));
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (gv_image.getVisibility() == View.VISIBLE) {
			showFolders();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		thumbLoader.shutdownNow();
		super.onDestroy();
	}

	/**
	 * Decodes a small copy of the image off the main thread and shows it if the view still
	 * stands for the same path. A view already showing (or loading) that path is left alone.
	 */
	private void loadThumb(final ImageView imageView, final String path) {
		if (path.equals(imageView.getTag())) {
			return;
		}
		imageView.setTag(path);
		imageView.setImageBitmap(null);
		thumbLoader.execute(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				int sample = 1;
				while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
					sample *= 2;
				}
				options = new BitmapFactory.Options();
				options.inSampleSize = sample;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private class FolderAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		FolderAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return folderNames.size();
		}

		@Override
		public Object getItem(int position) {
			return folderNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.imgfilelist_item, parent, false);
			}
			ImageView iv_cover = (ImageView) convertView.findViewById(R.id.iv_folder_cover);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_folder_name);
			TextView tv_count = (TextView) convertView.findViewById(R.id.tv_folder_count);
			String album = folderNames.get(position);
			List<String> images = folders.get(album);
			tv_name.setText(album);
			tv_count.setText(images.size() + "张");
			loadThumb(iv_cover, images.get(0));
			return convertView;
		}
	}

	private class ImageAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		ImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return shownImages.size();
		}

		@Override
		public Object getItem(int position) {
			return shownImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.imgfilelist_grid_item, parent, false);
			}
			ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_img_file);
			CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_img_file);
			// The tick only shows the state; a tap on the cell toggles it.
			cb_select.setClickable(false);
			cb_select.setFocusable(false);
			String path = shownImages.get(position);
			cb_select.setChecked(selected.contains(path));
			loadThumb(iv_image, path);
			return convertView;
		}
	}
}
