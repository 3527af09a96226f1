/*
 * Lists the installed apps cached in Paper under "installed_apps", each with a switch, and keeps
 * the list of locked package names under "app_lock" in step with the switches. onCreate loads the
 * saved list, builds an empty adapter and fills it from a background read in TaskGetApps. getView
 * marks each row's switch from arrPackages and rewrites the whole list to Paper on every toggle.
 * Icons are decoded from stored bytes on demand by ImageDownloaderTask and cached on the AppItem
 * as a bitmap.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.model.AppItem;

public class AppLockerActivity extends AppCompatActivity {
	Context mcontext;
	AppCompatActivity mActivity;

	AppListAdapter adapterApps;
	SpinKitView spinKitView;
	/**
	 * Package names chosen for locking; shared by every row's switch listener and written to Paper
	 * as a whole after each change.
	 */
	ArrayList<String> arrPackages;
	ListView listView;
	private ArrayList<AppItem> mApplicationList;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_locker);
		// Choosing apps does nothing until a lock is set, so the lock type is asked for first.
		if (Paper.book().read("type", Constans.NONE) == Constans.NONE) startActivity(new Intent(this, SelectLockTypeMainActivity.class));

		arrPackages = Paper.book().read("app_lock", null);
		if(arrPackages == null) arrPackages = new ArrayList<>();


		mApplicationList = new ArrayList<>();
		// ArrayAdapter keeps this list reference, so adapterApps.add in TaskGetApps grows
		// mApplicationList too.
		adapterApps = new AppListAdapter(AppLockerActivity.this, android.R.layout.simple_list_item_1, mApplicationList);
		listView = (ListView) findViewById(R.id.listviewApps);
		listView.setAdapter(adapterApps);

		ImageView img_back = (ImageView)findViewById(R.id.img_back);

		spinKitView = (SpinKitView) findViewById(R.id.spin_kit);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppLockerActivity.this.finish();
			}
		});

		mcontext = this;
		mActivity = this;
		new TaskGetApps().execute();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	public void onBackPressed() {
		  super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class AppListAdapter extends ArrayAdapter<AppItem> {
		private final List<AppItem> mItems;
		private final Context mContext;
		
		public AppListAdapter(Context context, int textViewResourceId, List<AppItem> objects) {
			super(context, textViewResourceId, objects);
			this.mItems = objects;
			mContext = context;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
							

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lock_item_app, parent,false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			
			viewHolder.mTextView.setText(getItem(position).sName);
			
			// The icon view is tagged with the item it shows, so a decode that lands after the row
			// was recycled for another item leaves it alone.
			viewHolder.mImageView.setTag(getItem(position));
			try {
				// A null bitmap means the icon has not been decoded yet, so a task decodes it;
				// once decoded, the cached bitmap is reused on every later bind.
				if (getItem(position).bmLauncher == null) {
					ImageDownloaderTask task = new ImageDownloaderTask(viewHolder.mImageView, getItem(position));
					task.execute();
				} else {
					viewHolder.mImageView.setImageBitmap(getItem(position).bmLauncher);
				}
			} catch (Exception e) { }

			// Removing the listener before setChecked stops the recycled row's previous listener
			// from adding or removing a package while the row is being bound.
			viewHolder.mSwitchCompat.setOnCheckedChangeListener(null);
			viewHolder.mSwitchCompat.setChecked(false);
			for(String lockedPackage : arrPackages) {
				if(getItem(position).sPackage.equals(lockedPackage)) {
					viewHolder.mSwitchCompat.setChecked(true);
					break;
				}
			}

			// Each toggle adds or removes this row's package and writes the whole list, so the
			// choice survives a restart.
			viewHolder.mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) {
						arrPackages.add(getItem(position).sPackage);
					} else {
						arrPackages.remove(getItem(position).sPackage);
					}

					Log.d("select_app_lock", getItem(position).sPackage);
					Paper.book().write("app_lock", arrPackages);
				}
			});
				viewHolder.mRootView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

			return convertView;
		}

		class ViewHolder {
			TextView mTextView;
			ImageView mImageView;
			SwitchCompat mSwitchCompat;
			View        mRootView;
			ViewHolder (View rootView) {
				mRootView = rootView;
				mTextView = (TextView) rootView.findViewById(R.id.tvAppName);
				mImageView = (ImageView) rootView.findViewById(R.id.ivIconApp);
				mSwitchCompat = (SwitchCompat) rootView.findViewById(R.id.swLock);
			}
		}
	}

	
	/**
	 * Decodes an item's launcher bytes in the background. On success the bitmap is stored on the
	 * item and the bytes dropped, so each item is decoded once; if there are no bytes or decoding
	 * fails, bmLauncher stays null and the next getView tries again.
	 */
	class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		private final ImageView imageView;
		private AppItem appItem;
		public ImageDownloaderTask(ImageView imageView, AppItem appItem) {
			this.imageView = imageView;
			this.appItem = appItem;
		}
		

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bm = null;
			if(appItem.byteLauncherIcon != null) {
				bm = BitmapFactory.decodeByteArray(appItem.byteLauncherIcon, 0, appItem.byteLauncherIcon.length);
			}
			return bm;			
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (isCancelled()) {
				bitmap = null;
			}
			appItem.bmLauncher =  bitmap;
			if (appItem.bmLauncher != null) {
				if (imageView.getTag() == appItem) imageView.setImageBitmap(bitmap);
				appItem.byteLauncherIcon = null;
			}
		}
	}
	
	/**
	 * Reads the cached app list in the background; the spinner is hidden either way, and a null
	 * result leaves the list empty.
	 */
	private class TaskGetApps extends AsyncTask<String, Void, ArrayList<AppItem>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ArrayList<AppItem> doInBackground(String... params) {
			return Paper.book().read("installed_apps");
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(ArrayList<AppItem> result) {
			spinKitView.setVisibility(View.GONE);
			if(result != null) {
				for (AppItem appItem : result) {
					adapterApps.add(appItem);
				}
				adapterApps.notifyDataSetChanged();
			}
		}
	}

}
