/*
 * Builds the rows of an image feed, one posted Image per row. Each row shows the owner's avatar
 * and name, the like and favourite state, like and comment counts, a relative post time, and a
 * delete control visible only to the image's owner. getView inflates or reuses a row,
 * initViewHolder looks up its child views into a single holder object kept as an adapter field,
 * and updateUI fills that holder for the item. The item index is the row position modulo the list
 * size, so a repeatCount above 1 makes the list appear several times in a row. Every clickable
 * control is tagged with the item index and wired to the one listener supplied by the caller,
 * which reads the tag to learn which image was acted on.
 */
package com.miteren.photowalllibrary.adapter;

import air.fourdWhiteboard.debug.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.dataModule.Comment;
import com.miteren.photowalllibrary.dataModule.Image;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.photowalllibrary.utils.UtilBitmap;
import com.miteren.photowalllibrary.utils.UtilDateTime;
import com.miteren.whiteboard.setting.Settings;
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

public class ImageAdapter extends BaseAdapter {

    /**
     * Multiplier on the list length reported by getCount; with 1, each image appears once.
     */
    private int repeatCount = 1;
    public List<Image> imageList;
    private LayoutInflater inflater;
    String tag = "ImageAdapter";
    /**
     * One holder instance is shared by every row, so at any moment it describes only the row
     * currently being bound.
     */
    ViewHolder holder = new ViewHolder();
    /**
     * Used as the avatar for an empty profile-picture URL. It is reassigned only when the owner
     * has no picture; otherwise the value from an earlier row remains.
     */
    Drawable drawable;
    Context mContext;
    DisplayImageOptions defaultOptions;
    ImageLoaderConfiguration config;
    /**
     * When true, the block with the owner's avatar and name is shown at the top of each row.
     */
    boolean topHeader = false;
    View.OnClickListener clickListener;

