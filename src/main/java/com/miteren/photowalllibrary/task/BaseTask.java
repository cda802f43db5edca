package com.miteren.photowalllibrary.task;

import android.os.AsyncTask;

/**
 * A background task that reports its outcome once, on the UI thread, to its listener: success,
 * a message and the result text. A task that throws reports failure with the error's message.
 */
public abstract class BaseTask extends AsyncTask<Void, Void, Boolean> {

    public interface OnTaskCompleteListener {
        void onTaskComplete(boolean success, String message, String result);
    }

    private OnTaskCompleteListener onTaskCompleteListener;
    protected String message;
    protected String result;

    public void setOnTaskCompleteListener(OnTaskCompleteListener onTaskCompleteListener) {
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    /** Does the work off the UI thread; sets message and result, and returns success. */
    protected abstract boolean run() throws Exception;

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return run();
        } catch (Exception e) {
            message = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (onTaskCompleteListener != null) {
            onTaskCompleteListener.onTaskComplete(success, message, result);
        }
    }
}
