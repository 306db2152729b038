/*
 * Shows the text of a drawing file in a scrollable text view. The file is handed in through the
 * static `elDrawingFile` before launch and is read once in `onCreate`; a fallback message is shown
 * when it is null. The bottom navigation replaces the text with a title string for each of its
 * three items.
 */
package de.zennofen.drawengin.AppActivitys;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import de.zennofen.drawengin.R;
import de.zennofen.drawengin.System.cFile;

public class frmFileActivity extends AppCompatActivity {

    /**
     * Assigned by the launching code; setting it after `onCreate` has no effect on the shown text.
     */
    public static cFile elDrawingFile = null;

    private TextView mTextMessage;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mTextMessage.setText(R.string.title_home);
                    return true;
                case R.id.navigation_dashboard:
                    mTextMessage.setText(R.string.title_dashboard);
                    return true;
                case R.id.navigation_notifications:
                    mTextMessage.setText(R.string.title_notifications);
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_file);

        //Name des Programmes Setzen
        getSupportActionBar().setTitle("EIP-mobil Dateiansicht");

        mTextMessage = (TextView) findViewById(R.id.message);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Lets long file text scroll inside the `TextView` itself.
        mTextMessage.setMovementMethod(new ScrollingMovementMethod());
        if(elDrawingFile !=null){
            mTextMessage.setText(elDrawingFile.GetText());
        }else {
            mTextMessage.setText("Keine Datenvorhannden");
        }
    }
}
