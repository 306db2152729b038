/*
 * Activity that, on creation, builds a frame layout, places a cCameraView in it and shows that
 * layout as the screen content. It also constructs a DrawView and keeps it in a field.
 */
package de.zennofen.drawengin.Drawing.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import de.zennofen.drawengin.cCameraView;

public class DrawActivity extends Activity
{

	  DrawView drawView;

	  @Override
	  public void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    FrameLayout frameLayout = new FrameLayout(this);
	    cCameraView elCameraView= new cCameraView(this);
	    drawView = new DrawView(this);
	    
	    frameLayout.addView(elCameraView);
	    this.setContentView(frameLayout);		
	    
	  }
}
