/*
 * Runs a0004_frmProjectDownloadActivity against an Apache FtpServer that each test starts on
 * 127.0.0.1. Host, port, user, password and mode reach the activity through the default shared
 * preferences. startServer writes a project folder and an archive folder under the user's Projects
 * directory. open stores the settings and sets the activity up, and download drives listing,
 * tapping and waiting for the activity's toasts. The static PROJECT_ITEMS list is emptied before
 * each test, and the server is stopped after it.
 */
package de.zennofen.drawengin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.zennofen.drawengin.AppActivitys.a0004_frmProjectDownloadActivity;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** a0004 against a real FTP server on this machine, pointed at by the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDownloadTest {

    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    private DefaultFtpServer server;
    /**
     * Read back after start, because the listener asks for port 0.
     */
    private int port;

    private static void write(File file, String text) throws Exception {
        // Parent folders are created first, so nested paths like Artikel/A1.pdf can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void startServer() throws Exception {
        // Projects holds the project folder and Archiv, yet the download list is expected to show
        // only Demo_EIP_Mobil.p.
        File projects = new File(root.getRoot(), "ftp_user/Projects");
        write(new File(projects, "Demo_EIP_Mobil.p/Demo.txt"), TestProject.TEXT);
        write(new File(projects, "Demo_EIP_Mobil.p/Artikel/A1.pdf"), "%PDF-1.4 A1");
        write(new File(projects, "Archiv/alt.txt"), "alt");

        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system choose a free port, so runs do not clash over a fixed number.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("ftp_user");
        user.setPassword("geheim");
        // With the temporary root as home, the logged-in user sees ftp_user/Projects below it.
        user.setHomeDirectory(root.getRoot().getPath());
        factory.getUserManager().save(user);
        server = (DefaultFtpServer) factory.createServer();
        server.start();
        port = server.getListener("default").getPort();
        // PROJECT_ITEMS is static and outlives each activity, so entries from an earlier test
        // would otherwise add to the counts checked here.
        a0004_frmProjectDownloadActivity.PROJECT_ITEMS.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private a0004_frmProjectDownloadActivity open(String password, String mode) {
        // commit() writes synchronously, so the values are stored before setup() creates the
        // activity that reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preferenceHost", "127.0.0.1")
                .putString("preferencePort", Integer.toString(port))
                .putString("preferenceUser", "ftp_user")
                .putString("preferencePassword", password)
                .putString("preferenceMode", mode)
                .commit();
        return Robolectric.buildActivity(a0004_frmProjectDownloadActivity.class).setup().get();
    }

    /** Lists the projects, taps the only one and waits for the download to end. */
    private File download(String mode) throws Exception {
        a0004_frmProjectDownloadActivity activity = open("geheim", mode);
        ListView list = activity.findViewById(R.id.listviewDownloadProject);
        // The listing finishes only after network work. await keeps running the main looper until
        // the activity's toast appears.
        TestProject.await(() -> "Projektliste geladen".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        // The only entry's detail text is the project folder's name.
        assertEquals("Demo_EIP_Mobil.p", ((cTextListBase) a0004_frmProjectDownloadActivity.PROJECT_ITEMS.get(0)).toItemDetail());

        // The tap must show the status area with the start text at once, and hide it again once
        // "Projekt geladen" appears.
        TestProject.tap(list, 0);
        View state = activity.findViewById(R.id.LinearLayoutState);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("Download startet …", ((TextView) activity.findViewById(R.id.StatusText)).getText().toString());
        TestProject.await(() -> "Projekt geladen".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, state.getVisibility());

        ProgressBar progress = activity.findViewById(R.id.progressBar);
        // The maximum is 2 in both modes, but mode "1" stops after the project file, so progress
        // ends at 1 there and at 2 in mode "2".
        assertEquals(2, progress.getMax());
        int files = mode.equals("1") ? 1 : 2;
        assertEquals(files, progress.getProgress());
        assertTrue(((TextView) activity.findViewById(R.id.StatusText)).getText().toString().endsWith(" geladen"));
        // Downloads land in the same folder that TestProject.projectDir() names.
        return new File(Environment.getExternalStorageDirectory() + "/EIP Mobil/Demo_EIP_Mobil.p");
    }

    @Test
    public void projectWithArticlesDownloadsEveryFile() throws Exception {
        // Mode "2" must fetch both the project text and the article PDF with unchanged content.
        File project = download("2");
        assertEquals(TestProject.TEXT, new String(Files.readAllBytes(new File(project, "Demo.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("%PDF-1.4 A1", new String(Files.readAllBytes(new File(project, "Artikel/A1.pdf").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void projectOnlyLeavesOutTheArticles() throws Exception {
        // Mode "1" must create no Artikel folder at all.
        File project = download("1");
        assertTrue(new File(project, "Demo.txt").isFile());
        assertFalse(new File(project, "Artikel").exists());
    }

    @Test
    public void wrongPasswordLeavesTheListEmpty() throws Exception {
        a0004_frmProjectDownloadActivity activity = open("falsch", "2");
        // Any toast marks the end of the login attempt; its text is checked below.
        TestProject.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The wrong password must cost exactly one failed login on the server and leave the list
        // empty.
        assertEquals(1, server.getServerContext().getFtpStatistics().getTotalFailedLoginNumber());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listviewDownloadProject)).getAdapter().getCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("FTP-Anmeldung fehlgeschlagen"));
    }

    @Test
    public void failedDownloadEndsTheStatusWithAMessage() throws Exception {
        a0004_frmProjectDownloadActivity activity = open("geheim", "2");
        ListView list = activity.findViewById(R.id.listviewDownloadProject);
        TestProject.await(() -> list.getAdapter().getCount() == 1);
        // The server is stopped only after the list has loaded, so the listing succeeds and the
        // download's connection fails.
        server.stop();
        TestProject.tap(list, 0);
        TestProject.await(() -> "Demo_EIP_Mobil.p konnte nicht geladen werden".equals(ShadowToast.getTextOfLatestToast()));
        // The status area must also be hidden after a failure.
        assertEquals(View.GONE, activity.findViewById(R.id.LinearLayoutState).getVisibility());
    }
}
