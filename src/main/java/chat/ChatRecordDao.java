package chat;

import android.content.Context;

import app.model.PushArticle;
import app.model.PushArticleDao;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the chat records from the stored push articles (ZA_PushArticle).
 */
public class ChatRecordDao {

    /**
     * One record per friend, keyed by the friend's user id (rsUID).
     */
    public static Map<Long, ChatRecord> loadMap(Context context) {
        Map<Long, ChatRecord> map = new HashMap<Long, ChatRecord>();
        PushArticle[] messages = PushArticleDao.queryList(context, null, "ID0");
        if (messages == null) {
            return map;
        }
        for (PushArticle message : messages) {
            ChatRecord record = map.get(message.rsUid);
            if (record == null) {
                record = new ChatRecord();
                map.put(message.rsUid, record);
            }
            // Rows come oldest first, so the last one seen is the newest.
            record.lastTime = message.createTime;
            record.lastMessage = message.title;
            if (message.sendByMe == 0 && message.isRead == 0) {
                record.unreadCount++;
            }
        }
        return map;
    }
}
