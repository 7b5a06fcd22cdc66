/*
 * Holds the Facebook page list in memory, marks it loaded once setPages supplies a list, and lets
 * one page be flagged as default. clearPages also removes the FB_PAGE_LIST key from default shared
 * preferences.
 */
package com.soldebex.fbutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class FbPageStore {
    private ArrayList<FbPageItem> pages;
    private Context context;

    private static String prefKey = "FB_PAGE_LIST";

    private boolean loaded;

    public FbPageStore(Context context) {
        pages = new ArrayList<>();
        loaded = false;
        this.context = context;
    }

    /**
     * Returns the live list, so changes made by callers alter the store.
     */
    public List<FbPageItem> getPages() {
        return pages;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Keeps the caller's list itself, so a later clearPages empties that list as well.
     */
    public void setPages(ArrayList<FbPageItem> pages) {
        this.pages = pages;
        this.loaded = true;
    }

    /**
     * loaded keeps its value here, and commit writes the removal synchronously.
     */
    public void clearPages(){
        this.pages.clear();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if(sp.contains(prefKey)){
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(prefKey);
            editor.commit();
        }
    }

    public FbPageItem getDefaultPage(){
        int i;
        for(i = 0; i <pages.size(); i++){
            if(pages.get(i).isDefault()){
                return pages.get(i);
            }
        }
        return null;
    }

    /**
     * An out-of-range index changes nothing; otherwise exactly one page ends up default.
     */
    public void setDefaultPage(int index){
        if(index>=0 && index<pages.size()){
            for(int i = 0; i < pages.size(); i++){
                pages.get(i).setDefault(false);
            }
            pages.get(index).setDefault(true);
        }
    }
}
