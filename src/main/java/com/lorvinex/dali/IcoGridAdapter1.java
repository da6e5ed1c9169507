/*
 * Fills a grid with thumbnails decoded from a list of drawable resource ids, and shows a check
 * mark on the one cell whose global number (baseNo plus position) equals icono. Each bound
 * ImageView gets a transparent LoadedDrawable that weakly points at the AsyncTask decoding its
 * image. When the view is bound again, the adapter reads that drawable back to either cancel the
 * old load or keep it. Finished bitmaps go into the hosting PickerImagerActivity's
 * gridviewBitmapCaches under the global number. A bitmap is shown only if the view still carries
 * the task that produced it.
 */
package com.lorvinex.dali;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.szyh.RemoteDALI.R;
import com.zhy.utils.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class IcoGridAdapter1 extends BaseAdapter {
	
	ArrayList<Integer> data;
	private Context context;
	/**
	 * Global number of the selected icon, matched against baseNo + pos in getView.
	 */
	public int icono=0;
	/**
	 * Offset that turns a grid position into a global number, both for the check mark and for the
	 * cache key.
	 */
	int baseNo=0;
	int tab;
	
	private int width=128;
	private int height=128;
	
	String name;
	
	private ImageLoader mImageLoader;

	public IcoGridAdapter1(Context context,ArrayList<Integer> srcs,int icoNo)
	{
		this.data=srcs;
		this.context=context;
		this.icono=icoNo;
		tab=0;
		this.mImageLoader = ImageLoader.getInstance(3,ImageLoader.Type.LIFO);
		// Runs after tab is set because baseNo is derived from tab.
		setBaseNo();
	}
	
	public void setData(ArrayList<Integer> srcs,int tab)
	{
		System.gc();
		data=srcs;
		this.tab=tab;
		setBaseNo();
	}
	
	private void setBaseNo()
	{
		// Both branches give 1500, so cells here are always numbered from 1500: with icono 1503
		// the cell at position 3 is checked.
		if(tab==3)
			baseNo=1500;
		else
			baseNo=1500;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int pos) {
		return data.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		Holder holder;
		if(view==null)
		{
			view=LayoutInflater.from(context).inflate(R.layout.ico_item1, null);
			holder=new Holder(view);
			view.setTag(holder);
		}
		else
		{
			holder=(Holder) view.getTag();
			// Clearing the image drops any LoadedDrawable left from an earlier bind, so the lookup
			// below finds no task and a fresh load always starts for a recycled view.
			resetHolder(holder);
		}
		if(icono==(baseNo+pos))
			holder.yes.setVisibility(View.VISIBLE);
		else
			holder.yes.setVisibility(View.INVISIBLE);
		
		// A true result means no matching load is running for this view, so a new task is started
		// and tied to the view through its placeholder.
		if (cancelPotentialLoad(data.get(pos), holder.img)) {
			AsyncLoadImageTask task = new AsyncLoadImageTask(holder.img);
				LoadedDrawable loadedDrawable = new LoadedDrawable(task);
			holder.img.setImageDrawable(loadedDrawable);
			// The first argument is the resource id to decode and the second is the global number
			// used as the cache key.
			task.execute(data.get(pos),(baseNo+pos));
		}
		return view;
	}

	private class Holder
	{
		ImageView yes;
		ImageView img;

		Holder(View view)
		{
			img=(ImageView) view.findViewById(R.id.ico_iv);
			yes=(ImageView) view.findViewById(R.id.img_yes);
		}
	}
	

	private class AsyncLoadImageTask extends AsyncTask<Integer, Void, Bitmap> {

		private final WeakReference<ImageView> imageViewReference;
		private Integer _id = -1;

		public AsyncLoadImageTask(ImageView imageview)
		{
			imageViewReference = new WeakReference<ImageView>(imageview);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			_id = params[0];
			int no  =params[1];
			Bitmap bitmap=null;
				// The context must be a PickerImagerActivity or the cast throws
				// ClassCastException. The cache is filled on the background thread even if the
				// task was cancelled meanwhile.
				bitmap = getBitmapFromR(_id);
			((PickerImagerActivity)context).gridviewBitmapCaches.put(no, bitmap);
			
			return bitmap ;
		}

		@Override
		protected void onPostExecute(Bitmap resultBitmap) {
			if (isCancelled()) {
				resultBitmap = null;
			}

			// If the view was collected, imageview is null, getAsyncLoadImageTask returns null and
			// the identity check fails, so nothing is dereferenced. The same check discards
			// results for views that have since been bound to another task.
			if (imageViewReference != null) {
				ImageView imageview = imageViewReference.get();
				AsyncLoadImageTask loadImageTask = getAsyncLoadImageTask(imageview);
				if (this == loadImageTask) {
					imageview.setImageBitmap(resultBitmap);
					imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}

			super.onPostExecute(resultBitmap);
		}
	}

	private Bitmap getBitmapFromR(Integer id)
	{
		// Decodes the full-size resource first, then shrinks it to width by height through
		// BitmapUtilities.
		Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), id);
		return BitmapUtilities.getBitmapThumbnail(bitmap, width,height);
	}

	private void resetHolder(Holder ho)
	{
		ho.img.setImageResource(0);
	}

	/**
	 * Returns true when a new load should start, either because the view has no live task or
	 * because its task was cancelled. Returns false when the view's task already has this id.
	 */
	private boolean cancelPotentialLoad(Integer id, ImageView imageview) {

		boolean cancelPotentialLoad = true;
		AsyncLoadImageTask loadImageTask = getAsyncLoadImageTask(imageview);
		if (loadImageTask != null) {
			if (id!= loadImageTask._id) {
				loadImageTask.cancel(true);
			} else {
				cancelPotentialLoad = false;
			}
		}
		return cancelPotentialLoad;
	}

	private AsyncLoadImageTask getAsyncLoadImageTask(ImageView imageview) {
		// The view's current drawable is the link to its task. Any other drawable, or a task
		// already garbage-collected, yields null.
		if (imageview != null) {
			Drawable drawable = imageview.getDrawable();
			if (drawable instanceof LoadedDrawable) {
				LoadedDrawable loadedDrawable = (LoadedDrawable) drawable;
				return loadedDrawable.getLoadImageTask();
			}
		}
		return null;
	}

	// 改造Drawable与关联AsyncTask使其有清除功能
	public static class LoadedDrawable extends ColorDrawable {
		/**
		 * A weak reference, so the placeholder does not keep a finished or abandoned task alive.
		 */
		private final WeakReference<AsyncLoadImageTask> loadImageTaskReference;

		public LoadedDrawable(AsyncLoadImageTask loadImageTask) {
			super(Color.TRANSPARENT);
			loadImageTaskReference = new WeakReference<AsyncLoadImageTask>(
					loadImageTask);
		}

		public AsyncLoadImageTask getLoadImageTask() {
			return loadImageTaskReference.get();
		}

	}
}
