/*
 * Caches the image list for the whole wall in memory, shared through a singleton created on first
 * use, along with next and previous page urls set by callers. Reads scan allImageList in order,
 * matching on image id, owner id or the favourite flag. Writes replace the list, append to it, or
 * replace, insert or remove single entries matched by image id. Every write except uploadImages
 * stamps lastUpdate, though updateImageData does so only when it finds a match.
 */
package com.miteren.photowalllibrary.repository;

import android.content.Context;

import com.miteren.photowalllibrary.dataModule.Image;

import java.util.ArrayList;
import java.util.List;

public class ImageRepository {

    private static final String TAG = ImageRepository.class.getSimpleName();
    private static ImageRepository instance;
    private Context context;
    private List<Image> allImageList;
    private List<Image> favouriteImageList;
    public long lastUpdate;

    private String NEXT_URL, PREV_URL;

    /**
     * The constructor is public, so new ImageRepository(context) makes an independent cache apart
     * from the one getInstance shares.
     */
    public ImageRepository(Context context) {
        this.context = context;
        allImageList = new ArrayList<Image>();
        loadRepositoryFromDB();
    }

    public static ImageRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ImageRepository(context);
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change the cache.
     */
    public List<Image> getAllImageList() {
        if (allImageList == null) {
            allImageList = new ArrayList<Image>();
        }
        return allImageList;

    }

    /**
     * Builds a new list on each call; for example, owners 3, 5, 3 with ownerId 3 give the first
     * and third images, in order.
     */
    public List<Image> getUserImages(int ownerId) {

        List<Image> userImageList = new ArrayList<Image>();
        if (allImageList != null) {
            for (Image image : allImageList) {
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


    /**
     * Returns the first image whose id matches, or null when none does.
     */
    public Image getImage(int imageId) {
        if (allImageList != null) {
            for (Image image : allImageList) {
                if (image.getImage_id() == imageId)
                    return image;
            }
        }

        return null;
    }

    /**
     * Copies the entries into a fresh list, so later changes to imageList do not reach the cache;
     * a null argument leaves the cache empty.
     */
    public void updateRepository(List<Image> imageList) {
        allImageList = new ArrayList<Image>();

        if (imageList != null) {
            allImageList.addAll(imageList);
        }
        lastUpdate = System.currentTimeMillis();
        saveRepositoryToDB();
    }

    /**
     * Replaces only an existing entry and keeps its position; an unknown id returns false and
     * leaves lastUpdate unchanged.
     */
    public boolean updateImageData(Image image) {
        if (allImageList == null || image == null)
            return false;

        int index = -1;
        for (int i = 0; i < allImageList.size(); i++) {
            if (allImageList.get(i).getImage_id() == image.getImage_id()) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            allImageList.set(index, image);
            lastUpdate = System.currentTimeMillis();
            saveRepositoryToDB();

            return true;
        } else
            return false;

    }

    /**
     * A matched entry keeps its position; for example, ids 4, 7, 9 with a new 7 give 4, new 7, 9,
     * while a new 12 is appended at the end.
     */
    public boolean addOrUpdateImage(Image image) {
        if (image == null)
            return false;

        if (allImageList == null) {
            allImageList = new ArrayList<Image>();
        }

        int index = -1;
        for (int i = 0; i < allImageList.size(); i++) {
            if (allImageList.get(i).getImage_id() == image.getImage_id()) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            allImageList.remove(index);
            allImageList.add(index, image);
        } else {
            allImageList.add(image);
        }
        lastUpdate = System.currentTimeMillis();
        saveRepositoryToDB();

        return true;
    }

    /**
     * Appends without checking for a duplicate id and without stamping lastUpdate; later id
     * matches find only the first entry with that id, because each loop stops at the first hit.
     */
    public void uploadImages(Image image) {

        if (allImageList == null) {
            allImageList = new ArrayList<>();
        }
        allImageList.add(image);
    }

    /**
     * Returns true whenever the list exists, even if no image had that id, and stamps lastUpdate
     * in both cases.
     */
    public boolean deleteImage(int imageId) {
        if (allImageList != null) {
            int index = -1;
            for (int i = 0; i < allImageList.size(); i++) {
                if (allImageList.get(i).getImage_id() == imageId) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                allImageList.remove(index);
            }
            lastUpdate = System.currentTimeMillis();
            saveRepositoryToDB();

            return true;
        } else
            return false;
    }


    /**
     * Rebuilds favouriteImageList from the current list on each call, so the result is a snapshot
     * that later changes to the cache do not alter.
     */
    public List<Image> getFavouriteImageList() {
        favouriteImageList = new ArrayList<Image>();

        if (allImageList != null) {
            for (Image image : allImageList) {
                if (image.isFavourite()) {
                    favouriteImageList.add(image);
                }
            }
        }
        return favouriteImageList;
    }

    // appends images to the repository
    public void updateImageRepository(List<Image> imageList) {
        if (allImageList == null) {
            allImageList = new ArrayList<Image>();
        }

        // Appends rather than replacing, unlike updateRepository, so a second page is added after
        // the first; duplicate ids are not filtered out.
        if (imageList != null) {
            allImageList.addAll(imageList);
        }
        lastUpdate = System.currentTimeMillis();
        saveRepositoryToDB();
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
