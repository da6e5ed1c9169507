/*
 * Fills a grid with bitmaps rendered in the background from SVG source strings. Each cell's global
 * number is its position plus baseNo, and baseNo depends on type and tab. A cell is checked when
 * that number equals icono, and the same number keys the rendered bitmap in the hosting
 * PickerImagerActivity's gridviewBitmapCaches. A transparent LoadedDrawable placed in each
 * ImageView weakly points at the task rendering it; on rebind this lets the adapter keep a load
 * for the same global number or cancel it otherwise. The task also reads data, type and tab when
 * it runs.
 */
package com.lorvinex.dali;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lib.svgmap.core.helper.ImageHelper;
import com.lib.svgmap.core.helper.map.SVGBuilder;
import com.szyh.RemoteDALI.R;
import com.zhy.utils.ImageLoader;

import java.lang.ref.WeakReference;

public class IcoGridAdapter2 extends BaseAdapter {
	/**
	 * SVG source text, one string per cell, read by index from the background task.
	 */
	String[] data;
	private Context context;
	public int icono = 0;
	int baseNo = 0;
	int tab;
	private int width = 128;
	private int height = 128;
	String name;

	/**
	 * Chooses between the two numbering schemes in setBaseNo and the two rendering paths in
	 * getBitmapFromSVG.
	 */
	int type;

	private ImageLoader mImageLoader;

	public IcoGridAdapter2(Context context, String[] srcs, int icoNo, int type) {
		this.data = srcs;
		this.context = context;
		this.icono = icoNo;
		tab = 0;
		this.type = type;
		this.mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		setBaseNo();
	}

	private void setBaseNo() {
		// For type 0, tabs are spaced by fixed blocks of 500. For other types, each tab starts
		// after the SVG counts of the tabs before it: if Public.SVGlength[0] were 40, tab 1 would
		// start at 5040.
		if (type == 0) {
			if (tab == 0) {
				baseNo = 0;
			} else if (tab == 1) {
				baseNo = 500;
			} else if (tab == 2) {
				baseNo = 1000;
			} else
				baseNo = 0;
		} else {
			if (tab == 0) {
				baseNo = 5000;
			} else if (tab == 1) {
				baseNo = 5000 + Public.SVGlength[0];
			} else if (tab == 2) {
				baseNo = 5000 + Public.SVGlength[0] + Public.SVGlength[1];
			} else
				baseNo = 5000;
		}
	}

	/**
	 * tab is stored before setBaseNo runs, since the new offset depends on it.
	 */
	public void setData(String[] srcs, int tab) {
		System.gc();
		data = srcs;
		this.tab = tab;
		setBaseNo();
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int pos) {
		return data[pos];
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		Holder holder;
		if (view == null) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.ico_item2, null);
			holder = new Holder(view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		if (icono == (baseNo + pos))
			holder.yes.setVisibility(View.VISIBLE);
		else
			holder.yes.setVisibility(View.INVISIBLE);
		// The global number, not the position, identifies the load, so a recycled view showing the
		// same cell of the same tab keeps its running task.
		if (cancelPotentialLoad((baseNo + pos), holder.img)) {
			AsyncLoadImageTask task = new AsyncLoadImageTask(holder.img);
			task.no = baseNo + pos; // set before the task runs, for the check above on the next bind
			LoadedDrawable loadedDrawable = new LoadedDrawable(task);
			holder.img.setImageDrawable(loadedDrawable);
			// The first argument is the index into data to render and the second is the global
			// number used as the cache key.
			task.execute(pos, (baseNo + pos));
		}
		return view;
	}

	private class Holder {
		ImageView yes;
		ImageView img;

		Holder(View view) {
			img = (ImageView) view.findViewById(R.id.ico_iv);
			yes = (ImageView) view.findViewById(R.id.img_yes);
		}
	}