    /**
     * Builds the loader configuration but does not apply it here; updateUI passes it to
     * ImageLoader.init on every bind.
     */
    public ImageAdapter(Context context, List<Image> imageList, View.OnClickListener clickListener, boolean topHeader) {
        this.inflater = LayoutInflater.from(context);
        this.imageList = imageList;
        mContext = context;
        this.clickListener=clickListener;
        this.topHeader = topHeader;

        defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        config = new ImageLoaderConfiguration.Builder(
                mContext).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).build();

    }

    /**
     * Swaps the list reference only; the view refreshes when the caller calls
     * notifyDataSetChanged.
     */
    public void updateList(List<Image> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        if (imageList != null) {
            // For example, 5 images with repeatCount 3 give 15 rows, and row 12 shows image 12 % 5
            // = 2.
            return imageList.size() * this.repeatCount;
        } else {
            return 0;
        }

    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * The value is not checked; getCount multiplies the list size by it directly.
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed row position, not the Image.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            // A new row gets a fresh holder as its tag, but initViewHolder replaces that tag with
            // the shared holder straight away.
            convertView = inflater.inflate(R.layout.photowall_image_adapter_layout, null);
            convertView.setTag(new ViewHolder());
        } else {
            ViewHolder recycledHolder = (ViewHolder) convertView.getTag();
        }

        // The shared holder is refilled from this view and set as its tag
        initViewHolder(convertView);
        // Reading the tag back yields the shared holder that initViewHolder has just pointed at
        // this row.
        updateUI((ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    /**
     * Holds the child views of the row being bound; the view ids are resolved in initViewHolder.
     */
    private static class ViewHolder {
        public CircleImageView ivOwnerImageView; // Image View of Owner
        public TextView tvTextOwnerName; // Name of Image Owner

        public RelativeLayout rlLikeView;
        public RelativeLayout rlFavouriteView;
        public RelativeLayout rlCommentView;
        public RelativeLayout rlShareView;
        public RelativeLayout rlDeleteView;

        public ImageView ivDeleteImage; // Image Delete View of Owner
        public ImageView ivImageFlipView; // Posted Image View
        public ImageView ivImageLike; // Image Like View
        public ImageView ivImageComment; // Image Comment View
        public ImageView ivImageFavorite; // Image Favorite View
        public ImageView ivImageShare; // Image Share View
        public TextView tvTextLikeCount; // Image Like Count
        public TextView tvTextCommentCount; // Image Comment Count
        public TextView tvTextPostedTime;
        public LinearLayout userInfoLayout;
    }

    /**
     * Looks up every child view of the given row into the shared holder on each call, then stores
     * that holder as the row's tag. It must run before updateUI so the holder points at this row's
     * views.
     */
    private void initViewHolder(View convertView) {

        holder.ivOwnerImageView = (CircleImageView) convertView.findViewById(R.id.ownerImageFlipLayout);
        holder.tvTextOwnerName = (TextView) convertView.findViewById(R.id.ownerName);
        holder.ivImageFlipView = (ImageView) convertView.findViewById(R.id.imageFlipView);
        holder.ivImageLike = (ImageView) convertView.findViewById(R.id.imageLikeFlipLayout);
        holder.ivImageComment = (ImageView) convertView.findViewById(R.id.imageComment);
        holder.ivImageFavorite = (ImageView) convertView.findViewById(R.id.imageFavoriteFlipLayout);
        holder.ivImageShare = (ImageView) convertView.findViewById(R.id.imageShare);
        holder.tvTextLikeCount = (TextView) convertView.findViewById(R.id.textLikeCount);
        holder.tvTextCommentCount = (TextView) convertView.findViewById(R.id.textCommentCount);
        holder.tvTextPostedTime = (TextView) convertView.findViewById(R.id.postedTime);
        holder.userInfoLayout = (LinearLayout) convertView.findViewById(R.id.userInfoLayout);
        holder.ivDeleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
        holder.rlLikeView = (RelativeLayout) convertView.findViewById(R.id.likeView);
        holder.rlFavouriteView = (RelativeLayout) convertView.findViewById(R.id.favouriteView);
        holder.rlCommentView = (RelativeLayout) convertView.findViewById(R.id.commentView);
        holder.rlShareView = (RelativeLayout) convertView.findViewById(R.id.shareView);
        holder.rlDeleteView = (RelativeLayout) convertView.findViewById(R.id.deleteView);

        convertView.setTag(holder);
    }

    private void updateUI(final ViewHolder holder, int position) {

        // Rows past the list size (repeatCount above 1) show the list again from its start.
        position = position % imageList.size();
        // From here on, position is the wrapped index, so every field is read from the image list
        // rather than from the row number.
        String ownerImageName = imageList.get(position)
                .getOwner_profile_pic();
        String url = imageList.get(position).getUrl();
        String ownerName = imageList.get(position).getOwner_name();
        String postedTime = imageList.get(position).getDate_time();

        Boolean isLiked = imageList.get(position).isLiked();
        Boolean isFavourite = imageList.get(position).isFavourite();
        // The like count is turned into a string by concatenation, so likeCount is never null.
        // commentCount stays empty when the image has no comment list.
        String likeCount = "" + imageList.get(position).getLike_count();
        List<Comment> comments = imageList.get(position).getComments();
        String commentCount = "";
        if (comments != null)
            commentCount = "" + comments.size();

        if (ownerName != null)
            holder.tvTextOwnerName.setText(ownerName);
        else
            holder.tvTextOwnerName.setText("");

        // The heart and star drawables are set on every bind so a recycled row does not keep the
        // previous image's state.
        if (isLiked) {
            holder.ivImageLike.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.photowall_heart_like));
        } else {
            holder.ivImageLike.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.photowall_heart_dislike));
        }

        if (isFavourite) {
            holder.ivImageFavorite.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.photowall_favorite));
        } else {
            holder.ivImageFavorite.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.photowall_dis_favorite));
        }
        if (likeCount != null)
            holder.tvTextLikeCount.setText(likeCount);
        else
            holder.tvTextLikeCount.setText("0");
        if (commentCount != null)
            holder.tvTextCommentCount.setText(commentCount);
        else
            holder.tvTextCommentCount.setText("0");

        // A null time, or one the interval helper cannot convert, hides the label.
        if (postedTime != null) {
            postedTime = UtilDateTime.getInterval(postedTime);
            if (postedTime != null) {
                holder.tvTextPostedTime.setVisibility(View.VISIBLE);
                holder.tvTextPostedTime.setText(postedTime);
            } else {
                holder.tvTextPostedTime.setVisibility(View.GONE);
            }
        } else {
            holder.tvTextPostedTime.setVisibility(View.GONE);
        }

        Typeface face = null;
        // Settings.defaultFontId selects the font applied to the two counts and the owner name;
        // ResourcesCompat loads it on each bind.
        face = ResourcesCompat.getFont(mContext, Settings.defaultFontId);
        holder.tvTextLikeCount.setTypeface(face);
        holder.tvTextCommentCount.setTypeface(face);
        holder.tvTextOwnerName.setTypeface(face);

        // The empty-URL avatar is rebuilt only when the profile URL is null or empty, which is the
        // case in which the loader uses drawable.
        if (ownerImageName == null || ownerImageName.equals("")) {

            // Without a profile picture, use the owner's initial or the default picture
            if (ownerName != null && !ownerName.equals("")) {
                // The letter drawable is drawn into a bitmap and wrapped back into a Drawable so
                // it can serve as the empty-URL image in the display options.
                Bitmap bitmap = UtilBitmap.drawableToBitmap(genrateImageFromName(ownerName));
                drawable = UtilBitmap.bitmapToDrawable(mContext, bitmap);
            } else {
                drawable = mContext.getResources()
                        .getDrawable(R.drawable.photowall_user_profile_pic);
            }

        } else {
            LogUtil.d(tag, "owner image is already set do nothing, ownerImageName: " + ownerImageName);
        }

        // Applies the configuration built in the constructor to the shared loader before the
        // display calls below.
        ImageLoader.getInstance().init(config);
        // Avatar options use the memory cache only. They show the default profile picture while
        // loading and on failure, and the name-based drawable for an empty URL.
        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(false)
                .showImageOnLoading(R.drawable.photowall_user_profile_pic).showImageForEmptyUri(drawable)
                .showImageOnFail(R.drawable.photowall_user_profile_pic).resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // Posted-image options show the load drawable while loading and the profile picture for an
        // empty URL or on failure. They use EXACTLY_STRETCHED, so smaller images are enlarged to
        // the target size.
        com.nostra13.universalimageloader.core.DisplayImageOptions postedImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(false).showImageOnLoading(R.drawable.photowall_load)
                .showImageForEmptyUri(R.drawable.photowall_user_profile_pic)
                .showImageOnFail(R.drawable.photowall_user_profile_pic).resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        // displayImage is given the view itself and sets the bitmap on it; the listeners here only
        // log.
        ImageLoader.getInstance().displayImage(ownerImageName, holder.ivOwnerImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e(tag, "Image Loading Fail");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.e(tag, "Image Loading Complete");
            }
        });

        ImageLoader.getInstance().displayImage(url, holder.ivImageFlipView, postedImageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e(tag, "Image Loading Fail");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.e(tag, "Image Loading Complete");
            }
        });
        // Tags carry the wrapped index into imageList, not the row position. With 5 images and
        // repeatCount 3, row 12 tags its controls with 2.
        holder.ivImageLike.setTag(position);
        holder.ivImageComment.setTag(position);
        holder.ivImageFavorite.setTag(position);
        holder.ivImageShare.setTag(position);
        holder.userInfoLayout.setTag(position);
        holder.ivDeleteImage.setTag(position);

        if (topHeader) {
            holder.userInfoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.userInfoLayout.setVisibility(View.GONE);
        }
        // All six controls share one listener, which can tell them apart only by the view clicked
        // and its tag.
        holder.ivImageLike.setOnClickListener(clickListener);
        holder.ivImageComment.setOnClickListener(clickListener);
        holder.ivImageFavorite.setOnClickListener(clickListener);
        holder.ivImageShare.setOnClickListener(clickListener);
        holder.userInfoLayout.setOnClickListener(clickListener);
        holder.ivDeleteImage.setOnClickListener(clickListener);

        SessionManager sessionManager = new SessionManager(mContext);
        // Integer.parseInt throws NumberFormatException if the stored session id is not a decimal
        // integer. The delete icon and its container are shown only when the id equals the image's
        // owner id.
        int userId = Integer.parseInt(sessionManager.getUserId());
        if (userId != imageList.get(position).getOwner_id()) {
            holder.ivDeleteImage.setVisibility(View.GONE);
            holder.rlDeleteView.setVisibility(View.GONE);
        } else {
            holder.ivDeleteImage.setVisibility(View.VISIBLE);
            holder.rlDeleteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a round drawable showing the first character of name in upper case, on a colour
     * picked at random on each call, so the same owner can get a different colour each time a row
     * is bound. name must be non-empty, or charAt throws.
     */
    public TextDrawable genrateImageFromName(String name) {
        Character firstLetter = name.charAt(0);
        // generate random color
        int color = ColorGenerator.MATERIAL.getRandomColor();
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .toUpperCase()
                .endConfig()
                .buildRound(firstLetter.toString(), color);
        return drawable;
    }

}
