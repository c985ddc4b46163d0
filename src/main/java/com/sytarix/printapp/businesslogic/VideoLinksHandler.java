/*
 * Stores and reads the app's video links through one DAO taken from the application's DAO session
 * at construction, offering list, count, bulk save and clear-all.
 */
package com.sytarix.printapp.businesslogic;

import android.content.Context;

import com.sytarix.printapp.database.models.VideoLinks;
import com.sytarix.printapp.database.models.VideoLinksDao;

import java.util.List;

public class VideoLinksHandler extends BaseHandler {

    private VideoLinksDao videoLinksDao;

    public VideoLinksHandler(Context context) {
        super(context);
        videoLinksDao = sytaRixApplication.getDaoSession().getVideoLinksDao();
    }

    public List<VideoLinks> getAllVideoLinks() {
        return videoLinksDao.queryBuilder().list();
    }

    public int getVideoListCount() {
        // Counts by loading every row and taking the list size.
        return videoLinksDao.queryBuilder().list().size();
    }

    public void saveVideosList(List<VideoLinks> videoLinks) {
        // Rows whose key already exists are overwritten, and the whole list is written in one
        // transaction.
        videoLinksDao.insertOrReplaceInTx(videoLinks);
    }

    public void deleteAllVideosLinks() {
        videoLinksDao.deleteAll();
    }

}
