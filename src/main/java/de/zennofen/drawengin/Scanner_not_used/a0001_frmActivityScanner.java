/*
 * Screen that inflates its layout, looks up a text view, an image view and a button, decodes a
 * bundled image resource into a bitmap, shows it in the image view, and registers a click listener
 * on the button.
 */
package de.zennofen.drawengin.Scanner_not_used;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.zennofen.drawengin.R;

public class a0001_frmActivityScanner extends AppCompatActivity {
    public TextView txtView;
    public ImageView ImageViewQRCode;
    public Button cmdProcessQRCode;
    public Bitmap myBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a0001_frm_scanner);
        // These lookups work only after setContentView; called earlier, findViewById finds no
        // views and returns null.
        txtView = (TextView) findViewById(R.id.txtResult);
        ImageViewQRCode = (ImageView)findViewById(R.id.imgviewQRCode);
        cmdProcessQRCode = (Button)findViewById(R.id.cmdProcessQRCode);

        myBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources()
                , R.mipmap.ic_or_code);
        ImageViewQRCode.setImageBitmap(myBitmap);


        cmdProcessQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
