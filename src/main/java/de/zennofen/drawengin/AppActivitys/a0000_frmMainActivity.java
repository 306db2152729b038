/*
 * Start screen. It lists the files inside each project folder that a0004 downloads to (not the
 * files of their Artikel folders) and reads that list again in onResume. Tapping a file loads it:
 * the drawing first, then the parts list, which finds its drawing texts by index. The options menu
 * opens every other screen.
 */
package de.zennofen.drawengin.AppActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.zennofen.drawengin.Baugruppen.cBaugruppenStatic;
import de.zennofen.drawengin.Drawing.Activity.DrawActivity;
import de.zennofen.drawengin.Drawing.Activity.frmDrawActivity;
import de.zennofen.drawengin.Drawing.Activity.frmDrawOpenGL10Activity;
import de.zennofen.drawengin.Drawing.Canvas.cDrawingList;
import de.zennofen.drawengin.R;
import de.zennofen.drawengin.System.cFile;
import de.zennofen.drawengin.cGlobal;
import de.zennofen.drawengin.cTextListAdapter;
import de.zennofen.drawengin.cTextListBase;
import de.zennofen.drawengin.cTextListProjectDownloads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class a0000_frmMainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Final and shared with the adapter made in onCreate: onResume clears and refills this same
     * list so the adapter keeps seeing it, and assigning a new list would leave the adapter on the
     * old one.
     */
    private final List<cTextListBase> elListProjectFiles = new ArrayList<cTextListBase>();
    private cTextListAdapter elTextListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0000_activity_frm_main);

        ListView elListView = (ListView) findViewById(R.id.listviewProjectFiles);
        // Until onResume runs, the adapter wraps an empty list, so the screen starts with no rows.
        this.elTextListAdapter = new cTextListAdapter(getApplicationContext(), 0, elListProjectFiles, this, false);
        elListView.setAdapter(this.elTextListAdapter);
        elListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Projektordner aus dem Downloadverzeichnis neu einlesen
        elListProjectFiles.clear();
        // listFiles gives null when the folder is absent or unreadable; the check below then
        // leaves the list empty.
        File[] elProjectDirs = new File(Environment.getExternalStorageDirectory() + "/EIP Mobil").listFiles();
        if (elProjectDirs != null) {
            for (File elProjectDir : elProjectDirs) {
                File[] elFiles = elProjectDir.listFiles();
                // A plain file at the top level also gives null here and is skipped, so only files
                // one level down are listed; deeper subfolders are dropped by the isFile test.
                if (elFiles == null) continue;
                for (File elFile : elFiles) {
                    if (elFile.isFile()) {
                        elListProjectFiles.add(new cTextListProjectDownloads(elFile.getName(), elFile.getPath()));
                    }
                }
            }
        }
        // Needed after refilling, or the list view keeps the row count and rows from before.
        this.elTextListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry's toItemDetail is used as the path of the file to open.
        String sPath = elTextListAdapter.getTextList(position).toItemDetail();

        cFile elFile = new cFile();
        // On a failed read the method returns before any shared state is touched, so the
        // previously loaded drawing and parts list stay in place.
        if (!elFile.OpenTextFile(sPath)) {
            cGlobal.MSGBox(getString(R.string.MessageFileNotRead), this);
            return;
        }
        cGlobal.setFile(new File(sPath));

        cDrawingList elDrawingList = new cDrawingList(getResources().getDisplayMetrics());
        elDrawingList.ADD(elFile.elListOfRows);
        // EndWorking runs only after ADD has taken every row, and its result goes into the parts
        // list together with the same rows, so these steps must keep this order.
        cBaugruppenStatic.ADD(elFile.elListOfRows, elDrawingList.EndWorking());

        // Other screens read the loaded project from these static fields: the drawing menu entries
        // take cGlobal.elDrawingList, and frmFileActivity shows elDrawingFile.
        cGlobal.elDrawingList = elDrawingList;
        frmFileActivity.elDrawingFile = elFile;
        startActivity(new Intent(this, a0001_frmBMKListActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cmdMainBMKList:
                startActivity(new Intent(this, a0001_frmBMKListActivity.class));
                break;
            case R.id.cmdMainDrawing:
                // DrawView needs a loaded drawing.
                if (cGlobal.elDrawingList != null) {
                    frmDrawActivity.elDrawingList = cGlobal.elDrawingList;
                    startActivity(new Intent(this, frmDrawActivity.class));
                } else {
                    cGlobal.ToastMessageShort(getString(R.string.MessageNoProject), this);
                }
                break;
            case R.id.cmdMainOpenGL:
                frmDrawOpenGL10Activity.elDrawingList = cGlobal.elDrawingList;
                startActivity(new Intent(this, frmDrawOpenGL10Activity.class));
                break;
            case R.id.cmdMainCamera:
                startActivity(new Intent(this, DrawActivity.class));
                break;
            case R.id.cmdMainFile:
                startActivity(new Intent(this, frmFileActivity.class));
                break;
            case R.id.cmdMainDownload:
                startActivity(new Intent(this, a0004_frmProjectDownloadActivity.class));
                break;
            case R.id.cmdMainSettings:
                startActivity(new Intent(this, a0005_frmSettingsActivity.class));
                break;
        }
        // Every case breaks out of the switch, so the superclass is asked as well and its answer
        // is returned.
        return super.onOptionsItemSelected(item);
    }
}