	private class AsyncLoadImageTask extends
			AsyncTask<Integer, Void, Bitmap> {

		private final WeakReference<ImageView> imageViewReference;
		private Integer _id = -1;
		private int no = -1;

		public AsyncLoadImageTask(ImageView imageview) {
			imageViewReference = new WeakReference<ImageView>(imageview);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			// params[0] indexes data and is also passed as the position that picks the scale
			// factors.
			_id = params[0];
			no =params[1];
			Bitmap bitmap = null;
			// data, type and tab are read when the task runs, not when it was started.
			bitmap = getBitmapFromSVG(data[_id], _id);
			((PickerImagerActivity)context).gridviewBitmapCaches.put(no, bitmap);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap resultBitmap) {
			if (isCancelled()) {
				resultBitmap = null;
			}

			// A collected view yields null, getAsyncLoadImageTask returns null and the identity
			// check fails, so the bitmap is only set on a view still tied to this task.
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

	/**
	 * For type 0 the two scale arguments depend on tab and on the position range. In tab 2,
	 * positions 23 to 35 get 1f and 1f, and other positions get 1f and 0.25f. In tab 1, positions
	 * 138 to 215 get 1f and 0.25f, and other positions get 1f and 2f. Any other tab gets 1f and
	 * 2f.
	 */
	private Bitmap getBitmapFromSVG(String st, int pos) {
		Bitmap bitmap = null;
		if (type == 0) {
			if (tab == 2) {
				if (pos >= 23 && pos < 36)
					bitmap = ImageHelper.drawableToScaleBitmap(new SVGBuilder().readFromString(st).build().getDrawable(), 1f, 1f);
				else
					bitmap = ImageHelper.drawableToScaleBitmap(new SVGBuilder().readFromString(st).build().getDrawable(), 1f, 0.25f);
			} else if (tab == 1) {
				if (pos >= 138 && pos < 216)
					bitmap = ImageHelper.drawableToScaleBitmap(new SVGBuilder().readFromString(st).build().getDrawable(), 1f, 0.25f);
				else
					bitmap = ImageHelper.drawableToScaleBitmap(new SVGBuilder().readFromString(st).build().getDrawable(), 1f, 2f);
			} else
				bitmap = ImageHelper.drawableToScaleBitmap(new SVGBuilder().readFromString(st).build().getDrawable(), 1f, 2f);
		} else {
			// For other types, tabs 0 to 2 render in white mode with black fill, at factor 2.0 for
			// tabs 0 and 1 and 4.0 for tab 2. Any other tab renders plainly at 1.0.
			if (tab == 0) {
				bitmap =ImageHelper.drawableToBitmap(new SVGBuilder().readFromString(st)
										.setWhiteMode(true)
										.setFillColor(Color.BLACK).build()
										.getDrawable(), 2.0f);
			} else if (tab == 1) {
				bitmap = ImageHelper.drawableToBitmap(new SVGBuilder().readFromString(st)
						.setWhiteMode(true).setFillColor(Color.BLACK).build()
						.getDrawable(), 2.0f);

			} else if (tab == 2) {
				bitmap = ImageHelper.drawableToBitmap(new SVGBuilder().readFromString(st)
						.setWhiteMode(true).setFillColor(Color.BLACK).build()
						.getDrawable(), 4.0f);
			} else
				bitmap = ImageHelper.drawableToBitmap(new SVGBuilder().readFromString(st)
						.build().getDrawable(), 1.0f);
		}
		return bitmap;
	}

	private boolean cancelPotentialLoad(Integer id, ImageView imageview) {

		boolean cancelPotentialLoad = true;
		AsyncLoadImageTask loadImageTask = getAsyncLoadImageTask(imageview);
		if (loadImageTask != null) {
			// Global numbers, compared by value: the same item in the same tab keeps its load.
			if (id != loadImageTask.no) {
				loadImageTask.cancel(true);
			} else {
				cancelPotentialLoad = false;
			}
		}
		return cancelPotentialLoad;
	}

	private AsyncLoadImageTask getAsyncLoadImageTask(ImageView imageview) {
		// The view's current drawable links it to its task. Any other drawable, or a task already
		// garbage-collected, yields null.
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
		 * Held weakly, so the placeholder never keeps a task alive by itself.
		 */
		private final WeakReference<AsyncLoadImageTask> loadImageTaskReference;

		public LoadedDrawable(AsyncLoadImageTask loadImageTask) {
			super(Color.TRANSPARENT);
			loadImageTaskReference = new WeakReference<AsyncLoadImageTask>(loadImageTask);
		}

		public AsyncLoadImageTask getLoadImageTask() {
			return loadImageTaskReference.get();
		}

	}

}
