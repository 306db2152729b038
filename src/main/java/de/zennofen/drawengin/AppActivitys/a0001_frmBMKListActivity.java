/*
 * Main list screen for the groups. It fills a ListView through cSearchableAdapter over
 * cBaugruppenStatic.BAUGRUPPEN_ITEMS, and the user narrows it by BMK or article text through the
 * system search dialog, or by scanning a barcode or QR code with an external scanner app. Search
 * queries arrive in onNewIntent, while scan results are parked in static fields by
 * onActivityResult and applied by SearchCode from onResume. bSerachActive and the search button's
 * icon track whether a filter is applied; the search button, the back key and search cancel each
 * clear it with an empty query. Tapping a row opens the detail screen for that group's articles.
 */
package de.zennofen.drawengin.AppActivitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.zennofen.drawengin.Baugruppen.cBaugruppenStatic;
import de.zennofen.drawengin.R;
import de.zennofen.drawengin.cGlobal;
import de.zennofen.drawengin.cSearchableAdapter;

public class a0001_frmBMKListActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public ImageButton cmdScanBarcode,cmdScanORcode,cmdSearch;
    public ToggleButton tbBMKorArtikel;

    public TextView tvFilterCount;

    private Menu _menu = null;

    public ListView elBaugruppListView;

    public cSearchableAdapter elSearchableBaugruppenlisteAdapter;

    /**
     * Set from outside before this screen is created. onCreate runs a contains search on it once
     * and then clears it, so it applies to a single creation.
     */
    public static String sBmkSearch = null;

    /**
     * Counts restored creations and is used only in the log line.
     */
    private static int nAct = 0;

    private final String TAG = "EDAS";

    /**
     * Intent action of the ZXing scanner app. Both scan buttons start it with request code 0; only
     * the SCAN_MODE extra differs.
     */
    static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    /**
     * Static, so a scan result is kept until onResume. onActivityResult fills these fields and
     * SearchCode consumes and empties them.
     */
    private static String contents = "";
    private static String format = "";

    /**
     * True while a filter set from this screen is applied. The search button then shows
     * presence_offline and acts as a clear button.
     */
    public boolean bSerachActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0001_activity_frm_bmklist);

        Log.i(TAG, "onCreate, " + (savedInstanceState==null?"New":"Restored" + Integer.toString(++nAct)));

        this.cmdScanBarcode = (ImageButton) findViewById(R.id.cmdScanBarcodeFromPartlist);
        this.cmdScanBarcode.setOnClickListener(this);

        this.cmdScanORcode = (ImageButton) findViewById(R.id.cmdScanQRFromPartlist);
        this.cmdScanORcode.setOnClickListener(this);

        this.cmdSearch = (ImageButton) findViewById(R.id.cmdSearchFromPartlist);
        this.cmdSearch.setOnClickListener((this));

        tbBMKorArtikel = (ToggleButton) this.findViewById(R.id.toggleButtonBMKorArtikel);
        tbBMKorArtikel.setOnClickListener(this);

        tvFilterCount = (TextView) findViewById(R.id.tvFilterCount);

        this.elBaugruppListView = (ListView) findViewById(R.id.FrameLayout_Baugruppen).findViewById(R.id.listview_Baugruppe);
        // The adapter is built over the shared static group list and only filters it. The search
        // type left by the previous adapter is restored next.
        this.elSearchableBaugruppenlisteAdapter = new cSearchableAdapter(this.getApplicationContext(), 0, cBaugruppenStatic.BAUGRUPPEN_ITEMS, this);
        this.elSearchableBaugruppenlisteAdapter.setSearchType(cGlobal.sSearchableAdapterNextSearch);
        this.elBaugruppListView.setAdapter(this.elSearchableBaugruppenlisteAdapter);
        this.elBaugruppListView.setOnItemClickListener(this);

        if(sBmkSearch != null) {
            // A pending sBmkSearch overrides the restored search type and switches to contains
            // matching.
            this.elSearchableBaugruppenlisteAdapter.setSearchType(cSearchableAdapter.enumSearchType.BaugruppeContains);
            this.elSearchableBaugruppenlisteAdapter.getFilter().filter(sBmkSearch);
            sBmkSearch = null;
            this.cmdSearch.setImageResource(android.R.drawable.presence_offline);
            this.bSerachActive = true;
        }

        // Filtering runs asynchronously, so this shows whatever count the adapter stored last; the
        // adapter shows the new count when a filter run publishes its result.
        this.SetFiltercount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            // The query is matched with whichever search type was set when the search was
            // requested.
            this.elSearchableBaugruppenlisteAdapter.getFilter().filter(query);
            this.elSearchableBaugruppenlisteAdapter.notifyDataSetChanged();

            this.SetFiltercount();
        }
    }

    public void SetFiltercount()
    {
        tvFilterCount.setText(getResources().getString(R.string.FilterCount) + Integer.toString(this.elSearchableBaugruppenlisteAdapter.getFilterResult()));
    }

    public void onClick(View v) {

        //respond to clicks
        switch (v.getId()) {
            case R.id.cmdScanBarcodeFromPartlist: {
                try {
                    // Starte Scanapp
                    Intent intent = new Intent(ACTION_SCAN);
                    // PRODUCT_MODE asks the scanner for product barcodes, while the QR button
                    // below asks for QR codes. Either result comes back through onActivityResult.
                    intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
                    startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException anfe) {
                    //on catch, show the download dialog
                    showDialog(a0001_frmBMKListActivity.this, "No Scanner Found", "Download a scanner code activity?", "Yes", "No").show();
                }
                break;
            }
            case R.id.cmdScanQRFromPartlist: {
                try {
                    // Starte Scanapp
                    Intent intent = new Intent(ACTION_SCAN);
                    intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                    startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException anfe) {
                    //on catch, show the download dialog
                    showDialog(a0001_frmBMKListActivity.this, "No Scanner Found", "Download a scanner code activity?", "Yes", "No").show();
                }
                break;
            }
            case R.id.cmdSearchFromPartlist: {
                if (this.bSerachActive == false) {
                    // A checked toggle searches BMK text by containment, and an unchecked toggle
                    // searches article details. This type applies to the query later delivered to
                    // onNewIntent.
                    if(this.tbBMKorArtikel.isChecked())
                    {
                        this.elSearchableBaugruppenlisteAdapter.setSearchType(cSearchableAdapter.enumSearchType.BaugruppeContains);
                    }
                    else
                    {
                        this.elSearchableBaugruppenlisteAdapter.setSearchType(cSearchableAdapter.enumSearchType.Artikel);
                    }

                    // Suche aktivieren
                    this.onSearchRequested();
                    this.cmdSearch.setImageResource(android.R.drawable.presence_offline);
                    // The cancel listener is registered right after the dialog opens.
                    // bSerachActive is set true before any cancel can arrive, so cancelling clears
                    // the filter.
                    this.Search();
                    this.bSerachActive = true;
                }
                else
                {
                    // Filter löschen
                    this.elSearchableBaugruppenlisteAdapter.getFilter().filter("");
                    this.elSearchableBaugruppenlisteAdapter.notifyDataSetChanged();
                    this.SetFiltercount();
                    this.cmdSearch.setImageResource(android.R.drawable.ic_search_category_default);
                    this.bSerachActive = false;
                }
                break;
            }
        }
    }

    public void Search()
    {
        final SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        // The listener removes itself on its first call, so each Search call covers one dialog
        // session. It undoes the filter only if the search is still marked active.
        searchManager.setOnCancelListener(new SearchManager.OnCancelListener() {
            public void onCancel() {
                searchManager.setOnCancelListener(null);
                if(bSerachActive) {
                    bSerachActive = false;
                    elSearchableBaugruppenlisteAdapter.getFilter().filter("");
                    elSearchableBaugruppenlisteAdapter.notifyDataSetChanged();
                    cmdSearch.setImageResource(android.R.drawable.ic_search_category_default);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result is stored only for request code 0 with RESULT_OK, so a cancelled scan leaves
        // contents and format empty and SearchCode does nothing. The platform delivers this call
        // before onResume, which is where the result is used.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                contents = intent.getStringExtra("SCAN_RESULT");
                format = intent.getStringExtra("SCAN_RESULT_FORMAT");
            }
        }
    }

    public void SearchCode()
    {

        if (format != "") {
            cGlobal.ToastMessageLong("Format:"+ format +"\n" + contents, this);


            // Group keys are tried before EAN keys. A code in BAUGRUPPE_KEY_MAP filters for that
            // group's exact BMK, a code in the EAN map filters by its EAN number, an article number
            // filters by that article, and any other code only shows a toast.
            if(cBaugruppenStatic.BAUGRUPPE_KEY_MAP.containsKey(contents)) {
                this.elSearchableBaugruppenlisteAdapter.setSearchType(cSearchableAdapter.enumSearchType.BaugruppeEqaul);
                this.elSearchableBaugruppenlisteAdapter.getFilter().filter(cBaugruppenStatic.BAUGRUPPE_KEY_MAP.get(contents).sBmk);
                this.cmdSearch.setImageResource(android.R.drawable.presence_offline);
                this.bSerachActive = true;
            }
            else if(cBaugruppenStatic.ARTIKELDETAIL_EAN_MAP_KEY_MAP.containsKey(contents)) {
                this.elSearchableBaugruppenlisteAdapter.setSearchType(cSearchableAdapter.enumSearchType.EAN);
                this.elSearchableBaugruppenlisteAdapter.getFilter().filter(cBaugruppenStatic.ARTIKELDETAIL_EAN_MAP_KEY_MAP.get(contents).sEANNumber);
                this.cmdSearch.setImageResource(android.R.drawable.presence_offline);
                this.bSerachActive = true;
            }
            else if(cBaugruppenStatic.ARTIKELDETAIL_MAP.containsKey(contents)) {
                this.elSearchableBaugruppenlisteAdapter.setSearchType(cSearchableAdapter.enumSearchType.Artikel);
                this.elSearchableBaugruppenlisteAdapter.getFilter().filter(cBaugruppenStatic.ARTIKELDETAIL_MAP.get(contents).sArtikel);
                this.cmdSearch.setImageResource(android.R.drawable.presence_offline);
                this.bSerachActive = true;
            }
            else
            {
                cGlobal.ToastMessageLong("Scanncode konnte nicht gefunden werden.", this);
            }

            this.SetFiltercount();
        }
        // Cleared whether or not a scan was handled, so a later onResume does not repeat the
        // search.
        contents = "";
        format = "";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position is taken from the filtered list. The group's article list is passed through a
        // static field on the detail activity before that screen starts.
        Intent intent = new Intent(a0001_frmBMKListActivity.this, a0002_frmBMKListDetailActivity.class);
        a0002_frmBMKListDetailActivity.elListArtikel = this.elSearchableBaugruppenlisteAdapter.getBaugruppe(position).elListArtikel;
        this.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // With a filter active, the first back press clears it and stays on this screen; only the
        // next press leaves.
        if(bSerachActive)
        {
            bSerachActive = false;
            this.elSearchableBaugruppenlisteAdapter.getFilter().filter("");
            this.elSearchableBaugruppenlisteAdapter.notifyDataSetChanged();
            this.cmdSearch.setImageResource(android.R.drawable.ic_search_category_default);
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Portrait orientation is requested in both onStart and onResume.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i(TAG, "onStart");

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState");
        // Wiederherstellung des UI-Zustands
        // savedInstanceState kann gefahrlos verwendet werden,
        // sie ist garantiert nicht null.
    }

    @Override
    protected void onResume(){
        super.onResume();
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Applies any scan result stored by onActivityResult, which runs just before this call.
        this.SearchCode();
        Log.i(TAG, "onResume");
    }

    @Override
    protected void onPause(){
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.i(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onStop(){
        super.onStop();
        Log.i(TAG, "onStop");
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        Log.i(TAG, "onRestart");
    }



    @Override
    protected void onDestroy(){
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    /*
     Menu
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_context_baugruppen, menu);
        // Kept for getMenu, which returns null until the menu has been created.
        this._menu = menu;
        return true;
    }

    private Menu getMenu()
    {
        return this._menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.cmdSearchBaugruppe:
            {
                // These menu entries set the search type and open the search dialog without
                // changing bSerachActive, the icon or the cancel listener.
                this.elSearchableBaugruppenlisteAdapter.setSearchType(cSearchableAdapter.enumSearchType.BaugruppeContains);
                this.onSearchRequested();
                break;
            }
            case R.id.cmdSearchArticeldetail:
            {
                cGlobal.ToastMessageShort("cmdSearchBaugruppe pressed",this);
                this.elSearchableBaugruppenlisteAdapter.setSearchType(cSearchableAdapter.enumSearchType.Artikel);
                this.onSearchRequested();
                break;
            }
            case R.id.cmdDelteSearch:
            {
                // Only runs an empty query; bSerachActive, the icon and the count label keep their
                // current state.
                this.elSearchableBaugruppenlisteAdapter.getFilter().filter("");
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /*
      Barcode Scanner
     */

    private static AlertDialog showDialog(final Activity act, CharSequence title,
                                          CharSequence message, CharSequence buttonYes, CharSequence buttonNo) {
        // Yes opens the store search for the scanner app, and if no app handles that view intent
        // the exception is swallowed. No only dismisses the dialog. The dialog is already shown
        // when it is returned.
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
        downloadDialog.setTitle(title);
        downloadDialog.setMessage(message);
        downloadDialog.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://search?q=pname:com.google.zxing.client.android");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    act.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {

                }
            }
        });
        downloadDialog.setNegativeButton(buttonNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        return downloadDialog.show();
    }
}
