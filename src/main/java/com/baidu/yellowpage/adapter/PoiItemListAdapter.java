/*
 * Binds a list of ItemBean entries to rows of the yellow page list. Each row shows the entry's
 * name and an icon requested through the shared ImageDownloader, and a tap opens
 * YellowPageItemDetailActivity with the entry's fields as extras. Rows are recycled through a
 * ViewHolder kept in the view tag, so the child lookups by id run only once per inflated row.
 */
package com.baidu.yellowpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.yellowpage.YellowPageItemDetailActivity;
import com.baidu.yellowpage.model.ItemBean;
import com.baidu.yellowpage.utils.ImageDownloader;
import com.daldato.optimizer.base.BaseActivity;
import com.daldato.optimizer.ui.AppResources.DrawableResources;
import com.daldato.optimizer.ui.AppResources.IdResources;
import com.daldato.optimizer.ui.AppResources.LayoutResources;
import com.daldato.optimizer.utils2.DebugConfig;

import java.util.List;

public class PoiItemListAdapter extends BaseAdapter {

    private static final String TAG = "YP_PoiItemListAdapter";
    private static final boolean DEBUG = DebugConfig.DEBUG;

	private Context ctx;
    /**
     * Raw list: getView casts each element to ItemBean, so it must hold only ItemBean instances,
     * and the row count and order come straight from it.
     */
    private List data;
    private LayoutInflater inflater;
    private ImageDownloader mImageDownloader;

	public PoiItemListAdapter(Context context, List<ItemBean> data, ImageDownloader imageDownloader) {
		super();
		this.ctx = context;
		this.data = data;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageDownloader = imageDownloader;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so rows are told apart by position, not by id.
		return 0;
	}
	
	/**
	 * Caches the three child views of an inflated row so that a recycled row skips findViewById.
	 */
	class ViewHolder {
	    LinearLayout item ;
	    ImageView itemIcon;
	    TextView itemName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        final ItemBean bean = (ItemBean) data.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row's root layout params are not resolved
            // against the list.
            convertView = inflater.inflate(LayoutResources.yellowpage_list_item,
                    null);
            holder.item = (LinearLayout) convertView.findViewById(IdResources.yp_item_layout);
            holder.itemIcon = (ImageView) convertView.findViewById(IdResources.yp_item_icon);
            holder.itemName = (TextView) convertView.findViewById(IdResources.yp_item_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.itemName.setText(bean.mName);
        // Reset to the placeholder first, so a recycled row does not keep showing the previous
        // entry's icon while this entry's icon is requested.
        holder.itemIcon.setImageResource(DrawableResources.yellow_page_no_photo);
        mImageDownloader.download(bean.mIconUrl, holder.itemIcon);
		

        if (DEBUG) {
            Log.v(TAG, bean.mName + ": " + bean.mIconUrl);
        }
		
		// A new listener is set on every bind and replaces the old one, so a tap always uses the
		// bean captured for the current position.
		holder.item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DEBUG) {
					Log.i(TAG, bean.mName + " click :" + bean.mItemId);
				}
				Intent intent = new Intent(ctx,YellowPageItemDetailActivity.class);
				intent.putExtra(YellowPageItemDetailActivity.ITEM_ID, bean.mItemId);
				intent.putExtra(YellowPageItemDetailActivity.ITEM_NAME, bean.mName);
				intent.putExtra(YellowPageItemDetailActivity.ITEM_DES, bean.mUrlDesc);
				intent.putExtra(YellowPageItemDetailActivity.ITEM_URL, bean.mUrl);
				intent.putExtra(YellowPageItemDetailActivity.ITEM_CID, bean.mCatalogId);
				intent.putExtra(YellowPageItemDetailActivity.ITEM_ICON_URL, bean.mIconUrl);
				// A BaseActivity context starts the detail screen through startActivityWithAnim;
				// any other context falls back to plain startActivity.
				if (ctx instanceof BaseActivity) {
				    ((BaseActivity)ctx).startActivityWithAnim(intent);
				} else {
				    ctx.startActivity(intent);
				}
			}
			
		});
        
        return convertView;
	}

}
