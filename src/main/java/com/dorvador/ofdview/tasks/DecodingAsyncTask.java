/*
 * Opens a document off the main thread and reports the outcome to listeners. The background loop
 * checks the view's mIsOnsizeChange flag until it is true or the task is cancelled, then builds
 * the Document from the source. Any Throwable is returned as the result instead of thrown. On the
 * main thread, onPostExecute sends an error to the error listener, or the document to the
 * completion listener when the task was not cancelled.
 */
package com.dorvador.ofdview.tasks;

import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.interfaces.DocumentSource;
import com.dorvador.ofdview.interfaces.OnOpenCompleteListener;
import com.dorvador.ofdview.interfaces.OnOpenErrorListener;

/**
 *   打开文档的异步线程
 */

public class DecodingAsyncTask extends AsyncTask<Void, Void, Throwable> {

    private static final String TAG = "DecodingAsyncTask";
    private boolean cancelled;
    private OFDView mOFDView;
    private Document document;
    private DocumentSource docSource;
    private OnOpenCompleteListener onOpenCompleteListener;
    private OnOpenErrorListener onOpenErrorListener;


    public DecodingAsyncTask(OFDView ofdView,DocumentSource docSource,
                             OnOpenCompleteListener onOpenCompleteListener,
                             OnOpenErrorListener onOpenErrorListener){
        this.mOFDView = ofdView;
        this.docSource = docSource;
        this.onOpenCompleteListener = onOpenCompleteListener;
        this.onOpenErrorListener = onOpenErrorListener;
        cancelled = false;
    }

    @Override
    protected Throwable doInBackground(Void... params) {
        // Re-reads OFDView.mIsOnsizeChange on each pass with no wait in between. Cancellation
        // exits the loop and returns null.
        while (!isCancelled()) {
            if (mOFDView.mIsOnsizeChange) {
                // 创建 Document 对象
                try {
                    document = docSource.createDocument();
                    return null;
                } catch (Throwable t) {
                    return t;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Throwable throwable) {
        // Errors go to the error listener only; with no listener they are dropped.
        if (throwable != null) {
            if (null != onOpenErrorListener) {
                onOpenErrorListener.onError(throwable);
            }
            return;
        }
        if (!cancelled) {
            if (null!=onOpenCompleteListener) {
                onOpenCompleteListener.openComplete(document);
            }
        }
    }

    @Override
    protected void onCancelled() {
        // Set on cancellation; onPostExecute then skips the completion listener.
        cancelled = true;
    }
}
