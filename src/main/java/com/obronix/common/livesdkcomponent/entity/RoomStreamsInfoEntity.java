/*
 * Holds a room's live record and its list of stream descriptions as a plain data carrier on top of
 * BaseDataEntity. Every field is public and also has a getter and setter that only read or assign
 * it, so there is no validation, defaulting or copying. Fields left unset keep Java defaults: null
 * for strings and the list, and 0 for ints.
 */
package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import java.util.List;

public class RoomStreamsInfoEntity<E> extends BaseDataEntity<E> {

    /**
     * Identifiers, times and coordinates are kept as strings, so any parsing or number checks fall
     * to the reader, while uid, by contrast, is an int.
     */
    public String live_id;
    public String start_time;
    public String stop_time;
    public String title;
    public String cover;
    public String stream_addr;
    public String share_addr;
    public String stream_link_addr;
    /**
     * status and pub_stat are raw ints with no constants or checks here, and since an unset field
     * also reads 0, an explicit 0 cannot be told apart from a missing value.
     */
    public int status;
    public int pub_stat;
    public int uid;
    public String live_type;
    public String longitude;
    public String latitude;
    public String location;
    /**
     * landscape is an int rather than a boolean, so any value, not only 0 or 1, can be stored and
     * read back.
     */
    public int landscape;

    /**
     * stream_infos is never initialised, so it is null until set and must be null-checked before
     * iterating. The setter stores the caller's list itself, so later changes to that list show
     * through here.
     */
    public List<StreamInfo> stream_infos;

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getStream_addr() {
        return stream_addr;
    }

    public void setStream_addr(String stream_addr) {
        this.stream_addr = stream_addr;
    }

    public String getShare_addr() {
        return share_addr;
    }

    public void setShare_addr(String share_addr) {
        this.share_addr = share_addr;
    }

    public String getStream_link_addr() {
        return stream_link_addr;
    }

    public void setStream_link_addr(String stream_link_addr) {
        this.stream_link_addr = stream_link_addr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPub_stat() {
        return pub_stat;
    }

    public void setPub_stat(int pub_stat) {
        this.pub_stat = pub_stat;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getLandscape() {
        return landscape;
    }

    public void setLandscape(int landscape) {
        this.landscape = landscape;
    }

    public List<StreamInfo> getStream_infos() {
        return stream_infos;
    }

    public void setStream_infos(List<StreamInfo> stream_infos) {
        this.stream_infos = stream_infos;
    }

    /**
     * One stream entry with an int width and height, a url with a backupUrl alongside it, and an
     * int type. It is a static nested holder, so it can be created without an outer instance, and
     * its accessors only read or assign.
     */
    public static class StreamInfo {

        public int width;
        public String url;
        public int type;
        public String backupUrl;
        public int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBackupUrl() {
            return backupUrl;
        }

        public void setBackupUrl(String backupUrl) {
            this.backupUrl = backupUrl;
        }
    }
}
