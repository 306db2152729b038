/*
 * List entry for a project download, holding an item string and a detail string. The text list
 * adapter shows them as two lines and searches them through toString.
 */
package de.zennofen.drawengin;

public class cTextListProjectDownloads extends cTextListBase {

    public cTextListProjectDownloads(String sItem, String sItemDetail) {
        try {
            this.sItem = sItem;
            this.sItemDetail = sItemDetail;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public String sItem = "";
    public String sItemDetail = "";

    public String toItem()
    {
        return  sItem;
    }

    public String toItemDetail()
    {
        return sItemDetail;
    }

    public String toString()
    {
        // Joins both parts with a line break, so item A and detail B give A, newline, B, and a
        // filter query can match text from either part.
        return sItem + "\n" + sItemDetail;
    }
}
