/*
 * Constants for the privacy result provider: the provider name, the column names, the database
 * file name and version, one table per network, and MIME types for list and single-row results.
 * Nothing here has state, and the single instance exists only to be referenced.
 */
package com.pelsavio.socialprivacyscanner.provider;

/**
 * Metadata of the privacy result provider.
 */
public final class PrivateResultMetaData {
    /**
     * Created once in the static block, and the constructor is private, so no other instance
     * exists.
     */
    public static final PrivateResultMetaData INSTANCE;

    private PrivateResultMetaData() {
    }

    static {
        INSTANCE = new PrivateResultMetaData();
    }

    public static final String PRIVATE = "com.pelsavio.tmmssuite.oemnttw.jp.provider.private";
    public static final String ID = "_id";
    public static final String CONTENT = "content";
    public static final String DATABASE_NAME = "private.db";
    /**
     * Schema version of private.db.
     */
    public static final int DATABSE_VERSION = 2;
    /**
     * Facebook rows are kept in a separate table from Twitter rows.
     */
    public static final String FACEBOOK_TABLE_NAME = "fpsa_private";
    public static final String TWITTER_TABLE_NAME = "tpsa_private";
    /**
     * Content type of a list of rows
     */
    public static final String CONTENT_TYPE_TWITTER_ARTICLES_LIST = "vnd.android.cursor.dir/vnd.tpsa.private";
    /**
     * Facebook counterpart of the list type above; only the vnd segment differs.
     */
    public static final String CONTENT_TYPE_FACEBOOK_ARTICLES_LIST = "vnd.android.cursor.dir/vnd.fpsa.private";
    /**
     * Content type of a single row
     */
    public static final String CONTENT_TYPE_TWITTER_ARTICLE_ONE = "vnd.android.cursor.item/vnd.tpsa.private";
    public static final String CONTENT_TYPE_FACEBOOK_ARTICLE_ONE = "vnd.android.cursor.item/vnd.fpsa.private";
}
