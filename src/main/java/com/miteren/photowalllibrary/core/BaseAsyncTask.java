/*
 * Empty AsyncTask whose background step does nothing and returns null.
 */
package com.miteren.photowalllibrary.core;

import android.os.AsyncTask;

public class BaseAsyncTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
