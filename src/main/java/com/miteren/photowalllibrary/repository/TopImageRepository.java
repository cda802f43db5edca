/*
 * Holds one process-wide, in-memory list of Image objects and offers lookups by image id or owner
 * id, plus edits that add, replace or remove entries. getInstance creates the single instance on
 * its first call and keeps the Context from that call; contexts passed on later calls are ignored.
 * Each edit that changes the list stamps lastUpdate and calls saveRepositoryToDB, except
 * uploadTopImages, which only appends. The list starts as null, so until updateTopRepository or
 * uploadTopImages supplies one, lookups give null or empty results and most edits report false.
 */
package com.miteren.photowalllibrary.repository;

import android.content.Context;

import com.miteren.photowalllibrary.dataModule.Image;

import java.util.ArrayList;
import java.util.List;

public class TopImageRepository {
    private static final String TAG = TopImageRepository.class.getSimpleName();
    private List<Image> topImageList;
    private long lastUpdate;
    private static TopImageRepository instance;
    private Context context;

    private TopImageRepository(Context context) {
        this.context = context;
        loadRepositoryFromDB();
    }

    public static TopImageRepository getInstance(Context context) {
        if (instance == null) {
            instance = new TopImageRepository(context);
        }
        return instance;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it change the
     * repository; it is null until a list has been supplied.
     */
    public List<Image> getTopImageList() {
        return topImageList;
    }

    /**
     * Builds a new list of the entries whose owner id equals userId, in stored order; gives an
     * empty list, never null, when nothing matches or no list is loaded.
     */
    public List<Image> getUserImages(int userId) {

        List<Image> imageList = new ArrayList<Image>();
        if (topImageList != null) {
            for (Image image : topImageList) {
                if (image.getOwner_id() == userId) {
                    imageList.add(image);
                }
            }
        }

        return imageList;
    }

    /**
     * Linear scan returning the first entry with the given id, or null when none matches or no
     * list is loaded.
     */
    public Image getTopImage(int imageId) {

        if (topImageList != null) {
            for (Image image : topImageList) {
                if (image.getImage_id() == imageId) {
                    return image;
                }
            }
        }
        return null;
    }

    public void updateTopRepository(List<Image> topImageList) {
        // Copies the argument, so later changes to the caller's list do not reach the repository;
        // a null argument throws NullPointerException from the ArrayList constructor.
        this.topImageList = new ArrayList<>(topImageList);
        lastUpdate = System.currentTimeMillis();
        saveRepositoryToDB();
    }

    /**
     * Replaces only an existing entry with the same id and keeps its position: for ids [5, 7, 9]
     * and an image with id 7, index 1 is overwritten and true is returned. An unknown id or a null
     * list returns false and changes nothing.
     */
    public boolean updateTopImageData(Image image) {

        int topImageIndex = -1;
        if (topImageList != null) {
            for (int i = 0; i < topImageList.size(); i++) {
                if (topImageList.get(i).getImage_id() == image.getImage_id()) {
                    topImageIndex = i;
                    break;
                }
            }
        }

        if (topImageIndex > -1) {
            topImageList.set(topImageIndex, image);
            lastUpdate = System.currentTimeMillis();
            saveRepositoryToDB();
            return true;
        }
        return false;
    }

    public boolean addOrUpdateTopImage(Image image) {
        if (topImageList != null) {
            int topImageIndex = -1;
            for (int i = 0; i < topImageList.size(); i++) {
                if (topImageList.get(i).getImage_id() == image.getImage_id()) {
                    topImageIndex = i;
                    break;
                }
            }
            // Removing and then inserting at the same index keeps the entry's position; an unknown
            // id is appended instead, so adding id 9 to [5, 7] gives [5, 7, 9].
            if (topImageIndex > -1) {
                topImageList.remove(topImageIndex);
                topImageList.add(topImageIndex, image);
            } else {
                topImageList.add(image);
            }
            lastUpdate = System.currentTimeMillis();
            saveRepositoryToDB();
            return true;
        }
        return false;
    }

    /**
     * The only edit that creates the list when none exists.
     */
    public void uploadTopImages(Image image) {

        if (topImageList == null) {
            topImageList = new ArrayList<Image>();
        }
        topImageList.add(image);


    }

    /**
     * Removes only the first entry with this id; any later entry with the same id stays.
     */
    public boolean deleteImage(int img_id) {

        int topImageIndex = -1;
        if (topImageList != null) {
            for (int i = 0; i < topImageList.size(); i++) {
                if (topImageList.get(i).getImage_id() == img_id) {
                    topImageIndex = i;
                    break;
                }
            }
        }

        if (topImageIndex > -1) {
            topImageList.remove(topImageIndex);
            lastUpdate = System.currentTimeMillis();
            saveRepositoryToDB();
            return true;
        }
        return false;

    }

    /**
     * Appends without checking for ids already present, so the same id can end up listed twice;
     * does nothing when no list is loaded.
     */
    public void updateTopImageRepository(List<Image> freshImageData) {
        if (topImageList != null) {
            topImageList.addAll(freshImageData);
            lastUpdate = System.currentTimeMillis();
            saveRepositoryToDB();
        }

    }

    /**
     * Same first-match lookup as getTopImage.
     */
    public Image getImage(int imageId) {


        if (topImageList != null) {
            for (Image image : topImageList) {
                if (image.getImage_id() == imageId) {
                    return image;
                }
            }
            return null;

        }
        return null;
    }

    private boolean loadRepositoryFromDB() {

        return true;
    }

    private boolean saveRepositoryToDB() {

        return true;
    }
}
