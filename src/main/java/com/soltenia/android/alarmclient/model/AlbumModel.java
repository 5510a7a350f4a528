/*
 * Builds lists of image paths as AlbumData and returns them through an IAlbumView callback, from
 * one of two sources. The Activity overload queries MediaStore external images, newest DATE_TAKEN
 * first, and keeps only rows whose file still exists. The String overload lists one folder and
 * keeps files ending in jpg, jpeg or png, in all-lower or all-upper case. Both run on the calling
 * thread and pass their result to showViewAlbum; only the folder overload calls failedView.
 */
package com.soltenia.android.alarmclient.model;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.soltenia.android.alarmclient.entity.AlbumData;
import com.soltenia.android.alarmclient.view.IAlbumView;
import com.soltenia.android.common.BaseModel;

import java.io.File;
import java.util.ArrayList;

/**
 * @描述 打开相册
 */

public class AlbumModel extends BaseModel{

    public AlbumModel(Class apiClass) {
        super(apiClass);
    }

    /**
     * 系统图库
     * @param context
     * @param callback
     */
    public void getAlbums(Activity context, IAlbumView callback){

        ArrayList<AlbumData> albums = new ArrayList<>();

        String[] projection =new String[]{
                MediaStore.Images.Media.DATA,   //是一个字符串来表示图片的绝对路径。
                MediaStore.Images.Media._ID     //从1开始自动增长，保证行的唯一性。
        };

        Cursor cursor = context.getApplicationContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                ,projection,
                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN +" DESC");

        int count = cursor.getCount();
        for (int counter = 0; counter < count; counter++) {

            cursor.moveToPosition(counter);

            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Rows with a null path are skipped here, and missing files are dropped below, so the
            // list can be shorter than count.
            if (filePath == null) continue;

            File file = new File(filePath);

            if (file.exists()) {

                AlbumData albumData = new AlbumData();

                albumData.setPath(filePath);
                albums.add(albumData);
            }
        }
        // The cursor is closed once every row has been read, before the results are handed to the
        // view.
        cursor.close();
        callback.showViewAlbum(albums);
    }

    /**
     * 单文件夹
     * @param path
     * @param callback
     */
    public void getAlbums(String path,IAlbumView callback){

        File file = new File(path);
        File[] files = file.listFiles();

        // A missing, unreadable or non-folder path is reported through the callback instead of
        // throwing.
        if (files == null) {
            callback.failedView("文件不存在",0,true);
        } else {

            ArrayList<AlbumData> albums = new ArrayList<>();

            for (File f : files) {

                String name = f.getName();

                // The match is on the exact ending, so a mixed-case name such as photo.Jpg is left
                // out. Files keep the order listFiles gives, which Java does not guarantee to be
                // sorted.
                if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg") || name.endsWith(".JPG") || name.endsWith(".PNG") || name.endsWith(".JPEG")) {

                    AlbumData albumData = new AlbumData();
                    albumData.setPath(f.getAbsolutePath());
                    albums.add(albumData);
                }
            }
            // An empty folder, or one with no matching images, yields an empty list rather than a
            // failedView call.
            callback.showViewAlbum(albums);
        }
    }
}
