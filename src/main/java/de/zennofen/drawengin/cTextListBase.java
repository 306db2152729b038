/*
 * Base list entry returning fixed placeholder texts, which subclasses replace with their own item,
 * detail and search text.
 */
package de.zennofen.drawengin;

public class cTextListBase {

    public String toItem()
    {
        return  "Item";
    }

    public String toItemDetail()
    {
        return "Detail";
    }

    @Override
    public String toString()
    {
        return "Item Detail";
    }
}
