/*
 * Maps a news item or circular from Firestore and supplies its date as the key that GroupingUtils
 * groups bulletins by.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.edu.tutelz.utils.GroupingUtils;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

import java.util.Date;

public class Bulletin extends BaseModel implements GroupingUtils.GroupingByInterface {

    public static final String NEWS_TYPE = "news";
    public static final String CIRCULAR_TYPE = "circular";

    private String title;
    private Date date;
    private String message;

    /**
     * The stored key is spelled attachement_url. The field and the getter both use that spelling
     * so Firestore reads and writes the same property.
     */
    @PropertyName("attachement_url")
    private String attachmentUrl;

    @PropertyName("bulletin_type")
    private String bulletinType;

    @PropertyName("attachement_url")
    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    @PropertyName("bulletin_type")
    public String getBulletinType() {
        return bulletinType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Excluded so that Firestore does not store a separate groupingBy property; it returns the
     * same date as getDate.
     */
    @Override
    @Exclude
    public Date getGroupingBy() {
        return getDate();
    }
}
