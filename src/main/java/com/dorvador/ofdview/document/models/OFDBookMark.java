package com.dorvador.ofdview.document.models;

/**
 * 书签: Name, NewName (rename only) and the 0-based PageIndex.
 */
public class OFDBookMark {
    private String Name;
    private String NewName;
    private int PageIndex;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNewName() {
        return NewName;
    }

    public void setNewName(String newName) {
        NewName = newName;
    }

    public int getPage() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }
}
