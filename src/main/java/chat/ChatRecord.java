package chat;

import java.util.Date;

/**
 * The push chat with one friend as the friend list shows it: the newest message and how many
 * received messages are unread.
 */
public class ChatRecord {
    public int unreadCount;
    public Date lastTime;
    public String lastMessage;
}
