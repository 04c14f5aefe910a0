/*
 * Maps a gallery from Firestore: its item strings, title and date, plus an item count that is kept
 * only in memory.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.Exclude;

import java.util.ArrayList;
import java.util.Date;

public class Gallery extends BaseModel {
    private ArrayList<String> items;
    private Date date;
    private String title;

    /**
     * Excluded from Firestore, so this count is only what setItemsCount last set; it is not tied
     * to items.size().
     */
    @Exclude
    private int itemsCount;

    public ArrayList<String> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    @Exclude
    public int getItemCount() {
        return itemsCount;
    }

    @Exclude
    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public Date getDate() {
        return date;
    }
}
