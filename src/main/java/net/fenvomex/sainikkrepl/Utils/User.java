/*
 * Data holder for one list row: three strings and a bitmap, set once in the constructor and read
 * back through getters.
 */
package net.fenvomex.sainikkrepl.Utils;

import android.graphics.Bitmap;

public class User {
    private String brandname;
    private String moleculename;
    private String category;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or replace the
     * bitmap directly.
     */
    Bitmap image;


    public User(String brandname, String moleculename, String category,Bitmap image) {
        this.brandname=brandname;
        this.moleculename=moleculename;
        this.category=category;
        this.image=image;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getMoleculename() {
        return moleculename;
    }
    public String getCategory() {
        return category;
    }
    public Bitmap getImage(){
        return image;
    }
}
