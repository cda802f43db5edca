// Stands in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), not served by Maven
// Central in the API the app calls: only the guidelines setting the app passes.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
