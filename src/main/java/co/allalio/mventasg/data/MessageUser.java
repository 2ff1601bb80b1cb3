/*
 * Holds one messaging contact, with role, unread count and last message, plus the schema of the
 * message_user table. The create statement is built once, at class initialization, from COLS by
 * index.
 */
package co.allalio.mventasg.data;

public class MessageUser {
    private int id;
    private String code;
    private String name;
    private int role;
    private int newMessages;
    private String lastMessage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getNewMessages() {
        return newMessages;
    }

    public void setNewMessages(int newMessages) {
        this.newMessages = newMessages;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public static String[] COLS = {
            "_id",
            "code",
            "name",
            "role",
            "new_messages",
            "last_message"
    };

    public static String TABLE_NAME = "message_user";

    /**
     * UNIQUE on code allows at most one row per contact code. role and new_messages are NOT NULL
     * with no default, so an insert must set both, even to 0.
     */
    public static String SQL_CREATE_TABLE ="create table if not exists "
            + TABLE_NAME + " ("
            + COLS[0] + " integer primary key autoincrement, "
            + COLS[1] + " char(15) NOT NULL, "
            + COLS[2] + " char(100) NOT NULL, "
            + COLS[3] + " unsigned integer NOT NULL, "
            + COLS[4] + " unsigned integer NOT NULL, "
            + COLS[5] + " DATETIME, "
            + "UNIQUE (" + COLS[1] + ")"
            + ");";
}
