/*
 * Sends change notices for a URI to one given observer.
 */
package com.sankuai.model.notify;

import android.database.ContentObserver;
import android.net.Uri;

/**
 * Tells the observer that the data behind a URI changed.
 */
public class DataNotifier {

    public void notifyChange(Uri uri, ContentObserver observer) {
        // A null observer is skipped; otherwise the change goes out with selfChange false.
        if (observer != null) {
            observer.dispatchChange(false, uri);
        }
    }
}
