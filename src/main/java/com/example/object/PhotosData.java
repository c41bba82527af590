/*
 * Holds one stored image or video as Gson reads and writes it in preferences, and as it travels to
 * ImageSlidingActivity inside an Intent through Java serialization. Dates are kept as text, and
 * the sort comparators parse them to long on every comparison.
 */
package com.example.object;

import java.io.Serializable;

/**
 * One image or video of the stored lists; album type "0" marks an image and "1" a video. Two
 * entries are the same item when their image paths are equal.
 */
public class PhotosData implements Serializable {
    /**
     * These names are the JSON keys, so renaming a field loses its value from lists already
     * stored.
     */
    String imagepath, imageName, createddate, addeddate, albumname, albumid, albumtype, resolution, duration;
    int rotate;
    /**
     * Kept as a long here; HidePhoto stores the same value as text.
     */
    long durationmilisecond;

    public String getImagepath() { return imagepath; }
    public void setImagepath(String imagepath) { this.imagepath = imagepath; }
    public String getImageName() { return imageName; }
    public void setImageName(String imageName) { this.imageName = imageName; }
    public String getCreateddate() { return createddate; }
    public void setCreateddate(String createddate) { this.createddate = createddate; }
    public String getAddeddate() { return addeddate; }
    public void setAddeddate(String addeddate) { this.addeddate = addeddate; }
    public String getAlbumname() { return albumname; }
    public void setAlbumname(String albumname) { this.albumname = albumname; }
    public String getAlbumid() { return albumid; }
    public void setAlbumid(String albumid) { this.albumid = albumid; }
    public String getAlbumtype() { return albumtype; }
    public void setAlbumtype(String albumtype) { this.albumtype = albumtype; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public String getDuration() { return duration; }
    public int getRotate() { return rotate; }
    public void setRotate(int rotate) { this.rotate = rotate; }
    public long getDurationmilisecond() { return durationmilisecond; }
    public void setDurationmilisecond(long durationmilisecond) { this.durationmilisecond = durationmilisecond; }

    @Override
    public boolean equals(Object o) {
        // String.valueOf makes a null path compare as "null", so two entries without a path count
        // as the same item; list lookups such as remove and indexOf rely on this path-only
        // equality.
        return o instanceof PhotosData && String.valueOf(imagepath).equals(String.valueOf(((PhotosData) o).imagepath));
    }

    @Override
    public int hashCode() {
        return String.valueOf(imagepath).hashCode();
    }
}
