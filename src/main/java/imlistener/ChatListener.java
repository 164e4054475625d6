package imlistener;

/**
 * IM 消息的监听登记。
 */
public class ChatListener {
}
