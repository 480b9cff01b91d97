/*
 * Holds one chat message as stored in msg_table, with one field per column. The TYPE constants
 * classify the message and the SENTSTATUS constants are the values kept in isSent. The convenience
 * constructor routes a single media path into imageUrl or videoUrl by message type, and isMySelf
 * groups the user's own text, image and video types.
 */
package com.pelsavio.landedor_sdk.database;

public class MsgEntry {

    public static final int TYPE_MYSELF_TEXT = 1;
    public static final int TYPE_START_QUESTION = 8;
    public static final int TYPE_REMOTE_ASSISTANCE = 9;
    public static final int TYPE_SEPERATE_LINE = 10;
    public static final int TYPE_FRIEND_TEXT = 2;

    public static final int TYPE_MYSELF_IMAGE = 3;
    public static final int TYPE_FRIEND_IMAGE = 4;

    public static final int TYPE_MYSELF_VIDEO = 5;
    public static final int TYPE_FRIEND_VIDEO = 6;

    public static final int TYPE_STATUS = 7;
    public static final int TYPE_OFFDUTY_TEXT = 12;
    public static final int TYPE_OPEN_SYSTEM_PREFERENCE = 11;

    public static final int SENTSTATUS_SENDING = 0;
    public static final int SENTSTATUS_DONE = 1;
    public static final int SENTSTATUS_FAILURE = 2;

    /**
     * Primary key, NOT NULL in the table; it stays null here until the repository assigns a random
     * UUID on insert.
     */
    private String _id;
    private String token;
    /**
     * The constructor stores its eid argument here; MsgRepository.getMsgBySeq looks messages up by
     * this value.
     */
    private String sequence = "";
    private int messageType;
    private String messageText;
    private String imageUrl;
    private String videoUrl;
    /**
     * Boxed so it can be null, matching the nullable INTEGER column.
     */
    private Long mDate;
    private boolean stopremote;
    /**
     * Holds one of the SENTSTATUS values; a new entry starts as sending.
     */
    private int isSent = SENTSTATUS_SENDING;
    /**
     * Stored in the INTEGER NOT NULL state column; both constructors leave it true.
     */
    private boolean state = true;

    public MsgEntry() {
    }

    /**
     * pathvideo goes to imageUrl for types 3 and 4 and to videoUrl for types 5 and 6, and is
     * dropped for any other type. For example, type 3 fills imageUrl, while type 1 fills neither.
     * stopremote is unboxed on assignment, so a null throws NullPointerException.
     */
    public MsgEntry(String token, String eid, int messageType, String messageText, String pathvideo, Long mDate, Boolean stopremote,
                    int isSent) {
        this.token = token;
        this.sequence = eid;
        this.messageType = messageType;
        this.messageText = messageText;
        if (messageType == TYPE_MYSELF_IMAGE || messageType == TYPE_FRIEND_IMAGE) {
            this.imageUrl = pathvideo;
        } else if (messageType == TYPE_MYSELF_VIDEO || messageType == TYPE_FRIEND_VIDEO) {
            this.videoUrl = pathvideo;
        }
        this.mDate = mDate;
        this.isSent = isSent;
        this.state = true;
        this.stopremote = stopremote;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getSequence() {
        return this.sequence;
    }

    /**
     * Only types 1, 3 and 5 count as the user's own; friend types 2, 4 and 6 and types 7 to 12
     * return false.
     */
    public boolean isMySelf() {
        return messageType == TYPE_MYSELF_TEXT || messageType == TYPE_MYSELF_IMAGE || messageType == TYPE_MYSELF_VIDEO;
    }

    public int getIsSent() {
        return isSent;
    }

    public void setIsSent(int isSentValue) {
        this.isSent = isSentValue;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Long getDate() {
        return mDate;
    }

    public void setDate(Long mDate) {
        this.mDate = mDate;
    }

    public boolean isStopremote() {
        return stopremote;
    }

    public void setStopremote(boolean stopremote) {
        this.stopremote = stopremote;
    }

    public void setState(boolean newState) {
        state = newState;
    }

    public boolean getState() {
        return state;
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
