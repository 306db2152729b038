/*
 * FTP access for the project download screen, on commons-net. The constructor connects and logs in
 * (passive mode, binary files) and throws when either fails. listFTPDirs keeps the folders of a
 * remote folder for getFtpDirs. downloadTaskDirectory copies a project folder with its subfolders
 * into a local folder, keeping the project folder's name, and reports each file and the end to the
 * listener; without articles the Artikel subfolder is left out.
 */
package de.zennofen.drawengin;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class cFTPFunctions {

    public interface FTPFunctionsListener {
        void OnStart(int iMax);

        void OnStateDownload(boolean bState, String sFilename, int iCount);

        void OnDownloadFinished();
    }

    private final FTPClient elFTPClient = new FTPClient();
    private FTPFile[] ftpDirs = new FTPFile[0];
    private FTPFunctionsListener elFTPFunctionsListener;
    private int iCount;

    public cFTPFunctions(String sHost, int iPort, String sUsername, String sPassword) throws IOException {
        elFTPClient.connect(sHost, iPort);
        if (!FTPReply.isPositiveCompletion(elFTPClient.getReplyCode()) || !elFTPClient.login(sUsername, sPassword)) {
            String sReply = elFTPClient.getReplyString();
            elFTPClient.disconnect();
            throw new IOException("FTP-Anmeldung fehlgeschlagen: " + sReply);
        }
        elFTPClient.enterLocalPassiveMode();
        elFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
    }

    public void setElFTPFunctionsListener(FTPFunctionsListener elFTPFunctionsListener) {
        this.elFTPFunctionsListener = elFTPFunctionsListener;
    }

    public boolean SetWorkingDir(String sDir) throws IOException {
        return elFTPClient.changeWorkingDirectory(sDir);
    }

    public void listFTPDirs(String sDir) throws IOException {
        ftpDirs = elFTPClient.listDirectories(sDir);
    }

    public FTPFile[] getFtpDirs() {
        return ftpDirs;
    }

    public void disconnect() throws IOException {
        if (elFTPClient.isConnected()) {
            try {
                elFTPClient.logout();
            } finally {
                elFTPClient.disconnect();
            }
        }
    }

    /**
     * Counts the files under sRemoteDir/sProjectDir, subfolders included, and reports the count
     * through OnStart.
     */
    public void downloadTaskDirectoryFileCount(String sRemoteDir, String sProjectDir) throws IOException {
        elFTPFunctionsListener.OnStart(countFiles(sRemoteDir + "/" + sProjectDir));
    }

    private int countFiles(String sRemoteDir) throws IOException {
        int iFiles = 0;
        for (FTPFile elFTPFile : elFTPClient.listFiles(sRemoteDir)) {
            if (elFTPFile.isDirectory()) {
                if (!elFTPFile.getName().startsWith(".")) iFiles += countFiles(sRemoteDir + "/" + elFTPFile.getName());
            } else {
                iFiles++;
            }
        }
        return iFiles;
    }

    /**
     * Copies sCurrentDir/sProjectDir into sSaveDir under its path below sParentDir.
     */
    public void downloadTaskDirectory(String sParentDir, String sCurrentDir, String sProjectDir, String sSaveDir,
                                      boolean bDownloadArticel) throws IOException {
        iCount = 0;
        downloadDirectory(sParentDir, sCurrentDir + "/" + sProjectDir, sSaveDir, bDownloadArticel);
        elFTPFunctionsListener.OnDownloadFinished();
    }

    private void downloadDirectory(String sParentDir, String sRemoteDir, String sSaveDir, boolean bDownloadArticel)
            throws IOException {
        for (FTPFile elFTPFile : elFTPClient.listFiles(sRemoteDir)) {
            String sName = elFTPFile.getName();
            String sRemotePath = sRemoteDir + "/" + sName;
            if (elFTPFile.isDirectory()) {
                if (!sName.startsWith(".") && (bDownloadArticel || !sName.equals("Artikel"))) {
                    downloadDirectory(sParentDir, sRemotePath, sSaveDir, bDownloadArticel);
                }
            } else {
                File elLocalFile = new File(sSaveDir, sRemotePath.substring(sParentDir.length()));
                elLocalFile.getParentFile().mkdirs();
                boolean bState;
                try (OutputStream elOutputStream = new FileOutputStream(elLocalFile)) {
                    bState = elFTPClient.retrieveFile(sRemotePath, elOutputStream);
                }
                elFTPFunctionsListener.OnStateDownload(bState, sName, ++iCount);
            }
        }
    }
}
