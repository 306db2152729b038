package de.zennofen.drawengin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;

import de.zennofen.drawengin.AppActivitys.a0001_frmBMKListActivity;
import de.zennofen.drawengin.AppActivitys.frmFileActivity;
import de.zennofen.drawengin.Baugruppen.cBaugruppenStatic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void tappingAProjectFileLoadsItAndOpensTheGroupList() throws Exception {
        Intent intent = TestProject.load();

        assertEquals(a0001_frmBMKListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, cBaugruppenStatic.BAUGRUPPEN_ITEMS.size());
        assertEquals(4, cGlobal.elDrawingList.size());
        assertNotNull(frmFileActivity.elDrawingFile);

        a0001_frmBMKListActivity list = TestProject.start(a0001_frmBMKListActivity.class, intent);
        ListView listView = list.findViewById(R.id.listview_Baugruppe);
        assertEquals(3, listView.getAdapter().getCount());
    }
}
