package com.pelsavio.landedor_sdk.database;

import java.util.List;

/***
 * Use the DAO to issue queries to your database.
 */
public interface MsgDao {
    /**
     * Returns every stored message, oldest first.
     */
    List<MsgEntry> getAllMsgs();

    List<MsgEntry> getMsgsByType(int id);

    /**
     * Returns null when no row has that sequence.
     */
    MsgEntry getMsgBySeq(String seq);

    void insert(MsgEntry msg);

    void deleteAll();

    void deleteMsgByType(int id);

    /**
     * Both the type and the row ID must match for a row to be deleted.
     */
    void deleteMsgByTypeId(int id, String dbID);

    List<MsgEntry> getSelfMediaMsg();
}
