package com.velradex.backgroundchanger.eraser.pojo;

/**
 * One comment on a post, stored at comments/{post key}/data/{user id} (one comment per user). The
 * field names are the document's field names: key (the post key), comment, user (the writer's
 * id), name and photoUrl (the writer's display name and picture), time (ms since the epoch).
 */
public class CommentsData {
    private String key;
    private String comment;
    private String user;
    private String name;
    private String photoUrl;
    private long time;

    public CommentsData() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
