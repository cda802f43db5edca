package com.miteren.photowalllibrary.dataModule;

/**
 * Gson model of one sticker of a category. Field names are the JSON keys; nothing reads them yet.
 */
public class Stickers {
    private int image_id;
    private String image_url;
}
