/*
 * Reads a text file line by line into a list kept on the object, then rebuilds the text from that
 * list on request. OpenTextFile must run before GetText, because the list stays null until then.
 * Two helpers report whether external storage can be read or written.
 */
package de.zennofen.drawengin.System;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

public class cFile {
    public String _sFilename;

    public Vector elListOfRows;

    public boolean OpenTextFile(final String sFielname){
        boolean bSuccess = true;
        _sFilename=sFielname;
        try {
            // Reusing and clearing the list means a second open replaces the first file's rows; if
            // reading fails midway, the rows read so far remain.
            if (this.elListOfRows==null){
                this.elListOfRows=new Vector();
            }else {
                this.elListOfRows.clear();
            }
            FileReader fileReader = new FileReader(new File(sFielname));
            // Closed when the read ends, whether it succeeds or throws.
            try (BufferedReader br = new BufferedReader(fileReader)) {
                String sRow;
                while (true) {
                    sRow = br.readLine();
                    if (sRow == null) {
                        break;
                    } else {
                        this.elListOfRows.add(sRow);
                    }
                }
            }
            bSuccess = true;
        } catch (Exception e){
            e.printStackTrace();
            bSuccess = false;
        }
        return bSuccess;
    }
    public StringBuilder GetText(){
        StringBuilder text = new StringBuilder();

        for (int i=0; i<elListOfRows.size();i++){
            text.append(this.elListOfRows.elementAt(i));
            // readLine drops line endings, so each row gets a '\n' back: rows "a" and "b" become
            // "a\nb\n", and an empty list gives an empty builder.
            text.append('\n');
        }
        return text;
    }
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    public boolean isExternalStorageReadable(){
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }
}
