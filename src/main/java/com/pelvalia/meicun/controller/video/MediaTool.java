/*
 * Queries the device's external MediaStore for audio, image and video entries and turns rows into
 * simple bean objects. Each getter opens a ContentResolver cursor with a fixed column list and
 * resolves the column indexes once. It then walks every row, copying name, duration and file path
 * and logging the row, and finally closes the cursor. Image rows are only logged, and these
 * queries leave the thumbnail fields unset. A private helper builds a scaled video thumbnail from
 * a file path.
 */
package com.pelvalia.meicun.controller.video;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MediaTool {



    /**
     * External-storage content URIs used as the query targets.
     */
    public static Uri AUDIOURI= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    public static Uri IMAGEURI= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static Uri VEDIOURI= MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    /**
     * Inner, non-static class, so each instance needs an enclosing MediaTool, as in getAudioInfo.
     */
    public class AudioBean{
         public String name;
         public long duration;
         public String thumbnail;
         public String path;

    }



    //读取音频
    public List<AudioBean> getAudioInfo(Context context){
        List<AudioBean> list=new ArrayList<AudioBean>();
        // The column indexes below are looked up by position in this array, so its order matters.
        String[] cols = new String[] { MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA
        };
        ContentResolver contentResolver=context.getContentResolver();
        /**
         *  @param uri The URI of the table to query.
         *  @param projection 代表该进行返回那些列，这个参数代表的是列名，可以为空，表示取出所有列值
         *  @param selection  相当于sql 中的where 语句，如果为空表示获取所有数据，还可以使用占
         *                           位符"?"这样的话selectionArgs 参数就会依次替换selection 语句中的？
         *  @param selectionArgs 看selection
         *  @param sortOrder  排序方式
         */
        Cursor cursor=contentResolver.query(AUDIOURI,cols,null,null,null);
        // getColumnIndexOrThrow throws when a column is missing from the result instead of
        // returning -1.
        int album = cursor.getColumnIndexOrThrow(cols[0]);
        int name = cursor.getColumnIndexOrThrow(cols[1]);
        int duration = cursor.getColumnIndexOrThrow(cols[2]);
        int data = cursor.getColumnIndexOrThrow(cols[3]);
        Log.d("getAudioInfo", cursor.getCount()+"");
        while (cursor.moveToNext()) {
            String albumdata = cursor.getString(album);
            String namedata = cursor.getString(name);
            String path = cursor.getString(data);
            // Duration is read with getInt and widened to long.
            long durationdata = cursor.getInt(duration);
            AudioBean audioBean=new AudioBean();
            audioBean.duration=durationdata;
            audioBean.name=namedata;
            audioBean.path=path;
            list.add(audioBean);
            Log.d("getAudioInfo", albumdata+":"+namedata+":"+path);
        }
        cursor.close();
        return list;
    }



    public class ImageBean{
        public String name;
        public String thumbnail;
    }



    /**
     * Only logs the MIME type and display name of each image; it returns nothing and builds no
     * ImageBean.
     */
    public void getImageInfo(Context context){
        String cols[] = new String[] { MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.Images.Media.DISPLAY_NAME };
        ContentResolver contentResolver=context.getContentResolver();
        Cursor cursor = contentResolver.query(IMAGEURI, cols, null, null, null);
        int mimeTypeCol = cursor.getColumnIndexOrThrow(cols[0]);
        int displayNameCol = cursor.getColumnIndexOrThrow(cols[1]);
        Log.d("getImageInfo", cursor.getCount()+"");
        while (cursor.moveToNext()) {
            String mimeType = cursor.getString(mimeTypeCol);
            String displayName = cursor.getString(displayNameCol);
            Log.d("getImageInfo", mimeType+":"+displayName);
        }
        cursor.close();
    }



    public class VideoBean{
        public long duration;
        public String name;
        public String thumbnail;
        public String path;
    }

    public List<VideoBean> getVedioInfo(Context context){
        List<VideoBean> list=new ArrayList<>();
        String[] cols = new String[] { MediaStore.Video.Media.DISPLAY_NAME,
                                       MediaStore.Video.Media.TITLE,
                                       MediaStore.Video.Media.DURATION,
                                       MediaStore.Video.Media.DATA,
                                       MediaStore.Video.Media.DATE_MODIFIED};
        ContentResolver contentResolver=context.getContentResolver();
        Cursor cursor = contentResolver.query(VEDIOURI, cols, null, null, null);
        // Despite its name, this holds the display-name column; its value is only logged.
        int album = cursor.getColumnIndexOrThrow(cols[0]);
        int name = cursor.getColumnIndexOrThrow(cols[1]);
        int duration = cursor.getColumnIndexOrThrow(cols[2]);
        int data = cursor.getColumnIndexOrThrow(cols[3]);
        Log.d("getVedioInfo", cursor.getCount()+"");
        while (cursor.moveToNext()) {
            String albumdata=cursor.getString(album);
            String namedata=cursor.getString(name);
            String path=cursor.getString(data);
            // As with audio, duration comes from getInt and is widened to long.
            long durationdata=cursor.getInt(duration);
            VideoBean videoBean=new VideoBean();
            videoBean.duration=durationdata;
            videoBean.name=namedata;
            videoBean.path=path;
            list.add(videoBean);
            Log.d("getVedioInfo", albumdata+":"+namedata+" : "+path);
        }
        cursor.close();
        return list;
    }


    private static Bitmap getVideoThumbnail(String videoPath, int width, int height,int kind){
        // The kind (MediaStore MINI_KIND or MICRO_KIND) sets the frame size; extractThumbnail then
        // center-crops it to width by height and, with OPTIONS_RECYCLE_INPUT, recycles the first
        // bitmap.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        System.out.println("w"+bitmap.getWidth());
        System.out.println("h"+bitmap.getHeight());
        bitmap =ThumbnailUtils.extractThumbnail(bitmap,width, height,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }


}
