/*
 * Handles the broadcast sent when a download finishes. It looks up the download whose reference
 * SharedPref holds, and if that download's local file exists it passes the path to a background
 * task. The task unzips the file into a per-publication folder under the app's files directory and
 * imports each JSON file there as a downloaded Section. SharedPref carries the state shared across
 * these steps: download status and progress, the selected publication, and a first-publication
 * marker that decides whether the import runs and whether completion is announced.
 */
package com.solmetro.school;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.ZipManager;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.Responce.ContentResp;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.dbHelper.Sections;
import com.solmetro.school.entities.PublicationRepo;
import com.solmetro.school.entities.Section;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;

public class DownloadListenerService extends BroadcastReceiver {

    /**
     * Set in onReceive and then read by the import helpers and the background task, so none of
     * them may run before onReceive has stored it.
     */
    private Context mContext;

    /** Cancels the download under way, the one whose reference SharedPref keeps. */
    public static void cancelDownload(Context context) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.remove(new SharedPref(context).getdownloadReference());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;
        SharedPref mypref = new SharedPref(mContext);
        if (mypref != null) {
            // Status "1" marks a download in progress; it returns to "0" at the end of an import,
            // or when no import starts.
            new SharedPref(mContext).setdownload_status("1");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("DOWNLOAD_PROCESS"));
            // get the refid from the download manager
            DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
            myDownloadQuery.setFilterById(new SharedPref(mContext).getdownloadReference());

            // extract the download status, filepath, file name etc
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);

            // The query is filtered to the single stored reference, so the cursor holds at most
            // one row; an empty cursor means the download manager no longer knows the download,
            // and the status is reset.
            Cursor cursor = downloadManager.query(myDownloadQuery);
            if (cursor.moveToFirst()) {
                // COLUMN_LOCAL_FILENAME gives the path on the device where the download manager
                // saved the zip.
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                String filepath = cursor.getString(columnIndex);
                // get the file
                File f = new File(filepath);
                if (f.exists()) {
                    String zippath = f.getAbsolutePath();
                    // launches an ASYNC to unzip and import the book
                    new MyAsyncTask().execute(zippath);
                } else {
                    new SharedPref(mContext).setdownload_status("0");
                }

            } else {
                new SharedPref(mContext).setdownload_status("0");
            }
            cursor.close();

        }


    }

    /**
     * Runs on the background thread. It first deletes the selected publication's sections, so the
     * JSON files in the unzipped folder replace them rather than add to them. It then updates the
     * book's status, refreshes the cached book lists in AppConstants, and clears the download
     * fields in SharedPref.
     */
    private void imaportbook(String filepath) {
        Log.i("LOG-TEST-PARENT", filepath);
        File f = new File(filepath);
        File[] files = f.listFiles();
        Sections dbsection = new Sections(mContext);
        dbsection.DeleteRecordByBook(new SharedPref(mContext).getSelectedPublication());
        for(File fl : files)
        {
            if (fl.getName().endsWith(".json")) {

                readfile(fl);
            }
        }
        Book dbbook = new Book(mContext);

        // The selected publication id must parse as an integer here; a non-numeric value throws
        // NumberFormatException and the fields below are not cleared.
        dbbook.UpdateStatus( Integer.parseInt( new SharedPref(mContext).getSelectedPublication()));
        AppConstants.MYBOOKS = dbbook.GetAllBook();
        AppConstants.LOCALBOOKS = dbsection.GetDistinctBook();

        new SharedPref(mContext).setdownload_progress("0");
        new SharedPref(mContext).setbook_id("");
        new SharedPref(mContext).setcover_image("");
        new SharedPref(mContext).setdownload_status("0");
    }


    /**
     * Opens a JSON reader on the file, deletes the file from disk, and then imports through the
     * reader that is already open before closing it; if opening fails, nothing is imported.
     */
    private void readfile(File f)
    {
        Log.i("LOG-TEST-FILE", f.toString());
        JsonReader data = null;
        try {

            data = new JsonReader(new FileReader(f));
            StringBuilder sb = new StringBuilder();

        } catch (Exception e) {
            e.printStackTrace();
        }
        f.delete();
        if(data != null) {
            importdata(data);
            try {
                data.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each JSON file is parsed as one ContentResp, and its single Section is flagged as downloaded
     * before it is inserted.
     */
    private void importdata(JsonReader data)
    {
        Log.i("LOG-TEST","IMPORTING FILE");
        Gson gson = new Gson();
        ContentResp obj = gson.fromJson(data, ContentResp.class);

        Sections dbsection = new Sections(mContext);

        Section sc = obj.getSection();
        sc.setIsDownload(true);
        dbsection.Insert(sc);
    }

    class MyAsyncTask extends AsyncTask<String, Void, Void>{
        String outputPath = "";

        @Override
        protected Void doInBackground(String... params) {
            Log.i("LOG-TEST","Task Started");
            String inputPath = params[0];
            // The import runs only when the selected publication equals the stored
            // first-publication marker. Setting the marker to "0" is what onPostExecute later
            // checks. Example: selected "12" and marker "12" make the marker "0", and the zip
            // unpacks into files/12/.
            if(new SharedPref(mContext).getSelectedPublication().equals(new SharedPref(mContext).getselected_firstpublication())) {
                new SharedPref(mContext).setselected_firstpublication("0");
                // create an unzip directory with id
                System.out.println("book--------" + new SharedPref(mContext).getSelectedPublication() );

                // The trailing slash matters because imaportbook lists this folder for JSON files.
                outputPath = mContext.getFilesDir().getPath() +"/"+new SharedPref(mContext).getSelectedPublication()+"/";
                Log.i("LOG-TEST",outputPath);
                ZipManager zipManager = new ZipManager();
                // A failed extraction imports nothing; the download flags are cleared as an
                // import clears them.
                if (zipManager.unzip(inputPath, outputPath)) {
                    imaportbook(outputPath);
                } else {
                    new SharedPref(mContext).setdownload_progress("0");
                    new SharedPref(mContext).setdownload_status("0");
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground. A marker of "0" means this task took
            // the import branch, and resetting it to "" keeps a later broadcast from announcing
            // completion again.
            if(new SharedPref(mContext).getselected_firstpublication().equals("0")) {
                new SharedPref(mContext).setselected_firstpublication("");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("DOWNLOAD_COMPLETE"));
                savebookentitle(new SharedPref(mContext).getselected_temptpublication());
            } else {
                // No import ran for this broadcast, so the status it set goes back to "0".
                new SharedPref(mContext).setdownload_status("0");
            }
        }
    }

    /**
     * Starts the entitlement for pubid through PublicationRepo; the callback only prints any
     * error, so a failure does not change the download state.
     */
    private void savebookentitle( String pubid)
    {
        PublicationRepo repo = new PublicationRepo(mContext);
        repo.beginEntitlement(new dataEventListner(){
            @Override
            public void onDataEvent(Object eventArguments, Exception ex) {
                if (ex != null) {

                    ex.printStackTrace();
                }
            }
        },pubid);
    }


}
