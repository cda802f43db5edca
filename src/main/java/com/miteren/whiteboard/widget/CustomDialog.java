/*
 * Shows a title-less Dialog holding a list of icon-and-name rows and hands the tapped row's
 * position to an onSelectItem callback before dismissing. ListDialog inflates the layout, hides
 * the header when the title is empty, fills the inner CustomAdapter with the caller's list and
 * attaches it to the ListView after showing the dialog. The adapter reuses row views through a
 * ViewHolder kept in each row's tag.
 */
package com.miteren.whiteboard.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miteren.whiteboard.R;
import com.miteren.whiteboard.model.ListItemModel;

import java.util.ArrayList;

public class CustomDialog {

	public void ListDialog(Context context,String title,final ArrayList<ListItemModel> mArrItems,final onSelectItem monSelectItem){  
	  final Dialog dialog=new Dialog(context);
	  // Must come before setContentView, because Android rejects window features once content has
	  // been set.
	  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	  dialog.setContentView(R.layout.alert_list);
	  
	  		TextView mTitleTv = (TextView) dialog.findViewById(R.id.title_tv);
	  		View   mTitleView = dialog.findViewById(R.id.title_view);
	  		// A null or empty title hides both the title text and the companion title view.
	  		if(TextUtils.isEmpty(title) == false && title.length() > 0)
	  			mTitleTv.setText(title);
	  		else
	  		{
	  			mTitleTv.setVisibility(View.GONE);
	  			mTitleView.setVisibility(View.GONE);
	  		}
			final ListView itemListView = (ListView) dialog.findViewById(R.id.item_lv);
			// Resource 0 is passed because getView inflates its own row layout instead of relying
			// on ArrayAdapter's.
			CustomAdapter listAdapter = new CustomAdapter(context,0);
			listAdapter.setList(mArrItems);
	  
			dialog.show();
	  
	  itemListView.setAdapter(listAdapter);
	  itemListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is the row index in mArrItems, so the caller looks the item up in
				// its own list.
				monSelectItem.returnItemPos(position);
				dialog.dismiss();
			}
	  });
	 
	 }
	
	
	class CustomAdapter extends ArrayAdapter<ListItemModel>
	{
		ArrayList<ListItemModel> mArrList;
		private Context mContext;
		public CustomAdapter(Context context, int resource) {
			super(context, resource);
			this.mContext = context;
		}
		
		public void setList(ArrayList<ListItemModel> arr)
		{
			if(mArrList != null)
			{
				mArrList= new ArrayList<ListItemModel>();
			}
			// The adapter keeps a reference to the caller's list rather than a copy, and getCount
			// reads that list's size.
			mArrList =arr;
			notifyDataSetChanged();
			
		}
		@Override
		public int getCount() {
			return mArrList.size();
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			View mView = convertView;
			// A row is inflated only when no recycled view is offered, and a recycled row already
			// carries its ViewHolder in its tag.
			if (mView == null) {
				
				LayoutInflater mInflater = (LayoutInflater) this.mContext.getSystemService
				      (Context.LAYOUT_INFLATER_SERVICE);
				mView = mInflater.inflate(R.layout.alert_list_item, null);
				
				viewHolder = new ViewHolder();
				viewHolder.mItemIv =(ImageView) mView.findViewById(R.id.item_img);
				viewHolder.mNameTv =(TextView) mView.findViewById(R.id.name_tv);
				mView.setTag(viewHolder);
			}else{
     
         viewHolder = (ViewHolder) mView.getTag();
			}
       
			// mIconName is used as a drawable resource id.
			viewHolder.mItemIv.setImageResource(mArrList.get(position).mIconName);
			viewHolder.mNameTv.setText(mArrList.get(position).mItemName);
			
			return mView;
			}

			class ViewHolder {
				ImageView  	mItemIv;
				TextView		mNameTv;
			}
		}

	public interface onSelectItem
	{
		void returnItemPos(int pos);
	}
}
