/*
 * Binds a list of top users to list rows, each showing a name, a like count, a published-image
 * count and a round avatar. getCount multiplies the list size by repeatCount, and updateUI maps
 * each row position back into the list with a modulo, so the list can be shown more than once.
 * getView inflates a row, points the single shared holder at that row's views, then fills them in
 * and tags the row layout with its list index for the click listener. Avatars load through the
 * Universal Image Loader singleton, which updateUI initialises with the configuration built in the
 * constructor.
 */
package com.miteren.photowalllibrary.adapter;

import air.fourdWhiteboard.debug.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.miteren.photowalllibrary.dataModule.TopUsers;
import com.miteren.photowalllibrary.utils.UtilBitmap;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    /**
     * Number of times the list is shown in a row; with 5 users and repeatCount 3, getCount returns
     * 15.
     */
    private int repeatCount = 1;
    String tag="UserAdapter";
    /**
     * Placeholder for an empty image URL, built in updateUI and kept across calls.
     */
    Drawable drawable;
    ImageLoaderConfiguration config;
    DisplayImageOptions defaultOptions;
    /**
     * Receives clicks on each row's layout, whose tag holds the user's index in usersList.
     */
    View.OnClickListener rowClickListener;
    /**
     * One holder shared by every row; initViewHolder points it at the current row's views just
     * before updateUI uses it.
     */
    ViewHolder holder = new ViewHolder();
    private LayoutInflater inflater;
    public List<TopUsers> usersList;
    Context mContext;
    public UserAdapter(Context context, List<TopUsers> usersList,View.OnClickListener clickListener) {
        inflater = LayoutInflater.from(context);
        this.usersList=usersList;
        mContext = context;
        rowClickListener=clickListener;
        // Default image options with memory and disk caching and a 300 ms fade-in, used only
        // inside config.
        defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(300)).build();
        // The disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes, and the weak memory cache
        // lets the collector drop bitmaps under memory pressure.
        config = new ImageLoaderConfiguration.Builder(mContext).defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).build();
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so rows change only after
     * that is called.
     */
    public void updateList(List<TopUsers> usersList){
        this.usersList=usersList;
    }
    @Override
    public int getCount() {
        if (usersList != null) {
            return usersList.size() * repeatCount;
        }
        return 0;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * A value of 0 makes getCount return 0, so no rows are shown.
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the TopUsers entry.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photowall_user_adapter_layout, null);
            convertView.setTag(new ViewHolder());
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        }
        initViewHolder(convertView);
        updateUI((ViewHolder) convertView.getTag(), position);
        return convertView;
    }


    public void removeData(int position){
        int listSize=usersList.size();

    }

    static private class ViewHolder {
        public CircleImageView ivTopUserImageView;
        public TextView tvTextLikeCount,tvTopUserName,tvTextPostedImage;
        public LinearLayout llTopUserLayout;
    }

    /**
     * Rebinds the shared holder to this row's views and makes it the row's tag, so updateUI reads
     * this row's widgets.
     */
    private void initViewHolder(View convertView) {
        this.holder.ivTopUserImageView = (CircleImageView)convertView.findViewById(R.id.topUserImageView);
        this.holder.tvTextLikeCount =(TextView) convertView.findViewById(R.id.totalLikes);
        this.holder.tvTopUserName = (TextView)convertView.findViewById(R.id.topUserName);
        this.holder.tvTextPostedImage = (TextView)convertView.findViewById(R.id.totalPostImages);
        this.holder.llTopUserLayout = (LinearLayout)convertView.findViewById(R.id.topUserLayout);
        convertView.setTag(this.holder);

    }

    private void updateUI(ViewHolder holder, int position) {
        // Rows past the list size (repeatCount above 1) show the list again from its start.
        position = position % usersList.size();
        String ownerImageName=usersList.get(position).getUser_profile_pic();
        String ownerName=usersList.get(position).getUser_name();
        String likeCount=""+usersList.get(position).getLike_count();
        String postedImageCount=""+usersList.get(position).getPublished_image_count();

        if (ownerName != null) {
            holder.tvTopUserName.setText(ownerName);
        } else {
            holder.tvTopUserName.setText("");
        }
        if(likeCount!=null){
            holder.tvTextLikeCount.setText(likeCount);
        }
        else{
            holder.tvTextLikeCount.setText("");
        }
        if(postedImageCount!=null){
            holder.tvTextPostedImage.setText(postedImageCount);
        }
        else{
            holder.tvTextPostedImage.setText("");
        }



          // The fallback drawable only matters when the URL is null or empty, so it is built only
          // in that case.
          if ((ownerImageName !=null) && !(ownerImageName.equals(""))) {
               Log.e(tag,"ownerImageName"+""+ownerImageName);

            } else {
                if ((ownerName !=null) && !(ownerName.equals(""))) {
                    // Uses a letter avatar from the first character of the name; the empty check
                    // keeps charAt(0) in range.
                    Bitmap bitmap= UtilBitmap.drawableToBitmap(genrateImageFromName(ownerName));
                    drawable= UtilBitmap.bitmapToDrawable(mContext,bitmap);
                } else {
                    drawable=mContext.getResources().getDrawable(R.drawable.photowall_user_profile_pic);
                  }

            }

            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
            // While the image loads, and when it fails, the bundled profile picture is shown; an
            // empty URL shows the fallback drawable. These images are cached in memory but not on
            // disk, and the Handler is created on the thread that called getView.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(false).showImageOnLoading(R.drawable.photowall_user_profile_pic).showImageForEmptyUri(drawable).showImageOnFail(R.drawable.photowall_user_profile_pic).resetViewBeforeLoading(true).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).imageScaleType(ImageScaleType.EXACTLY).build();
            imageLoader.displayImage(ownerImageName, holder.ivTopUserImageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Log.e(tag,"Image Loading Fail");
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.e(tag,"Image Loading Complete");

                }
            });

       // Tags the row with the reduced list index, so the click listener can look the user up in
       // usersList.
       holder.llTopUserLayout.setTag(position);
       holder.llTopUserLayout.setOnClickListener(rowClickListener);
    }

    /**
     * This method will return a round text drawable showing the first character of the word.
     * @param word the word whose first character is drawn
     * @return Drawable
     */
    public TextDrawable genrateImageFromName(String word){
        // The word must be non-empty, or charAt(0) throws.
        Character firstLetter=word.charAt(0);
        TextDrawable drawable;
        // A random colour is picked on each call, so the same name can get a different colour each
        // time its row is bound.
        int color= ColorGenerator.MATERIAL.getRandomColor();
        drawable= TextDrawable.builder().beginConfig().toUpperCase().endConfig().buildRound(firstLetter.toString(),color);
        return drawable;
    }

}
