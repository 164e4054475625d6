package imlistener;

/**
 * 群组（房间）通知的监听登记。
 */
public class GroupListener {
}
