/*
 * Holds static state and helpers shared across the app: the open project file and the paths
 * derived from it, a drawing list, a search mode, plus dialogs, toasts and file opening. setFile
 * must run before the path getters and checks mean anything; it works out the project folder and
 * its Artikel subfolder and stores whether each existed at that moment.
 * isArticelDescriptionAvidible relies on those results to look for a file in the article folder.
 * All fields are public and static, so every caller reads and writes the same values.
 */
package de.zennofen.drawengin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import de.zennofen.drawengin.Drawing.Canvas.cDrawingList;

import java.io.File;
import java.io.IOException;

public class cGlobal {

    public static cDrawingList elDrawingList = null;
    public static File elFileProject = null;
    public static String sProjectPath;
    public static String sFilename;
    public static String sArtikelPath;
    /**
     * Existence flags are only recomputed by setFile, not when folders later appear or vanish.
     */
    public static boolean bArtikelPath = false;

    public static boolean bProjectPath = false;

    public static boolean isArtikelPathSet() {
        return bArtikelPath;
    }

    public static boolean isProjectPathSet() {
        return bProjectPath;
    }

    /**
     * The file name is cut from the end of the path. For /data/p/plan.x this gives /data/p/ and
     * the article path /data/p/Artikel/.
     */
    public static void setFile(File elFile) {
        elFileProject = elFile;
        sFilename = elFileProject.getName();
        // Removing the name's length leaves the parent path with its trailing separator.
        sProjectPath = elFileProject.getPath().substring(0, elFileProject.getPath().length() - sFilename.length());
        sArtikelPath = sProjectPath + "Artikel/";

        File elFileCheck = new File(sArtikelPath);
        bArtikelPath = elFileCheck.exists();

        elFileCheck = new File(sProjectPath);
        bProjectPath = elFileCheck.exists();
    }

    /**
     * True only when the article folder existed at the last setFile and the named file exists now;
     * a null name gives false.
     */
    public static boolean isArticelDescriptionAvidible(String sFilename) {
        boolean isOK = false;

        if (isArtikelPathSet())
            if (sFilename != null) {

                File file = new File(getArtikelPath(), sFilename);

                if (file.exists())
                    isOK = true;
            }
        return isOK;

    }

    public static String getArtikelPath() {
        return sArtikelPath;
    }

    public static String getProjectPath() {
        return sProjectPath;
    }

    /**
     * Runs the given string as a process command and blocks the calling thread until the process
     * ends.
     */
    public static void ShowPDF(String sFilename) throws IOException, InterruptedException {

        Process p = Runtime.getRuntime().exec(sFilename);
        p.waitFor();
    }

    public static void ShowFile(String sPath, String sFilename, Activity t) throws IOException, InterruptedException {

        File elFile = new File(sPath, sFilename);

        if (elFile != null) {
            // The intent carries a file URI with the PDF MIME type, so only apps that accept PDFs
            // are offered.
            Uri path = Uri.fromFile(elFile);
            Intent pdfOpenIndent = new Intent(Intent.ACTION_VIEW);
            pdfOpenIndent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pdfOpenIndent.setDataAndType(path, "application/pdf");
            try {
                t.startActivity(pdfOpenIndent);
            } catch (ActivityNotFoundException e) {
                // Without an app that opens PDFs, the exception message is shown as a short toast.
                ToastMessageShort(e.getMessage(),t);
            }
        }
    }

    public static void MSGBox(String Prompt, final Activity t) {
        // The dialog has one neutral OK button that only dismisses it.
        final AlertDialog alertDialog = new AlertDialog.Builder(t).create();
        alertDialog.setTitle(t.getResources().getString(R.string.labelMessages));
        alertDialog.setMessage(Prompt);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, t.getResources().getString(R.string.LabelOk),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * The Activity overloads use its base context, while the Context overloads use the context as
     * given.
     */
    public static void ToastMessageShort(String Prompt, Activity t) {
        Toast msgtoast = Toast.makeText(t.getBaseContext(), Prompt, Toast.LENGTH_SHORT);
        msgtoast.show();
    }

    public static void ToastMessageShort(String Prompt, Context t) {
        Toast msgtoast = Toast.makeText(t, Prompt, Toast.LENGTH_SHORT);
        msgtoast.show();
    }

    public static void ToastMessageLong(String Prompt, Activity t) {
        Toast msgtoast = Toast.makeText(t.getBaseContext(), Prompt, Toast.LENGTH_LONG);
        msgtoast.show();
    }

    public static void ToastMessageLong(String Prompt, Context t) {
        Toast msgtoast = Toast.makeText(t, Prompt, Toast.LENGTH_LONG);
        msgtoast.show();
    }


    /**
     * Starts as BaugruppeContains and is shared by every caller.
     */
    public static cSearchableAdapter.enumSearchType sSearchableAdapterNextSearch = cSearchableAdapter.enumSearchType.BaugruppeContains;

    public static String GetSECONDARYSTORAGE() {
        // SECONDARY_STORAGE may hold several paths separated by ':'; the first one is used.
        final String DefaultStorage = System.getenv("SECONDARY_STORAGE");

        if (DefaultStorage == null) {
            return null;
        }
        // A value of "/mnt/a:/mnt/b" gives "/mnt/a"; an unset variable gives null.
        final String[] Pathset = DefaultStorage.split(":");
        return Pathset[0];
    }

}
