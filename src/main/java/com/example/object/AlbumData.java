/*
 * Holds one album's id, name, path, rotation, item count and items, with no checks on any value;
 * PhotosFragment builds these from stored items and empty folders and looks them up by id.
 */
package com.example.object;

import java.util.ArrayList;

/**
 * One album of the grid, with its cover path and items; two albums are the same when their ids
 * are equal.
 */
public class AlbumData {
    String albumid, albumname, albumpath, setaddeddate, albumtype;
    int rotate, albumphotocount, type;
    /**
     * Starts as an empty list, so getPhotosDatas returns null only after a null is set.
     */
    ArrayList<PhotosData> photosDatas = new ArrayList<>();

    public String getAlbumid() { return albumid; }
    public void setAlbumid(String albumid) { this.albumid = albumid; }
    public String getAlbumname() { return albumname; }
    public void setAlbumname(String albumname) { this.albumname = albumname; }
    public String getAlbumpath() { return albumpath; }
    public void setAlbumpath(String albumpath) { this.albumpath = albumpath; }
    public String getSetaddeddate() { return setaddeddate; }
    public void setSetaddeddate(String setaddeddate) { this.setaddeddate = setaddeddate; }
    public String getAlbumtype() { return albumtype; }
    public void setAlbumtype(String albumtype) { this.albumtype = albumtype; }
    public int getRotate() { return rotate; }
    public void setRotate(int rotate) { this.rotate = rotate; }
    public int getAlbumphotocount() { return albumphotocount; }
    public void setAlbumphotocount(int albumphotocount) { this.albumphotocount = albumphotocount; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public ArrayList<PhotosData> getPhotosDatas() { return photosDatas; }
    public void setPhotosDatas(ArrayList<PhotosData> photosDatas) { this.photosDatas = photosDatas; }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null id into "null", so two albums with null ids are equal, and a
        // null id also equals the text id "null".
        return o instanceof AlbumData && String.valueOf(albumid).equals(String.valueOf(((AlbumData) o).albumid));
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, so equal albums always hash alike.
        return String.valueOf(albumid).hashCode();
    }
}
