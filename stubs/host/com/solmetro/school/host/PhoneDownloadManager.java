package com.solmetro.school.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The phone's DownloadManager as far as Robolectric leaves it out: a query answers each
 * download's local file name (the path Phone wrote it to), as the system does.
 */
@Implements(DownloadManager.class)
public class PhoneDownloadManager extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        return super.enqueue(request);
    }

    @Implementation
    @Override
    protected int remove(long... ids) {
        return super.remove(ids);
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
            @Override
            public String getString(int column) {
                if (column == getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)) {
                    DownloadManager.Request request = getRequest(getLong(getColumnIndex(DownloadManager.COLUMN_ID)));
                    return shadowOf(request).getDestination().getPath();
                }
                return super.getString(column);
            }
        };
    }
}
