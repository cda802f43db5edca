/*
 * Builds a dialog listing ListItemModel rows, each with an icon and a name, plus an optional title
 * and a close button. ListDialog wires the close button to the caller's listener and a row tap to
 * onSelectItem, and each of these closes the dialog. CustomAdapter inflates its own row layout and
 * reads rows from the list it is given.
 */
package com.miteren.whiteboard.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miteren.whiteboard.R;
import com.miteren.whiteboard.model.ListItemModel;

import java.util.ArrayList;

public class SettingCustomDialog {
    public interface onSelectItem{
        /**
         * Receives the zero-based index of the tapped row in the list passed to ListDialog.
         */
        void returnItemPos(int pos);
    }
    public void ListDialog(Context context,String title,ArrayList<ListItemModel> list,final onSelectItem monSelectItem,final View.OnClickListener l){
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.closeOptionsMenu();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setting_alert_list);
        TextView titleTv = (TextView)dialog.findViewById(R.id.setting_title_tv);
        View titleView = dialog.findViewById(R.id.setting_title_view);
        ImageView crossButton = (ImageView)dialog.findViewById(R.id.setting_cross_btn);
        // A view keeps only one click listener, so the next call replaces this one and l is
        // reached only through that wrapper.
        crossButton.setOnClickListener(l);
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener, if any, runs before the dialog closes.
                if (l != null) {
                    l.onClick(v);
                }
                dialog.dismiss();
            }
        });
        // TextUtils.isEmpty is true for both null and "", so a missing title hides the title text
        // and its separate view together.
        if(!TextUtils.isEmpty(title) && title.length() > 0){
            titleTv.setText(title);
        }else{
            titleTv.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
        ListView item_lv = (ListView)dialog.findViewById(R.id.setting_item_lv);
        CustomAdapter adapter = new CustomAdapter(context,0);
        // setList must run before the adapter reaches the ListView, since getCount reads the list
        // and would fail on null.
        adapter.setList(list);
        dialog.show();
        item_lv.setAdapter(adapter);

        item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the third row passes 2, then the dialog closes.
                monSelectItem.returnItemPos(position);
                dialog.dismiss();
            }
        });
    }

    class CustomAdapter extends ArrayAdapter<ListItemModel>{
        private Context mContext;
        ArrayList<ListItemModel> mArrList;
        public CustomAdapter(Context context,int textViewResourceId) {
            super(context, textViewResourceId);
            mContext = context;
        }

        /**
         * Keeps the caller's list by reference, so later changes to it appear after the next
         * notifyDataSetChanged.
         */
        public void setList(ArrayList<ListItemModel> list){
            if(mArrList != null){
                mArrList = new ArrayList<ListItemModel>();
            }
            mArrList = list;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return mArrList.size();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Recycled rows keep their ViewHolder in the tag, so only new rows are inflated and
            // searched with findViewById.
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.setting_alert_list_item, null);
                vh = new ViewHolder();
                vh.mItemIv = (ImageView)convertView.findViewById(R.id.item_img);
                vh.mNameTv = (TextView)convertView.findViewById(R.id.name_tv);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder)convertView.getTag();
            }
            // mIconName must be a drawable resource id and mItemName text that setText accepts.
            vh.mItemIv.setImageResource(mArrList.get(position).mIconName);
            vh.mNameTv.setText(mArrList.get(position).mItemName);
            return convertView;
        }

        class ViewHolder{
            ImageView mItemIv;
            TextView mNameTv;
        }
    }
}
