/*
 * Lists project folders on an FTP server and downloads the one the user picks. Connection settings
 * start from static defaults, and `onCreate` replaces them with values from the default shared
 * preferences. `DownloadProjects` runs on a background thread. It keeps directory names ending in
 * the project suffix and swaps them into the static `PROJECT_ITEMS` on the UI thread. An item
 * click starts the download on another background thread. There `cFTPFunctions` reports progress
 * through the listener callbacks, which post `MyRunnable` instances to the UI thread to drive the
 * status text and progress bar. Each background task disconnects on success, or through
 * `disconnect` on failure.
 */
package de.zennofen.drawengin.AppActivitys;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.zennofen.drawengin.R;
import de.zennofen.drawengin.cFTPFunctions;
import de.zennofen.drawengin.cTextListAdapter;
import de.zennofen.drawengin.cTextListBase;
import de.zennofen.drawengin.cTextListProjectDownloads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class a0004_frmProjectDownloadActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, cFTPFunctions.FTPFunctionsListener {

    /**
     * Static list backing the adapter; it is changed only on the UI thread, and since it is static
     * it keeps the last listing across activity instances.
     */
    public static final List<cTextListBase> PROJECT_ITEMS = new ArrayList<cTextListBase>();
    /**
     * Fallback values, used only when the matching preference key is absent.
     */
    private static String sFTP_Host = "ftp.example";
    private static String sFTP_username = "ftp_user";
    private static String sFTP_password = "YOUR_FTP_PASSWORD";

    private static int sFTP_port = 21;
    private static String sRoot = "ftp_user";
    private static String sRootProject = "Projects";

    public ListView ListViewProjectDownloads;
    public LinearLayout elLinearLayoutState;
    public TextView elStatusText;
    public ProgressBar elProgressBar;
    private cTextListAdapter elTextListAdapter;
    private SharedPreferences sPrefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        sFTP_Host = sPrefs.getString(getString(R.string.preferenceHostKey), sFTP_Host);
        // The port is stored as a string preference; a non-numeric stored value makes `parseInt`
        // throw here.
        sFTP_port = Integer.parseInt(sPrefs.getString(getString(R.string.preferencePortKey), Integer.toString(sFTP_port)));
        sFTP_username = sPrefs.getString(getString(R.string.preferenceUserKey), sFTP_username);
        sFTP_password = sPrefs.getString(getString(R.string.preferencePasswordKey), sFTP_password);

        setContentView(R.layout.activity_a0004_frm_project_download);

        elStatusText = (TextView) findViewById(R.id.StatusText);
        this.elLinearLayoutState =(LinearLayout) findViewById(R.id.LinearLayoutState);

        this.elProgressBar = (ProgressBar)findViewById(R.id.progressBar);

        this.ListViewProjectDownloads = (ListView)findViewById(R.id.listviewDownloadProject);

        // The adapter wraps the shared list itself, so the background listing later fills the same
        // list it shows.
        this.elTextListAdapter = new cTextListAdapter(getApplicationContext(),0,PROJECT_ITEMS,this,false);

        this.ListViewProjectDownloads.setAdapter(this.elTextListAdapter);

        //Beobachter
        this.ListViewProjectDownloads.setOnItemClickListener(this);

        // Fetching the project list starts as soon as the screen is built.
        DownloadProjects();
    }



    /**
     * Called from the download thread with the total count; a `MyRunnable` with `iMax` above zero
     * only sets the bar maximum, e.g. 12 files gives `setMax(12)`.
     */
    @Override
    public void OnStart(int iMax) {

        MyRunnable runnable = new MyRunnable();

        runnable.setData("",0,iMax);

        runOnUiThread(runnable);

    }

    /**
     * With `iMax` 0 the runnable takes the status branch: the message goes to the text and
     * `iCount` becomes the bar position.
     */
    @Override
    public void OnStateDownload(boolean bState, String sFilename, int iCount) {


        //update der progressRate
        MyRunnable runnable = new MyRunnable();

        if(bState == true){
            // The "%%" placeholder in the message is replaced by the file name.
            runnable.setData(getResources().getString(R.string.MessageDownloadSucssed).replace("%%",sFilename),iCount,0);
        }else{
            runnable.setData(getResources().getString(R.string.MessageDownloadFaild).replace("%%",sFilename),iCount,0);
        }
        runOnUiThread(runnable);
    }


    @Override
    public void OnDownloadFinished() {

        // Hides the status panel on the UI thread once the listener reports the end.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                //nach dem Download State entfernen
                elLinearLayoutState.setVisibility(LinearLayout.GONE);
            }
        });

    }

    /**
     * A new instance per callback keeps each value set separate, so a later callback cannot
     * overwrite data that has not yet run. `iMax` above zero selects max mode; zero or below
     * updates the text and progress instead.
     */
    public class MyRunnable implements Runnable{

        private String result;
        private int iState;
        private int iMax;

        public void setData(String _result, int _iState, int _iMax){
            this.result = _result;
            this.iState = _iState;
            this.iMax = _iMax;

        }

        public void run() {
            if(this.iMax > 0){
                elProgressBar.setMax(iMax);
            }else {
                elStatusText.setText(this.result);
                elProgressBar.setProgress(this.iState);
            }
        }
    }

    public void DownloadProjects(){

        // `AsyncTask.execute` runs the listing on the shared serial background executor, because
        // network calls are not allowed on the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                cFTPFunctions ftpobj = null;
                try {
                    ftpobj = new cFTPFunctions(sFTP_Host,sFTP_port,sFTP_username, sFTP_password);
                    ftpobj.SetWorkingDir(sRoot);
                    ftpobj.listFTPDirs(sRootProject);

                    // Collected here and swapped into the adapter's list on the UI thread below.
                    final List<cTextListBase> elItems = new ArrayList<cTextListBase>();

                    for (int i =0; i< ftpobj.getFtpDirs().length; i++ ){

                        String sPath = ftpobj.getFtpDirs()[i].getName();

                        if(sPath != null){
                            // The match ignores case through `toUpperCase`; e.g.
                            // "Plant7_EIP_Mobil.p" is shown as "Plant7", and the full name is kept
                            // as the item detail.
                            if(sPath.toUpperCase().endsWith("_EIP_MOBIL.P")){
                                elItems.add(new cTextListProjectDownloads(new File(sPath).getName().replaceAll("(?i)_EIP_Mobil\\.p$","") , sPath));
                            }
                        }
                    }

                    ftpobj.disconnect();

                    //List Update
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Stuff that updates the UI
                            PROJECT_ITEMS.clear();
                            PROJECT_ITEMS.addAll(elItems);
                            elTextListAdapter.notifyDataSetChanged();
                            ListViewProjectDownloads.invalidateViews();

                            Toast.makeText(a0004_frmProjectDownloadActivity.this, getResources().getString(R.string.MessageDownloadProjectPathCompleted), Toast.LENGTH_SHORT).show();

                        }
                    });

                } catch (final Exception e) {
                    e.printStackTrace();
                    disconnect(ftpobj);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(a0004_frmProjectDownloadActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            }
        });


    }

    /** Closes the connection that a failed listing or download left open. */
    private static void disconnect(cFTPFunctions ftpobj) {
        try {
            if (ftpobj != null) ftpobj.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only clicks whose view id matches the list item layout start a download.
        if (view.getId() == R.id.listViewitem) {

            // The cast holds because `DownloadProjects` adds only `cTextListProjectDownloads`
            // items.
            final cTextListProjectDownloads elTextListProjectDownloads = (cTextListProjectDownloads) elTextListAdapter.getTextList(position);

            Toast.makeText(a0004_frmProjectDownloadActivity.this, elTextListProjectDownloads.toItemDetail(), Toast.LENGTH_SHORT).show();


            // The status panel is shown before the work starts; `OnDownloadFinished` or the
            // failure handler hides it again.
            this.elLinearLayoutState.setVisibility(LinearLayout.VISIBLE);

            elStatusText.setText(getResources().getString(R.string.MessageDownloadStart));

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    cFTPFunctions ftpobj = null;
                    try {

                        ftpobj = new cFTPFunctions(sFTP_Host,sFTP_port,sFTP_username, sFTP_password);
                        // This activity receives the `OnStart`, `OnStateDownload` and
                        // `OnDownloadFinished` callbacks from the background thread.
                        ftpobj.setElFTPFunctionsListener(a0004_frmProjectDownloadActivity.this);

                        //Filescount
                        ftpobj.downloadTaskDirectoryFileCount(File.separator+ sRoot + File.separator + sRootProject,elTextListProjectDownloads.toItemDetail());

                        Boolean bDownloadArticel;

                        // Mode "1" skips articles; "2", a missing preference, or any other value
                        // downloads them.
                        String sMode = sPrefs.getString(getString(R.string.preferenceModeKey),"2");
                        switch(sMode) {
                            case "1":
                                bDownloadArticel = false;
                                break;
                            case "2":
                                bDownloadArticel = true;
                                break;
                            default:
                                bDownloadArticel = true;
                                break;
                        }
                        ///Start the Download Process

                        ftpobj.downloadTaskDirectory(File.separator+ sRoot + File.separator + sRootProject,
                                File.separator+ sRoot + File.separator + sRootProject,
                                elTextListProjectDownloads.toItemDetail(),
                                Environment.getExternalStorageDirectory() + "/EIP Mobil",
                                bDownloadArticel);


                        ftpobj.disconnect();

                        //ListenUpdate
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Stuff that updates the UI
                                Toast.makeText(a0004_frmProjectDownloadActivity.this, getResources().getString(R.string.MessageDownloadProjectFile), Toast.LENGTH_SHORT).show();

                            }
                        });


                    } catch (final Exception e) {
                        e.printStackTrace();
                        disconnect(ftpobj);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // A failed download ends the status panel too, with the error.
                                elLinearLayoutState.setVisibility(LinearLayout.GONE);
                                Toast.makeText(a0004_frmProjectDownloadActivity.this, getResources().getString(R.string.MessageDownloadFaild).replace("%%",elTextListProjectDownloads.toItemDetail()), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }


                }
            });



        }
    }
}
