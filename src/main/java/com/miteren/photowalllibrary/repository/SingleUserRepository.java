/*
 * Holds in memory, through a singleton created on first use, the image list of a single user,
 * along with page urls and a total count string supplied by callers. Unlike ImageRepository, the
 * list starts as null and only updateRepository creates it. Until that first call, every add,
 * append, update and delete either does nothing or returns false.
 */
package com.miteren.photowalllibrary.repository;

import android.content.Context;

import com.miteren.photowalllibrary.dataModule.Image;

import java.util.ArrayList;
import java.util.List;

public class SingleUserRepository {

    private static final String TAG = SingleUserRepository.class.getSimpleName();
    private static SingleUserRepository instance;
    private Context context;
    private List<Image> singleUserImageList;
    private List<Image> favouriteImageList;
    private long lastUpdate;
    /**
     * This field is public, so it can also be set directly without going through setNextUrl.
     */
    public String NEXT_URL;
    private String PREV_URL;

    /**
     * Kept as a string exactly as given; nothing here parses or checks it.
     */
    private String totalImageCount;

    public String getTotalImageCount() {
        return totalImageCount;
    }

    public void setTotalImageCount(String totalImageCount) {
        this.totalImageCount = totalImageCount;
    }

    public SingleUserRepository(Context context) {
        this.context = context;
        loadRepositoryFromDB();
    }

    public static SingleUserRepository getInstance(Context context) {
        if (instance == null) {
            instance = new SingleUserRepository(context);
        }
        return instance;
    }

    /**
     * Returns null before the first updateRepository call, and otherwise the live list.
     */
    public List<Image> getSingleUserImageList() {
        return singleUserImageList;
    }

    /**
     * Scans the held list for ownerId and returns a new list, which is empty when no list is held.
     */
    public List<Image> getUserImages(int ownerId) {

        List<Image> userImageList = new ArrayList<Image>();
        if (singleUserImageList != null) {
            for (Image image : singleUserImageList) {
                if (image.getOwner_id() == ownerId)
                    userImageList.add(image);
            }
        }
        return userImageList;
    }

    public String getPrevUrl() {
        return PREV_URL;
    }

    public void setPrevUrl(String prevUrl) {
        this.PREV_URL = prevUrl;
    }


    public String getNextUrl() {
        return NEXT_URL;
    }

    public void setNextUrl(String nextUrl) {
        this.NEXT_URL = nextUrl;
    }


    public Image getImage(int imageId) {
        if (singleUserImageList != null) {
            for (Image image : singleUserImageList) {
                if (image.getImage_id() == imageId)
                    return image;
            }
        }

        return null;
    }

    /**
     * Copies imageList into a new list; a null argument throws NullPointerException from the
     * ArrayList constructor.
     */
    public void updateRepository(List<Image> imageList) {
        singleUserImageList = new ArrayList<Image>(imageList);
        lastUpdate = System.currentTimeMillis();
        saveRepositoryToDB();
    }

    /**
     * A null image throws NullPointerException at getImage_id() once the list has entries; with an
     * empty list the loop never runs and the method returns false.
     */
    public boolean updateImageData(Image image) {
        if (singleUserImageList == null)
            return false;

        int index = -1;
        for (int i = 0; i < singleUserImageList.size(); i++) {
            if (singleUserImageList.get(i).getImage_id() == image.getImage_id()) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            singleUserImageList.set(index, image);
            lastUpdate = System.currentTimeMillis();
            saveRepositoryToDB();
            return true;
        } else
            return false;

    }

    /**
     * A matched entry is removed and reinserted at the same index; for example, ids 2, 5 with a
     * new 5 give 2, new 5, and a new 8 gives 2, 5, 8.
     */
    public boolean addOrUpdateImage(Image image) {
        if (singleUserImageList != null) {
            int index = -1;
            for (int i = 0; i < singleUserImageList.size(); i++) {
                if (singleUserImageList.get(i).getImage_id() == image.getImage_id()) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                singleUserImageList.remove(index);
                singleUserImageList.add(index, image);
            } else {
                singleUserImageList.add(image);
            }
            lastUpdate = System.currentTimeMillis();
            saveRepositoryToDB();
            return true;
        } else
            return false;
    }

    /**
     * Appends without a duplicate check or a lastUpdate stamp, and drops the image when no list is
     * held.
     */
    public void uploadImages(Image image) {
        if (singleUserImageList != null) {
            singleUserImageList.add(image);
        }
    }

    /**
     * Returns true for any held list, whether or not an entry was removed.
     */
    public boolean deleteImage(int imageId) {
        if (singleUserImageList != null) {
            int index = -1;
            for (int i = 0; i < singleUserImageList.size(); i++) {
                if (singleUserImageList.get(i).getImage_id() == imageId) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                singleUserImageList.remove(index);
            }
            lastUpdate = System.currentTimeMillis();
            saveRepositoryToDB();
            return true;
        } else
            return false;
    }

    /**
     * Rebuilds the favourites from the held list on each call.
     */
    public List<Image> getFavouriteImageList() {
        favouriteImageList = new ArrayList<Image>();
        if (singleUserImageList != null) {
            for (Image image : singleUserImageList) {
                if (image.isFavourite()) {
                    favouriteImageList.add(image);
                }
            }
        }
        return favouriteImageList;
    }

    // appends images to the repository
    public void updateImageRepository(List<Image> imageList) {
        // Appends only to an existing list; a null imageList throws from addAll.
        if (singleUserImageList != null) {
            singleUserImageList.addAll(imageList);
            lastUpdate = System.currentTimeMillis();
            saveRepositoryToDB();
        }
    }

    private boolean loadRepositoryFromDB() {
        // TODO : load repository from DB
        return true;
    }

    private boolean saveRepositoryToDB() {
        // TODO : save repository to DB
        return true;
    }

}
