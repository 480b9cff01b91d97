package com.pelsavio.landedor_sdk.database;

import android.util.Log;

import com.pelsavio.landedor_sdk.task.FileCopyAsyncTask;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import text.StringFormatter;

class MsgDataBase$2 extends Migration {

        /**
         * This tag is used for logging and is also passed as the second argument to each
         * FileCopyAsyncTask.
         */
        private static final String TAG = "DB_Migration";

        public MsgDataBase$2(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.d(TAG, "start migration: v1 -> v2");
            // The work runs later on the executor, after migrate has returned, and it reads
            // through MsgDataBase.INSTANCE.
            MsgDataBase.databaseWriteExecutor.execute(() -> {
                // Migrate Payload file
                MsgDao dao = MsgDataBase.INSTANCE.MsgDao();
                for( MsgEntry msgEntry : dao.getSelfMediaMsg() )
                {
                    int messageType = msgEntry.getMessageType();
                    final String url;
                    // Type 3 takes imageUrl; anything else, which from this query means type 5,
                    // takes videoUrl.
                    if(messageType == 3 ) // from self photo ?
                    {
                        url = msgEntry.getImageUrl();
                    }
                    else
                    {               // self video
                        url = msgEntry.getVideoUrl();
                    }

                    // Skips only this entry; the entries after it are still converted.
                    if(url.startsWith("content")) // already payload
                        continue;
                    else
                    {
                        new FileCopyAsyncTask(MsgDataBase.mContext, (context, newPath) ->
                        {
                            String uri = StringFormatter.n("file://", newPath);

                            if( messageType == 3 ) // from self photo ?
                                msgEntry.setImageUrl(uri);
                            else                    // self video
                                msgEntry.setVideoUrl(uri);

                            // Because insert uses INSERT OR REPLACE, saving the same entry
                            // overwrites its existing row rather than adding a copy.
                            dao.insert(msgEntry);
                        }).execute(url, TAG);
                    }
                }
            });
        }
}
