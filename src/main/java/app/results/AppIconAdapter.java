/*
 * Feeds a list of app icon drawables into an AdapterView. Each new row inflates app_icon_list_item
 * once and keeps its ImageView in an IconHolder set as the view tag; a reused row only gets the
 * drawable at its position swapped in.
 */
package app.results;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.coroutine.AppScope;

import java.util.ArrayList;

public final class AppIconAdapter extends BaseAdapter
{
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	public ArrayList<Drawable> itemList = null;
	public final Context ctx;

	static
	{
		AppScope.tagFor(ScanningResultActivity.class);
	}

	public AppIconAdapter(ScanningResultActivity paramResultActivity, ArrayList<Drawable> paramArrayList)
	{
		this.itemList = paramArrayList;
		this.ctx = paramResultActivity;
	}

	public int getCount()
	{
		if (this.itemList != null)
			return this.itemList.size();
		return 0;
	}

	public Object getItem(int paramInt)
	{
		return itemList.get(paramInt);
	}

	public long getItemId(int paramInt)
	{
		// The row id is just the position.
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		Drawable localItem = (Drawable)itemList.get(paramInt);
		IconHolder localItemHolder;
		// A recycled view already carries its IconHolder in its tag, so only a fresh view needs
		// inflating and a lookup of iv_icon.
		if (paramView == null)
		{
			paramView = LayoutInflater.from(ctx).inflate(R.layout.app_icon_list_item, null);
			localItemHolder = new IconHolder();
			localItemHolder.icon = ((ImageView)paramView.findViewById(R.id.iv_icon));
			paramView.setTag(localItemHolder);
		}
		else
		{
			localItemHolder = (IconHolder)paramView.getTag();
		}
		localItemHolder.icon.setImageDrawable(localItem);
		return paramView;
	}

}
