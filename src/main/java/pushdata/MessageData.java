/*
 * Immutable id and content pair; only code in this package, such as MessageConverter, can
 * construct it.
 */
package pushdata;

/**
 * 推送透传消息数据。
 */
public class MessageData {

    private final long id;
    private final String content;

    MessageData(long id, String content) {
        this.id = id;
        this.content = content;
    }

    public long getId() { return id; }

    public String getContent() { return content; }
}
