/*
 * Shows detail rows for one file passed in the intent extras: name, last modified time, size and
 * path. Pictures and videos also get a resolution row. The rows go to DetailAdapter for the list
 * view.
 */
package ahmet0032.duplicatefilecleanertg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileDetailsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filedetails_list);
        Bundle bundle = getIntent().getExtras();
        // The extras must hold a serialized FileItem under "fileContextDetails"; with no extras
        // bundle at all, this line fails.
        FileItem selectedFile = (FileItem) bundle.getSerializable("fileContextDetails");

        ListView listView = findViewById(R.id.listView_file_details);

        List<DetailItem> fileDetailList = new ArrayList<>();
        int lastSlash = selectedFile.path.lastIndexOf("/");
        // With no slash, lastIndexOf gives -1, so the whole path becomes the name; "/a/b.txt"
        // gives "b.txt".
        String fileName = selectedFile.path.substring(lastSlash+1);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");



        // lastModified is read as milliseconds since the epoch and shown in the device's default
        // time zone.
        String lastModifyDate = sdf.format(new Date(selectedFile.lastModified));
        String size = FileUtils.formatSize(selectedFile.size);
        String filePath = selectedFile.path;

        fileDetailList.add(new DetailItem("FileName: ",fileName));
        fileDetailList.add(new DetailItem("Last Modify Date: ",lastModifyDate));
        fileDetailList.add(new DetailItem("Size: ",size));
        fileDetailList.add(new DetailItem("File Path: ",filePath));

        if(selectedFile.category.equals("picture")){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Do not load image only read image properties
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedFile.path,options);
            // If the file cannot be decoded, BitmapFactory sets both bounds to -1, and the row
            // reads "-1x-1".
            String resolution = options.outWidth+"x"+options.outHeight;

            fileDetailList.add(new DetailItem("Resolution: ",resolution));

        }else if(selectedFile.category.equals("video")){
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bmThumbnail = null;
            // A corrupt file, or one with no picture such as audio only, gives no frame and
            // no resolution row.
            try {
                retriever.setDataSource(selectedFile.path);
                // The video resolution comes from the width and height of a decoded frame, not
                // from stored metadata.
                bmThumbnail = retriever.getFrameAtTime();
                retriever.release();
            } catch (Exception e) {
            }
            if (bmThumbnail != null) {
                String resolution = bmThumbnail.getWidth()+"x"+bmThumbnail.getHeight();
                fileDetailList.add(new DetailItem("Resolution: ",resolution));
            }
        }
        //Write detailed list to listview
        DetailAdapter adapter = new DetailAdapter(this,fileDetailList);
        listView.setAdapter(adapter);
    }
}
