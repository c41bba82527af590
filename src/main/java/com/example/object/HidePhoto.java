/*
 * A write-only record of one hidden item: PhotosFragment fills it from the item it hides, and Gson
 * turns the list of them into the JSON kept in preferences. Gson uses the field names as keys, so
 * renaming a field stops earlier stored values from filling it.
 */
package com.example.object;

/**
 * An entry of the hidden list: where a hidden item came from and what it was.
 */
public class HidePhoto {
    String imagepath, imagenamae, duration, type, addeddate, createddate, durationmilisecond, albumid, albumname, resolution;
    int rotate;

    public void setImagepath(String imagepath) { this.imagepath = imagepath; }
    public void setImagenamae(String imagenamae) { this.imagenamae = imagenamae; }
    public void setDuration(String duration) { this.duration = duration; }
    public void setType(String type) { this.type = type; }
    public void setRotate(int rotate) { this.rotate = rotate; }
    public void setAddeddate(String addeddate) { this.addeddate = addeddate; }
    public void setCreateddate(String createddate) { this.createddate = createddate; }
    public void setDurationmilisecond(String durationmilisecond) { this.durationmilisecond = durationmilisecond; }
    public void setAlbumid(String albumid) { this.albumid = albumid; }
    public void setAlbumname(String albumname) { this.albumname = albumname; }
    public void setResolution(String resolution) { this.resolution = resolution; }
}
