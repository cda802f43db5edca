package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.Stickers;

import java.util.List;

/**
 * Gson body. Answer of the stickers of a category; nothing reads it yet. Field names are the JSON
 * keys.
 */
public class GetStickerTaskResponse {
    private boolean error;
    private String message;
    private List<Stickers> stickers;
}
