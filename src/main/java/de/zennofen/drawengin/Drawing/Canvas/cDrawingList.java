/*
 * Turns rows of semicolon-separated drawing data into shape objects and paints them onto layered
 * bitmaps for a DrawView. ADD fills the shared static shape list and keeps the first row as the
 * frame. CalculateDimension then takes the drawing size from that frame. setViews must run before
 * Orientation, which calls LayoutSize to build the bitmaps and canvases, and both must run before
 * DrawBitmap. DrawBitmap copies pan and zoom from the view, rescales the pens, redraws the chosen
 * layers, and stacks the drawing, marking and touch layers into the output bitmap. Pens are looked
 * up by integer key, and GetPen falls back to key -1.
 */
package de.zennofen.drawengin.Drawing.Canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zennofen.drawengin.Drawing.Activity.DrawView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class cDrawingList
{

    /**
     * Static, so every instance shares it. ADD clears and refills it, and Draw and elementAt cast
     * its entries to cDrawingBase.
     */
    public static final Vector elDrawingList = new Vector();

    /**
     * Keeps insertion order. Key -1 is the grey fallback returned by GetPen for unknown keys.
     */
    public LinkedHashMap<Integer, Paint> elPenList = new LinkedHashMap<Integer, Paint>();
    /**
     * Static and shared; each constructor call empties it.
     */
    public static final Map<Integer, cDrawText> DARW_TEXT_MAP = new HashMap<Integer, cDrawText>();
    /**
     * Chooses which layer DrawBitmap repaints. ALL repaints the drawing and marking layers but not
     * the touch layer.
     */
    public enum enumDrawing {ALL,DRAW,MArking,Touch}
    /**
     * Row index of the "Partlist" row found by the last ADD, or 0 when there was none.
     */
    public int iEndWorking;
    /**
     * Parsed from row 0 by ADD; its X1..Y2 corners give the drawing size in CalculateDimension.
     */
    public cDrawLine elDrawingFrame;
    public Paint elMarkingPen;
    public Paint elTouchPen;
    public Paint elTouchPenFill;

    /**
     * Marker position in drawing units, since DrawMarking applies the same matrix as Draw; a
     * negative value hides the marker.
     */
    public float xMarking = 100;
    public float yMarking = 100;

    /**
     * Touch position in view pixels, drawn with an identity matrix; -1 hides the crosshair.
     */
    public float xTouch =-1;
    public float yTouch=-1;
    public float yOffset=0;

    public float fViewWitdh=0;
    public float fViewHeight=0;


    public float fDrawingWitdh;
    public float fDrawingHeight;
    /**
     * When true, the next DrawBitmap calls elDrawView.Fit2() before copying the view transform;
     * marking draws reset it.
     */
    public boolean bDrawMarker=false;


    /**
     * Changed by PlusZoom, MinusZoom and Fit; Draw uses scaleFactor, not this value.
     */
    public float fZoom=1;


    public DisplayMetrics metric;
    public boolean bOrientation;
    public boolean bFirstDraw;
    public Canvas CV_DRAW_LAYER;
    public Canvas CV_MARKING_LAYER;
    public Canvas CV_TOUCH_LAYER;
    /**
     * Copied from elDrawView on each DrawBitmap, together with translateX and translateY.
     */
    public float scaleFactor;
    public float translateX;
    public float translateY;
    public DrawView elDrawView;
    public Canvas CV_OUTPUT;
    public static Bitmap BMP_OUTPUT;
    public static Bitmap getBmpOutput() {
        return BMP_OUTPUT;
    }

    public static void setBmpOutput(Bitmap bmpOutput) {
        BMP_OUTPUT = bmpOutput;
    }
    public Bitmap BMP_DRAW_LAYER;
    public Bitmap BMP_DRAW_LAYER_Detail;
    public Bitmap BMP_MARKING_LAYER;
    public TextView eltvStatus;
    public Bitmap BMP_TOUCH_LAYER;
    public boolean bIni;

    /**
     * Sizes every layer as a square whose side is the larger view dimension plus 10, so one size
     * covers both orientations; for example 1080x1920 gives 1930x1930. Each call allocates new
     * bitmaps and canvases and replaces the static output bitmap. ARGB_4444 uses two bytes per
     * pixel. elDrawView must already be set.
     */
    public void LayoutSize(){


        fViewWitdh=elDrawView.getWidth();
        fViewHeight=elDrawView.getHeight();
        int iDim = ((fViewWitdh>fViewHeight)?(int)fViewWitdh:(int)fViewHeight)+10;

        BMP_DRAW_LAYER_Detail = Bitmap.createBitmap(iDim, iDim, Bitmap.Config.ARGB_4444);
        BMP_DRAW_LAYER = Bitmap.createBitmap(iDim, iDim, Bitmap.Config.ARGB_4444);
        BMP_OUTPUT = Bitmap.createBitmap(iDim, iDim, Bitmap.Config.ARGB_4444);
        BMP_MARKING_LAYER = Bitmap.createBitmap(iDim, iDim, Bitmap.Config.ARGB_4444);
        BMP_TOUCH_LAYER = Bitmap.createBitmap(iDim, iDim, Bitmap.Config.ARGB_4444);
        CV_OUTPUT = new Canvas(BMP_OUTPUT);
        CV_DRAW_LAYER = new Canvas(BMP_DRAW_LAYER);
        CV_MARKING_LAYER = new Canvas(BMP_MARKING_LAYER);
        CV_TOUCH_LAYER = new Canvas(BMP_TOUCH_LAYER);
    }

    /**
     * Only the DrawView is kept; the layout argument is ignored.
     */
    public void setViews( RelativeLayout elMainLienarLayout, DrawView elDrawView ) {
        this.elDrawView = elDrawView;
    }

    /**
     * metric must be set before InitPen, because pen widths are divided by its density. bFirstDraw
     * makes the first Orientation call build the layers.
     */
    public cDrawingList(DisplayMetrics Tempmetric){
        metric = Tempmetric;

        InitPen();
        DARW_TEXT_MAP.clear();
        bOrientation=false;
        bFirstDraw=true;
        bIni=false;
    }

    /**
     * Key scheme: -1 is grey, 0–7 are solid colours, 20–27 repeat those colours with a 10/10 dash,
     * and 30–37 with a 10/20 dash. The tens digit picks the dash and the units digit the colour.
     * Stroke widths of table pens are later overwritten by ChangePenSize.
     */
    public void InitPen(){
        int iR = 190;
        int iG = 190;
        int iB = 190;
        Paint elPen;

        elMarkingPen = new Paint(Paint.ANTI_ALIAS_FLAG);
        elMarkingPen.setStyle(Paint.Style.FILL);
        elMarkingPen.setColor(Color.CYAN);

        // Overwritten by DrawMarking with 2/scaleFactor before each marker draw.
        elMarkingPen.setStrokeWidth(1.5f/ metric.density);
        // On and off lengths 5,2,1,2 give a dash-dot line.
        elMarkingPen.setPathEffect(new DashPathEffect(new float[] {5,2,1,2},0));

        elTouchPen = new Paint(Paint.ANTI_ALIAS_FLAG);
        elTouchPen.setStyle(Paint.Style.FILL);
        elTouchPen.setColor(Color.RED);
        // Text size for the coordinate label drawn in DrawTouch.
        elTouchPen.setTextSize(22);

        elTouchPen.setStrokeWidth(3f/ metric.density);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,-1);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( iR, iG, iB ));
        elPenList.put(-1, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,0);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 255, 165, 0 ));
        elPenList.put(0, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,1);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 255, 0, 0 ));
        elPenList.put(1, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,2);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 255, 255, 0 ));
        elPenList.put(2, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,3);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 0, 255, 0 ));
        elPenList.put(3, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,4);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 0, 255, 255 ));
        elPenList.put(4, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,5);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 0, 0, 255 ));
        elPenList.put(5, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,6);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 255, 0, 255 ));
        elPenList.put(6, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,7);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb(248, 248, 255));
        elPenList.put(7, elPen);

        // Dashed pens (10/10)

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,20);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 255, 165, 0 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,10},0));

        elPenList.put(20, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,21);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 255, 0, 0 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,10},0));

        elPenList.put(21, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,22);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 255, 255, 0 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,10},0));

        elPenList.put(22, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,23);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 0, 255, 0 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,10},0));

        elPenList.put(23, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,24);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 0, 255, 255 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,10},0));

        elPenList.put(24, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,25);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 0, 0, 255 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,10},0));

        elPenList.put(25, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,26);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 255, 0, 255 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,10},0));

        elPenList.put(26, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,27);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb(248, 248, 255));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,10},0));

        elPenList.put(27, elPen);

        // Dashed pens (10/20)

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,30);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 255, 165, 0 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,20},0));

        elPenList.put(30, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,31);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 255, 0, 0 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,20},0));

        elPenList.put(31, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,32);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 255, 255, 0 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,20},0));

        elPenList.put(32, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,33);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 0, 255, 0 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,20},0));

        elPenList.put(33, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,34);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 0, 255, 255 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,20},0));

        elPenList.put(34, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,35);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 0, 0, 255 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,20},0));

        elPenList.put(35, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,36);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb( 255, 0, 255 ));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,20},0));

        elPenList.put(36, elPen);

        elPen = new myPaint(Paint.ANTI_ALIAS_FLAG,37);
        elPen.setStyle(Paint.Style.FILL);
        elPen.setColor(Color.rgb(248, 248, 255));
        elPen.setPathEffect(new DashPathEffect(new float[] {10,20},0));

        elPenList.put(37, elPen);
    }
    /**
     * Touches only pens in elPenList, not the marking or touch pens. DrawBitmap passes
     * 1/scaleFactor, so after the canvas scale lines stay about one pixel wide; scaleFactor 4
     * gives 0.25.
     */
    public void ChangePenSize( float sWidth){

        for (int key : elPenList.keySet()) {

            Paint elPen = elPenList.get(key);
            elPen.setStrokeWidth(sWidth);

        }
    }

    /**
     * An unknown key such as 8 returns the grey -1 pen instead of null.
     */
    public Paint GetPen(int iKey){
        Paint elPen;

        if(elPenList.containsKey(iKey)){
            elPen = elPenList.get(iKey);
        }else{
            elPen = elPenList.get(-1);
        }
        return elPen;
    }

    /**
     * Refreshes the drawing size, then returns the Partlist row index from the last ADD.
     */
    public int EndWorking(){
        CalculateDimension();
        return iEndWorking;
    }
    /**
     * Returns false only for an empty row vector. Otherwise it clears the shared list, parses row
     * 0 as the frame, then dispatches each later row on its first field, passing this list to each
     * parser. Unknown types are skipped. Parsing stops at "Partlist"; for rows [frame, Line, Text,
     * Partlist, …] the list holds 2 shapes and iEndWorking is 3.
     */
    public boolean ADD(Vector elFileRow){
        boolean bEndBreak=false;
        boolean bReturn=true;
        iEndWorking=0;

        String[] sInput;
        if(elFileRow.size()>0){
            elDrawingList.clear();
            elDrawingFrame = new cDrawLine();

            sInput = elFileRow.elementAt(0).toString().split(";");
            elDrawingFrame.ParseTo(sInput,this);
            for (int i=1; i<elFileRow.size(); i++){
                sInput = elFileRow.elementAt(i).toString().split(";");
                if (sInput==null) continue;

                switch (sInput[0]) {
                    case "Line":{
                        cDrawLine elDrawLine = new cDrawLine();
                        elDrawLine.ParseTo(sInput,this);
                        elDrawingList.add(elDrawLine);
                        break;
                    }
                    case "Circle":{
                        cDrawCircle elDrawCircle = new cDrawCircle();
                        elDrawCircle.ParseTo(sInput,this);
                        elDrawingList.add(elDrawCircle);
                        break;
                    }
                    case "Text":{
                        cDrawText elDrawText = new cDrawText();
                        elDrawText.ParseTo(sInput,this);
                        elDrawingList.add(elDrawText);
                        break;
                    }
                    case "Partlist":
                        iEndWorking = i;
                        bEndBreak = true;
                        break;
                }
                if (bEndBreak) break;
            }
        }else{
            bReturn=false;
        }
        return bReturn;
    }

    /**
     * Doubles the zoom: 1 becomes 2, then 4.
     */
    public void PlusZoom(){
        fZoom = fZoom*2;
    }

    /**
     * Halves the zoom: 1 becomes 0.5.
     */
    public void MinusZoom(){
        fZoom = fZoom/2;
    }
    /**
     * Stores the marker without drawing it; the next DrawBitmap fits the view first. A null y
     * throws NullPointerException on unboxing.
     */
    public void SetMarker(float x, Float y){
        xMarking=x;
        yMarking=y;
        bDrawMarker=true;
    }

    /**
     * Redraws the marker at its stored position after fitting the view.
     */
    public void DrawMarker(){
        bDrawMarker=true;
        DrawBitmap(enumDrawing.MArking);
    }

    /**
     * Same as SetMarker followed by an immediate marking redraw.
     */
    public void DrawMarker(float x, Float y){
        xMarking=x;
        yMarking=y;
        bDrawMarker=true;
        DrawBitmap(enumDrawing.MArking);
    }

    /**
     * Clears the marking layer and draws two dashed lines through the marker across the canvas
     * clip bounds, which after concat are in drawing units, so the lines cross the whole visible
     * area. A stroke of 2/scaleFactor appears about 2 pixels wide.
     */
    public boolean DrawMarking(Canvas canvas){
        Matrix mMatrix = new Matrix();
        canvas.save();
        mMatrix.preScale(1.0f, -1.0f, 0, 0);
        mMatrix.preScale(scaleFactor, scaleFactor, 0, 0);
        mMatrix.preTranslate(translateX/ scaleFactor, (translateY/ scaleFactor) * -1 );
        canvas.concat(mMatrix);

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (xMarking>=0 && yMarking>=0) {

            elMarkingPen.setStrokeWidth(2 / scaleFactor);
            // Horizontal Line
            canvas.drawLine(canvas.getClipBounds().left, yMarking, canvas.getClipBounds().right, yMarking, elMarkingPen);
            // Vertikal Line
            canvas.drawLine(xMarking, canvas.getClipBounds().top, xMarking, canvas.getClipBounds().bottom, elMarkingPen);
        }
        canvas.restore();
        return true;
    }

    /**
     * Uses an identity matrix, so touch coordinates are view pixels. Draws a red crosshair across
     * the view size, then a grey box spanning 3..210 by 1..30 holding the coordinates. The pen
     * ends black, and is set back to red on each call.
     */
    public boolean DrawTouch(Canvas canvas){

        Matrix mMatrix = new Matrix();
        canvas.save();
        canvas.concat(mMatrix);

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (xTouch>=0 && yTouch>=0) {

            elTouchPen.setColor(Color.RED);
            elTouchPen.setStyle(Paint.Style.FILL);
            // Horizontal Line
            canvas.drawLine(0, yTouch, fViewWitdh, yTouch, elTouchPen);
            // Vertikal Line

            canvas.drawLine(xTouch,  0, xTouch, fViewHeight, elTouchPen);

            elTouchPen.setColor(Color.argb(210,105,105,105));
            elTouchPen.setStyle(Paint.Style.FILL);

            // String.format uses the default locale, so the decimal separator may be a comma.
            String sTemp = "x: "+ String.format("%.2f", xTouch)+" y: "+String.format("%.2f", yTouch);

            canvas.drawRect(new RectF(3, 1, 210, 30), elTouchPen);

            elTouchPen.setColor(Color.BLACK);

            canvas.drawText(sTemp, 8, 24, elTouchPen);

        }
        canvas.restore();
        return true;
    }
    /**
     * Converts x, y, width, height to left, top, right, bottom: (10,20,30,40) gives (10,20,40,60).
     */
    public RectF MakeRec(float x, float y, float width, float height){
        return new RectF(x,y,x+width,y+height);
    }

    /**
     * Clears the canvas with the given mode, then lets each shape draw itself through the shared
     * transform.
     */
    public boolean Draw(Canvas canvas, PorterDuff.Mode PorterDuff_Mode){



        Matrix mMatrix = new Matrix();
        canvas.save();
        // Flip the y axis, then apply zoom and pan
        mMatrix.preScale(1.0f, -1.0f, 0, 0);
        mMatrix.preScale(scaleFactor, scaleFactor, 0, 0);
        mMatrix.preTranslate(translateX/ scaleFactor, (translateY/ scaleFactor) * -1 );
        canvas.concat(mMatrix);

        canvas.drawColor(Color.TRANSPARENT, PorterDuff_Mode);

        for (int i=0; i<elDrawingList.size(); i++){
                ((cDrawingBase)elDrawingList.elementAt(i)).Draw(canvas);
        }
        canvas.restore();
        return true;
    }


    /**
     * Order matters: Fit2 must run before the view transform is copied, and pens must be rescaled
     * before drawing. Layers not picked here keep their last content.
     */
    public void DrawBitmap( enumDrawing sDrawing ) {

        if (bDrawMarker) elDrawView.Fit2();
        translateX = elDrawView.translateX;
        translateY = elDrawView.translateY;
        scaleFactor = elDrawView.scaleFactor;
        // Shows the current scale factor when a status view is attached.
        if (eltvStatus !=null) eltvStatus.setText(Float.toString(scaleFactor));
        ChangePenSize(1/scaleFactor);

        // A layer enum value with no case here still reaches the compositing step.
        switch (sDrawing) {
            case DRAW:
                Draw(CV_DRAW_LAYER, PorterDuff.Mode.CLEAR);
                break;
            case MArking:
                DrawMarking(CV_MARKING_LAYER);
                bDrawMarker = false;
                break;
            case Touch:
                DrawTouch(CV_TOUCH_LAYER);
                break;
            case ALL:
                Draw(CV_DRAW_LAYER, PorterDuff.Mode.CLEAR);
                DrawMarking(CV_MARKING_LAYER);
                // The marker is drawn, so later redraws keep the user's pan and zoom.
                bDrawMarker = false;

                break;
        }

        // Display Output Bitmap
        CV_OUTPUT.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        CV_OUTPUT.drawBitmap(BMP_DRAW_LAYER, 0, 0, null);
        CV_OUTPUT.drawBitmap(BMP_MARKING_LAYER, 0, 0, null);
        CV_OUTPUT.drawBitmap(BMP_TOUCH_LAYER, 0, 0, null);


    }

    /**
     * Rebuilds the layers and refits the view only on the first call or on an orientation change.
     */
    public void Orientation(boolean LANDSCAPE){
        if((bOrientation!=LANDSCAPE) || bFirstDraw ){
            bOrientation=LANDSCAPE;
            bFirstDraw=false;

            bIni=false;
            LayoutSize();
            elDrawView.Fit();
        }

    }


    /**
     * Uses absolute corner differences, so the frame corners may come in either order: X1=50,
     * X2=10 gives width 40. With an empty list the previous sizes stay.
     */
    public void CalculateDimension(){
        if (elDrawingList.size()>0) {
            if(elDrawingFrame.X2>elDrawingFrame.X1){
                fDrawingWitdh=elDrawingFrame.X2-elDrawingFrame.X1;
            }else{
                fDrawingWitdh=elDrawingFrame.X1-elDrawingFrame.X2;
            }
            if(elDrawingFrame.Y2>elDrawingFrame.Y1){
                fDrawingHeight=elDrawingFrame.Y2-elDrawingFrame.Y1;
            }else{
                fDrawingHeight=elDrawingFrame.Y1-elDrawingFrame.Y2;
            }
        }
    }

    /**
     * Fits the larger drawing side to the matching view side. A 400x200 drawing in an
     * 800-pixel-wide view gives fZoom 2. A zero height here gives Infinity, or NaN when the view
     * height is also zero.
     */
    public float Fit(){
        if (fDrawingWitdh>fDrawingHeight){
            fZoom = (fViewWitdh / fDrawingWitdh);
        }else {
            fZoom = (fViewHeight / fDrawingHeight);
        }
        return fZoom;
    }

    /**
     * Paint that carries the key it is stored under in elPenList. As an inner class it needs an
     * enclosing cDrawingList.
     */
    public class myPaint extends Paint {

        public int getKey() {
            return iKey;
        }

        public void setKey(int iKey) {
            this.iKey = iKey;
        }

        public int iKey;
        public myPaint (int myflag, int mykey){
            super(myflag);
            iKey= mykey;
        }
    }

    /**
     * Counts the shared static list, not a per-instance one.
     */
    public int size(){
        return elDrawingList.size();
    }
    /**
     * Casts to cDrawingBase, matching what ADD stores.
     */
    public cDrawingBase elementAt(int id){
        return (cDrawingBase) elDrawingList.elementAt(id);
    }

}
